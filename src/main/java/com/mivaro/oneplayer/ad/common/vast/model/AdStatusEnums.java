package com.mivaro.oneplayer.ad.common.vast.model;

public enum AdStatusEnums {
	//播放广告状态
	IDLE(0),
	INITED(1),
	/**
	 * Numeric values do not follow state order: REQUESTED is 11, between REQUESTING (2) and
	 * PREPAREING (3).
	 */
	REQUESTING(2),//开始请求广告中
	REQUESTED(11),//请求广告完毕
	PREPAREING(3),//正在预加载
	PREPARED(4),//预加载完成
	PLAYING(5),//广告正在播放中
	PAUSE(6),//广告暂停中
	ADERROR(7),
	ADFINISH(8),//广告播放结束
	STOP(9),//广告中断
	ERROR(10);//广告进入错误
	
	
	public int what;
	private AdStatusEnums(int what){
		this.what = what;
	}

	public int getWhat() {
		return what;
	}
	
}
