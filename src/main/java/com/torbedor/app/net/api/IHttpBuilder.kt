/*
 * Fluent builder for one request: each setter returns the builder, and one of the request methods
 * runs it. One form blocks and throws HttpException; the other runs in the background with a
 * listener and returns a cancellable Job.
 */
package com.torbedor.app.net.api

import kotlinx.coroutines.Job
import java.io.File

/**
 * Builder of one request (timeouts in seconds). Common parameters and signing are added unless
 * ignored.
 */
interface IHttpBuilder {

    fun connectTimeout(timeout: Long): IHttpBuilder

    fun readTimeout(timeout: Long): IHttpBuilder

    fun writeTimeout(timeout: Long): IHttpBuilder

    fun ignoreP(ignore: Boolean): IHttpBuilder

    fun ignoreSign(ignore: Boolean): IHttpBuilder

    fun appendHeader(key: String, value: String?): IHttpBuilder

    fun appendHeaders(headers: Map<String, String>): IHttpBuilder

    fun setUrl(url: String): IHttpBuilder

    fun setMethod(method: Method): IHttpBuilder

    fun setParams(params: Map<String, String>): IHttpBuilder

    fun setPostBody(postBody: Map<String, String>, contentType: String): IHttpBuilder

    fun setFile(file: File?, contentType: String): IHttpBuilder

    fun setFiles(files: Map<String, File>, contentType: String): IHttpBuilder

    /** Runs the request on the calling thread. */
    @Throws(HttpException::class)
    fun request(): HttpResponse

    /** Runs the request in the background; the listener is called on the main thread. */
    fun request(listener: IHttpListener?): Job

    companion object {
        /**
         * HttpFetcher creates a new builder from this route for each fetch, so builder state is
         * not shared between requests.
         */
        const val PATH = "/main/net/builder"
    }
}
