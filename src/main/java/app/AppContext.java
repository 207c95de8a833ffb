/*
 * Static access to the application context held by ContextUtils, so code outside the app package
 * needs no Context argument.
 */
package app;

import android.content.Context;

import com.torbedor.utils.ContextUtils;

/**
 * Application context for code outside the app package; the one ContextUtils.init keeps.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return ContextUtils.getContext();
    }
}
