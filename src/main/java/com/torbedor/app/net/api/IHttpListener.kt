/*
 * Callback pair for IHttpBuilder.request(listener): success with the response, failure with
 * HttpException.
 */
package com.torbedor.app.net.api

/** Result of an asynchronous request, on the main thread. */
interface IHttpListener {
    fun onSuccess(response: HttpResponse)

    fun onFail(e: HttpException)
}
