/*
 * Declares the web module's contract for opening a URL in an H5 page, keeping WebCallback
 * listeners by type and passing WeChat results on. Its companion holds the route paths and the
 * string keys that the implementation shares.
 */
package com.torbedor.tv.web.api

import android.os.Bundle
import callback.WebCallback
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface IWebProvider : IProvider {
    /**
     * 在H5页面中打开url
     */
    fun startToH5(
        url: String,
        title: String? = null,
        showToolBar: Boolean = true,
        postData: String? = null
    )

    /**
     * The implementation keeps one listener per type, so adding a second listener for the same
     * type replaces the first.
     */
    fun addWebCallBack(type: String, listener: WebCallback)

    fun removeWebCallBack(type: String)

    /**
     * The implementation returns true only when a registered listener received the result.
     */
    fun weixinResultCallBack(type: Int, errCode: Int, bundle: Bundle): Boolean

    companion object {
        const val MODULE = "web"

        const val PATH = "/main/$MODULE/provider/"

        @JvmStatic
        fun insOrNull(): IWebProvider? = insOrNull(IWebProvider::class, PATH)

        const val JS_EVENT_GET_PAGE_INFO = "__js_event_get_page_info"
        const val JS_EVENT_SET_PAGE_INFO = "__js_event_set_page_info"
        const val JS_EVENT_GET_SENSORS_DATA = "__js_event_get_sensors_data"

        /**
         * These are the Intent extra keys that the implementation fills when it starts H5Activity.
         */
        const val URL = "url"
        const val TITLE = "title"
        const val SHOW_HEADER = "showHeader"
        const val POST_DATA = "postData"

        // fragment
        const val FRAGMENT_PATH = "/main/$MODULE/fragment/"
        const val COIN_TASK_PATH = "/main/$MODULE/coinTask/"
        const val WELFARE_PATH = "/main/$MODULE/welfare/"


    }
}
