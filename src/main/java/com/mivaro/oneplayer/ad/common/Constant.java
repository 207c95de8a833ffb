/*
 * Holds the ad delivery, policy and player endpoint URLs, the timing offsets used for early ad
 * reporting, and serverUrl, which rewrites any of these URLs to point at the server named in the
 * system property server.url.
 */
package com.mivaro.oneplayer.ad.common;

/**
 * 常量
 */
public class Constant {

    public static final String AD_INFO_BASE_URL = "http://delivery.example/ikandelivery/ipadad";

    //https广告接口地址
    public static final String VAST_AD_INFO_BASE_URL_HTTPS = "https://delivery.example/ikandelivery/vast/3.0draft/";

    //http广告接口地址
    public static final String VAST_AD_INFO_BASE_URL_HTTP = "http://delivery.example/ikandelivery/vast/3.0draft/";

    public static final String VAST_AD_MIDDLE_POLICY_URL_HTTPS = "https://delivery.example/policy/v1.0/midroll?";

    public static final String VAST_AD_MIDDLE_POLICY_URL_HTTP = "http://delivery.example/policy/v1.0/midroll?";

    // 广告时间提前上报时间s
    public static final int AD_SHOW_PRE_COUNT = 1;
    public static final int AD_HIDE_PRE_COUNT = 0;

    public static final String AD_IPDX_SYNC = "http://ipservice.example/ipservice/mobile/service.html#";
    public static final String H5_PLAER_URL = "http://player.example/html5/player.html#";

    public static final String VAST_AD_POLICY_URL = "http://delivery.example/policy/v1.0/pptv?format=xml&platform=aph";

    /**
     * With the system property server.url (scheme://host:port of a stand-in server) set, it takes
     * the place of the scheme and host of url; otherwise url is kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        int schemeEnd = url.indexOf("://");
        if (server == null || server.isEmpty() || schemeEnd < 0) {
            return url;
        }
        // With no '/' after the host, the whole rest of url, including any query, is dropped and
        // only the server is returned.
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server)
                + (pathStart < 0 ? "" : url.substring(pathStart));
    }


}
