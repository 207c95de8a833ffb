/*
 * Timer task that, each time it fires, advances the tracker's counter and then calls send(1) on
 * the tracker.
 */
package com.mivaro.newstatistics.tools;

import java.util.TimerTask;

public final class SessionTimeoutTask extends TimerTask {
    
    public final StatisticsManager tracker;

    public SessionTimeoutTask(final StatisticsManager tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public void run() {
        StatisticsManager.nextCounter(tracker);
        tracker.send(1);
    }
}
