/*
 * Callbacks through which the ad layer reports player, view, click, countdown, stats and policy
 * events to its host. SimpleOutAction implements each callback by logging, except onAdPrepared,
 * which does nothing. A subclass such as MidAdBridgeImpl's listener overrides only the events it
 * handles and calls super to keep the log lines.
 */
package com.mivaro.oneplayer.ad;

import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.utils.log.LogUtils;

public interface IOutAction {

	void onAdPlayerStart();

	/**
	 * MidAdBridgeImpl passes the flag on unchanged and also stops its load timer on this callback.
	 */
	void onAdPlayerPrepared(boolean b);

	void onStop();

	void onShowAdView(AdInfo adInfo);

	void onClickAd(ClickMsg clickMsg);

	void onCountDown(AdCountDownData adCountDownData);

	void onPreCountDown(AdCountDownData adCountDownData);

	void onError();

	void onAdPrepared();

	void onStatsEvent(AdStatsEvent adStatsEvent);

	/**
	 * Carries only a show flag; MidAdBridgeImpl's listener enters its pre-countdown state whenever
	 * this arrives, whatever the flag.
	 */
	void preCountDown(boolean isShow);

	/**
	 * PolicyLoadTask in MidAdBridgeImpl calls this with 10000 as preLoadAdSec once a mid-roll
	 * policy has been fetched.
	 */
	void onAdPolicy(int preLoadAdSec, VastMidRollAdPolicy midRollAdPolicy);

	void onAdApiPreLoadComplete();

	void onLastAdWillEnd();

	//默认实现，仅打印日志
	class SimpleOutAction implements IOutAction{

		@Override
		public void onAdPlayerStart() {
			LogUtils.info("adlog: onAdPlayerStart");
		}

		@Override
		public void onAdPlayerPrepared(boolean b) {
			LogUtils.info("adlog: onAdPlayerPrepared");
		}

		@Override
		public void onStop() {
			LogUtils.info("adlog: onStop");
		}

		@Override
		public void onShowAdView(AdInfo adInfo) {
			LogUtils.info("adlog: onShowAdView");
		}

		@Override
		public void onClickAd(ClickMsg clickMsg) {
			LogUtils.info("adlog: onClickAd");
		}

		@Override
		public void onCountDown(AdCountDownData adCountDownData) {
			LogUtils.info("adlog: onCountDown: " + adCountDownData.getLeftTime());
		}

		@Override
		public void onPreCountDown(AdCountDownData adCountDownData) {
			LogUtils.info("adlog: onPreCountDown: " + adCountDownData.getLeftTime());
		}

		@Override
		public void onError() {
			LogUtils.info("adlog: onError");
		}

		@Override
		public void onAdPrepared() {

		}

		@Override
		public void onStatsEvent(AdStatsEvent adStatsEvent) {
			// A null event logs an empty code instead of throwing.
			LogUtils.info("adlog: onStatsEvent " + (adStatsEvent == null? "": adStatsEvent.getErrorCode()));
		}

		@Override
		public void preCountDown(boolean isShow) {
			LogUtils.info("adlog: onAdShowCountDown: " + isShow);
		}

		@Override
		public void onAdPolicy(int preLoadAdSec, VastMidRollAdPolicy midRollAdPolicy) {
			LogUtils.info("adlog: preLoadAdSec: " + preLoadAdSec);
		}

		@Override
		public void onAdApiPreLoadComplete() {
			LogUtils.info("adlog: onAdApiPreLoadComplete");
		}

		@Override
		public void onLastAdWillEnd() {
			LogUtils.info("adlog: onLastAdWillEnd");
		}
	}
}
