/*
 * A per-playback settings object with public fields and matching getters and setters. Nothing here
 * checks the values or acts on them; other code reads them. Several getters take a Context they
 * ignore and return the field unchanged.
 */
package com.mivaro.oneplayer.commonutils.localconfig;

import android.content.Context;

/**
 * Numeric fields start at 0 and booleans at false, except useNewPlay and playerPrepareTimeout,
 * whose initializers set them to -1.
 */
public class PlayerConfig {
    public String scene;
    /**
     * 播放内核类型
     */
    public int playerType;
    /**
     * 解码类型
     */
    public int decodeType;

    public boolean netChangeResponse;
    /**
     * Stays 0 until setNetOvertime is called; this class does not apply the timeout itself.
     */
    public long netOvertime; //http超时时间
    /**
     * Stays 0 until setRetryNum is called; the count is only stored here.
     */
    public int retryNum; // http重试次数

    /**
     * 拉伸类型
     */
    public int fitType;
    /**
     * true 为打开Logo,默认关闭
     */
    public boolean logoEnable;
    /**
     * 视频类型
     */
    public int viewType;

    public boolean isShowMUrl;

    /**
     * 并行处理,默认0
     */
    public int parallelProcessing;

    public String utm;
    public String source;
    
    /**
     * 是否使用新的播放器请求, -1 为默认值
     */
    public int useNewPlay = -1;
    //播放器准备时间
    public long playerPrepareTimeout = -1; //超时时间ms
    //添加DNS预解析开关
    public boolean mEnableAsyncDNSResolver = false;
    
    /**
     * Plain setter with no checks; null or any string is stored as given.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public boolean isNetChangeResponse() {
        return netChangeResponse;
    }

    public void setNetChangeResponse(boolean netChangeResponse) {
        this.netChangeResponse = netChangeResponse;
    }

    public long getNetOvertime() {
        return netOvertime;
    }

    public void setNetOvertime(long netOvertime) {
        this.netOvertime = netOvertime;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }

    public void setFitType(int fitType) {
        this.fitType = fitType;
    }

    public boolean isLogoEnable() {
        return logoEnable;
    }

    public void setLogoEnable(boolean value) {
        logoEnable = value;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    //获取类型方法
    public String getScene() {
        return scene;
    }

    /**
     * The Context argument is unused; the same holds for getDecodeType, getFitType and
     * getViewType.
     */
    public int getPlayerType(Context context) {
        return playerType;
    }

    public int getDecodeType(Context context) {
        return decodeType;
    }

    public int getFitType(Context context) {
        return fitType;
    }

    public int getViewType(Context context) {
        return viewType;
    }

    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isShowMUrl() {
        return isShowMUrl;
    }

    public void setShowMUrl(boolean showMUrl) {
        isShowMUrl = showMUrl;
    }

    public int getParallelProcessing() {
        return parallelProcessing;
    }

    public void setParallelProcessing(int parallelProcessing) {
        this.parallelProcessing = parallelProcessing;
    }

    /**
     * Returns -1 until setPlayerPrepareTimeout is called, per the field initializer.
     */
    public long getPlayerPrepareTimeout() {
        return playerPrepareTimeout;
    }

    public void setPlayerPrepareTimeout(long playerPrepareTimeout) {
        this.playerPrepareTimeout = playerPrepareTimeout;
    }
    
    /**
     * Returns -1, the value the field comment calls the default, until setUseNewPlay is called.
     */
    public int getUseNewPlay() {
        return useNewPlay;
	}

	public void setUseNewPlay(int useNewPlay) {
		this.useNewPlay = useNewPlay;
	}

	/**
	 * False unless enabled through the setter below; nothing in this class reads it.
	 */
	public boolean isEnableAsyncDNSResolver() {
        return mEnableAsyncDNSResolver;
    }

    public void setEnableAsyncDNSResolver(boolean isEnableAsyncDNSResolver) {
        this.mEnableAsyncDNSResolver = isEnableAsyncDNSResolver;
    }
}
