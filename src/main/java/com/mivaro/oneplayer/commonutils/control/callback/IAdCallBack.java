/*
 * Declares one callback for each stage of an ad break: policy and preparation, the countdowns,
 * showing and clicking the ad view, the ad player's start, prepare and errors, statistics events
 * and stop. There are two error paths: onAdPlayerError carries the what/extra pair, while onError
 * carries nothing. SimpleIAdCallBack gives every method an empty body, so a listener extends it
 * and overrides only the events it needs. A method added to the interface also needs an empty body
 * there, or every concrete listener built on the adapter stops compiling.
 */
package com.mivaro.oneplayer.commonutils.control.callback;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;

/**
 * Ad events (pre-, mid- and end-roll) that the ad controls send to their listeners.
 */
public interface IAdCallBack {

    void onAdPolicy(int adType, VastMidRollAdPolicy policy);

    void onAdPrepared(AdSsaInfo ssaInfo);

    void preCountDown(boolean show);

    void onPreCountDown(AdCountDownData data);

    void onCountDown(AdCountDownData data);

    void onShowAdView(OutAdInfo adInfo);

    void onClickAd(ClickMsg msg);

    void onAdPlayerStart();

    void onAdPlayerPrepared(boolean isFinishPlaying);

    void onAdPlayerError(int what, int extra);

    void onError();

    void onStatsEvent(AdStatsEvent statsEvent);

    void onStop(AdSsaInfo ssaInfo);

    /** Does nothing for every event; listeners override what they need. */
    abstract class SimpleIAdCallBack implements IAdCallBack {

        @Override
        public void onAdPolicy(int adType, VastMidRollAdPolicy policy) {
        }

        @Override
        public void onAdPrepared(AdSsaInfo ssaInfo) {
        }

        @Override
        public void preCountDown(boolean show) {
        }

        @Override
        public void onPreCountDown(AdCountDownData data) {
        }

        @Override
        public void onCountDown(AdCountDownData data) {
        }

        @Override
        public void onShowAdView(OutAdInfo adInfo) {
        }

        @Override
        public void onClickAd(ClickMsg msg) {
        }

        @Override
        public void onAdPlayerStart() {
        }

        @Override
        public void onAdPlayerPrepared(boolean isFinishPlaying) {
        }

        @Override
        public void onAdPlayerError(int what, int extra) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStatsEvent(AdStatsEvent statsEvent) {
        }

        @Override
        public void onStop(AdSsaInfo ssaInfo) {
        }
    }
}
