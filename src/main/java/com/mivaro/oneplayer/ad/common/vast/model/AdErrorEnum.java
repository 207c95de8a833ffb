/*
 * Maps each ad request, playback, reporting, blocking and user-action outcome to a fixed integer
 * code. The codes are grouped by range: 1-6 are request or parse failures, the 100s are ad
 * failures, the 200s are report errors and blocking, the 1000s are user actions, and 9999 is a
 * placeholder.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

public enum AdErrorEnum {
	//请求
	REQ_POLICY_FAIL(1),
	REQ_VAST_FAIL(2),
	REQ_THIRD_VAST_FAIL(3),
	REQ_JP_FAIL(4),
	REQ_THIRD_MONITOR_FAIL(5),
	PARSE_VAST_FAIL(6),
	
	//100+：广告失败
	PLAY_FAIL(100),
	EMPTY_AD(101),
	IMAGE_NOT_DOWNLOAD(102),
	AD_INTERNAL_ERR(103),
	AD_FREE_FLOW(104),
	
	//200+：广告信息上报错误码
	JS_ERROR(200),
	PLAY_START_ERROR_20(201),
	PLAY_FINISH_ERROR_90(202),
	NO_HEARTBEAT_ERROR(203),
	
	//广告拦截
	AD_SINGLE_BLOCK(204),
	AD_BLOCK_SKIP_ALL(205),
	AD_TOTAL_BLOCK(206),
	
	//300-400,优化建议
	MID_AD_PRE_COUNT_DOWN_BLOCK(301),
	
	//1000+：用户行为
	SKIP_AD(1001),
	SWITCH_EPISODE(1002),
	SWITCH_CARRIER(1003),
	BACK_BTN_PRESSED(1004),
	DLNA_PUSH(1005),
	JUMP_LEAVE(1006),
	SWITCH_AUDIO_MODE(1007),
	OTHER_USER_CLOSE(1008),
	VAST_REQ_IGNORE(1009),
	HIGH_PRIORITY_AD_CLOSE(1010),
	
	//9999:占位用
	UNDEFINED(9999);
	public int et;
	private AdErrorEnum(int et){
		this.et = et;
	}
	
	/**
	 * Returns the code passed to the constructor, for example 1001 for SKIP_AD.
	 */
	public int val(){
		return et;
	}
}
