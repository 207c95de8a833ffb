/*
 * Reads and writes SDK settings in the preferences file named by DownloadConfig.PREFS_NAME, each
 * under a fixed key with its own default. Every method takes a Context and opens the file anew.
 * Writes use commit, which saves synchronously on the calling thread. Only the start and play
 * times have setters here; the other keys are only read by this class.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the "pptv" preferences file (the one DownloadConfig's static helpers use).
 */
public class ConfigUtil {
    /**
     * The file is shared with DownloadConfig, so a value stored there is read here;
     * SharedPreferences throws ClassCastException if a key is read as a different type than the
     * one stored.
     */
    public static final String PREFS_NAME = DownloadConfig.PREFS_NAME;

    public static final String GEOID_KEY = "geoid";
    public static final String START_TIME_KEY = "start_time";
    public static final String PLAY_TIME_KEY = "play_time";
    public static final String ALLOW_MOBILE_NETWORK_KEY = "allow_mobile_network";
    public static final String P2P_DOWNLOAD_KEY = "p2p_download";
    public static final String PUSH_OPEN_KEY = "push_open";
    public static final String PUSH_PERIOD_KEY = "push_period";
    public static final String LIVE_RECOMMEND_INTERFACE_KEY = "live_recommend_interface";
    public static final String DMC_STATUS_KEY = "dmc_status";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getGeoid(Context context) {
        // Returns "" when no geoid was stored.
        return prefs(context).getString(GEOID_KEY, "");
    }

    public static void setStartTime(Context context, long time) {
        prefs(context).edit().putLong(START_TIME_KEY, time).commit();
    }

    public static long getStartTime(Context context) {
        return prefs(context).getLong(START_TIME_KEY, 0);
    }

    public static void setPlayTime(Context context, long time) {
        prefs(context).edit().putLong(PLAY_TIME_KEY, time).commit();
    }

    public static long getPlayTime(Context context) {
        return prefs(context).getLong(PLAY_TIME_KEY, 0);
    }

    /** Clears the recorded start and play times. */
    public static void reset(Context context) {
        // Removes both keys in one commit, so later getStartTime and getPlayTime calls return 0.
        prefs(context).edit().remove(START_TIME_KEY).remove(PLAY_TIME_KEY).commit();
    }

    public static boolean isAllowMobileNetwork(Context context) {
        // Mobile-network use stays off until true is stored.
        return prefs(context).getBoolean(ALLOW_MOBILE_NETWORK_KEY, false);
    }

    public static int getP2PDownload(Context context) {
        // With nothing stored, the default is DownloadConfig.SDK_MODE_OPEN.
        return prefs(context).getInt(P2P_DOWNLOAD_KEY, DownloadConfig.SDK_MODE_OPEN);
    }

    public static boolean isPushOpen(Context context) {
        // Push defaults to on, unlike the mobile-network flag.
        return prefs(context).getBoolean(PUSH_OPEN_KEY, true);
    }

    public static int getPushPeriod(Context context) {
        return prefs(context).getInt(PUSH_PERIOD_KEY, 0);
    }

    public static int getLiveRecommendInterface(Context context) {
        return prefs(context).getInt(LIVE_RECOMMEND_INTERFACE_KEY, 0);
    }

    public static int getDMCStatus(Context context) {
        // With nothing stored, the default is DownloadConfig.DMC_STATUS_ENABLE.
        return prefs(context).getInt(DMC_STATUS_KEY, DownloadConfig.DMC_STATUS_ENABLE);
    }
}
