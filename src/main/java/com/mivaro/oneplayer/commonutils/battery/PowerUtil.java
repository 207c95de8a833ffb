/*
 * Static battery helpers. They read the charge level as a fraction from 0 to 1, check the charging
 * state from the sticky ACTION_BATTERY_CHANGED intent, and keep one shared PowerConnectionReceiver
 * for plug and unplug broadcasts. powerReciver holds that receiver so unRegister can remove it and
 * register can replace it.
 */
package com.mivaro.oneplayer.commonutils.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 电池状态
 */
public class PowerUtil {

    public static BroadcastReceiver powerReciver;

    /**
     * Returns 0 for a null context or when no battery intent is available.
     */
    public static float getCurrentChangeLevel(Context context) {
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            BatteryManager powerManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (powerManager != null) {
                // On API 21+ the capacity is a percentage, e.g. 73 becomes 0.73; Integer.MIN_VALUE
                // means the property is unsupported, so the code falls through to the broadcast
                // path.
                int power = powerManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (power != Integer.MIN_VALUE) {
                    return (float) power / 100;
                }
            }
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering for a sticky broadcast returns its last intent at once; the empty receiver
        // is only needed for that call and is removed right away.
        Intent batteryIntent = context.registerReceiver(receiver, ifilter);
        context.unregisterReceiver(receiver);
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Example: level 45 with scale 100 gives 0.45.
            float powerPerCent = (float) level / scale;
            LogUtils.error("Power getCurrentChangeLevel: " + powerPerCent + " level: " + level + " scale: " + scale);
            return powerPerCent;
        }
        return 0;
    }

    public static boolean isCharging(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        Intent batteryIntent = context.registerReceiver(receiver, ifilter);
        context.unregisterReceiver(receiver);
        if (batteryIntent == null) {
            return false;
        }
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        LogUtils.error("Power isCharging:status: " + status);
        // A full battery also counts as charging, since the device is still on external power.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * 注册广播监听
     */
    public static void register(Context context) {
        if (context == null) {
            return;
        }
        // An existing receiver is removed first so repeated register calls do not leave it
        // registered twice.
        if (powerReciver != null) {
            unRegister(context);
        }
        // Both paths of unRegister set the field to null, so each register call creates a fresh
        // receiver whose lastAction starts empty again.
        if (powerReciver == null) {
            powerReciver = new PowerConnectionReceiver();
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Registration failures are only logged and not passed to the caller.
            context.registerReceiver(powerReciver, intentFilter);
        } catch (Exception e) {
            LogUtils.error("PowerUtils register exception: " + e.getMessage());
        }
    }

    /**
     * 注销广播监听
     */
    public static void unRegister(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            context.unregisterReceiver(powerReciver);
            powerReciver = null;
        } catch (Exception e) {
            // Cleared on failure too, so the next register starts from a new receiver.
            powerReciver = null;
            LogUtils.error("PowerUtils unRegister exception: " + e.getMessage());
        }
    }

}
