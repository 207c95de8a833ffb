/*
 * Listens for power plug and unplug broadcasts. When the action differs from the last one seen, it
 * tells the shared PowerMonitorHelper that the charging state changed, then asks PowerUtil for the
 * battery level and charging state. PowerUtil.register creates and registers this receiver.
 */
package com.mivaro.oneplayer.commonutils.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 充电状态广播
 */
public class PowerConnectionReceiver extends BroadcastReceiver {

    /**
     * Starts empty, so the first broadcast after a new receiver is created always counts as a
     * change.
     */
    public String lastAction = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtils.error("Power action " + action + " lastAction: " + lastAction);
        // Comparing with the previous action filters out repeated identical broadcasts, so one
        // plug-in marks the state change only once.
        if (!lastAction.equals(action)) {
            PowerMonitorHelper monitorHelper = PowerMonitorHelper.getInstance(context);
            monitorHelper.powerStatusChange();
        }
        lastAction = action;

        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            LogUtils.error("Power ACTION_POWER_CONNECTED: ");
            // The return values are not used here, so these calls only produce PowerUtil's log
            // output.
            PowerUtil.getCurrentChangeLevel(context);
            PowerUtil.isCharging(context);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            LogUtils.error("Power ACTION_POWER_DISCONNECTED: ");
            PowerUtil.getCurrentChangeLevel(context);
            PowerUtil.isCharging(context);
        }
    }
}
