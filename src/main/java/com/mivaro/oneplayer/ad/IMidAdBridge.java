/*
 * Adds a main-video position feed, a flag for seeks made by the user, and a query for the
 * pre-countdown state.
 */
package com.mivaro.oneplayer.ad;

/**
 * Mid-roll bridge: fed the play position of the main video, it loads, counts down and plays the
 * mid-roll ads at their policy times.
 */
public interface IMidAdBridge extends IAdBridge {

	void trigger(int currentPos);

	void setSeekByUser(boolean flag);

	boolean isInPreCountDown();
}
