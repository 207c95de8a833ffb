/*
 * Tracks whether any activity is started and reports those changes to
 * StatisticsTools.mStatisticsService. Each start records the activity's hash code as a string and
 * increments activityCount. Each matching stop removes the entry and decrements the count, and
 * ends the session when it reaches zero. The other callbacks only log. The service field is read
 * directly, so the listener must be registered after Build.start assigns it, which start does.
 */
package com.mivaro.newstatistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivaro.newstatistics.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public int activityCount;
    /**
     * Holds one entry per start not yet matched by a stop; duplicates stay, so an activity started
     * twice needs two stops.
     */
    public List activityHashes;
    public final StatisticsTools.Build build;

    public ActivityLifecycleListener(StatisticsTools.Build build) {
        this.build = build;
        this.activityCount = 0;
        this.activityHashes = new ArrayList();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug("StatisticsTools", "onActivityCreated");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Logger.debug("StatisticsTools", "onActivityStarted");
        activityHashes.add(String.valueOf(activity.hashCode()));
        // Runs on every start, not only the first, so the service gets one foreground call per
        // started activity.
        StatisticsTools.mStatisticsService.onAppForeground();
        activityCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Logger.debug("StatisticsTools", "onActivityResumed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Logger.debug("StatisticsTools", "onActivityPaused");
    }

    /**
     * Activity停止时计数减一，计数归零说明app已退到后台
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        Logger.debug("StatisticsTools", "onActivityStopped");
        String cHash = String.valueOf(activity.hashCode());
        // Stops without a recorded start, such as an activity started before registration, are
        // ignored, so activityCount never drops below zero. Example: A starts (1), B starts (2), A
        // stops (1), B stops (0) and endSession runs.
        if (activityHashes.contains(cHash)) {
            activityHashes.remove(cHash);
            activityCount--;
            if (activityCount == 0) {
                Logger.warn("StatisticsTools", "---app 处于后台了---");
                StatisticsTools.mStatisticsService.endSession();
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Logger.debug("StatisticsTools", "onActivityDestroyed");
    }

}
