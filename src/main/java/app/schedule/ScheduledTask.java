/*
 * Base for runnables that post themselves to an Android Handler: schedule uses the fixed start
 * delay for the first run, and subclasses call scheduleAfter, usually with the period, to repeat.
 */
package app.schedule;

import android.os.Handler;

/**
 * 线程任务
 */

public abstract class ScheduledTask implements Runnable {

    public final long startDelay;
    public final long period;
    public Handler handler;


    public ScheduledTask(final Handler handler, final long startDelay, final long period) {
        this.handler = handler;
        this.startDelay = startDelay;
        this.period = period;
    }

    public void schedule() {
        // A zero or negative delay uses post, for the next turn of the looper, instead of
        // postDelayed.
        if (getStartDelay() > 0) {
            handler.postDelayed(this, getStartDelay());
        } else {
            handler.post(this);
        }
    }

    public void scheduleAfter(long delay) {
        // As in schedule, a delay of 0 or less posts the task without waiting.
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    public long getStartDelay() {
        return startDelay;
    }

    public long getPeriod() {
        return period;
    }

}
