/*
 * Contract for the ad events of one roll: count-down, showing the ad view, clicks, ad player
 * prepared, error and stop. AbsAdStatusCallback implements it with empty bodies and adds more
 * events.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;

/**
 * Ad events of one ad roll (pre, mid, pause or end) a host receives.
 */
public interface IAdStatusCallback {
    void preCountDown(boolean show);

    void onShowAdView();

    void onCountDown(AdCountDownMsg countDownMsg);

    void onClickAd(AdClickMsg clickMsg);

    void onPreCountDown(AdCountDownMsg countDownMsg);

    void onAdPlayerPrepared();

    void onError();

    void onStop();
}
