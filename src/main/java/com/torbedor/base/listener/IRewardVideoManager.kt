package com.torbedor.base.listener

import android.os.Bundle

public interface IRewardVideoManager {
    /**
     * Message keys for talk between the ad and the vip countdown helper; the value types are noted
     * beside each key.
     */
    companion object {
        // 广告跟vip倒计时工具类之间通信消息-显示可领取奖励消息
        const val VIP_COUNT_DOWN_TIME = "vip_count_down_time"  // object 类型 String
        /**
         * Read 0 as finished, so refreshing stops; 1 means the countdown has started.
         */
        const val VIP_COUNT_DOWN_FINISH = "vip_count_down_finish_flag" // int 类型 ，0，表示倒计时已结束，停止刷新倒计时，1 表示倒计时开始
        const val VIP_FIRST_BUY_PRICE = "vip_first_buy_price" // object 类型

        // 支付状态变化消息
        const val ACTION_VIP_LEVEL_UPDATE = "action_vip_level_update"  // object  类型 int
    }

    /*
     * 可展示广告时，界面显示时调用
     */
    fun onAdExpose()

    /*
     * 页面显示时调用(页面Activity finish)
     */
    fun onAdHide()

    /**
     * Same Bundle-in, Bundle-out contract as IAdProvider.transact, but for this one manager.
     */
    fun transact(action: Bundle?, dataCallback: Callback?): Bundle?

    fun onDestroy()

    /*
     * 返回键事件
     */
    fun takeOverBack(action: Bundle?): Boolean
}
