/*
 * Contract for the networking layer: URL parameter handling, signing, parsing JSON into a target
 * type, and looking up hosts by the Host enum.
 */
package com.torbedor.app.net.api

import java.lang.reflect.Type

/**
 * 网络访问框架，接口
 */
interface IHttp {

    /**
     * 网络请求域名的标识
     */
    enum class Host {
        PHP, UC, H5, READ, EVA
    }

    fun sign(alg: String, origin: String): String

    /**
     * 获取url参数
     */
    fun getUrlParam(key: String): String?

    @Deprecated("重命名为notifyUrlParams")
    fun updateUrlParams() {
        // Only forwards, so implementers need to override just notifyUrlParams for both calls to
        // work.
        notifyUrlParams()
    }

    /**
     * 通知刷新url参数
     */
    fun notifyUrlParams()

    fun appendUrlParams(url: String? = null, params: MutableMap<String, String>? = null): String?

    /**
     * 使用 [convertParamsToUrl] 替代
     */
    @Deprecated("使用 convertParamsToUrl 替代")
    fun convertParamsToSortedUrl(params: Map<String, String>?): String? =
        convertParamsToUrl(params, sort = true, encode = true)

    /**
     * Both flags default to true, so a call passing only params gives what the deprecated
     * convertParamsToSortedUrl produces.
     */
    fun convertParamsToUrl(
        params: Map<String, String>?, sort: Boolean = true, encode: Boolean = true
    ): String?

    /**
     * 解析 JSON to javaBean
     *
     * @param json 据数据源
     * @param type 目标类型
     */
    @Throws(HttpParseException::class)
    fun <T> parseObject(json: String?, type: Type): T?

    /**
     * 根据标识获取请求域名
     */
    fun getHostPath(host: IHttp.Host = Host.PHP): String

    companion object {

        const val MODULE_NET = "net"

        const val PATH = "/main/net/http"
    }
}
