/*
 * Registers Host with the router at /main/host/host/ in module eva. It forwards each IHost
 * property and updateUrlParams to the Host object, so callers that reach it through the router see
 * the same values as direct users of Host.
 */
package com.torbedor.tv.provider

import android.content.Context
import com.torbedor.app.host.api.IHost
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider

@Module("eva")
@Route(path = "/main/host/host/")
class HostProvider : IProvider, IHost {
    override val appName: String
        get() = Host.appName
    override val appNameSample: String
        get() = Host.appNameSample
    override val applicationContext: Context
        get() = Host.applicationContext
    /**
     * Host resolves channelId lazily, so the first read here may trigger that computation.
     */
    override val channelId: String
        get() = Host.channelId
    override val DG: Int
        get() = Host.DG
    override val innerVersion: Int
        get() = Host.innerVersion
    override val versionCode: Int
        get() = Host.versionCode
    override val versionName: String
        get() = Host.versionName
    override val isDebug: Boolean
        get() = Host.isDebug

    override fun updateUrlParams(params: MutableMap<String, String>) {
        Host.updateUrlParams(params)
    }
}
