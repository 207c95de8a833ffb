/*
 * Wraps one SharedPreferences file that holds the ppi and channel data. The ppi is stored under
 * GET_PREFIX + PPI. The channel status is written together with the current time. getChannle uses
 * that time so that a stored false status expires after one day. Every write uses commit, which
 * writes synchronously on the calling thread.
 */
package com.zalnera.sdk.pplibrary.initdata;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.pplibrary.bean.WayPpiObj;
import com.zalnera.sdk.pplibrary.utils.SharedPreferencesUtils;

public final class WayPreference {

    public static String WAY_SHARED_PREFERENCE = "pptv_atv_way";

    public static final String GET_PREFIX = "Key_get_prefix";

    public static final String PPI = "ppi";

    public static final String CHANNLE_TIME = "channle_time";

    public static final String CHANNLE_STATUS = "channle_status";

    /**
     * 渠道的返回码
     */
    public static final String CHANNLE_CODE = "channle_code";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. It is the period after which a stored false
     * channel status stops counting.
     */
    public static final long ALLAY = 24 * 60 * 60 * 1000;

    /**
     * @param context 上下文
     * @param obj     获取到的更新的内容
     */
    public static void put(Context context, WayPpiObj obj) {
        // obj must be non-null. The key is the concatenation GET_PREFIX + PPI, and getPpi must use
        // the same key.
        String ppi = obj.getPpi();
        SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getEditor().putString(GET_PREFIX + PPI, ppi).commit();
    }

    /**
     * @param context 上下文
     * @param value   status
     */
    public static void putChannel(Context context, boolean value) {
        // The time is stored as a decimal string, not a long. That is why getChannle parses it
        // with Long.parseLong.
        SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getEditor().putBoolean(CHANNLE_STATUS, value).putString(CHANNLE_TIME, "" + System.currentTimeMillis()).commit();
    }

    /**
     * @param context 上下文
     * @param value   code
     */
    public static void putChannelCode(Context context, String value) {
        SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getEditor().putString(CHANNLE_CODE, value).commit();
    }

    /**
     * @param context 上下文
     * @return 缓存的ppi
     */
    public static String getPpi(Context context) {
        return SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getString(GET_PREFIX + PPI, null);
    }

    /**
     * @param context 上下文
     * @return 缓存的渠道状态
     */
    public static boolean getChannle(Context context) {
        // If the time was never written, the result is true whatever the status is. Example: false
        // is written at time T. At T + 3,600,000 the method returns false. At T + 86,400,000 or
        // later it returns true again.
        boolean ret = true;
        String time = SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getString(CHANNLE_TIME, "");
        boolean statu = SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getBoolean(CHANNLE_STATUS, true);
        if (!TextUtils.isEmpty(time)) {
            if (statu) {
                ret = true;
            } else {
                ret = System.currentTimeMillis() - Long.parseLong(time) >= ALLAY;
            }
        }
        return ret;
    }

    /**
     * @param context 上下文
     * @return 缓存的渠道code
     */
    public static String getChannelCode(Context context) {
        // Returns an empty string when no code was stored.
        return SharedPreferencesUtils.getInstance(context, WAY_SHARED_PREFERENCE).getString(CHANNLE_CODE, "");
    }

}
