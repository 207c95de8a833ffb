/*
 * Holds a click debounce and a dp-to-pixel conversion that uses the system display density.
 */
package com.torbedor.utils;

import android.content.res.Resources;

/**
 * Small view helpers.
 */
public class Util {

    private static final long QUICK_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean inQuickClick() {
        long now = System.currentTimeMillis();
        // If the clock went backwards (now before the last click), the click is not counted as
        // quick, and its time becomes the new reference.
        if (now - sLastClickTime < QUICK_CLICK_INTERVAL && now >= sLastClickTime) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static int dipToPixel2(int dip) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5, giving 28 px.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
