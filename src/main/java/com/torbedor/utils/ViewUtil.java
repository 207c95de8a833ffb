/*
 * Sets a view visible or gone only when it is not already in that state; null views are skipped.
 */
package com.torbedor.utils;

import android.view.View;

/**
 * Visibility helpers that ignore null views.
 */
public class ViewUtil {

    public static void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void goneView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
