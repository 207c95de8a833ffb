/*
 * A router IProvider registered under PATH. Its values are read-only, and updateUrlParams returns
 * nothing, so it works on the caller's map.
 */
package com.torbedor.app.host.api

import android.content.Context
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router

/** The host app: name, versions, channel, environment (DG) and its URL parameters. */
interface IHost : IProvider {
    val appName: String
    val appNameSample: String
    val applicationContext: Context
    val isDebug: Boolean
    val versionCode: Int
    val versionName: String
    val innerVersion: Int
    val DG: Int
    val channelId: String

    fun updateUrlParams(params: MutableMap<String, String>)

    companion object {
        const val PATH = "/main/host/host/"
    }
}

/**
 * Casts with as, so a missing or mismatched provider throws rather than giving null.
 */
fun host(): IHost = Router.getInstance().getProvider(IHost.PATH) as IHost
