/*
 * Adapts OkHttp's interceptor chain to the app's interceptor type: the request passes through
 * unchanged, and each proceed result is wrapped as an OkHttpResponse.
 */
package com.torbedor.app.net

import com.torbedor.app.net.api.HttpResponse
import okhttp3.Interceptor
import okhttp3.Request

/** [OkHttpInterceptor.Chain] over an OkHttp chain. */
class OkHttpChain(private val chain: Interceptor.Chain) : OkHttpInterceptor.Chain {

    override fun request(): Request = chain.request()

    override fun proceed(request: Request): HttpResponse = OkHttpResponse(chain.proceed(request))
}
