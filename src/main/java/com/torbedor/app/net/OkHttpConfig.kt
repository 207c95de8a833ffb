/*
 * Holds the app-wide OkHttp settings in one object that init publishes through a volatile static,
 * which the companion accessors read on every use. Before init they fall back to defaults: no
 * logging, tag OkHttp, no interceptors, and common parameters not in headers. The accessors read
 * the fields live, so setter calls made on the config after init still take effect.
 */
package com.torbedor.app.net

import android.util.Log
import com.torbedor.app.net.api.IHttpBuilder
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.net.InetAddress

/**
 * Settings of the OkHttp layer: common parameters, request signing, interceptors, logging and
 * timeouts (seconds). Installed once with [init] before the first request.
 */
class OkHttpConfig {

    private var logEnabled = false
    private var logTag = "OkHttp"
    /**
     * The hooks stay null until set; appendP and signHeaders then do nothing.
     */
    private var appendPBlock: ((MutableMap<String, String>, Boolean) -> Unit)? = null
    private var signHeadersBlock: ((String, Map<String, String?>?, IHttpBuilder) -> Unit)? = null
    private var logBlock: ((Int, String, String, Throwable?) -> Unit)? = null
    private val interceptorList = mutableListOf<OkHttpInterceptor>()

    /** Common parameters go in the headers instead of the query or the form body. */
    var appendPInHeaders = false

    var connectTimeout: Long = 10L
    var readTimeout: Long = 30L
    var writeTimeout: Long = 30L

    /** Runs last on the shared client's builder. */
    var okHttpClientBuilderBlock: (OkHttpClient.Builder.() -> Unit)? = null

    fun setEnableLog(enable: Boolean) = apply { logEnabled = enable }

    fun setLogTag(tag: String) = apply { logTag = tag }

    /** block(params, isBody) adds the common parameters to params. */
    fun onAppendP(block: (MutableMap<String, String>, Boolean) -> Unit) = apply { appendPBlock = block }

    /** block(url, postBody, builder) adds the signature headers through the builder. */
    fun onSignHeaders(block: (String, Map<String, String?>?, IHttpBuilder) -> Unit) = apply { signHeadersBlock = block }

    /** block(level, tag, msg, error), level as in android.util.Log. */
    fun onLog(block: (Int, String, String, Throwable?) -> Unit) = apply { logBlock = block }

    fun addInterceptor(interceptor: OkHttpInterceptor) = apply { interceptorList.add(interceptor) }

    /**
     * Generics are erased, so the cast only changes the static type: the block gets the same map
     * object, and what it adds lands in params.
     */
    @Suppress("UNCHECKED_CAST")
    fun appendP(params: MutableMap<String, String?>, isBody: Boolean) {
        appendPBlock?.invoke(params as MutableMap<String, String>, isBody)
    }

    fun signHeaders(url: String, postBody: Map<String, String?>?, builder: IHttpBuilder) {
        signHeadersBlock?.invoke(url, postBody, builder)
    }

    companion object {
        @JvmStatic
        @Volatile
        var cfg: OkHttpConfig? = null
            private set

        @JvmStatic
        fun init(config: OkHttpConfig) {
            cfg = config
        }

        val appendPInHeaders: Boolean
            get() = cfg?.appendPInHeaders ?: false

        val enableLog: Boolean
            get() = cfg?.logEnabled ?: false

        val TAG: String
            get() = cfg?.logTag ?: "OkHttp"

        val interceptors: List<OkHttpInterceptor>
            get() = cfg?.interceptorList?.toList() ?: emptyList()

        /**
         * Uses the custom sink when one is set; otherwise it uses Log.println, with the stack
         * trace appended after a newline when an error is given.
         */
        fun log(level: Int, tag: String, msg: String, e: Throwable? = null) {
            val block = cfg?.logBlock
            if (block != null) {
                block(level, tag, msg, e)
            } else {
                Log.println(level, tag, if (e == null) msg else msg + "\n" + Log.getStackTraceString(e))
            }
        }

        /**
         * Delegates to OkHttp's system resolver, which throws UnknownHostException when the host
         * cannot be resolved.
         */
        fun dns(host: String): List<InetAddress> = Dns.SYSTEM.lookup(host)
    }
}
