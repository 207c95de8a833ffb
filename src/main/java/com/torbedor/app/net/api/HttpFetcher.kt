/*
 * Turns a FetchRequest into a call on a router-created IHttpBuilder and runs that call off the
 * caller's thread.
 */
package com.torbedor.app.net.api

import com.torbedor.router.api.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs simple requests through a new [IHttpBuilder] from the router. */
class HttpFetcher {

    /** Builds the request with block and runs it on the IO dispatcher. */
    @Throws(HttpException::class)
    suspend fun fetch(block: FetchRequest.() -> Unit): HttpResponse {
        val request = FetchRequest().apply(block)
        val builder = Router.getInstance().createProvider(IHttpBuilder.PATH) as? IHttpBuilder
            ?: throw HttpBuildException("no http builder at ${IHttpBuilder.PATH}")
        // A missing url or builder fails as HttpBuildException before any network work.
        builder.setUrl(request.url ?: throw HttpBuildException("未设置Url"))
        request.method?.let { builder.setMethod(it) }
        @Suppress("UNCHECKED_CAST")
        val params = request.params?.filterValues { it != null } as Map<String, String>?
        if (params != null) {
            // Only an explicit POST gives a form body; with no method set, the params go to
            // setParams. E.g. POST with {a=1, b=null} gives the form body {a=1}.
            if (request.method == Method.POST) {
                builder.setPostBody(params, "application/x-www-form-urlencoded")
            } else {
                builder.setParams(params)
            }
        }
        return withContext(Dispatchers.IO) { builder.request() }
    }
}

fun httpFetcher(): HttpFetcher = HttpFetcher()
