/*
 * Sends a report built from the configuration map and the session info, then posts itself again
 * each period on the TaskExecutor handler. start posts a bootstrap runnable that creates the first
 * task after 100 ms.
 */
package app.schedule;

import android.content.Context;
import android.os.Handler;

import app.config.AppConfig;

import app.info.SessionUtils;

import app.report.ReportSender;
import app.report.TaskExecutor;

import java.util.Map;

public class ReportTask extends ScheduledTask {

    public static Runnable cleanupRunnable = new Runnable() {
        public void run() {
            // Removes pending posts of this same runnable before launching a task, so start calls
            // that are still queued when it runs do not launch extra report loops.
            TaskExecutor.getInstance().getHandler()
                    .removeCallbacks(this);
            // The launched task has no start delay and a 30000 ms period, so the first report runs
            // at once.
            TaskExecutor.getInstance().execute(
                    new ReportTask(TaskExecutor.getInstance().getHandler(), 0, 30000L,
                            AppConfig.getAppContext()));
        }
    };
    public Context context;

    public ReportTask(Handler handler, long startDelay, long period, Context context) {
        super(handler, startDelay, period);
        this.context = context;
    }

    public static void start() {
        TaskExecutor.getInstance().postDelayed(cleanupRunnable, 100);
    }
    
    @Override
    public void run() {
        // Stays null if reading the configuration throws, and the report is still attempted with a
        // null map.
        Map<String, Object> config = null;
        try {
            config = AppConfig.getConfig().getConfigMap();
        } catch (Throwable e) {

        }
        try {
            ReportSender.getInstance().report(config, SessionUtils.getSessionInfo());
        } catch (Throwable e) {

        }
        // Both steps above swallow every Throwable, so the loop is rescheduled even when reading
        // or sending fails.
        scheduleAfter(getPeriod());
    }

}
