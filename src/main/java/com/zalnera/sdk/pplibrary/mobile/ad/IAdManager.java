/*
 * Settings the host gives the ad layer: where it draws, who hears its events, and whether it runs.
 */
package com.zalnera.sdk.pplibrary.mobile.ad;

/**
 * What a host sets on the ad layer in front of the player.
 */
public interface IAdManager {
    void setAdListener(AdListener listener);

    void setAdContainer(AdContainer container);

    void setAdEnable(boolean enable);
}
