/*
 * Shows short toasts using the context from ContextUtils, switching to the main thread through
 * HandlerUtil; with no context set, the call does nothing.
 */
package com.torbedor.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts from any thread.
 */
public class ToastUtil {

    public static void showShort(final String msg) {
        show(msg, false);
    }

    public static void centerShow(final String msg) {
        show(msg, true);
    }

    private static void show(final String msg, final boolean center) {
        if (ContextUtils.getContext() == null) {
            return;
        }
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_SHORT);
                if (center) {
                    // Only centerShow moves the toast to the screen centre; showShort keeps the
                    // default position.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
