/*
 * Starts the third-party ad SDK through AdProxy, but only in the main process and only after the
 * privacy dialog was agreed. It also posts the loading of the ad strategy to the UI thread.
 */
package com.torbedor.tv.init

import android.app.Application
import com.torbedor.app.PrivacyConfirm
import com.torbedor.app.account.api.account
import com.torbedor.base.AdProxy
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.ProcessUtil

object InitUtil {

    /**
     * 初始化第三方广告sdk
     * 同意协议可以请求
     */
    fun initAdSdk(application: Application) {
        // Other processes return here and never initialize the SDK.
        if (!ProcessUtil.isMainProcess()) {
            return
        }
        if (!PrivacyConfirm.isAgreePrivacyDialog()) {
            return
        }
        AdProxy.initSdk(application)
    }

    /**
     * 在主线程加载广告策略
     */
    fun loadAdStrategy() {
        HandlerUtil.runOnUiThread {
            // account().name is read when the posted block runs on the UI thread, not when
            // loadAdStrategy is called.
            AdProxy.loadAdStrategy("POS_ALL", account().name)
        }
    }
}
