/*
 * Host-side hooks the ad SDK calls at run time for user, device, reading and privacy state, and
 * for reporting events.
 */
package com.torbedor.ireader.zyadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * What the ad SDK asks of the host app while it runs.
 */
public interface ZYAdCustomController {

    /** The url with the host's common parameters. */
    String appendURLParam(String url);

    String getUser();

    /**
     * Returns nothing, so the sign parameters go into the given map.
     */
    void addSignParam(Map<String, String> params);

    void captureMessage(String message);

    void captureSpecialEvent(String eventName, String eventType, HashMap<String, String> params);

    int getTodayReadTime();

    String getDevOaid();

    int getSDKVersionCode();

    void reportBIEvent(String event);

    int getCurrentMode();

    boolean isUserAgreePrivacy();

    int getDgValue();

    String getHostVersion();
}
