/*
 * Keeps one list, guarded by this object's lock, that the lifecycle callbacks reorder: creation
 * and resume move an activity to the end, and destruction removes it. getTopActivity reads from
 * the end. exitApp empties the list, finishes each activity and kills the process.
 */
package com.torbedor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in this process, oldest first; filled by AppLifecycleManager.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** The most recently created activity that is not finishing, or null. */
    public synchronized Activity getTopActivity() {
        // Scans from the end, skipping finishing activities. For example, with A then B where B is
        // finishing, A is returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes every activity and ends the process. */
    public void exitApp() {
        List<Activity> activities;
        synchronized (this) {
            // The list is copied and cleared under the lock, then activities are finished outside
            // it, so callbacks triggered by finish cannot change the list being iterated.
            activities = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing before adding keeps each activity in the list once and moves it to the end.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // the resumed activity is the top one
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
