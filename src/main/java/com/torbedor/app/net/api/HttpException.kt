/*
 * Base exception for network request errors, carrying an error code and, through its sealed
 * subclasses, the request stage at which the error arose.
 */
package com.torbedor.app.net.api

/**
 * 网络请求错误的异常
 *
 *
 * @property code 错误码
 * @property stage 当前阶段
 */
sealed class HttpException @JvmOverloads constructor(
    val code: Int, message: String? = null, cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * 网络请求的当前阶段
     */
    companion object {

        /**
         * 构建请求
         */
        const val STAGE_BUILD = 1

        /**
         * 请求中
         */
        const val STAGE_REQUEST = 2

        /**
         * 响应中
         */
        const val STAGE_RESPONSE = 3

        /**
         * 解析响应
         */
        const val STAGE_PARSE = 4
    }

    /**
     * Exhaustive over the four sealed subclasses with no else branch, so adding a subclass
     * requires a new branch here.
     */
    val stage = when (this) {
        is HttpBuildException -> STAGE_BUILD
        is HttpRequestException -> STAGE_REQUEST
        is HttpResponseException -> STAGE_RESPONSE
        is HttpParseException -> STAGE_PARSE
    }

}
