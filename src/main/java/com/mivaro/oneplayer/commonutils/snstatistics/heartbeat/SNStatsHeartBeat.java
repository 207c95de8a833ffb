/*
 * Stamps playback parameters with shared heartbeat fields and passes them to the
 * SNStatisticsManager singleton. onEvent sends a named action event, while onHBEvent sends an "hb"
 * event only when the app's process is in the foreground or no Context is given. Both first call
 * updateCommonSNStatsPlayParams, which recomputes the heartbeat play time and raises the play
 * sequence id, so each report carries a new sequence number. The params object is changed in place
 * and then handed to the manager.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.heartbeat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.ParseUtil;

import java.util.List;

/**
 * 心跳上报公共处理类
 */
public class SNStatsHeartBeat {

    public static void onEvent(String actionEvent, SNStatsPlayParams playerParams) {
        // A null params object makes the call do nothing.
        if (playerParams != null) {
            updateCommonSNStatsPlayParams(playerParams);
            playerParams.setActionevent(actionEvent);
            SNStatisticsManager.getInstance().setHeartBeatEvent(playerParams);
        }
    }

    public static void onHBEvent(Context context, long hb, SNStatsPlayParams playerParams) {

        // A null Context skips the foreground check and still reports, which matches
        // isRunningForeground returning true for null.
        if (context == null || isRunningForeground(context)) {
            if (playerParams != null) {
                updateCommonSNStatsPlayParams(playerParams);
                playerParams.setHeartbeat(hb);
                playerParams.setActionevent("hb");
                SNStatisticsManager.getInstance().setHeartBeatEvent(playerParams);
            }
        }
    }

    public static void updateCommonSNStatsPlayParams(SNStatsPlayParams playerParams) {

        // There are three cases. If there is no play time yet but the play button was pressed, the
        // result is the time elapsed since the press. If play time exists, the result is that time
        // plus the running segment while status is "4". Otherwise hbPlayTime keeps its previous
        // value. Example: playTime "5000" with timeWithoutStop 2000 ms ago gives 7000 with status
        // "4" and 5000 with any other status. Both timestamps are subtracted from
        // SystemClock.elapsedRealtime, so they must come from that clock.
        long timeTmp = ParseUtil.parseLong(playerParams.getPlayTime());
        if (timeTmp <= 0 && playerParams.timePushPlayBtn > 0) {
            playerParams.setHbPlayTime(SystemClock.elapsedRealtime() - playerParams.timePushPlayBtn);
        } else if (timeTmp > 0 && playerParams.timeWithoutStop > 0) {
            String status = playerParams.getStatus();
            // 只有在播放状态时才累加本段已播放的时长
            long currentTime = 0;
            if (!TextUtils.isEmpty(status) && status.equals("4")) {
                currentTime = SystemClock.elapsedRealtime() - playerParams.timeWithoutStop;
            }

            playerParams.setHbPlayTime(timeTmp + currentTime);

        }

        // Runs on every call, whichever time branch was taken.
        playerParams.setPlayseqid(playerParams.getPlayseqid() + 1);
    }

    /**
     * 当前是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        // Returns true on each path that cannot decide: a null Context, a null service, a null or
        // empty process list, or any exception. It returns false only when the list is non-empty
        // and has no matching foreground entry.
        if (context == null) {
            return true;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return true;
            }
            List<ActivityManager.RunningAppProcessInfo> tasksInfo = activityManager.getRunningAppProcesses();
            if (tasksInfo != null && tasksInfo.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : tasksInfo) {
                    // A match needs both foreground importance and this app's own process name.
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && info.processName.equals(context.getApplicationInfo().processName)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

}
