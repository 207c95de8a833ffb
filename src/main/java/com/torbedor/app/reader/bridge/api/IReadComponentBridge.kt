/*
 * Bridge contract between the reader component and the on-demand plugin, with a router path prefix
 * that selects where the implementation lives.
 */
package com.torbedor.app.reader.bridge.api

import android.os.Bundle

/**
 * 【阅读组件】与【按需下载插件】的桥接接口 定义、
 */
interface IReadComponentBridge {

    /**
     * 打开书籍
     *
     * @param bookId 书籍id
     * @param ext 阅读的选项、比如（ext_pos定位、ext_cid跳转章节）
     */
    fun openBook(bookId: Int, ext: Bundle? = null)

    /**
     * 创建阅读器模块内，公用的实例对象
     *
     * @param path 对象类的路由的 path
     */
    fun createProvider(path: String): Any?

    fun setDrmCore(key: String?, value: ByteArray?)

    fun getDrmCore(key: String?, value: ByteArray?): Boolean

    companion object {

        var implInWhere: String = "/main"
            set(value) {
                // Only "/main" or a value starting with "/plugin" is accepted; for example
                // "/plugin/reader" passes, while "/app" throws and leaves the previous prefix in
                // place.
                if (!value.startsWith("/plugin") && value != "/main") {
                    throw IllegalArgumentException(
                        "$value 不可以作为阅读组件的桥接路由的前缀，" + "格式应为【/plugin/插件名称】，如果在宿主实现"
                    )
                }
                field = value

            }

        const val MODULE_NET = "read"

        /**
         * Appended to implInWhere to form the router path, which is "/main/read/bridge" by
         * default.
         */
        const val PATH = "/read/bridge"
        const val BID = "bid"
        const val EXT = "ext"
        const val EXT_POS = "ext_pos"
        const val EXT_CID = "ext_cid"
        const val EXT_SOURCE = "ext_source"
    }
}
