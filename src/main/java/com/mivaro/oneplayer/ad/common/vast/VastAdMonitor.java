/*
 * Static helpers around AdMonitorHelper for ad monitoring. initAdMaster starts the helper once
 * with CONFIG_URL, guarded by a static flag that exitAdMaster clears, so a later initAdMaster runs
 * again. matchMonitorLink pulls a captured value out of text with a list of patterns, and
 * sendMonitorReq forwards a monitor string to AdMonitorHelper.adTrack only when it contains
 * MIAOZHEN.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.Constant;
import com.mivaro.oneplayer.utils.admonitor.AdMonitorHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告监测类
 */
public class VastAdMonitor {

    public static final String CONFIG_URL = Constant.serverUrl("http://ads.media.example/mma/sdkconfig.xml");
    public static final String MIAOZHEN = "miaozhen";
    public static final String ADMASTER = "admaster";

    /**
     * Shared across all callers; while it is true, initAdMaster returns without calling
     * AdMonitorHelper.init again.
     */
    public static boolean isMMAInited = false;

    /**
     * 初始化mma监测器
     */
    public static void initAdMaster(Context mContext) {
        if (isMMAInited) {
            return;
        }
        LogUtils.info("adslog: init mma sdk");
        AdMonitorHelper.init(mContext, CONFIG_URL);
        isMMAInited = true;
    }

    /**
     * 退出广告监测器
     */
    public static void exitAdMaster() {
        AdMonitorHelper.terminateSDK();
        isMMAInited = false;
    }

    public static String matchMonitorLink(String input, String regex) {
        if (regex == null || TextUtils.isEmpty(regex)) {
            return null;
        }
        // The pattern string is split on a literal bar, so each alternative is tried separately:
        // for "a=(\d+)|b=(\w+)" the first pattern that finds a match supplies its group 1.
        String[] regexs = regex.split("\\|");
        for (String r : regexs) {
            Pattern pattern = Pattern.compile(r);
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /**
     * 发送监测
     */
    public static boolean sendMonitorReq(Context context, String sdkMonitor,
                                         String extensionSdkExtension, boolean flag) {
        if (TextUtils.isEmpty(MIAOZHEN)) {
            return false;
        }
        // A null monitor string counts as success and nothing is sent; a non-null string without
        // MIAOZHEN returns false.
        if (sdkMonitor == null) {
            return true;
        }
        LogUtils.info("adlog: clickTrackingUrl sdkMonitor:" + sdkMonitor + "---" + MIAOZHEN);
        if (sdkMonitor.contains(MIAOZHEN)) {
            AdMonitorHelper.adTrack(context.getApplicationContext(), sdkMonitor);
            return true;
        } else {
            return false;
        }
    }

}
