/*
 * Provides host app metadata as a singleton and fills shared request parameters from it;
 * HostProvider forwards to it. Version values and the debug flag are fixed constants, while
 * appName and applicationContext go through ContextUtils on each access.
 */
package com.torbedor.tv.provider

import android.app.Application
import android.content.Context
import com.torbedor.app.host.api.IHost
import com.torbedor.tv.R
import com.torbedor.tv.init.PLATFORM_APP_ID
import com.torbedor.utils.ContextUtils
import v3.c
import java.io.File

object Host : IHost {
    override val appName: String
        get() = applicationContext.resources.getString(R.string.app_name)
    override val appNameSample: String
        get() = appName
    override val applicationContext: Context
        get() = run {
            // ContextUtils must be initialized before any property that reads applicationContext,
            // including appName; otherwise this throws.
            val context: Application? = ContextUtils.getContext()
            return context
                ?: throw java.lang.Exception("检查是否执行 ContextUtils.init");
        }
    override val isDebug: Boolean
        get() = false
    override val versionCode: Int
        get() = 10110
    override val versionName: String
        get() = "1.0.1.1"
    override val innerVersion: Int
        get() = Integer.parseInt("101010011")
    override val DG: Int
        get() = 3

    override val channelId: String by lazy {
        // Computed once, on first access. If the call on the installed APK file throws or yields
        // null, the fixed fallback is used and cached.
        runCatching {
            c.a(File(ContextUtils.getContext().applicationContext.applicationInfo.sourceDir)).a()
        }.getOrNull() ?: "416000" // 保底取值
    }

    override fun updateUrlParams(params: MutableMap<String, String>) {
        params["pc"] = "10"
        params["p2"] = channelId // 渠道号
        params["p3"] = innerVersion.toString() // 内部打包版本号
        params["p4"] = "501611"
        params["p24"] = "0"
        params["p25"] = versionCode.toString() // 当前版本号
        // p29：平台appid
        params["p29"] = PLATFORM_APP_ID
        params["p33"] = "com.app.fengyiFree" // 包名
    }
}
