/*
 * Splash-ad view contract returned by IAdProvider.getSplashView. Callers can set a timeout, load
 * the ad, and track dismissal through initAdManager and cancelAdlistener. They can also read flags
 * for entry from an ad and for click state, plus the follow-up Intent.
 */
package com.torbedor.base.listener

import android.content.Intent

public interface ISplashView {

    /**
     * 启动夜间模式动画
     */
    public fun startNightAnim()

    /**
     * 是否是从广告进入为了解决从广告进入后的误判为从后台切换。
     */
    public val isEnterAd: Boolean

    /**
     * 返回广告点击状态
     */
    public val isClickedAdv: Boolean

    /**
     * 获取初始化成功后的意图
     */
    public val intent: Intent?

    /**
     * 设置开屏广告超时时间
     *
     */
    public fun setAdTimeout(delay: Long)

    /**
     * 加载广告
     */
    public fun loadAd(): Boolean


    /**
     * 广告插屏页面消失监听
     */
    public fun initAdManager()

    /**
     * 是否销毁
     */
    public val isDismiss: Boolean

    /**
     * 取消广告销毁监听
     */
    public fun cancelAdlistener()
}
