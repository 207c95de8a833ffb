/*
 * Adapts an OkHttp response to HttpResponse; code and headers are read from the wrapped response
 * each time they are asked for.
 */
package com.torbedor.app.net

import com.torbedor.app.net.api.HttpResponse
import okhttp3.Response

/** [HttpResponse] over an OkHttp response; the body is read once, when first asked for. */
class OkHttpResponse(val response: Response) : HttpResponse {

    override val code: Int
        get() = response.code()

    override val headers: HttpResponse.Headers = object : HttpResponse.Headers {
        override fun get(name: String): String? = response.header(name)
    }

    override val body: HttpResponse.Body = object : HttpResponse.Body {
        override val string: String? by lazy {
            // use closes the body after reading, and the lazy holder returns the cached text
            // afterwards.
            response.body()?.use { it.string() }
        }
    }
}
