/*
 * Pre-roll control; adds resuming a held-back ad and a screen-type change.
 */
package com.mivaro.oneplayer.control.control.own.ad;

/**
 * Pre-roll ad control.
 */
public interface IPreAdControl extends IAdControl {

    /**
     * Goes on with a pre-roll held back while buffering; returns whether it could go on.
     */
    boolean continueAd();

    void changeScreenType(int screenType);
}
