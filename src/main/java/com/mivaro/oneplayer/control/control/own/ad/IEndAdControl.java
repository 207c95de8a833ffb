/*
 * PlayerManager.playerCompleted calls prepareAd when this control is available and hasPlayed is
 * false.
 */
package com.mivaro.oneplayer.control.control.own.ad;

/**
 * End-roll ad control: requests the ad before the end of the main video and plays it on
 * prepareAd.
 */
public interface IEndAdControl extends IAdControl {

    void prepareAd();

    boolean hasPlayed();

    void cancelTimer();

    boolean continueAd();
}
