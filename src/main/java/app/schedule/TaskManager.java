/*
 * Builds the list of scheduled tasks for one handler and posts all of them in executeAll. The
 * device-id polling task, with no start delay and a 15000 ms period, is added only when the
 * feature check passes for the context.
 */
package app.schedule;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.common.ExceptionLogger;
import app.common.FeatureCheck;

public final class TaskManager {

    public List<ScheduledTask> tasks = new ArrayList<ScheduledTask>(3);

    public TaskManager(Handler handler, Context context) {
        if (FeatureCheck.isFeatureEnabled(context)) {
            tasks.add(new DeviceIdTask(handler, 0, 15000L));
        }
    }

    public static TaskManager create(Handler handler, Context context) {
        return new TaskManager(handler, context);
    }

    public void executeAll() {
        ExceptionLogger.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (ScheduledTask task : tasks) {
            // A task that throws while being posted is skipped, so the remaining tasks still get
            // scheduled.
            try {
                task.schedule();
            } catch (Throwable e) {
            }
        }
    }

}
