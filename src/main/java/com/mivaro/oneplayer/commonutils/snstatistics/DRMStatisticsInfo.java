/*
 * Holds one shared, mutable set of DRM values: error code, DRM name, transaction and license.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

public class DRMStatisticsInfo {

    public static DRMStatisticsInfo drmStatisticsInfo = new DRMStatisticsInfo();

    public int drmErrorCode;

    public String drm;

    public int drmTransaction;

    public int drmLicense;

}
