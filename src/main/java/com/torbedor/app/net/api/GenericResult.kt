/*
 * Lazily turns one raw JSON response into a JSONObject, its code and msg, and a typed body, each
 * computed once on first access. getOrNull and getOrThrow hand out body only when code equals
 * CODE_SUCCESS, unless ignoreCode is set.
 */
package com.torbedor.app.net.api

import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

/**
 * 网络请求接口响应默认的通用返回格式
 *
 * @param origin        JSON数据原文
 * @param type          body的类型
 */
class GenericResult<Body>(
    val origin: String?,
    private val type: Type
) {

    companion object {
        /**
         * 响应错误码标记
         */
        const val CODE_INVALID = -1

        /**
         * 响应成功标记
         */
        const val CODE_SUCCESS = 0
    }

    private var bodyParseException: HttpParseException? = null

    /**
     * 服务器返回的JSON，解析失败时为空对象
     */
    val json: JSONObject by lazy {
        try {
            // A null origin becomes an empty string, which fails to parse and falls back to an
            // empty object, so code then reads CODE_INVALID.
            JSONObject(origin ?: "")
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /**
     * 服务器返回的错误码，缺失时为 [CODE_INVALID]
     */
    val code by lazy {
        json.optInt("code", CODE_INVALID)
    }

    /**
     * 服务器返回的错误信息
     */
    val msg by lazy {
        json.optString("msg")
    }

    /**
     * 服务器返回的body数据，解析失败时为null
     */
    val body by lazy {
        try {
            http().parseObject<Body>(json.optString("body"), type)
        } catch (e: HttpParseException) {
            bodyParseException = e
            null
        }
    }

    /**
     * 获取正确的服务器数据，未忽略code且code不为成功时返回null
     *
     * @param ignoreCode 忽略Code
     * @return 返回Body or null
     */
    fun getOrNull(ignoreCode: Boolean = false): Body? {
        return if (ignoreCode || code == CODE_SUCCESS) {
            body
        } else {
            null
        }
    }

    /**
     * 获取正确的服务器数据，未忽略code且code不为成功，或body为null时抛出异常
     *
     * @param ignoreCode 忽略Code
     * @return 返回Body or HttpParseException
     */
    @Throws(HttpParseException::class)
    fun getOrThrow(ignoreCode: Boolean = false): Body {
        if (ignoreCode.not() && code != CODE_SUCCESS) {
            throw HttpParseException(code, msg)
        }
        // body is read first so that its lazy parse has run and set bodyParseException before the
        // elvis falls back to it; a parse that returns null without throwing gets the generic
        // "body == null" exception instead.
        return body ?: throw  bodyParseException
        ?: HttpParseException(code, "body == null")
    }
}
