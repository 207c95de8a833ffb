package com.mivaro.oneplayer.utils.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a request while it throws or returns a non-2xx response, up to maxRetry attempts for
 * each call.
 */
public class RetryInterceptor implements Interceptor {

    public int    maxRetry;     //最大请求次数（含首次请求）

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        boolean retry;
        Exception error;
        int retryNum = 0; //本次已请求次数
        do {
            retryNum++;
            retry = false;
            response = null;
            error = null;
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                error = e;
                retry = true;
            }
            if (response != null && !response.isSuccessful()) {
                retry = true;
                if (retryNum < maxRetry) {
                    response.close();
                }
            }
        } while (retry && retryNum < maxRetry);

        // Rethrows when the last attempt threw; otherwise the last response, which may be
        // unsuccessful.
        if (response == null) {
            if (error instanceof IOException) throw (IOException) error;
            throw (RuntimeException) error;
        }
        return response;

    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }
}
