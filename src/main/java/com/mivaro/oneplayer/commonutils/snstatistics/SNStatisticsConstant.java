/*
 * Fixed values for the statistics code: environment flags, a debug switch, the SDK name sent with
 * every typed report, a send interval and an app key.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

public class SNStatisticsConstant {

    // 1，表示正式环境
    // 0，表示测试环境
    public static final int PRD = 1;
    public static final int SIT = 0;

    public static final boolean ENABLE_DEBUG = false;

    public static final String SDK_NAME = "oneplayer";
    public static final int SEND_TIME_INTERVAL = 120;
    /**
     * 统计服务的 appKey
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

}
