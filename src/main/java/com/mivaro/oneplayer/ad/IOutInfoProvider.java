/*
 * Lets the ad layer ask the host whether mid-roll ads are enabled and video is playing.
 */
package com.mivaro.oneplayer.ad;

public interface IOutInfoProvider {

	boolean midAdEnable();

	boolean videoPlaying();

}
