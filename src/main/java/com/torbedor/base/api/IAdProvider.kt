/*
 * Declares the ad component's routed provider. Companion constants give the route PATH and the
 * string keys and values exchanged in Bundles. The methods cover SDK setup, strategy loading and a
 * display gate, plus factories for unlock-window, feed, ad-position and splash managers, generic
 * transact calls and release. Through IScalableProvider it also inherits string-named transact and
 * queryFunction. By its own docs, initSdk belongs in Application startup, and isShowAd returning
 * false means no further calls should follow.
 */
package com.torbedor.base.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import com.torbedor.base.listener.Callback
import com.torbedor.base.listener.IAdPosManager
import com.torbedor.base.listener.IRewardVideoManager
import com.torbedor.base.listener.ISplashView

/**
 *   广告 provider
 *   包括所有在宿主加载并且在广告组件中实现的功能和方法。
 */
interface IAdProvider : IScalableProvider {

    /**
     * All values are const strings that are inlined into callers at compile time, so a changed
     * value only reaches modules rebuilt against it.
     */
    companion object {
        /**
         * Route key for this provider; mine() in IMine.kt shows how such a key is turned into a
         * provider instance.
         */
        const val PATH = "/plugin/pluginwebdiff_tv_ad/ad/provider"

        const val COMMAND = "transact_command"

        /**
         * Lower-case value strings for reward-video outcomes, unlike the upper-case key names that
         * follow.
         */
        const val REWARD_VIDEO_SUCCESS = "reward_video_success"
        const val REWARD_VIDEO_FINISH = "reward_video_finish"

        /**
         * Key names whose string equals the constant name, so AD_POSITION is literally
         * "AD_POSITION".
         */
        const val AD_POSITION = "AD_POSITION"
        const val TASK_ID = "TASK_ID"
        const val SUB_TASK_ID = "SUB_TASK_ID"

        /**
         * 看完广告任务完
         */
        const val REWARD_VIDEO_ON_SHOW = "reward_video_on_show" // 广告请求成功可以播放
        const val REWARD_VIDEO_WATCH_SUCCESS = "reward_video_watch_success" // 看广告观看成功
        const val REWARD_VIDEO_WATCH_FAIL = "reward_video_watch_fail" // 看广告观看失败

        /**
         * 激励视频
         */
        const val ACTION = "action"
        const val REWARD_ACTION = "reward_action" //记录(中插、激励视频)广告点击
        const val ACTION_DRAW_REWARD_SUCCESS = "action_draw_reward_success" //点击中插视频成功
        const val ACTION_DRAW_REWARD_FAIL = "action_draw_reward_fail" //点击中插视频失败

        /**
         * Upper-case key in the same style as AD_POSITION, TASK_ID and SUB_TASK_ID.
         */
        const val ACTION_ID = "ACTION_ID"
    }

    /**
     * 初始化广告SDK,在Application初始化
     */
    fun initSdk(application: Application?): Boolean

    /**
     * 加载广告
     */
    fun loadAdStrategy(position: String?, actionId: String?)

    /**
     * 加载广告
     */
    fun loadAdStrategy(
        position: String?,
        actionId: String?,
        params: Bundle?
    )

    /**
     * 加载广告（同一个task id 广告只会请求一次）
     */
    fun loadAdStrategyOnce(
        position: String?,
        actionId: String?,
        params: Bundle?
    )

    /**
     * 输入广告位，扣量设置
     *
     * @return true 可以展示广告； false 不能展示，不能掉接口
     */
    fun isShowAd(params: Bundle?): Boolean

    /**
     * 显示解锁弹窗
     *   @param activity 用于获取可显示弹窗的Activity
     *   @param container 广告插入父布局，如果为空，则传入activity对象
     *   @param actionBundle 行为相关定义，例如是否需要在加载完成后就显示、章节标识等
     *   @param dataCallback 广告响应回调，常用回调例如 "getLoadCallback()", "showCallback()", "hideCallback()"
     */
    fun showUnlockChapterWindow(
        activity: Activity?,
        container: ViewGroup?,
        actionBundle: Bundle?,
        dataCallback: Callback?
    ): IRewardVideoManager?

    /**
     * 获取信息流视频管理
     *   @param activity 用于获取可显示弹窗的Activity
     *   @param actionBundle 广告info等信息
     */
    fun getFeedsVideoManager(
        activity: Activity?,
        actionBundle: Bundle?
    ): IAdPosManager?

    /**
     * 获取广告位管理
     *   @param activity 用于获取可显示弹窗的Activity
     *   @param container 广告插入父布局，如果为空，则传入activity对象
     *   @param actionBundle 广告info等信息
     *   @param dataCallback 回调，常用回调例如 "getLoadCallback()", "showCallback()", "hideCallback()"
     */
    fun getAdPosManager(
        activity: Activity?,
        container: ViewGroup?,
        actionBundle: Bundle?,
        dataCallback: Callback?
    ): IAdPosManager?

    /**
     * 获取启动页开屏广告管理
     */
    fun getSplashView(
        activity: Context?,
        handler: Handler?
    ): ISplashView?

    /**
     * 行为信息传递、结果回调等
     */
    fun transact(action: Bundle?, dataCallback: Callback?): Bundle?

    /**
     * 行为信息传递、结果回调等
     */
    fun transactObject(action: Int, input: Any?, dataCallback: Callback?): Any?

    /**
     * 释放广告
     */
    fun onDestroy()
}
