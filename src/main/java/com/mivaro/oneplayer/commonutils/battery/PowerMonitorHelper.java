/*
 * Measures battery drain over one playback. start() records the battery level and charging state,
 * and powerStatusChange() (called by PowerConnectionReceiver) marks a plug or unplug during play.
 * stop() records the end level and decides whether the reading can be used, and
 * getPowerExpendInPlay() turns the difference into a percentage. One process-wide instance is
 * shared through getInstance, and the calls must come in the order start, stop, then read.
 */
package com.mivaro.oneplayer.commonutils.battery;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 播放器电池监控
 */
public class PowerMonitorHelper {
    //是否在播放中收到过充电状态切换广播
    public boolean chargeStateChanged = false;
    //是否在播放周期中
    public boolean inPlay = false;
    //是否是在电池充电状态开始播放
    public boolean chargeWhenStart = false;
    //电池各剩余电量基准
    public float powerLevelWhenStart = 0.0f;
    /**
     * Battery levels here are fractions from 0 to 1, as returned by
     * PowerUtil.getCurrentChangeLevel.
     */
    public float powerLevelWhenStop = 0.0f;
    //是否可以收集电池电量消耗
    public boolean powerMonitorEnable = false;
    /**
     * Shared instance; the context passed by the first caller is kept for all later calls.
     */
    public static PowerMonitorHelper monitorHelper;
    public Context context;

    public static PowerMonitorHelper getInstance(Context context) {
        if (monitorHelper == null) {
            synchronized (PowerMonitorHelper.class) {
                if (monitorHelper == null) {
                    monitorHelper = new PowerMonitorHelper(context);
                }
            }
        }
        return monitorHelper;
    }

    public PowerMonitorHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取播放过程电量消耗
     * @return 起播到停播的耗电量，不可用时返回-1
     */
    public int getPowerExpendInPlay() {
        // Example: start 0.80 and stop 0.75 give 0.05, which is returned as 5 (percentage points).
        float expendPower = powerLevelWhenStart - powerLevelWhenStop;
        LogUtils.error("Power getPowerExpendInPlay expendPower: " + expendPower + " powerLevelWhenStop："
                + powerLevelWhenStop + " powerLevelWhenStart： " + powerLevelWhenStart);
        // A negative difference (the level rose) or a reading marked unusable by stop() gives -1.
        if (powerMonitorEnable && expendPower >= 0) {
            return (int) (expendPower * 100);
        } else {
            return -1;
        }
    }

    /**
     * 监听到接通电源状态的切换广播
     */
    public void powerStatusChange() {
        //播放过程中电池状态切换，不可以使用电池功率来估算
        if (inPlay) {
            chargeStateChanged = true;
        }
    }

    public void start() {
        LogUtils.error("Power monit start");
        inPlay = true;
        chargeStateChanged = false;
        // Cleared so that any read before stop() returns -1.
        powerMonitorEnable = false;
        chargeWhenStart = PowerUtil.isCharging(context);
        powerLevelWhenStart = PowerUtil.getCurrentChangeLevel(context);
        // Seeded equal to the start level so the two only differ once stop() runs.
        powerLevelWhenStop = PowerUtil.getCurrentChangeLevel(context);

        LogUtils.error("Power monit start: powerMonitorEnable: " + powerMonitorEnable +
                " powerLevelWhenStart: " + powerLevelWhenStart + " chargeWhenStart:" + chargeWhenStart);

    }

    public void stop() {
        LogUtils.error("Power monit stop");
        // Charging at start or any plug/unplug during play makes the drain unusable, because
        // charger input offsets it.
        if (chargeStateChanged || chargeWhenStart) {
            powerMonitorEnable = false;
        } else {
            powerMonitorEnable = true;
        }
        powerLevelWhenStop = PowerUtil.getCurrentChangeLevel(context);
        inPlay = false;
        LogUtils.error("Power monit stop: powerMonitorEnable: " + powerMonitorEnable + " powerLevelWhenStop: " + powerLevelWhenStop);

    }
}
