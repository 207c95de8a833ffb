/*
 * Lets views be inflated with a theme other than the base context's own.
 */
package com.torbedor.base.theme;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context wrapped with the given theme.
 */
public class ThemeContext extends ContextThemeWrapper {

    public ThemeContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
