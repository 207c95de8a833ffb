/*
 * Supplies a Handler for posting work, either one set from outside or a main-looper one created
 * lazily, and runs the Runnable payloads of messages passed to handleMessage.
 */
package com.torbedor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The app's main-thread handler; messages it receives run their Runnable payload.
 */
public class HandlerUtil {

    private static Handler sHandler;

    /**
     * A handler set here replaces the lazy main-looper one for getCurrHandler and runOnUiThread,
     * so its looper decides where posted work runs.
     */
    public static void setCurrentHandler(Handler handler) {
        sHandler = handler;
    }

    public static Handler getCurrHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void handleMessage(Message msg) {
        // Null messages and messages whose obj is not a Runnable are ignored.
        if (msg != null && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }

    /** Runs now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getCurrHandler().post(runnable);
        }
    }
}
