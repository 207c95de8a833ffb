/*
 * An OkHttp interceptor that passes each request on unchanged and rewrites only one kind of
 * failure, keeping the original SecurityException as the cause.
 */
package com.mivaro.oneplayer.utils.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns the SecurityException that sockets throw when the app lacks the INTERNET permission into an
 * IOException, so the request fails through the normal error path instead of crashing the dispatcher thread.
 */
public class NoInternetPermissionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // The response and all other exceptions pass through untouched.
            return chain.proceed(chain.request());
        } catch (SecurityException e) {
            throw new IOException("no INTERNET permission: " + e.getMessage(), e);
        }
    }
}
