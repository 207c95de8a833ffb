/*
 * Collects playback statistics: four parameter builders (play, start-play, DAC and DAC online), a
 * context and an SNStatsBase are wired in through setters, all but setSNStatsBaseImp chainable.
 * playComplete fills the end-of-play fields on the play and DAC builders from elapsed-realtime
 * stamps held by snStatsBase, then calls snStatsBase.onPlayEnd. setErrorCodeInfo writes one error
 * code into both builders. The timing fields start at construction time and resetData sets them
 * back to the current time.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.battery.PowerMonitorHelper;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacOnlineParams;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacParams;
import com.mivaro.oneplayer.utils.ParseUtil;

import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 上报数据抽象类
 */

public abstract class SNStatsAbs {
    /**
     * Builders and snStatsBase may be null; the methods below check builder, dacBuilder and
     * snStatsBase before using them.
     */
    public    SNStatsPlayParams                builder;
    public    SNStatsStartPlayParams           startBuilder;
    public    SNDacParams                      dacBuilder;
    public    SNDacOnlineParams                dacOnlineBuilder;
    public    Context                          mContext;
    public    SNStatsBase                      snStatsBase;
    /**
     * Stamps use elapsedRealtime, so wall-clock changes do not skew the intervals measured from
     * them.
     */
    public    long                             adTimeBetweenShowAndStart = SystemClock.elapsedRealtime();
    //卡顿，丢帧
    public    long                             bufferStartTime           = SystemClock.elapsedRealtime();
    public    boolean                          isRealChangeFt            = false;
    public    boolean                          isShowCarrierChoice       = false;
    public    long                             bufferChangeFt            = SystemClock.elapsedRealtime();
    public    long                             sdk_p2pFirstFrameConsuming= SystemClock.elapsedRealtime();


    /**
     * Returns the trimmed value, or "" when the key is absent or empty, so callers never get null.
     */
    public String getUrlStrParam(Uri uri, String key) {
        String queryParameter = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(queryParameter)) {
            return queryParameter.trim();
        }
        return "";
    }

    // 判断App是否处于前台运行
    public boolean isRunningForeground(Context context) {
        // A null context or missing ActivityManager counts as foreground.
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // A null or empty process list also counts as foreground; only a non-empty list with no
        // matching process gives false.
        if (appProcessInfos != null && appProcessInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                // The process must be both foreground-important and named like this app's own
                // process.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // 正常结束当前播放
    public void playComplete() {
        //end has sended , do not resent .
        if (snStatsBase != null && builder != null && !snStatsBase.isSendPlayData) {
            // Status "1" is set only while end data has not been sent, so a repeat call does not
            // resend it.
            builder.setPlayStatus("1");
            builder.setStatus("1");
            // This return leaves the whole method, so the power monitor stop and onPlayEnd below
            // are skipped when there is no video id.
            if (TextUtils.isEmpty(builder.getVideoId()))
                return;
            long lastPlayTime = ParseUtil.parseLong(builder.getPlayTime());
            long lastPlayTimeEffective = ParseUtil.parseLong(builder.getPlayTimeEffective());
            String isAdRequest = builder.getIsAdRequest();
            // For an ad request with no play time yet, play time is measured from the play-button
            // press: pressed at 10000 ms, now 13500 ms, gives 3500.
            if (!TextUtils.isEmpty(isAdRequest) && isAdRequest.equals("1") && lastPlayTime == 0) {
                if (snStatsBase.timePushPlayBtn > 0) {
                    lastPlayTime = SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn;
                    builder.setPlayTime(lastPlayTime);
                }
            }
            // With no error recorded, 90108 with type 5 is stored, which marks isPlaySuccess as
            // "5".
            if (builder.getErrorCode() == 0) {
                setErrorCodeInfo(90108, 5);
            }
            // The saved play times are written back after resetPlayTime so that reset does not
            // lose them.
            snStatsBase.onPlayStart();
            builder.resetPlayTime();
            builder.setPlayTime(lastPlayTime);
            builder.setPlayTimeEffective(lastPlayTimeEffective);
        }
        // Stops power monitoring whether or not the builders are set.
        PowerMonitorHelper.getInstance(mContext).stop();
        if (builder != null) {
            // Status "5" marks the end of play.
            builder.setPlayStatus("5");
            builder.setStatus("5");
            if (snStatsBase != null && snStatsBase.timePushPlayBtn > 0) {
                builder.setTimeBetweenAndReturn(String.valueOf(SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn));
            }
            if (snStatsBase != null && !TextUtils.isEmpty(snStatsBase.drm)) {
                //内部的DASH DRM
                if (snStatsBase.drm.equals("dashInterTrust")) {
                    builder.setDrmPlay("1");
                }
            }
        }

        if (dacBuilder != null) {
            if (snStatsBase != null) {
                if (dacBuilder.getIsSuccess() == 1) {
                    // Watch time in seconds to four decimals: 12345 ms since realPlayTime gives
                    // "12.3450".
                    float precalc = (SystemClock.elapsedRealtime() - snStatsBase.realPlayTime) / 1000.0f;
                    dacBuilder.setWatchTime(String.format(Locale.getDefault(), "%.4f", precalc));
                } else {
                    dacBuilder.setWatchTime("0");
                }
                // Whole seconds, truncated: 2999 ms gives 2.
                dacBuilder.setTimeBwteenAndRetrun((int) ((SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn) / 1000));
            }
            // Unlike the other values, the stop time is wall-clock Unix seconds.
            dacBuilder.setPlayStopTime(Long.toString(System.currentTimeMillis() / 1000));
        }
        if (snStatsBase != null) {
            // Runs last, after every end-of-play field is filled.
            snStatsBase.onPlayEnd();
        }
    }

    /**
     * Resets only the timing stamps and flags; the builders and snStatsBase are kept.
     */
    public void resetData() {
        adTimeBetweenShowAndStart = SystemClock.elapsedRealtime();
        bufferStartTime = SystemClock.elapsedRealtime();
        isRealChangeFt = false;
        isShowCarrierChoice = false;
        bufferChangeFt = SystemClock.elapsedRealtime();
        sdk_p2pFirstFrameConsuming = SystemClock.elapsedRealtime();
    }

    public SNStatsAbs setContext(Context context) {
        mContext = context;
        return this;
    }

    public void setErrorCodeInfo(int errorCode, int errorType) {
        if (builder != null) {
            builder.setErrorCode(errorCode);
            builder.setOPerrorCode(errorCode);
            builder.setErrorType(errorType);
            // Error types 1 and 4 map to "3"; every other type maps to "5".
            builder.setIsPlaySuccess(errorType == 1 || errorType == 4 ? "3" : "5");
        }
        if (dacBuilder != null) {
            dacBuilder.setErrorcode(errorCode);
        }
    }

    public SNStatsAbs setSNStatsPlayBuilder(SNStatsPlayParams builder) {
        this.builder = builder;
        return this;
    }

    public SNStatsAbs setSNStatsStartPlayBuilder(SNStatsStartPlayParams builder) {
        this.startBuilder = builder;
        return this;
    }

    public SNStatsAbs setSNDacBuilder(SNDacParams builder) {
        this.dacBuilder = builder;
        return this;
    }

    public SNStatsAbs setSNDacOnlineBuilder(SNDacOnlineParams builder) {
        this.dacOnlineBuilder = builder;
        return this;
    }

    /**
     * Returns void, so it cannot be chained like the builder setters.
     */
    public void setSNStatsBaseImp(SNStatsBase mStatsBase) {
        this.snStatsBase = mStatsBase;
    }
}
