/*
 * Static facade that forwards every ad call unchanged to one IAdProvider, resolved from the router
 * on first access to AdProxy. When the route yields no IAdProvider, a dynamic no-ad proxy takes
 * its place. Callers therefore never check for the plugin; they simply get false, null or no
 * effect.
 */
package com.torbedor.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import java.lang.reflect.Proxy

import com.torbedor.base.api.IAdProvider
import com.torbedor.base.listener.Callback
import com.torbedor.base.listener.IAdPosManager
import com.torbedor.base.listener.IRewardVideoManager
import com.torbedor.base.listener.ISplashView
import com.torbedor.router.api.Router

object AdProxy {
    /**
     * Public and mutable, so assigning another provider redirects every later call made through
     * this object.
     */
    @JvmField
    var mRealService: IAdProvider

    init {
        // Runs on first access to AdProxy; if the route has no IAdProvider (ad plugin absent) every
        // call answers "no ad".
        mRealService = getProvider()
    }

    private fun getProvider(): IAdProvider {
        // as? turns a provider of any other type into null, which selects the no-ad proxy.
        return Router.getInstance()
            .getProvider("/plugin/pluginwebdiff_tv_ad/ad/provider") as? IAdProvider ?: noAdProvider()
    }

    /** Without the ad plugin: false for Boolean answers, null or nothing for the rest. */
    private fun noAdProvider(): IAdProvider = Proxy.newProxyInstance(
        IAdProvider::class.java.classLoader, arrayOf(IAdProvider::class.java)
    ) { _, method, _ -> if (method.returnType == java.lang.Boolean.TYPE) false else null } as IAdProvider

    fun getAdPosManager(
        activity: Activity?,
        adContainer: ViewGroup?,
        viewsMap: Bundle?,
        callback: Callback?
    ): IAdPosManager? {
        return mRealService.getAdPosManager(activity, adContainer, viewsMap, callback)
    }

    fun getFeedsVideoManager(
        activity: Activity?,
        viewsMap: Bundle?
    ): IAdPosManager? {
        return mRealService.getFeedsVideoManager(activity, viewsMap)
    }

    /**
     * Forwarded as is; with the no-ad proxy it does nothing.
     */
    fun onDestroy() {
        mRealService.onDestroy()
    }

    //预加载广告策略
    fun loadAdStrategy(keyValue: String?, where: String?) {
        mRealService.loadAdStrategy(keyValue, where)


    }

    fun loadAdStrategyOnce(keyValue: String?, taskId: String?, params: Bundle?) {
        mRealService.loadAdStrategyOnce(keyValue, taskId, params)
    }

    /**
     * Without the ad plugin this is always false, so gated features stay off.
     */
    fun queryFunction(functionKey: String?): Boolean {
        return mRealService.queryFunction(functionKey)
    }

    fun showUnlockChapterWindow(
        activity: Activity?,
        adContainer: ViewGroup?,
        viewsMap: Bundle?,
        callback: Callback?
    ): IRewardVideoManager? {
        return mRealService.showUnlockChapterWindow(activity, adContainer, viewsMap, callback)
    }

    /**
     * The spread operator passes the varargs on as separate arguments rather than as one nested
     * array.
     */
    fun transact(functionKey: String?, vararg args: Any?): Any? {
        return mRealService.transact(functionKey, *args)
    }

    fun transact(pars: Bundle?, callback: Callback?): Bundle? {
        return mRealService.transact(pars, callback)
    }

    fun transactObject(what: Int, pars: Any?, callback: Callback?): Any? {
        return mRealService.transactObject(what, pars, callback)
    }

    /**
     * Reports false when only the no-ad proxy is present.
     */
    fun initSdk(application: Application?): Boolean {
        return mRealService.initSdk(application)
    }

    fun isShowAd(param: Bundle?): Boolean {
        return mRealService.isShowAd(param)
    }

    /**
     * The no-ad proxy returns null, so callers must handle a missing splash view.
     */
    fun getSplashView(context: Context?, splashHandler: Handler?): ISplashView? {
        return mRealService.getSplashView(context, splashHandler)
    }

    /**
     * Shares its name with the two-argument loadAdStrategy, but here the first parameter is where,
     * not keyValue.
     */
    fun loadAdStrategy(where: String?, taskId: String?, param: Bundle?) {
        mRealService.loadAdStrategy(where, taskId, param)
    }
}
