/*
 * Adds a user-seek flag and timer cancelling to IAdControl.
 */
package com.mivaro.oneplayer.control.control.own.ad;

/**
 * Mid-roll ad control.
 */
public interface IMidAdControl extends IAdControl {

    void setSeekByUser(boolean isSeekByUser);

    void cancelTimer();
}
