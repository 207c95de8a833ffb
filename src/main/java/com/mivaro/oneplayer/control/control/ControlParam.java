/*
 * Bundles everything a player control needs at creation: the ad callbacks for the pre, mid, pause
 * and end stages, the player and carrier callbacks, the container view, the app info provider, the
 * player config and two statistics flags. The constructor is private, so the nested Builder is the
 * only way to make one. Callers chain its setters and finish with build, which copies each Builder
 * field across once. After build, the public fields can still be written directly, and the getters
 * simply return them.
 */
package com.mivaro.oneplayer.control.control;

import android.view.ViewGroup;

import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * ClassName: ControlParam <br/>
 * Description: 播放器的创建参数<br/>
 */
public class ControlParam {

    /**
     * 播贴片
     */
    public IAdCallBack preAdCallBack;

    /**
     * 播放中间插片
     */
    public IAdCallBack midCallBack;

    /**
     * 播放暂停插片
     */
    public IAdCallBack pauseCallBack;


    /**
     * 播放结束插片
     */
    public IAdCallBack endAdCallBack;

    /**
     * 用户注册的播发器状态回调
     */
    public IPlayerCallBack playerCallBack;

    /**
     * 播放的控件
     */
    public ViewGroup container;

    /**
     * 运营商回调
     */
    public ICarrierCallBack carrierCallBack;


    /**
     * 外部应用信息提供者
     */
    public IAppInfoProvider outerInfoProvider;


    /**
     * 播放器配置，为播放器参数全集，传空会有默认参数。
     */
    public PlayerConfig playerConfig;

    /**
     * 应用是否需要注册第一部分统计
     */
    public boolean isNeedSendStat;


    /**
     * 是否不需要注册统计
     */
    public boolean noStats;

    public ViewGroup getContainer() {
        return container;
    }


    public IPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    public ICarrierCallBack getCarrierCallBack() {
        return carrierCallBack;
    }


    public IAdCallBack getMidCallBack() {
        return midCallBack;
    }

    public IAdCallBack getPreAdCallBack() {
        return preAdCallBack;
    }

    public IAdCallBack getEndAdCallBack() {
        return endAdCallBack;
    }

    public IAdCallBack getPauseCallBack() {
        return pauseCallBack;
    }

    public IAppInfoProvider getOuterInfoProvider() {
        return outerInfoProvider;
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
     * Each setter stores its argument and returns the same Builder, so calls chain, and a repeated
     * call keeps only the last value. Nothing is checked until build.
     */
    public static class Builder {
        public IAdCallBack preAdCallBack;
        public IAdCallBack midCallBack;
        public IAdCallBack pauseCallBack;
        public IAdCallBack endAdCallBack;
        public IPlayerCallBack playerCallBack;
        public ViewGroup container;
        public ICarrierCallBack carrierCallBack;
        public IAppInfoProvider outerInfoProvider;
        public PlayerConfig playerConfig;
        /**
         * isNeedSendStat starts true, so statistics sending stays on unless a caller passes false.
         * noStats starts false.
         */
        public boolean isNeedSendStat = true;
        public boolean noStats;

        public Builder preAdCallBack(IAdCallBack callBack) {
            this.preAdCallBack = callBack;
            return this;
        }

        public Builder midCallBack(IAdCallBack callBack) {
            this.midCallBack = callBack;
            return this;
        }

        public Builder pauseCallBack(IAdCallBack callBack) {
            this.pauseCallBack = callBack;
            return this;
        }

        public Builder endAdCallBack(IAdCallBack callBack) {
            this.endAdCallBack = callBack;
            return this;
        }

        public Builder playerCallBack(IPlayerCallBack callBack) {
            this.playerCallBack = callBack;
            return this;
        }

        public Builder carrierCallBack(ICarrierCallBack callBack) {
            this.carrierCallBack = callBack;
            return this;
        }

        /**
         * 放置的容器
         * @param container 容器
         * @return 构造类
         */
        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder appInfoProvider(IAppInfoProvider provider) {
            this.outerInfoProvider = provider;
            return this;
        }

        /**
         * A null playerConfig is passed through unchanged by build and the constructor;
         * ControlParam itself puts nothing in its place.
         */
        public Builder playerConfig(PlayerConfig playerConfig) {
            this.playerConfig = playerConfig;
            return this;
        }

        /**
         * Pass false here to turn off the default of true; the constructor copies the value into
         * isNeedSendStat.
         */
        public Builder isNeedSendStat(boolean isNeedSendStat) {
            this.isNeedSendStat = isNeedSendStat;
            return this;
        }
        /**
         * noStats is stored apart from isNeedSendStat. Neither the Builder nor the constructor
         * checks the two against each other, so both are passed on exactly as set.
         */
        public Builder noStats(boolean noStats) {
            this.noStats = noStats;
            return this;
        }

        /**
         * build
         * @return controlparam
         */
        public ControlParam build() {
            // container 为空时只记录错误日志，仍继续构造
            if (container == null) {
                LogUtils.error("Builder build() container必传");
            }
            // The Builder is handed to the private constructor, which copies its fields. A Builder
            // can therefore be reused after build, and later changes to it do not affect
            // ControlParam objects already built.
            return new ControlParam(this);
        }
    }

    /**
     * Copies references, not objects: the callbacks, container, provider and config are shared
     * with the Builder and the caller, while the two booleans are copied by value.
     */
    private ControlParam(Builder builder) {
        this.preAdCallBack = builder.preAdCallBack;
        this.endAdCallBack = builder.endAdCallBack;
        this.midCallBack = builder.midCallBack;
        this.pauseCallBack = builder.pauseCallBack;

        this.playerCallBack = builder.playerCallBack;
        this.container = builder.container;


        this.carrierCallBack = builder.carrierCallBack;

        this.outerInfoProvider = builder.outerInfoProvider;
        this.playerConfig = builder.playerConfig;

        this.isNeedSendStat = builder.isNeedSendStat;

        this.noStats = builder.noStats;

    }


}
