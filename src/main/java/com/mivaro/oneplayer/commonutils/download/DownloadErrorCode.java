/*
 * Integer codes passed as the third argument of onError: checkParams reports 2, 3 or 5 before
 * downloading, and the retry path reports 1, 4 or 5 after the last attempt.
 */
package com.mivaro.oneplayer.commonutils.download;

public class DownloadErrorCode {
    /**
     * 超时
     */
    public static final int ERROR_TIME_OUT = 1;

    /**
     * 没有权限(读写权限)
     */
    public static final int ERROR_NO_SD_PERMISSION = 2;

    /**
     * 没有网络
     */
    public static final int ERROR_NO_NET_WORK = 3;

    /**
     * IO异常
     */
    public static final int ERROR_EXCEPTION_IO = 4;

    /**
     * 其他异常
     */
    public static final int ERROR_EXCEPTION_OTHER = 5;
}
