package com.mivaro.oneplayer.utils.http;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result hooks of {@link OkHttpWrapperClient#executeAsync(Callback)}. parseNetworkResponse runs on the
 * OkHttp thread; onResponse, onError and onAfter run on the {@link Platform} thread.
 */
public abstract class Callback<T> {

    /** Ignores every result. */
    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    };

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** Responses that are not 2xx are reported through onError. */
    public boolean validateResponse(Response response) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
