/*
 * UnionSdkWrapper stores one of these through setListenter. Its default setUnionSdkListener only
 * logs the listener and never calls either method.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

/**
 * DRM events of the union SDK.
 */
public interface UnionSdkListenter {

    void onDrmStatisticsResponse(String drm, int drmLicense, int drmErrorCode, int keyLoadSource, long licenseTime,
                                 String ft, String nemoid);

    void onDrmError(String drmMessage);
}
