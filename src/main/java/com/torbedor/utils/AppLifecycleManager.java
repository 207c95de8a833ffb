/*
 * Counts started activities across the app and tells registered callbacks when that count drops to
 * zero (background) and when it returns to one after that (foreground). init must run once with
 * the Application so this single instance receives lifecycle events. register and unregister may
 * be called at any time.
 */
package com.torbedor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered callbacks when the app goes to the background (no started activity left) and
 * back to the foreground.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onForeground();

        void onBackground();
    }

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    /**
     * Copy-on-write, so a callback may register or unregister during dispatch without disturbing
     * the loop that is calling it.
     */
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mStarted;
    /**
     * Starts false, so the first activity start after launch raises no onForeground; only a return
     * after onBackground does.
     */
    private boolean mBackground;
    private boolean mInitialized;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // Prevents a second registration, which would count every start and stop twice.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        application.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        application.registerActivityLifecycleCallbacks(this);
    }

    public void register(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregister(Callback callback) {
        mCallbacks.remove(callback);
    }

    public boolean isBackground() {
        return mBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        // Example: after a background the count is 0; one start makes it 1 and fires onForeground
        // once, and a second start makes it 2 and fires nothing.
        if (mStarted == 1 && mBackground) {
            mBackground = false;
            for (Callback callback : mCallbacks) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted--;
        if (mStarted <= 0) {
            mStarted = 0;
            // A stop caused by a configuration change such as rotation is not a background;
            // mBackground stays false, so the recreated activity's start fires no onForeground
            // either.
            if (!activity.isChangingConfigurations()) {
                mBackground = true;
                for (Callback callback : mCallbacks) {
                    callback.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
