/*
 * Holds the string keys and default values for ad command passing, stored preferences and callback
 * positions. It has no behavior of its own, and each key must equal the string its sender and
 * receiver use, so changing a value breaks that exchange.
 */
package com.torbedor.tv.ad

	/**
	广告相关常量类
	 */
	object ADConst {
		/** 传递command相关常量 */
		const val COMMAND = "transact_command"

		/** 启动程序*/
		const val LAUNCH_MINI_PROGRAM_STATUS_KEY = "launch_mini_program"

		/** 回调程序*/
		const val RESPONSE_MINI_PROGRAM_STATUS_KEY = "response_mini_program"

		/** 获取启动广告SP的KEY*/
		const val KEY_SP_LAST_SHOW_AD_TIME = "SP_THIRDAD_LAST_TIME"

		/** 回调指定广告位 */
		const val PARAM_POSITION = "param_position"

		/** 回调所有广告位 */
		const val POS_ALL = "POS_ALL"

		/** 回调开屏广告位 */
		const val POS_SPLASH = "SCREEN"

		/** 冷启动时间变动的指令 */
		const val COMMAND_KEY_COLD_AD_INTERVAL_TIME = "KEY_SP_COLD_AD_INTERVAL_TIME"

		/** 热启动时间变动的指令 */
		const val COMMAND_KEY_HOT_AD_INTERVAL_TIME = "KEY_SP_WARM_AD_INTERVAL_TIME"

		/** 广告默认冷启动间隔时间 */
		const val DEFAULT_TIME_COLD_AD_INTERVAL = 15
		const val DEFAULT_TIME_COLD_AD_INTERVAL_AD = 0

		/** 广告默认热启动间隔时间 */
		const val DEFAULT_TIME_WARM_AD_INTERVAL = 15
		const val DEFAULT_TIME_WARM_AD_INTERVAL_AD = 1

		const val GET_WARM_INTERVAL_TIME = "get_warm_interval_time"
	}
