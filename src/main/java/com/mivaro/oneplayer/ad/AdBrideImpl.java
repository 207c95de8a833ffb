/*
 * Wraps one CommonAdWrapper behind IAdBridge and forwards each call to it. The wrapper is built on
 * the first valid start and reused after that; until then every query returns a fixed fallback and
 * every command does nothing.
 */
package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.layout.CommonAdWrapper;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class AdBrideImpl implements IAdBridge {

	/**
	 * Stays null until start gets a non-null context, adParam and action; later starts reuse the
	 * same instance.
	 */
	public CommonAdWrapper adWrapper;

	public Context context;

	@Override
	public void changeScreenType(int mode) {
		if (adWrapper != null) {
			adWrapper.changeScreenType(mode);
		}
	}

	@Override
	public boolean continueAd() {
		if (adWrapper != null) {
			return adWrapper.continueAd();
		}
		return false;
	}

	@Override
	public void destroy(int type) {
		// Stops playback with the given type first, then removes the ad through stopAndRemove with
		// the same type.
		if (adWrapper != null) {
			adWrapper.stop(type);
			adWrapper.stopAndRemove(type);
		}
	}

	@Override
	public AdSsaInfo getAdSsaInfo() {
		if (adWrapper == null) {
			return null;
		}
		return adWrapper.getSsaInfo();
	}

	@Override
	public ViewGroup getAdView() {
		if (adWrapper == null) {
			return null;
		}
		return adWrapper.getAdView();
	}

	@Override
	public boolean isAdFinish() {
		if (adWrapper != null) {
			return adWrapper.isAdFinish();
		}
		// With no wrapper there is no ad, so this reports it as finished; MidAdBridgeImpl returns
		// false in the same case.
		return true;
	}

	@Override
	public boolean isAdPaused() {
		if (adWrapper == null) {
			return false;
		}
		return adWrapper.isAdPaused();
	}

	@Override
	public boolean isAvailable() {
		if (adWrapper != null) {
			return adWrapper.isAvailable();
		}
		return false;
	}

	@Override
	public boolean needDispatchNextClickEvent(boolean reset, int singleClickCount) {
		if (adWrapper == null) {
			return false;
		}
		return adWrapper.needDispatchNextClickEvent(reset, singleClickCount);
	}

	@Override
	public void pause() {
		if (adWrapper != null) {
			adWrapper.pause();
		}
	}

	@Override
	public void prepare() {
		if (adWrapper != null) {
			adWrapper.prepare();
		}
	}

	@Override
	public void resume() {
		if (adWrapper != null) {
			adWrapper.resume();
		}
	}

	@Override
	public void skipAd() {
		if (adWrapper != null) {
			adWrapper.skipAd();
		}
	}

	@Override
	public void start(Context context, AdParam adParam, IOutAction action, IOutPlayerController controller, IOutInfoProvider provider) {
		// The context is kept even when the check below fails and start returns early.
		this.context = context;
		// controller and provider may be null; only these three arguments are checked.
		if (context == null || adParam == null || action == null) {
			LogUtils.error("adlog ad init params error");
			return;
		}
		if (adWrapper == null) {
			adWrapper = new CommonAdWrapper(context);
		}
		// An ad still running from an earlier start is stopped with the VAST_REQ_IGNORE code, then
		// the wrapper is reset and set up with the new parameters before loadAd starts the
		// request.
		adWrapper.stop(AdErrorEnum.VAST_REQ_IGNORE.val());
		adWrapper.reset();
		adWrapper.init(adParam, action, controller, provider);
		adWrapper.loadAd();
	}

	@Override
	public void stop(int errorType) {
		if (adWrapper != null) {
			adWrapper.stop(errorType);
		}
	}

}
