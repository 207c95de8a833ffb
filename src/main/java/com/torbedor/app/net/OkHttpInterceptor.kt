/*
 * Lets app code intercept OkHttp calls while seeing responses as HttpResponse; an interceptor
 * calls proceed on its Chain to continue the call.
 */
package com.torbedor.app.net

import com.torbedor.app.net.api.HttpResponse
import okhttp3.Request

/**
 * Interceptor of the app's HTTP layer, run by OkHttp for every call of the shared client.
 */
interface OkHttpInterceptor {

    fun intercept(chain: Chain): HttpResponse

    interface Chain {
        fun request(): Request

        fun proceed(request: Request): HttpResponse
    }
}
