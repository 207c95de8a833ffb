/*
 * Holds the callbacks, statistics flags and player configuration handed to the player, and can
 * only be created through the nested Builder. The caller sets fields on the Builder in any order
 * through chained setters, then calls build(). build() rejects an empty appId, stores the appId in
 * GlobalConfig, copies the Builder's settings into a new PlayerConfig and logs them. The private
 * constructor then copies the callbacks, both statistics flags and that config into the instance.
 * Fields stay public and mutable afterwards, so later writes bypass the Builder.
 */
package com.mivaro.oneplayer.control.bridge;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * <pre>
 *     desc  : 播放器参数配置封装类
 * </pre>
 */
public class PlayerParam {
    /** 外部应用信息提供者*/
    public IAppInfoProvider outerAppProvider;
    /**
     * 前贴广告播放回调
     */
    public IAdStatusCallback preAdStatusCallback;
    /**
     * 片尾广告结束回调
     */
    public IAdStatusCallback endAdStatusCallback;
    /**
     * 暂停广告播放状态回调
     */
    public IAdStatusCallback pauseAdStatusCallback;
    /**
     * 中插广告播放状态回调
     */
    public IAdStatusCallback midAdStatusCallback;
    /**
     * 播放状态回调
     */
    public IPlayingCallback playingCallback;
    /**
     * 解密sdk状态回调
     */
    public ICarrierSdkCallBack carrierCallBack;

    /**
     * 控制client是否需要发送统计，三方库等需要单独发送
     */
    public boolean isNeedSendStat;

    /**
     * Copied from Builder.noStats, which defaults to false. It is set independently of
     * isNeedSendStat, which defaults to true, so both flags can be true at the same time.
     */
    public boolean noStats;

    /*播放器配置参数*/
    public PlayerConfig playerConfig;

    /**
     * Reachable only from Builder.build(), so every instance has passed the appId check and holds
     * the PlayerConfig created there. References are copied, so instance and builder share the
     * same callback objects. Builder-only values such as source or scene reach the instance only
     * through playerConfig.
     */
    private PlayerParam(Builder builder) {
        preAdStatusCallback = builder.preAdStatusCallback;
        endAdStatusCallback = builder.endAdStatusCallback;
        midAdStatusCallback = builder.midAdStatusCallback;
        pauseAdStatusCallback = builder.pauseAdStatusCallback;
        playingCallback = builder.playingCallback;
        carrierCallBack = builder.carrierCallBack;
        outerAppProvider = builder.outerInfoProvider;
        playerConfig = builder.playerConfig;
        isNeedSendStat = builder.isNeedSendStat;
        noStats = builder.noStats;
    }

    public IAppInfoProvider getOuterAppProvider() {
        return outerAppProvider;
    }

    public IAdStatusCallback getPreAdStatusCallback() {
        return preAdStatusCallback;
    }

    public IAdStatusCallback getEndAdStatusCallback() {
        return endAdStatusCallback;
    }

    public IAdStatusCallback getPauseAdStatusCallback() {
        return pauseAdStatusCallback;
    }

    public IAdStatusCallback getMidAdStatusCallback() {
        return midAdStatusCallback;
    }

    public IPlayingCallback getPlayingCallback() {
        return playingCallback;
    }

