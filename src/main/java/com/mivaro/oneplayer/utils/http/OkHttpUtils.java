/*
 * Holds one lazily created instance that owns the process-wide cookie store, plus a helper that
 * closes a response while ignoring errors. init must run first, or getCookieStore returns null.
 * Later init calls keep the first store.
 */
package com.mivaro.oneplayer.utils.http;

import android.content.Context;

import com.mivaro.oneplayer.utils.http.cookie.store.CookieStore;
import com.mivaro.oneplayer.utils.http.cookie.store.MemoryCookieStore;

import okhttp3.Response;

/**
 * Process-wide HTTP state: the cookie store that {@link OkHttpWrapperClient} attaches when cookies are on.
 */
public class OkHttpUtils {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile OkHttpUtils instance;

    private CookieStore cookieStore;

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /** Called once at SDK start; makes the cookie store. */
    public synchronized void init(Context context) {
        if (cookieStore == null) {
            cookieStore = new MemoryCookieStore();
        }
    }

    /** Null until {@link #init(Context)} ran. */
    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public static void close(Response response) {
        if (response == null) {
            return;
        }
        try {
            // Errors from close are ignored, so a finally block that calls this never replaces the
            // outcome already recorded.
            response.close();
        } catch (Exception e) {
            // already closed
        }
    }
}
