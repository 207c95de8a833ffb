/*
 * Runnable that makes the tracker send its data when it is executed.
 */
package com.mivaro.newstatistics.tools;

public final class TrackerFlushTask implements Runnable {
    public final StatisticsManager tracker;

    public TrackerFlushTask(final StatisticsManager tracker) {
        this.tracker = tracker;
    }
    @Override
    public void run() {
        tracker.sendData();
    }
}
