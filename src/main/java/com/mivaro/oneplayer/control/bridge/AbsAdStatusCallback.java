/*
 * Gives every IAdStatusCallback method an empty body, so a host subclass overrides only the ad
 * events it needs. It also adds four events of its own: kernel error codes, the ad policy, ad-view
 * info and stats events, each a no-op by default. No state is kept, so each event a subclass
 * leaves alone is simply dropped.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;

/**
 * IAdStatusCallback with the extra ad events only this subclass receives.
 */
public abstract class AbsAdStatusCallback implements IAdStatusCallback {
    @Override
    public void preCountDown(boolean show) {
    }

    @Override
    public void onShowAdView() {
    }

    @Override
    public void onCountDown(AdCountDownMsg countDownMsg) {
    }

    @Override
    public void onClickAd(AdClickMsg clickMsg) {
    }

    @Override
    public void onPreCountDown(AdCountDownMsg countDownMsg) {
    }

    @Override
    public void onAdPlayerPrepared() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onStop() {
    }

    /**
     * what and extra come straight from the ad player; the default ignores both.
     */
    public void onAdPlayerError(int what, int extra) {
    }

    /** The mid-roll policy (adType 2) once it is known. */
    public void onAdPolicy(int adType, VastMidRollAdPolicy policy) {
    }

    /**
     * This overload of onShowAdView() also carries the ad's OutAdInfo. The two are separate
     * methods, so overriding one leaves the other a no-op.
     */
    public void onShowAdView(OutAdInfo outAdInfo) {
    }

    public void onStatsEvent(AdStatsEvent adStatsEvent) {
    }
}
