/*
 * Mutable statics shared across the SDK. The empty strings and 0 are the values before init fills
 * them, and readers see whatever was set last.
 */
package com.zalnera.sdk.pplibrary.sender;

/**
 * Values set by PpSdkConfig and read by the requests and the SDK parts started after init.
 */
public class UrlValue {
    public static String APPKEY = "";
    public static String APPSECRET = "";
    /** Channel id granted by getChannel (or the cached one). */
    public static String CHNNNEL = "";
    /** isShowMurl of the channel reply; non-zero shows the m-url. */
    public static int SHOWLOGURL = 0;
}
