/*
 * Runnable that reads the tracker's configuration and discards the returned value.
 */
package com.mivaro.newstatistics.tools;

public final class TrackerInitTask implements Runnable {
    

    public final StatisticsManager tracker;

    public TrackerInitTask(StatisticsManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        StatisticsManager.readConfig(tracker);
    }

}
