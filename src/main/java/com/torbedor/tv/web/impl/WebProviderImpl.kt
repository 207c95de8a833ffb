/*
 * Implements the routed web provider. It starts H5Activity from the top of ActivityStack and keeps
 * a shared map of WebCallback listeners keyed by type. A WeChat result is sent only to the
 * listener stored under "weiXinAuthor", as a status code and a string map. If that listener has
 * not been added, the result is dropped.
 */
package com.torbedor.tv.web.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import callback.WebCallback
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.tv.web.api.IWebProvider
import com.torbedor.tv.web.impl.business.H5Activity
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.ToastUtil
import java.util.HashMap

@Module(IWebProvider.MODULE)
@Route(path = IWebProvider.PATH)
class WebProviderImpl : IWebProvider {
    /**
     * This replaces any listener of the same type. The map lives in the companion, so every
     * instance shares it.
     */
    override fun addWebCallBack(type: String, listener: WebCallback) {
        mCallbackHashMap.remove(type)
        mCallbackHashMap[type] = listener
    }

    override fun removeWebCallBack(type: String) {
        mCallbackHashMap.remove(type)
    }

    override fun startToH5(
        url: String,
        title: String?,
        showToolBar: Boolean,
        postData: String?
    ) {
        // A URL containing author/login is never opened; a toast is shown instead.
        if ((url.contains("author/login"))){
            ToastUtil.showShort("需要登录")
            return
        }
        val topActivity: Activity? = ActivityStack.getInstance().topActivity
        // Nothing starts when there is no top activity or it is finishing, and the caller is not
        // told.
        if (topActivity?.isFinishing == false) {
            val intent = Intent(topActivity, H5Activity::class.java)
            intent.putExtra(IWebProvider.URL, url)
            intent.putExtra(IWebProvider.TITLE, title)
            intent.putExtra(IWebProvider.SHOW_HEADER, showToolBar)
            intent.putExtra(IWebProvider.POST_DATA, postData)
            topActivity.startActivity(intent)
        }
    }

    @Synchronized
    override fun weixinResultCallBack(type: Int, errCode: Int, bundle: Bundle): Boolean {
        // Only type 1 is handled. For example, errCode 0 with a non-empty URL gives status 1 and
        // errCode -2 gives 2. Any other code, or an empty URL, gives 3.
        when (type) {
            // 微信授权
            1 -> {
                mCallbackHashMap["weiXinAuthor"]?.apply {
                    val map = HashMap<String?, String?>()
                    when (errCode) {
                        // 授权成功
                        0 -> {
                            var url: String = bundle.getString("_wxapi_sendauth_resp_url") ?: ""
                            val token: String =
                                bundle.getString("_wxapi_sendauth_resp_token") ?: ""

                            if (!TextUtils.isEmpty(url)) {
                                map["token"] = url
                                map["authCode"] = token
                                this.onResult("weiXinAuthor", 1, map)
                            } else {
                                this.onResult("weiXinAuthor", 3, map)
                            }
                        }
                        // 用户取消
                        -2 -> {
                            this.onResult("weiXinAuthor", 2, map)
                        }
                        else -> {
                            this.onResult("weiXinAuthor", 3, map)

                        }
                    }
                    // This returns true whenever the listener existed, whatever the errCode was.
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    companion object {
        /**
         * Entries stay here until removeWebCallBack removes them.
         */
        val mCallbackHashMap = ArrayMap<String, WebCallback>()
    }
}
