/*
 * Library-neutral view of a response, so callers read status, headers and body text without OkHttp
 * types.
 */
package com.torbedor.app.net.api

/** Response of the app's HTTP layer. */
interface HttpResponse {

    /** HTTP status code. */
    val code: Int

    val body: Body

    val headers: Headers

    interface Body {
        /** The body as text, null when there is none; read once. */
        val string: String?
    }

    interface Headers {
        /** The last value of the named header, or null. */
        fun get(name: String): String?
    }
}
