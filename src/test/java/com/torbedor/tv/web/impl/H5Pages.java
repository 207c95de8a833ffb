/*
 * Test helper that each test calls from its setup, before it builds any activity, so shared
 * utilities use the current Application.
 */
package com.torbedor.tv.web.impl;

import android.app.Application;

import com.torbedor.utils.ActivityStack;
import com.torbedor.utils.ContextUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * The app initialises once a process (AppInitializer), while Robolectric makes a new Application
 * for each test: the application context and the activity stack are pointed at this test's one.
 */
public final class H5Pages {

    private H5Pages() {
    }

    public static void onThisApplication() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        // Lifecycle callbacks only see activities created after they are registered, so this must
        // run before the test builds activities.
        app.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }
}
