/*
 * Small helpers for building HTTP requests: a shared TLS socket factory, the system user agent,
 * and query strings built from maps and appended to urls.
 */
package com.torbedor.app.net

import java.net.URLEncoder
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/** TLS socket factory using [ZYNetTrustManger]; null when TLS cannot be set up. */
val socketFactory: SSLSocketFactory? by lazy {
    // The lazy holder caches the result, null included, so a failed setup is not retried; null key
    // managers mean no client certificate is offered.
    runCatching {
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(ZYNetTrustManger), null) }.socketFactory
    }.getOrNull()
}

/** The system User-Agent, or "" when there is none. */
fun readUserAgent(): String = runCatching { System.getProperty("http.agent") }.getOrNull().orEmpty()

/**
 * "k1=v1&k2=v2" of the entries with a value, sorted by key when sort, values URL-encoded when
 * encode; null for a null or empty map.
 */
fun convertMapToParams(map: Map<String, String?>?, sort: Boolean = true, encode: Boolean = true): String? {
    if (map.isNullOrEmpty()) return null
    // Null values are dropped first, so a map of only nulls yields an empty string rather than
    // null; e.g. {b=2, a=x y} gives a=x+y&b=2.
    val entries = map.entries.filter { it.value != null }.let { list ->
        if (sort) list.sortedBy { it.key } else list
    }
    return entries.joinToString("&") {
        "${it.key}=${if (encode) URLEncoder.encode(it.value, "UTF-8") else it.value}"
    }
}

/** This url with the query string params appended (with '?' or '&'). */
fun String.appendParams(params: String?): String {
    if (params.isNullOrEmpty()) return this
    return when {
        !contains('?') -> "$this?$params"
        endsWith('?') || endsWith('&') -> "$this$params"
        else -> "$this&$params"
    }
}

/** A parameter value: "" for null, else the text of the value. */
fun Any?.param(): String = this?.toString().orEmpty()
