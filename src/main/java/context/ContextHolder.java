/*
 * Static access point that forwards to ContextUtils.getContext, returning whatever context
 * ContextUtils was initialised with.
 */
package context;

import android.content.Context;

import com.torbedor.utils.ContextUtils;

/**
 * Application context holder; the one ContextUtils.init keeps.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return ContextUtils.getContext();
    }
}
