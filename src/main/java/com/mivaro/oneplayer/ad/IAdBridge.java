/*
 * Declares the lifecycle and state queries for one ad position. start hands over the ad parameters
 * together with the host's action, player-controller and info-provider interfaces. pause, resume,
 * skip, stop and destroy then drive the roll, and the boolean getters let the host poll its
 * progress.
 */
package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

/**
 * Contract of the ad module for one ad position: the control side starts, drives and stops one
 * ad roll through it.
 */
public interface IAdBridge {

	void start(Context context, AdParam adParam, IOutAction action, IOutPlayerController controller, IOutInfoProvider provider);

	void stop(int errorType);

	void destroy(int type);

	void pause();

	void resume();

	void prepare();

	void skipAd();

	boolean continueAd();

	void changeScreenType(int mode);

	ViewGroup getAdView();

	AdSsaInfo getAdSsaInfo();

	boolean isAdFinish();

	boolean isAdPaused();

	boolean isAvailable();

	boolean needDispatchNextClickEvent(boolean reset, int singleClickCount);
}
