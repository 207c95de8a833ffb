/*
 * Runs one callback once after a delay on a java.util.Timer thread. Each updateOverTime call
 * cancels any earlier timer and starts a new one, so only the latest delay can fire.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OvertimeTask {
    public Timer timer = new Timer();
    /**
     * Read when the timer fires, not when it is scheduled, so a callback set after updateOverTime
     * still gets called.
     */
    public ITimeTaskCallBack callBack;

    public void cancelTime() {
        if (timer != null) {
            try {
                // cancel drops tasks still waiting, but a task already running completes. Nulling
                // the field afterwards makes a second cancelTime do nothing.
                timer.cancel();
                timer.purge();
            } catch (Exception e) {
            }
            timer = null;
        }
    }

    public void setCallBack(ITimeTaskCallBack callBack) {
        this.callBack = callBack;
    }

    public void updateOverTime(long delay) {
        cancelTime();
        // A new Timer is needed because a cancelled Timer cannot schedule again.
        timer = new Timer();
        try {
            // A negative delay makes schedule throw IllegalArgumentException, which is caught and
            // logged, and then nothing fires.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.callBack();
                    }
                }
            }, delay);
        } catch (Exception e) {
            LogUtils.error("timer schedule error " + e);
        }
    }
}
