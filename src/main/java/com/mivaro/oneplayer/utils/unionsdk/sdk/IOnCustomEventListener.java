/*
 * The default getRealPlayUrl in UnionSdkWrapper never calls this listener.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

/**
 * DRM licence event of one real-play-url request, reported as a custom statistics event.
 */
public interface IOnCustomEventListener {

    void onStatisticsResponse(String drmCode, int drmLicense, int drmErrorCode, long drmLicenseTime, String nemoId);
}
