/*
 * Keeps the Application passed to init in a static field; getContext returns null until init has
 * run.
 */
package com.torbedor.utils;

import android.app.Application;

/**
 * Holds the application context.
 */
public class ContextUtils {
    private static Application sContext;

    public static void init(Application application) {
        sContext = application;
    }

    public static Application getContext() {
        return sContext;
    }
}
