/*
 * Converts dp to pixels using the system display density, rounding positive values to nearest: 10
 * dp at density 2.75 gives 28 px.
 */
package com.torbedor.ui.smartrefresh.util;

import android.content.res.Resources;

/**
 * Unit conversion of the refresh layout.
 */
public class SmartUtil {

    /** dp to whole pixels, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
