/*
 * Callbacks for each stage of a pre-content ad, ending in onCompleted or in onError with the ad
 * library's AdError.
 */
package com.zalnera.sdk.pplibrary.mobile.ad;

import com.qq.e.comm.util.AdError;

/**
 * Progress of the ad that AdManagerProxy plays before the content.
 */
public interface AdListener {
    void onInit();

    /**
     * false once the ad video is moving again.
     */
    void onLoading(boolean loading);

    void onStart();

    /**
     * Seconds of ad left.
     */
    void onCountdown(long countdown);

    void onCompleted();

    void onError(AdError error);
}
