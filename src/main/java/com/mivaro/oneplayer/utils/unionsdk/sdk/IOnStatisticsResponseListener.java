/*
 * The default getRealPlayUrl calls this once, with an empty drm string and zeros.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

/**
 * DRM statistics of one real-play-url request.
 */
public interface IOnStatisticsResponseListener {

    void onStatisticsResponse(String drm, int drmLicense, int drmErrorCode);
}
