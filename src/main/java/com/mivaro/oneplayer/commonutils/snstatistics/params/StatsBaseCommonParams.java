/*
 * Holds per-playback timing statistics as public fields that callers write directly: clock
 * readings from SystemClock.elapsedRealtime(), event time points, and durations reported by the
 * player and p2p layers. The getters only filter what is read back. Each duration getter reports 0
 * for a value outside 0 to 60000 ms. Each interval getter subtracts two time points only when both
 * are positive and in order. resetData returns the fields to their start-of-play values so one
 * instance can be reused, and each shown subclass calls it first from its own resetData.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import android.os.SystemClock;

public class StatsBaseCommonParams {
    public long hbAdPlayTime;
    public long hbPlayTime;
    /**
     * The four fields below hold clock readings in milliseconds since boot, not durations. They
     * are taken once at construction and taken again in resetData.
     */
    public long timeWithoutStop = SystemClock.elapsedRealtime();//播放时间，按播放位置来计算
    public long realPlayTime = SystemClock.elapsedRealtime();//播放时间，按时间流程来计算
    public long timePushPlayBtn = SystemClock.elapsedRealtime();//获取播放信息时间
    public long timeUrlComplete = SystemClock.elapsedRealtime();//获取播放信息时间
    /**
     * A time point of 0 means "not recorded": every interval getter with a 0 at either end returns
     * 0.
     */
    public long time_point_start = 0;//开始时间戳，播放前时间点
    public long time_point_boxPlay_complete = 0;//初始化盒子播放器时间点
    public long time_point_carrierContinue = 0;//载入C1广告时间点
    public long time_point_urlParams_Complete = 0;//获取播放信息时间点
    public long time_point_adShow = 0;//有广告时--广告展示时间点 无广告--正片播放时间点
    public long time_point_onPrepared = 0;//盒子播放器alcplayer或系统播放器播放时间点
    public long total_buffer_time = 0;//卡顿总时长
    public long total_buffer_count = 0;//卡顿次数
    public long playResponseConsuming = 0;//应用到平台服务器的响应耗时



    public long getHbAdPlayTime() {
        return hbAdPlayTime;
    }

    public long getHbPlayTime() {
        return hbPlayTime;
    }

    /**
     * Values above 300000 ms are stored as 75000 rather than capped at 300000. For example, 300001
     * becomes 75000, while 300000 and any negative value are stored unchanged.
     */
    public void setHbAdPlayTime(long hbAdPlayTime) {
        this.hbAdPlayTime = hbAdPlayTime > 300000L ?
                75000L:hbAdPlayTime;
    }

    /**
     * Stored exactly as given, with no range check.
     */
    public void setHbPlayTime(long hbPlayTime) {
        this.hbPlayTime = hbPlayTime;
    }

    //获取盒子播放器alcplayer或系统播放器自带的播放器准备耗时

    public long getSdk_playerPrepareConsuming() {
        // Both bounds are inclusive: 0 and 60000 pass, while -1 or 60001 read as 0, the same as an
        // unmeasured value. Every sdk_* getter uses this filter, as do getPlayResponseConsuming,
        // getPlayInfoAnalyzedConsuming and getMinimumBufferDataConsuming.
        if (sdk_playerPrepareConsuming < 0
                || sdk_playerPrepareConsuming > 60000L) {
            return 0;
        }
        return sdk_playerPrepareConsuming;
    }

    //盒子播放器解析url域名的耗时

    public long getSdk_playerDNSResolvedConsumign() {
        if (sdk_playerDNSResolvedConsumign < 0
                || sdk_playerDNSResolvedConsumign > 60000L) {
            return 0;
        }
        return sdk_playerDNSResolvedConsumign;
    }

    //盒子播放器请求url后服务器返回的耗时

    public long getSdk_playerMediaSeverResponsConsuming() {
        if (sdk_playerMediaSeverResponsConsuming < 0
                || sdk_playerMediaSeverResponsConsuming > 60000L) {
            return 0;
        }
        return sdk_playerMediaSeverResponsConsuming;
    }

    //盒子播放器服务器响应应用后分析流媒体信息耗时

    public long getSdk_playerAnalyzedStreamerInfoCosuming() {
        if (sdk_playerAnalyzedStreamerInfoCosuming < 0
                || sdk_playerAnalyzedStreamerInfoCosuming > 60000L) {
            return 0;
        }
        return sdk_playerAnalyzedStreamerInfoCosuming;
    }

    //盒子播放器准备阶段下载媒体信息的耗时

    public long getSdk_playerRrepareDownloadMediaDataConsuming() {
        if (sdk_playerRrepareDownloadMediaDataConsuming < 0
                || sdk_playerRrepareDownloadMediaDataConsuming > 60000L) {
            return 0;
        }
        return sdk_playerRrepareDownloadMediaDataConsuming;
    }

    //盒子播放器请求到第一个数据包耗时

    public long getSdk_playerGotFirstPackageConsuming() {
        if (sdk_playerGotFirstPackageConsuming < 0
                || sdk_playerGotFirstPackageConsuming > 60000L) {
            return 0;
        }
        return sdk_playerGotFirstPackageConsuming;
    }

    //获得盒子播放器可播放状态的时间--（回调的时间以I为单位)

    public long getSdk_playerGotFirstFrameConsuming() {
        if (sdk_playerGotFirstFrameConsuming < 0
                || sdk_playerGotFirstFrameConsuming > 60000L) {
            return 0;
        }
        return sdk_playerGotFirstFrameConsuming;
    }

    //盒子播放器首帧渲染耗时

    public long getSdk_playerFirstFrameRenderConsuming() {
        if (sdk_playerFirstFrameRenderConsuming < 0
                || sdk_playerFirstFrameRenderConsuming > 60000L) {
            return 0;
        }
        return sdk_playerFirstFrameRenderConsuming;
    }

    //记录兼容方案耗时--盒子播放器alcplayer准备(prepare)到点播的时间耗时

    public long getSdk_mrConsuming() {
        if (sdk_mrConsuming < 0
                || sdk_mrConsuming > 60000L) {
            return 0;
        }
        return sdk_mrConsuming;
    }

    //发起请求到获取可以播放状态
    //记录fot发起请求到获取可以播放状态的时间--（回调的时间视频信息以G为单位)

    public long getSdk_streamingConsuming() {
        if (sdk_streamingConsuming < 0 || sdk_streamingConsuming > 60000L) {
            return 0;
        }
        return sdk_streamingConsuming;
    }

    //应用针对p2p插件配置参数的耗时（step.1）

    public long getSdk_p2pGotDataConsuming() {
        if (sdk_p2pGotDataConsuming < 0 || sdk_p2pGotDataConsuming > 60000L) {
            return 0;
        }
        return sdk_p2pGotDataConsuming;
    }

    //p2p插件模块的初始化耗时（step.2）

    public long getSdk_peerPrepareCousming() {
        if (sdk_peerPrepareCousming < 0
                || sdk_peerPrepareCousming > 60000L) {
            return 0;
        }
        return sdk_peerPrepareCousming;
    }

    //p2p插件从tracker服务器获取节点列表耗时（从插件调用endpoint.resume()到插件回调onPeerSuccess()的耗时）

    public long getSdk_peerResponsCDNConsuming() {
        if (sdk_peerResponsCDNConsuming < 0
                || sdk_peerResponsCDNConsuming > 60000L) {
            return 0;
        }
        return sdk_peerResponsCDNConsuming;
    }

    //p2p插件从peer通过网络获取数据耗时

    public long getSdk_peerGotDataConsuming() {
        if (sdk_peerGotDataConsuming < 0
                || sdk_peerGotDataConsuming > 60000L) {
            return 0;
        }
        return sdk_peerGotDataConsuming;
    }




    //盒子播放状态过程阶段一--节点之间的间隔耗时

    //应用到盒子播放器获取初始化到已准备好播放url的耗时
    public long getTime_start_to_boxPlay() {
        // For example, start=1000 and boxPlay_complete=1450 gives 450. If boxPlay_complete is less
        // than or equal to start, the result is 0, so equal timestamps report 0 as well.
        if (time_point_start > 0 && time_point_boxPlay_complete > 0 && time_point_boxPlay_complete > time_point_start) {
            return time_point_boxPlay_complete - time_point_start;
        }
        return 0;
    }

    //盒子start到c1对接时间耗时
    //应用到广告e_load事件的耗时
    public long getTime_boxPlay_to_carrierContinue() {
        // Needs the box-play point before the carrier point. If they were recorded in the other
        // order, the result is 0, not a negative number.
        if (time_point_boxPlay_complete > 0 && time_point_carrierContinue > 0
                && time_point_carrierContinue > time_point_boxPlay_complete) {
            return time_point_carrierContinue - time_point_boxPlay_complete;
        }
        return 0;
    }

    //准备好播放url到获取url信息的耗时
    public long getTime_boxPlay_to_urlParams_Complete() {
        // Same ordering rule: urlParams_Complete must be strictly later than boxPlay_complete.
        if (time_point_boxPlay_complete > 0 && time_point_urlParams_Complete > 0
                && time_point_urlParams_Complete > time_point_boxPlay_complete) {
            return time_point_urlParams_Complete - time_point_boxPlay_complete;
        }
        return 0;
    }


    //盒子播放状态过程阶段二--点播方在点击事件到点播的耗时

    //应用到盒子播放器prepare完成再调用start到start播放开始的耗时
    //1.调用prepare接口播放成功，再调用start  2.调用prepare接口(无需成功)，再调用start

    public long getTime_start_to_onPrepared() {
        // Measured straight from time_point_start, so this span overlaps the start-to-box-play and
        // box-play-to-URL intervals above.
        if (time_point_start > 0 && time_point_onPrepared > 0 && time_point_onPrepared > time_point_start) {
            return time_point_onPrepared - time_point_start;
        }
        return 0;
    }


    //盒子播放器获取url信息成功到播放开始播放的耗时
    public long getTime_urlComplete_to_onPrepared() {
        // Returns 0 until both the URL-info point and the prepared point are set and the prepared
        // point is later.
        if (time_point_urlParams_Complete > 0 && time_point_onPrepared > 0
                && time_point_onPrepared > time_point_urlParams_Complete) {
            return time_point_onPrepared - time_point_urlParams_Complete;
        }
        return 0;
    }

    //盒子播放器获取url信息成功到广告开始播放的耗时(正片播放前有广告时统计到)
    //应用到广告e_showad事件的耗时
    public long getTime_urlComplete_to_adShow() {
        // If time_point_adShow is recorded before time_point_urlParams_Complete, this returns 0.
        if (time_point_urlParams_Complete > 0 && time_point_adShow > 0
                && time_point_adShow > time_point_urlParams_Complete) {
            return time_point_adShow - time_point_urlParams_Complete;
        }
        return 0;
    }

















    //盒子播放状态过程阶段三--点播方在点击事件到平台响应的耗时

    //应用到平台服务器获取视频流地址的耗时
    public long getPlayResponseConsuming() {
        // A network response that took more than 60000 ms is reported as 0, not as a large value.
        if (playResponseConsuming < 0 || playResponseConsuming > 60000L) {
            return 0;
        }
        return playResponseConsuming;
    }

    // 应用到服务端获取视频流地址的耗时
    public long getPlayInfoAnalyzedConsuming() {
        if (playInfoAnalyzedConsuming < 0 || playInfoAnalyzedConsuming > 60000L) {
            return 0;
        }
        return playInfoAnalyzedConsuming;
    }




    //应用到回放开始播放的耗时
    public long getMinimumBufferDataConsuming() {
        // Written as an inclusive range check rather than the exclusion form the other getters
        // use. The accepted range of 0 to 60000 ms is the same.
        if (minimumBufferDataConsuming >= 0 && minimumBufferDataConsuming <= 60000L) {
            return minimumBufferDataConsuming;
        } else {
            return 0;
        }
    }



    /**记录应用到开始播放的耗时*/
    public long minimumBufferDataConsuming;


    /**记录应用到信息获取的耗时*/
    public long playInfoAnalyzedConsuming;


    /**记录fot发起请求到获取可以播放状态的时间--（回调的时间以G为单位)*/
    public long sdk_streamingConsuming;

    /**记录盒子播放器alcplayer准备(prepare)到点播的时间--（回调的时间以I为单位)*/
    public long sdk_playerPrepareConsuming;

    /**记录fot-iplayer&p2p播放器请求到第一个数据包耗时*/
    public long sdk_playerGotFirstPackageConsuming;


    /**盒子播放器解析url域名的耗时*/
    public long sdk_playerDNSResolvedConsumign;


    /**盒子播放器请求url后服务器返回的耗时*/
    public long sdk_playerMediaSeverResponsConsuming;


    /**盒子播放器服务器响应应用后分析流媒体信息耗时*/
    public long sdk_playerAnalyzedStreamerInfoCosuming;


    /**盒子播放器准备阶段下载媒体信息的耗时*/
    public long sdk_playerRrepareDownloadMediaDataConsuming;


    /**盒子播放器可播放状态的回调时间，（回调的时间以I为单位)*/
    public long sdk_playerGotFirstFrameConsuming;


    /**盒子播放器首帧渲染耗时*/
    public long sdk_playerFirstFrameRenderConsuming;




    /**记录应用到针对p2p插件进行配置耗时*/
    public long sdk_p2pGotDataConsuming;


    /**记录p2p插件模块初始化时间*/
    public long sdk_peerPrepareCousming;


    /**记录p2p插件从tracker服务器获取节点列表耗时*/
    public long sdk_peerResponsCDNConsuming;


    /**记录p2p插件从peer节点通过网络获取上载数据耗时*/
    public long sdk_peerGotDataConsuming;



    /**记录应用到兼容方案耗时*/
    public long sdk_mrConsuming;


    /**
     * Subclass resets call this first, so fields declared here are cleared before those of the
     * subclasses.
     */
    public void resetData(){
        timeWithoutStop = SystemClock.elapsedRealtime();//播放时间，按播放位置来计算
        realPlayTime = SystemClock.elapsedRealtime();//播放时间，按时间流程来计算
        timePushPlayBtn = SystemClock.elapsedRealtime();//获取播放信息时间
        timeUrlComplete = SystemClock.elapsedRealtime();//获取播放信息时间
        // hbPlayTime is zeroed here, and every duration and time point below goes back to 0, which
        // the getters read as "not recorded".
        hbPlayTime = 0L;
        //统计相关的值初始化
        time_point_start = 0;//开始时间戳，播放前时间点
        playResponseConsuming = 0;//应用到平台服务器的响应耗时
        playInfoAnalyzedConsuming = 0;// 应用到服务端获取视频流地址的耗时

        sdk_mrConsuming = 0;
        sdk_streamingConsuming = 0;

        sdk_playerPrepareConsuming = 0;

        sdk_playerDNSResolvedConsumign= 0;
        sdk_playerMediaSeverResponsConsuming= 0;
        sdk_playerAnalyzedStreamerInfoCosuming= 0;
        sdk_playerRrepareDownloadMediaDataConsuming=0;
        sdk_playerGotFirstPackageConsuming=0;
        sdk_playerGotFirstFrameConsuming=0;
        sdk_playerFirstFrameRenderConsuming=0;

        minimumBufferDataConsuming=0;

        sdk_p2pGotDataConsuming=0;
        sdk_peerPrepareCousming=0;
        sdk_peerResponsCDNConsuming=0;
        sdk_peerGotDataConsuming=0;
        time_point_boxPlay_complete = 0;//初始化盒子播放器时间点
        time_point_carrierContinue = 0;//载入C1广告时间点
        time_point_urlParams_Complete = 0;//获取播放信息时间点
        time_point_adShow = 0;//有广告时--广告展示时间点 无广告--正片播放时间点
        time_point_onPrepared = 0;//盒子播放器alcplayer或系统播放器播放时间点
        // The buffer totals are zeroed along with the time points, so stall figures restart with
        // each reset.
        total_buffer_time = 0;//卡顿总时长
        total_buffer_count = 0;//卡顿次数
    }
}