    public ICarrierSdkCallBack getCarrierCallBack() {
        return carrierCallBack;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public boolean isNeedSendStat() {
        return isNeedSendStat;
    }

    public boolean isNoStats() {
        return noStats;
    }

    /**
     * Forwards to the config only when playerConfig is non-null. Instances from build() always
     * have one, but the field is public; if it is later set to null, this call does nothing.
     */
    public void setShowMUrl(boolean isShowMUrl) {
        if (playerConfig != null) {
            playerConfig.setShowMUrl(isShowMUrl);
        }
    }

    /**
     * Every setter returns this for chaining, and a repeated call keeps the last value. Int fields
     * defaulting to -1 (parallelProcessing, screenFitType, codec, viewType, playerType) and
     * playerPrepareTimeout are passed to PlayerConfig unchanged when left unset.
     */
    public static class Builder {
        public boolean isNeedSendStat = true;
        /** 外部应用信息提供者*/
        public IAppInfoProvider outerInfoProvider;
        /**
         * 前贴广告播放回调
         */
        public IAdStatusCallback preAdStatusCallback;
        /**
         * 片尾广告结束回调
         */
        public IAdStatusCallback endAdStatusCallback;
        /**
         * 暂停广告播放状态回调
         */
        public IAdStatusCallback pauseAdStatusCallback;
        /**
         * 中插广告播放状态回调
         */
        public IAdStatusCallback midAdStatusCallback;
        /**
         * 播放状态回调
         */
        public IPlayingCallback playingCallback;
        /**
         * 解密sdk状态回调
         */
        public ICarrierSdkCallBack carrierCallBack;
        /**
         * 取消发送statistics统计
         */
        public boolean noStats;
        /**
         * 是否开启责任链并行处理
         */
        public int parallelProcessing = -1;
        /**
         * 当网络变化时，是否执行响应的操作，false，不执行
         */
        public boolean netChangeResponse = true;
        /**
         * 播放器填充形式
         */
        public int screenFitType = -1;
        /** 编码格式类型*/
        public int codec = -1;
        /**
         * Forwarded to PlayerConfig.setViewType in build(). The default is -1 when viewType(int)
         * is never called.
         */
        public int viewType = -1;
        /** 设置业务方*/
        public String appId;
        /** 播放器类型*/
        public int playerType = -1;
        /** 播放器配置*/
        public PlayerConfig playerConfig;
        /**分发渠道 来源*/
        public String source;
        /**分发渠道 来源*/
        public String utm;
        /**系统logo是否显示*/
        public boolean logoEnable = true;
        /**场景号*/
        public String scene;

        /**
         * netOvertime and retryNum have no explicit default, so they reach PlayerConfig as 0
         * unless set.
         */
        public long netOvertime;
        public int retryNum;
        public long playerPrepareTimeout = -1;

        /**
         * Off unless enableAsyncDNSResolver(true) is called.
         */
        public boolean enableAsyncDNSResolver = false;

        /**
         * Defaults to true. It is copied into PlayerConfig by build(); PlayerParam.setShowMUrl can
         * change it afterwards.
         */
        public boolean isShowMUrl = true;

        public Builder setNetChangeResponse(boolean netChangeResponse) {
            this.netChangeResponse = netChangeResponse;
            return this;
        }

        public Builder setParallelProcessing(int parallelProcessing) {
            this.parallelProcessing = parallelProcessing;
            return this;
        }

        public Builder playerType(int type) {
            this.playerType = type;
            return this;
        }

        public Builder isNeedSendStat(boolean isNeedSendStat) {
            this.isNeedSendStat = isNeedSendStat;
            return this;
        }

        public Builder outerInfoProvider(IAppInfoProvider outerInfoProvider) {
            this.outerInfoProvider = outerInfoProvider;
            return this;
        }

        public Builder preAd(IAdStatusCallback preAd) {
            this.preAdStatusCallback = preAd;
            return this;
        }

        public Builder endAd(IAdStatusCallback endAd) {
            this.endAdStatusCallback = endAd;
            return this;
        }

        public Builder pauseAd(IAdStatusCallback pauseAd) {
            this.pauseAdStatusCallback = pauseAd;
            return this;
        }

        public Builder midAd(IAdStatusCallback midAd) {
            this.midAdStatusCallback = midAd;
            return this;
        }

        public Builder playingCallback(IPlayingCallback playingCallback) {
            this.playingCallback = playingCallback;
            return this;
        }

        public Builder fitType(int fitType) {
            this.screenFitType = fitType;
            return this;
        }

        public Builder codec(int codec) {
            this.codec = codec;
            return this;
        }

        public Builder viewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder carrierCallBack(ICarrierSdkCallBack carrierCallBack) {
            this.carrierCallBack = carrierCallBack;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setUtm(String utm) {
            this.utm = utm;
            return this;
        }

        public Builder setLogoEnable(boolean logoEnable) {
            this.logoEnable = logoEnable;
            return this;
        }

        public Builder noStats(boolean noStats) {
            this.noStats = noStats;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }
        /**
         * Takes an int and widens it to the long field, so values above Integer.MAX_VALUE cannot
         * be set through this method.
         */
        public Builder netOvertime(int netOvertime) {
            this.netOvertime = netOvertime;
            return this;
        }

        public Builder retryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }
        public Builder setPlayerPrepareTimeout(long playerPrepareTimeout) {
            this.playerPrepareTimeout = playerPrepareTimeout;
            return this;
        }

        public Builder enableAsyncDNSResolver(boolean enableAsyncDNSResolver) {
            this.enableAsyncDNSResolver = enableAsyncDNSResolver;
            return this;
        }

        public Builder setShowMUrl(boolean showMUrl) {
            isShowMUrl = showMUrl;
            return this;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so either value throws
         * IllegalArgumentException. The check runs before GlobalConfig is touched, so a failed
         * build leaves global state unchanged.
         */
        public PlayerParam build() {
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId empty");
            }
            // Writes process-wide state. Each successful build overwrites it, so after two builds
            // with appIds "a" then "b", GlobalConfig holds "b".
            GlobalConfig.setAppId(this.appId);
            // A fresh PlayerConfig is created on each call and replaces whatever the public
            // playerConfig field held. A config assigned to the Builder beforehand is discarded,
            // and two build() calls give two instances with separate configs.
            playerConfig = new PlayerConfig();
            playerConfig.setNetChangeResponse(netChangeResponse);
            playerConfig.setParallelProcessing(this.parallelProcessing);
            // The fitType(int) setter stores into screenFitType, which is forwarded here.
            playerConfig.setFitType(screenFitType);
            playerConfig.setViewType(viewType);
            // The codec field feeds the decode type; codec(int) is the only Builder setter for it.
            playerConfig.setDecodeType(codec);
            playerConfig.setPlayerType(this.playerType);
            playerConfig.setSource(source);
            playerConfig.setUtm(utm);
            playerConfig.setLogoEnable(logoEnable);
            playerConfig.setScene(scene);
            playerConfig.setNetOvertime(netOvertime);
            playerConfig.setRetryNum(retryNum);
            playerConfig.setPlayerPrepareTimeout(playerPrepareTimeout);
            playerConfig.setEnableAsyncDNSResolver(enableAsyncDNSResolver);
            playerConfig.setShowMUrl(isShowMUrl);
            // Logs every forwarded setting in one line, after PlayerConfig is filled and before
            // the instance is created.
            LogUtils.error(" PlayerParam: "
                    + " appId: " + appId
                    + " netChangeResponse: " + netChangeResponse
                    + " parallelProcessing: " + parallelProcessing
                    + " screenFitType: " + screenFitType
                    + " viewType: " + viewType
                    + " codec: " + codec
                    + " playerType: " + playerType
                    + " source: " + source
                    + " utm: " + utm
                    + " logoEnable: " + logoEnable
                    + " scene: " + scene
                    + ",netOvertime:" + netOvertime
                    + ",retryNum:" + retryNum
                    + ",playerPrepareTimeout:" + playerPrepareTimeout
                    + ",enableAsyncDNSResolver:" + enableAsyncDNSResolver
                    + ",isShowMUrl:" + isShowMUrl
            );
            // The constructor reads the playerConfig just assigned above, so the returned instance
            // always carries this call's config.
            return new PlayerParam(this);
        }
    }
}
