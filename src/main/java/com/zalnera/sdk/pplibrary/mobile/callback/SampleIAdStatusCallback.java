/*
 * Implements every IAdStatusCallback method with an empty body, so an instance receives ad status
 * events and ignores them all; a subclass can override just the events it needs.
 */
package com.zalnera.sdk.pplibrary.mobile.callback;

import com.mivaro.oneplayer.control.bridge.IAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;

/**
 * 广告位状态
 */
public class SampleIAdStatusCallback implements IAdStatusCallback {
    /**
     * The skip flag is accepted and discarded.
     */
    @Override
    public void preCountDown(boolean skip) {

    }

    @Override
    public void onShowAdView() {

    }

    @Override
    public void onCountDown(AdCountDownMsg countMsg) {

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

}
