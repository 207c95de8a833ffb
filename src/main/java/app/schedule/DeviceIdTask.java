/*
 * Polls the shared configuration for a device id on a Handler until one appears, then saves it to
 * the device-id store. Once the store reports the id as done, later runs return without posting
 * themselves again.
 */
package app.schedule;

import android.os.Handler;
import android.text.TextUtils;

import app.config.AppConfig;

import app.common.ExceptionLogger;

public class DeviceIdTask extends ScheduledTask {

    public DeviceIdTask(Handler handler, long startDelay, long period) {
        super(handler, startDelay, period);
    }

    public void run() {
        // Returning here without scheduleAfter ends the polling chain, so no further run is
        // posted.
        if (AppConfig.getDeviceIdStore().isDeviceIdDone()) {
            ExceptionLogger.log("[DeviceIdTask] did is done, stop check.");
            return;
        }
        String did = AppConfig.getConfig().getDeviceId();
        // An empty id or the literal "0" counts as not yet available, so the task posts itself
        // again after its period; TaskManager builds it with a period of 15000 ms.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            scheduleAfter(getPeriod());
            ExceptionLogger.log("[DeviceIdTask] did is null, continue check." );
        } else {
            AppConfig.getDeviceIdStore().saveDeviceId(did);
            ExceptionLogger.log("[DeviceIdTask] did is " + did);
        }
    }

}
