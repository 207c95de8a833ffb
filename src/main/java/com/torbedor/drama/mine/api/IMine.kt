/*
 * Routed contract for the user account side: watch history reads and writes in suspend and
 * Java-callable forms, login state and user info, logout, and login entry points. The top-level
 * mine() resolves the implementation by PATH.
 */
package com.torbedor.drama.mine.api

import android.os.Bundle
import com.torbedor.app.track.IViewTrack
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import org.json.JSONObject

interface IMine : IProvider {

    companion object {
        const val PATH = "/plugin/pluginwebdiff_tv_mine/mine/provider"
    }

    fun clickMineTab(viewTrack: IViewTrack)

    suspend fun getWatchHistory(isGetOnlyOne: Boolean = false): List<JSONObject>?

    suspend fun getWatchHistoryById(dramaId: String): Bundle?

    fun getWatchHistoryByIdWithJava(dramaId: String): Bundle?

    suspend fun addWatchHistory(data: Bundle)

    fun addWatchHistoryWithJava(bundle: Bundle)

    suspend fun addWatchHistory(data: JSONObject)

    fun addWatchHistoryWithJava(jsonObject: JSONObject)

    val userInfo: JSONObject

    val isLogin: Boolean

    val loginType: Int

    fun logout()

    fun jumpToLogin(loginSources: Int = 0)

    fun jumpToLogin(bundle: Bundle, isNeedUserInfo: Boolean = false, callback: (JSONObject?) -> Unit)

    fun jumpToLogin(bundle: Bundle, isNeedUserInfo: Boolean = false, callback: ProviderLoginCallback)

    /**
     * Default body does nothing, so implementations that don't override it ignore the code.
     */
    fun wechatLoginByCode(code: String) {}

}

/**
 * The safe cast means a missing route and a provider of another type both end in a
 * NullPointerException carrying the path, so callers get a non-null IMine or an exception.
 */
fun mine(): IMine =
    (Router.getInstance().getProvider(IMine.PATH) as? IMine)
        ?: throw NullPointerException("通过路由【${IMine.PATH}】获取IMine失败")
