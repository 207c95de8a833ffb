/*
 * Collects playback statistics by listening to player callbacks and writing timings, counters and
 * content details into report builders and the timing state held in snStatsBase, all inherited
 * from SNStatsAbs. It also fires SNStatsHeartBeat events at key moments. A typical session runs
 * onRequestPlayInfoStart, then onPlayInfo and onPlayerStrPrepared, then the state and info
 * callbacks and onStartIndeed, and ends in onCompletion, onError or a stop state. Many durations
 * are measured against checkpoints that earlier callbacks set, so the order in which these
 * callbacks arrive decides what each figure means. Builder writes are guarded by null checks, so a
 * missing builder skips its share of the report.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.carrieroperator.status.ConfirmChoiceStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmContinueStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.DRMStatisticsInfo;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.errorcode.SNStatsCodeHelper;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.HeartBeatAction;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放器内核相关数据统计
 */
public class SNStatsIPlayerImp extends SNStatsAbs implements IPlayerCallBack {

    /**
     * Holds the elapsedRealtime stamp taken when info code 602 arrives in onInfo, not a duration.
     * The 603 case subtracts it to get the time from stream request to first frame data, and does
     * so only while the stamp is above zero.
     */
    public long videoPlayConsuming = 0;
    /**
     * Moving checkpoint for the SDK start-up phases. It is set on initialization, on info code 301
     * and at the end of onPlayerStrPrepared, and moved to now after each of the 600 to 606 info
     * codes, so each of those records the gap since the previous step. For example, a checkpoint
     * of 1,000 ms followed by code 601 at 1,250 ms gives 250 ms, and the checkpoint moves to
     * 1,250.
     */
    public long time_point_player_sdk = 0l;
    /**
     * The PlayInfo last passed to onPlayInfo, replaced on every call even with null. onFtChanged
     * reads its vvid, onStartAndShowIndeed its API mode, and onPlayerStrPrepared its streaming
     * time.
     */
    public PlayInfo playInfo;
    /**
     * elapsedRealtime stamp from onRequestPlayInfoStart. onPlayInfo subtracts it to report the
     * time from the stream request to its callback.
     */
    public long timeBetweenStreamReq = 0;

    /**
     * Handles the carrier confirmation flow in two steps. A choice status records the choice,
     * sends the request and return heartbeats and sets isShowCarrierChoice. The continue status
     * that follows moves the start points of builder and snStatsBase to now, so later start-up
     * timings leave out the time spent on the carrier prompt. A continue without an earlier choice
     * sends only the request heartbeat itself, so that heartbeat goes out once per flow; both
     * paths end with HB_ORESSDK.
     */
    @Override
    public void onCarrierStatusChanged(ConfirmStatus cStatus) {
        LogUtils.debug("SNStats  统计-->运营商触发  onCarrierStatusChanged:" + cStatus);
        if (builder != null && cStatus != null) {
            if (cStatus instanceof ConfirmChoiceStatus) {//选择继续播放
                //播放器播放流程---> 运营商选择加入或者免费观看  mr4
                builder.setMr4("1");
                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_OREQSDK, builder);
                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ORETSDK, builder);

                // The flag tells the later continue status that a choice was shown. The carrier
                // time that follows runs from builder.timePushPlayBtn to the choice.
                isShowCarrierChoice = true;

                // 运营商选择耗时
                builder.sdk_mrConsuming =  (SystemClock.elapsedRealtime() - builder.timePushPlayBtn);
            } else if (cStatus instanceof ConfirmContinueStatus) {//继续播放
                // Fills the carrier time only when no choice came first; after a choice the value
                // is already positive and is kept.
                if (builder.sdk_mrConsuming <= 0) {
                    builder.sdk_mrConsuming =  (SystemClock.elapsedRealtime() - builder.timePushPlayBtn);
                }

                if (isShowCarrierChoice) {//mr5
                    isShowCarrierChoice = false;

                    // Resets the start points that onPrepared and onStartIndeed measure from, so
                    // the time the prompt was on screen is not counted in the later start-up
                    // delays.
                    if (snStatsBase != null) {
                        // 重新计算 起始点
                        snStatsBase.timePushPlayBtn = SystemClock.elapsedRealtime();
                        snStatsBase.timeCarrierContinue = SystemClock.elapsedRealtime();
                    }

                    builder.timePushPlayBtn = SystemClock.elapsedRealtime();
                    builder.time_point_carrierContinue = SystemClock.elapsedRealtime();
                } else {
                    SNStatsHeartBeat.onEvent(HeartBeatAction.HB_OREQSDK, builder);
                }

                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ORESSDK, builder);

            }
        }
    }

    /**
     * 正常播放完整个过程
     */
    @Override
    public void onCompletion(PlaySource obj) {
        // Marks a normal end with stop reason "0", as against "1" in the stopped state and "2" in
        // onError, then runs the inherited playComplete.
        LogUtils.debug("SNStats  统计播放完成 SNStatsIPlayerImp ===== onCompletion time:" + System.currentTimeMillis() + "\uFF1B从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)));
        if (builder != null) {
            //播放结束类型编码
            builder.setPlayStopReason("0");
        }
        playComplete();
    }

    /**
     * 播放过程中出现的错误
     */
    @Override
    public boolean onError(ArrayList<ErrMsg> errMsgs) {
        LogUtils.error("SNStats  统计播放出错 SNStatsIPlayerImp ===== onError time:" + System.currentTimeMillis() + "\uFF1B从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)));
        LogUtils.error("SNStats  播放出错errMsgs:" + errMsgs);
        // Picks one error out of the batch to report. Every non-null message still feeds
        // SNStatsCodeHelper.setStartPlayParams. Only the message whose source sits furthest right
        // in comparePolicy reaches setErrorCodeInfo, and a source missing from the array counts as
        // index 0, the same rank as source 3. For sources 2, 5 and 1 in that order, 2 is taken
        // first (index 1), 5 replaces it (index 4), and 1 (index 2) does not, so source 5 is
        // reported.
        if (errMsgs != null && !errMsgs.isEmpty()) {
            // 指定顺序
            int[] comparePolicy = new int[]{3, 2, 1, 4 , 5, 0};
            ErrMsg tempErrMsg = null;
            for (ErrMsg errMsg : errMsgs) {
                if (errMsg != null) {
                    if (startBuilder != null && builder != null) {
                        SNStatsCodeHelper.setStartPlayParams(errMsg.getWhat(), startBuilder, builder);
                    }
                    // 筛选出一组错误信息中优先级高的错误信息
                    boolean isPriority = false;
                    if(tempErrMsg == null){
                        isPriority = true;
                    }else{
                        // Both ranks start at 0, so a source that matches no entry keeps rank 0.
                        // Each value appears once in comparePolicy, so every known source maps to
                        // a single index.
                        int tempErrMsg_seq = 0;
                        int errMsg_seq = 0;

                        // 记录 错误的序号
                        for (int i = 0; i < comparePolicy.length; i++) {
                            if (comparePolicy[i] == errMsg.getSource()) {
                                errMsg_seq = i;
                            }

                            if (comparePolicy[i] == tempErrMsg.getSource()) {
                                tempErrMsg_seq = i;
                            }
                        }

                        // Strictly greater, so an equal rank does not replace the held message and
                        // the first message of a rank wins.
                        if (errMsg_seq > tempErrMsg_seq) {
                            isPriority = true;
                        }
                    }

                    if (isPriority) {
                        tempErrMsg = errMsg;
                    }
                }
            }

            // 将上报的错误信息与code值相关联
            if (tempErrMsg != null) {
                setErrorCodeInfo(tempErrMsg.getWhat(), tempErrMsg.getSource());
            }

        }

        // Stop reason "2" marks an error end. dacBuilder gets the same reason as an integer, plus
        // the failure duration measured from snStatsBase.realPlayTime, which onStartIndeed sets
        // when rendering starts.
        if (builder != null) {
            //播放结束类型编码
            builder.setPlayStopReason("2");
        }
        if (dacBuilder != null) {
            dacBuilder.setPlayStopReason(2);
            dacBuilder.setPlayfailureduration((int)(SystemClock.elapsedRealtime() - snStatsBase.realPlayTime));
        }

        // The error, end and end-video heartbeats go out in this order before playComplete; the
        // stopped state in onStateChange sends none of them.
        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_PLAY_ERROR, builder);

        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_END, builder);

        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_END_VIDEO, builder);

        playComplete();
        // Returns false, so under the convention noted in onInfo the error is still passed on to
        // the business layer.
        return false;
    }


    @Override
    public void onFtChanged(int ft) {
        LogUtils.error("SNStats 统计 --》 切换码流了 SNStatsIPlayerImp ===== onFtChanged ft:" + ft);
        // isRealChangeFt confirms that a switch really happened. The 402 buffer-end case needs it,
        // together with snStatsBase.isChangeFt and a switch buffer stamp, before it records the
        // bitrate buffer time, and that case clears it again.
        isRealChangeFt = true;

        // ft keeps the raw number, while the real resolution becomes empty text for a negative ft.
        // For example, -1 gives ft "-1" and an empty ftNow, while 3 gives "3" for both.
        if (builder != null) {
            // 实际返回的分辨率
            builder.setFt(String.valueOf(ft));
            // 真实播放的分辨率
            builder.setFtNow(String.valueOf(ft > -1 ? ft : ""));

            // The old play id is saved as lastvvid before the id from playInfo replaces it. The
            // report therefore carries both ids, and vvidtype1 "1" tags the change as a resolution
            // switch.
            builder.setLastvvid(builder.getPlayId());

            if (playInfo != null) {
                builder.setPlayId(playInfo.getVvid());
            }

            // 分辨率的切换
            builder.setVvidtype1("1");
        }

        if (dacBuilder != null) {
            if (playInfo != null) {
                dacBuilder.setVvid(playInfo.getVvid());
            }
            dacBuilder.setBitratio(ft);
        }

        if (dacOnlineBuilder != null) {
            if (playInfo != null) {
                dacOnlineBuilder.setVvid(playInfo.getVvid());
            }
        }

        // A switch restarts the start-up clock in snStatsBase and copies the current DRM fields
        // from the shared DRMStatisticsInfo holder, so start-up timings reported afterwards are
        // measured from the switch.
        if (snStatsBase != null) {
            snStatsBase.timePushPlayBtn = SystemClock.elapsedRealtime();
            snStatsBase.drm = DRMStatisticsInfo.drmStatisticsInfo.drm;
            snStatsBase.drmErrorCode = DRMStatisticsInfo.drmStatisticsInfo.drmErrorCode;
            snStatsBase.drmLicense = DRMStatisticsInfo.drmStatisticsInfo.drmLicense;
            snStatsBase.drmTransaction = DRMStatisticsInfo.drmStatisticsInfo.drmTransaction;
        }

        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_BITSWITCH_S, builder);
    }

    @Override
    public void onFtChangedFail() {
        // Only sends the failed-switch heartbeat and changes none of the builder fields or switch
        // flags.
        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_BITSWITCH_F, builder);
    }

    @Override
    public void onFtFinalPlay(int ft) {
        LogUtils.error("SNStats 统计 --》 得到最终的播放码率 SNStatsIPlayerImp ===== onFtFinalPlay ft:" + ft);
        // Clears snStatsBase.isNeedTSaveData, which the stopped state sets for play type "1", once
        // the final bitrate is known.
        if (snStatsBase != null) {
            if (snStatsBase.isNeedTSaveData) {
                snStatsBase.isNeedTSaveData = false;
            }
        }

        if (builder != null) {
            // 实际返回的分辨率
            builder.setFt(String.valueOf(ft));
            // 真实播放的分辨率
            builder.setFtNow(String.valueOf(ft > -1 ? ft : ""));
        }

        if (dacBuilder != null) {
            dacBuilder.setBitratio(ft);
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Routes player info codes by what; codes without a case are ignored. The 600 to 606 cases
        // share one pattern: store the time since time_point_player_sdk in a builder field, then
        // move the checkpoint to now. Each phase is therefore timed from the end of whichever of
        // these steps came before it.
        switch (what) {
            case 301:
                // Code 301 only moves the checkpoint, so the next 600-series code is timed from
                // here.
                time_point_player_sdk = SystemClock.elapsedRealtime();
                break;

            /**
             * 码率
             */
            case 501:
                // extra carries the value; builder stores it as text and dacBuilder as an int.
                if (builder != null) {
                    builder.setBitRatio(String.valueOf(extra));
                }
                if (dacBuilder != null) {
                    dacBuilder.setBitratio(extra);
                }
                break;
            /**
             * 播放器加载视频中的卡顿信息
             */
            case 504:
                if (builder != null) {
                    builder.setStuckData(extra);
                }
                break;
            /**
             * 缓冲开始
             */
            case 401:
                // bufferChangeFt is stamped only when snStatsBase reports a pending stream switch,
                // so the buffer end can tell a switch buffer from an ordinary one.
                bufferStartTime = SystemClock.elapsedRealtime();
                if (snStatsBase != null && snStatsBase.isChangeFt) {
                    bufferChangeFt = SystemClock.elapsedRealtime();
                }
                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_BUFFER_START, builder);
                break;

            /**
             * 缓冲结束
             */
            case 402:
                // A buffer end is counted in one of three ways. If a seek is in progress, it
                // counts as a drag buffer. Otherwise a buffer longer than 500 ms counts as a
                // playing buffer and as an over-half-second stall, and a shorter one only as an
                // under-half-second stall. For example, a buffer starting at 2,000 ms and ending
                // at 2,700 ms is over, while one ending at 2,300 ms is under. All three branches
                // need bufferStartTime above zero.
                if (bufferStartTime > 0 && snStatsBase != null && snStatsBase.isSeek) {
                    if (builder != null) {
                        builder.setDragCount();//ds1  拖拽的次数
                        builder.setDragBufferTime(SystemClock.elapsedRealtime() - bufferStartTime);//ds3  拖拽开始到拖拽结束缓冲的时间
                    }

                    if(dacBuilder != null){
                        dacBuilder.setDraggingCount();
                        dacBuilder.setDraggingBufferTime((int) (SystemClock.elapsedRealtime() - bufferStartTime));
                    }
                } else if (bufferStartTime > 0 && SystemClock.elapsedRealtime() - bufferStartTime > 500) {
                    long bufferTime = SystemClock.elapsedRealtime() - bufferStartTime;
                    if (builder != null) {
                        builder.setPlayBufferCount();//re2  播时缓冲的次数
                        builder.setPlayBufferTime(bufferTime);//re3  播时缓冲的时间
                        builder.setOverpbc();//bc1  超过半秒的卡顿次数
                        builder.setOverpbt(bufferTime);//bc2   超过半秒的卡顿时间
                    }

                    if(dacBuilder != null){
                        dacBuilder.setPlayingBufferCount();
                        dacBuilder.setPlayingBufferTime(bufferTime);
                        // The buffer position is the time since snStatsBase.realPlayTime, which
                        // onStartIndeed sets when rendering starts.
                        dacBuilder.setBufferPosition((int) (SystemClock.elapsedRealtime() - snStatsBase.realPlayTime));
                    }
                } else if (bufferStartTime > 0 && builder != null) {
                    long bufferTime = SystemClock.elapsedRealtime() - bufferStartTime;
                    builder.setUnderpbc();//bc3  未超过半秒的卡顿次数
                    builder.setUnderpbt(bufferTime);//bc4   未超过半秒的卡顿时间
                }

                if (builder != null) {
                    // The running totals are updated on every buffer end, whichever branch above
                    // ran.
                    builder.total_buffer_time += (SystemClock.elapsedRealtime() - bufferStartTime);
                    builder.total_buffer_count += 1;

                    // 码率切换
                    if (snStatsBase != null && snStatsBase.isChangeFt && isRealChangeFt && bufferChangeFt > 0) {
                        // Needs all three: the switch requested (isChangeFt), the switch confirmed
                        // by onFtChanged (isRealChangeFt), and a buffer start stamped while the
                        // switch was pending. The time runs from that buffer start stamp.
                        builder.setBitrateBufferTime(SystemClock.elapsedRealtime() - bufferChangeFt);//re7   码率缓冲时间(从码流切换命令开始，到码流切换成功的时间间隔)
                    }
                }

                // Every buffer end clears the buffer and switch state, including
                // snStatsBase.isSeek and isChangeFt, so each flag applies to one buffering episode
                // only.
                bufferStartTime = 0;
                bufferChangeFt = 0;
                isRealChangeFt = false;
                if (snStatsBase != null) {
                    snStatsBase.isSeek = false;
                    snStatsBase.isChangeFt = false;
                }
                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_BUFFER_END, builder);
                break;
            /**
             * 首帧下载时长
             */
            case 403:
                if (startBuilder != null) {
                    startBuilder.setSdk_firstFrameDownloadTime(extra);
                }
                break;
            /**
             * 平均下载速度
             */
            case 1000:
                // Average download speed from extra goes only to dacBuilder; onStarted may also
                // set it from the downLoadSpeed map entry.
                if (dacBuilder != null) {
                    dacBuilder.setAverageDownloadSpeed(extra);
                }
                break;
            case 600:
                if (builder != null) {
                    builder.sdk_playerPrepareConsuming = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }
                time_point_player_sdk = SystemClock.elapsedRealtime();

                break;
            /**
             * Sdk分配Url
             */
            case 601:
                if (builder != null) {
                    builder.sdk_playerMediaSeverResponsConsuming = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }

                time_point_player_sdk = SystemClock.elapsedRealtime();

                break;

            /**
             * Sdk请求流
             */
            case 602:
                // Stamps the monotonic videoPlayConsuming, used for the duration at code 603, and
                // a wall-clock request time for startBuilder. The two clocks are never mixed in
                // one subtraction.
                videoPlayConsuming = SystemClock.elapsedRealtime();

                if (startBuilder != null) {
                    startBuilder.setSdk_playerRequestServerTime(System.currentTimeMillis());
                }
                if (builder != null) {
                    builder.sdk_playerRrepareDownloadMediaDataConsuming = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }

                time_point_player_sdk = SystemClock.elapsedRealtime();
                break;
            /**
             * 首帧数据返回
             */
            case 603:
                // extra is the first-frame size. The video play time is the gap since code 602 and
                // is skipped if 602 never arrived. sdk_playerGotFirstFrameConsuming uses the
                // shared checkpoint instead, which codes 604 to 606 may have moved since 602.
                if (startBuilder != null) {
                    startBuilder.setSdk_firstFrameDownloadSize(extra);
                    if (videoPlayConsuming > 0) {
                        startBuilder.setSdk_videoPlayConsuming(SystemClock.elapsedRealtime() - videoPlayConsuming);
                    }
                    startBuilder.setSdk_playerGotFirstPacketTime(System.currentTimeMillis());
                }

                if (builder != null && videoPlayConsuming > 0) {
                    builder.setSdk_videoPlayConsuming(SystemClock.elapsedRealtime() - videoPlayConsuming);
                }

                if (builder != null) {
                    builder.sdk_playerGotFirstFrameConsuming = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }

                time_point_player_sdk = SystemClock.elapsedRealtime();

                // dacBuilder's player status moves through "10" at initialization, "30" at the
                // play info request, "40" when the URL is ready and "60" here at first frame data,
                // followed by the HB_PLAY heartbeat.
                if (dacBuilder != null) {
                    dacBuilder.setPlayerStatus("60");
                }

                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_PLAY, builder);
                break;
            /**
             * 第一个数据包返回时间
             */
            case 604:
                if (builder != null) {
                    builder.sdk_playerGotFirstPackageConsuming = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }
                time_point_player_sdk = SystemClock.elapsedRealtime();
                break;
            /**
             * dns解析时间
             */
            case 605:
                if (builder != null) {
                    builder.sdk_playerDNSResolvedConsumign = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }
                time_point_player_sdk = SystemClock.elapsedRealtime();
                break;
            /**
             * 流信息解析耗时
             */
            case 606:
                if (builder != null) {
                    builder.sdk_playerAnalyzedStreamerInfoCosuming = SystemClock.elapsedRealtime() - time_point_player_sdk;
                }
                time_point_player_sdk = SystemClock.elapsedRealtime();
                break;
            default:
                break;
        }
        //true： 自为处理，不反馈给业务层处理  ，false：反馈给业务层处理
        return false;
    }

    /**
     * MediaSDK 的回调，记录 p2p 首帧耗时
     */
    public class MediaSdkInvoker {

        /**
         * Called through MediaSDK after onStateChange registers an instance during initialization;
         * what and extra are not read. As an inner class it reads the outer
         * sdk_p2pFirstFrameConsuming, stamped in that same initialization step, so both builders
         * get the time from initialization to this callback.
         */
        public void invoke(int what, String extra) {
            if (startBuilder != null) {
                startBuilder.setSdk_p2pFirstFrameConsuming(SystemClock.elapsedRealtime() - sdk_p2pFirstFrameConsuming);
            }

            if (builder != null) {
                builder.setSdk_p2pFirstFrameConsuming(SystemClock.elapsedRealtime() - sdk_p2pFirstFrameConsuming);
            }
        }

    }

    @Override
    public void onBoxplaySuccess() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onDownloadVideoPlay() {
    }

    @Override
    public void onFullBufferComplete() {
    }

    @Override
    public void onGotFirstKeyFrame(int i, SNStatsStartPlayParams snStatsStartPlayParams) {
    }

    @Override
    public void onGrabDisPlayShot(boolean success) {
    }

    @Override
    public void onMaxBufferComplete(int bufferingTime) {
    }

    @Override
    public void onPrepareTimeout() {
    }

    @Override
    public void onSkipTitlesOrTrailers(int type, boolean isHeader) {
    }

    @Override
    public void onRealBufferDuration(int duration, int state, int bufferSize) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoLoop() {
    }

    @Override
    public void onRecordSuccess() {
    }

    @Override
    public void onRecordFail(int error) {
    }

    @Override
    public void onStatisticInfo(Map<String, String> map, Map<String, String> extraMap, int type) {
    }

    /**
     * 在这里完产生播放状态，播放时间这些参数
     */
    @Override
    public void onStateChange(int status) {
        // Maps player states to report status codes and heartbeats. Initialization stamps the
        // start-up checkpoints, and playing starts the continuous play clock timeWithoutStop.
        // Pause, stop and completion each report the time since that clock. State values without a
        // case, such as 2, are ignored.
        switch (status) {
            case 1: //初始化状态
                LogUtils.debug("SNStats onStateChange STATE_INITIALIZE");
                // Both time_point_player_sdk and sdk_p2pFirstFrameConsuming start here, so the
                // invoker, the prepared state and the first 600-series info code all measure from
                // initialization.
                time_point_player_sdk = SystemClock.elapsedRealtime();
                sdk_p2pFirstFrameConsuming = SystemClock.elapsedRealtime();
                MediaSDK.setCallback(0, new MediaSdkInvoker());

                if (builder != null) {
                    // isPlaySuccess starts at "2" and is raised to "1" by the prepared and playing
                    // states, onStartAndShowIndeed and onPlayerStrPrepared.
                    builder.setIsPlaySuccess("2");
                }
                if (dacBuilder != null) {
                    dacBuilder.setPlayerStatus("10");
                }

                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_INIT, builder);
                break;
            case 3://准备
                LogUtils.debug("SNStats onStateChange STATE_PREPARED");
                // The prepared state measures the render time from the shared checkpoint without
                // moving it, so the next 600-series code still counts from the earlier checkpoint.
                if (builder != null) {
                    builder.setStatus("1");
                    builder.setIsPlaySuccess("1");
                    builder.sdk_playerFirstFrameRenderConsuming =  (SystemClock.elapsedRealtime() - time_point_player_sdk);
                }
                // The UI init time counts from initialization, because this class sets
                // sdk_p2pFirstFrameConsuming only in the initialization state.
                if (dacBuilder != null) {
                    dacBuilder.setTimeInitPlayerUI(String.valueOf(SystemClock.elapsedRealtime() - sdk_p2pFirstFrameConsuming));
                }
                break;
            case 4: //播放中
                LogUtils.debug("SNStats onStateChange STATE_PLAYING ");
                if (builder != null) {
                    builder.setStatus("4");
                    builder.setIsPlaySuccess("1");
                    // timeWithoutStop marks the start of the current uninterrupted run. Pause,
                    // stop and completion subtract snStatsBase's copy; for example, playing from
                    // 10,000 ms to a pause at 25,000 ms reports 15,000 ms.
                    builder.timeWithoutStop =  SystemClock.elapsedRealtime();
                }
                if (snStatsBase != null) {
                    snStatsBase.timeWithoutStop =  SystemClock.elapsedRealtime();
                    // These snStatsBase hooks run on every transition into playing, including each
                    // resume after a pause.
                    snStatsBase.onPlaying();
                    snStatsBase.playingHBT();
                }
                break;
            case 5: //暂停状态
                LogUtils.debug("SNStats onStateChange STATE_PAUSED");
                if (builder != null) {
                    builder.setStatus("3");

                    if (snStatsBase != null && snStatsBase.timeWithoutStop > 0) {
                        builder.setPlayTimeEffective(SystemClock.elapsedRealtime() - snStatsBase.timeWithoutStop);
                        builder.setPlayTime(SystemClock.elapsedRealtime() - snStatsBase.timeWithoutStop);
                    }

                    if (snStatsBase != null) {
                        snStatsBase.pauseHBT();
                    }

                    // 暂停需要修改(判断是不是前台)
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is only printed, and the foreground check
                                // below still runs.
                                e.printStackTrace();
                            }
                            if (null == mContext) {
                                return;
                            }
                            if (!isRunningForeground(mContext)) { //后台状态
                                if (builder == null) {
                                    return;
                                }
                                if (TextUtils.isEmpty(builder.getVideoId())) {
                                    return;
                                }
                                if (snStatsBase == null) {
                                    return;
                                }
                                builder.setPlayStatus("6");
                                snStatsBase.onPlayPause();
                                builder.setPlayStatus("1");
                            }

                        }
                    });
                    // The background check runs on its own thread after a one-second wait, so this
                    // callback returns without waiting, and each pause starts a new thread. If the
                    // app is then not in the foreground and a video id is known, play status is
                    // "6" only while snStatsBase.onPlayPause runs and is set back to "1"
                    // afterwards.
                    t.start();

                }

                // dacBuilder gets stop reason 1 on pause, 0 in the stopped state and 2 in onError.
                if (dacBuilder != null) {
                    dacBuilder.setPlayStopReason(1);
                }

                break;
            case 6:
                LogUtils.debug("SNStats onStateChange STATE_STOPED");
                if (builder != null) {
                    //播放结束类型编码
                    builder.setPlayStopReason("1");
                    //视频统计的统计状态编码
                    builder.setStatus("5");

                    if (snStatsBase != null && snStatsBase.timeWithoutStop > 0) {
                        builder.setPlayTimeEffective(SystemClock.elapsedRealtime() - snStatsBase.timeWithoutStop);
                        builder.setPlayTime(SystemClock.elapsedRealtime() - snStatsBase.timeWithoutStop);
                    }

                    // Play type "1" is set by onPlayInfo or onPlayerStrPrepared for programs with
                    // vt 4. Only that type sets the save flag, which onFtFinalPlay clears again.
                    String playType = builder.getPlayType();
                    if (!TextUtils.isEmpty(playType) && playType.equals("1")) {
                        if (snStatsBase != null) {
                            if(!snStatsBase.isNeedTSaveData)
                                snStatsBase.isNeedTSaveData = true;
                        }
                    }
                    if (snStatsBase != null) {
                        snStatsBase.pauseHBT();
                    }
                    // The stopped state pauses the heartbeat and calls playComplete only when
                    // builder is set. State 7 instead cancels the heartbeat and sends the end
                    // events without calling playComplete.
                    playComplete();
                }

                if (dacBuilder != null) {
                    dacBuilder.setPlayStopReason(0);
                }

                break;
            case 7:
                LogUtils.debug("SNStats onStateChange STATE_PLAY_COMPLETED");

                // Completion records play time the same way as pause and stop, from
                // snStatsBase.timeWithoutStop, and only when that stamp is above zero.
                if (builder != null) {
                    if (snStatsBase != null && snStatsBase.timeWithoutStop > 0) {
                        builder.setPlayTimeEffective(SystemClock.elapsedRealtime() - snStatsBase.timeWithoutStop);

                        builder.setPlayTime(SystemClock.elapsedRealtime() - snStatsBase.timeWithoutStop);
                    }
                }

                if (snStatsBase != null) {
                    snStatsBase.cancelHBT();
                }

                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_END, builder);

                SNStatsHeartBeat.onEvent(HeartBeatAction.HB_END_VIDEO, builder);

                break;
            // The authentication-done and pre-roll-end states only set the status code; "4" is the
            // same code the playing state writes.
            case 8://播放鉴权完成

                //视频统计的统计状态编码
                if (builder != null) {
                    builder.setStatus("2");
                }

                break;
            case 9://前贴播放结束

                //视频统计的统计状态编码
                if (builder != null) {
                    builder.setStatus("4");
                }

                break;
        }
    }

    @Override
    public void onStartAndShowIndeed() {
        LogUtils.error("SNStats 统计 --》 开始播放并渲染展示出来了 SNStatsIPlayerImp ===== onStartAndShowIndeed time:" + System.currentTimeMillis());
        // Confirms play success, takes the API mode from the PlayInfo stored by onPlayInfo when
        // one is present, then calls snStatsBase.onPlayStart.
        if (builder != null) {
            builder.setIsPlaySuccess("1");
            if (playInfo != null) {
                builder.setApimode(playInfo.isApiModEnable() ? 1 : 0);
            }
        }

        if (snStatsBase != null) {
            snStatsBase.onPlayStart();
        }
    }


    @Override
    public void onStartIndeed() {
        //包含播放前贴广告时长
        //视频播放开始时间、时长必须唯一值且不可被修改，播放进度条可以被拖动和修改，前贴广告时长加入视频播放时长
        LogUtils.error("SNStats 统计 --》 开始渲染 SNStatsIPlayerImp ===== onStartIndeed time:" + System.currentTimeMillis() + "\uFF1B从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)));

        if (snStatsBase != null) {
            // snStatsBase.realPlayTime is the base for onError's failure duration and for the
            // buffer position at info code 402.
            snStatsBase.realPlayTime = SystemClock.elapsedRealtime();
        }

        if (builder != null) {
            //mb4 视频播放开始时间(类似real_time概念)=mb3+真实播放时长（先不考虑广告时间）
            builder.realPlayTime = SystemClock.elapsedRealtime();
            builder.setPlayStatus("1");

            // The start delay runs from URL completion, stamped at the end of onPlayerStrPrepared,
            // to rendering. It is reported only if that stamp exists and the gap is positive.
            if (snStatsBase != null && snStatsBase.timeUrlComplete > 0) {
                //mb2 视频播放开始时间
                long startPlayDelayTime = SystemClock.elapsedRealtime() - snStatsBase.timeUrlComplete;
                if (startPlayDelayTime > 0) {
                    builder.setStartPlayTime(String.valueOf(startPlayDelayTime));
                    builder.setPlayDelay(startPlayDelayTime);
                }
            }
        }

        if (dacBuilder != null) {
            if (snStatsBase != null) {
                //起播耗时
                if (snStatsBase.timePushPlayBtn > 0) {
                    // The gap from the push-play stamp goes out twice: as whole seconds truncated
                    // by integer division, and as milliseconds in text, so 2,500 ms gives 2 and
                    // "2500". That stamp may have been moved by onPlayInfo, a carrier continue or
                    // a stream switch.
                    dacBuilder.setTimeBetweenStartAndPlay((int) ((SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn) / 1000));
                    dacBuilder.setTimePlayStart(String.valueOf(SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn));
                }

                //获取片源时间到播放耗时
                if (snStatsBase.timeUrlComplete > 0) {
                    dacBuilder.setTimeBetweenUrlAndStart(String.valueOf(SystemClock.elapsedRealtime() - snStatsBase.timeUrlComplete));
                }
            }
        }

        if (dacOnlineBuilder != null) {
            if (snStatsBase != null && snStatsBase.timeUrlComplete > 0) {
                //视频播放开始时间
                dacOnlineBuilder.setLt(String.valueOf(SystemClock.elapsedRealtime() - snStatsBase.timeUrlComplete));
                dacOnlineBuilder.setLt("1");
            }
        }

        if (dacBuilder != null) {
            dacBuilder.setIsSuccess(1);
            dacBuilder.setIsPlay(1);
            dacBuilder.setErrorcode(0);
        }
    }

    @Override
    public void onStarted(PlaySource playSource, Map<String, String> map) {
        LogUtils.debug("SNStats 统计播放器开始播放 SNStatsIPlayerImp ===== onStarted time:" + System.currentTimeMillis());

        // 解码方式，-1 时取本地设置
        int decodeType = playSource == null ? 0 : playSource.getDecodeType();
        // -1 means use the local setting: a decode setting of 0 becomes 2 and any other becomes 1.
        // A null playSource gives 0, which is reported as it is.
        if (decodeType == -1) {
            decodeType = SettingConfig.PlayerInfo.getVideoDecodeType(mContext) == 0 ? 2 : 1;
        }
        if (builder != null) {
            builder.setDecodeMode("" + decodeType);
        }
        if (dacBuilder != null) {
            dacBuilder.setDecodemode(decodeType);
        }
        if (dacOnlineBuilder != null) {
            dacOnlineBuilder.setDecodemode("" + decodeType);
        }

        // 播放器类型，-1 时取本地设置
        int playerType = playSource == null ? 0 : playSource.getPlayerType();
        // The same rule applies to player type: -1 takes the local base player setting, where 1
        // stays 1 and anything else becomes 2. builder then writes "1" for 2 and "0" for 1 and
        // leaves other values unwritten, while dacBuilder writes 1 for 2 and 0 for all else. A
        // null playSource gives 0, so only dacBuilder records it.
        if (playerType == -1) {
            playerType = SettingConfig.PlayerInfo.getBasePlayerType(mContext) == 1 ? 1 : 2;
        }
        if (builder != null) {
            if (playerType == 2) {
                builder.setPlayerType("1");
            } else if (playerType == 1) {
                builder.setPlayerType("0");
            }
        }
        if (dacBuilder != null) {
            dacBuilder.setPlayertype(playerType == 2 ? 1 : 0);
        }

        // downLoadSpeed is parsed to an int for dacBuilder and startBuilder but kept as text for
        // builder.
        if (dacBuilder != null && map != null) {
            String downLoadSpeed = map.get("downLoadSpeed");
            if (!TextUtils.isEmpty(downLoadSpeed)) {
                dacBuilder.setAverageDownloadSpeed(ParseUtil.parseInt(downLoadSpeed));
            }
        }

        if (builder != null && map != null) {
            String downLoadSpeed = map.get("downLoadSpeed");
            if (!TextUtils.isEmpty(downLoadSpeed)) {
                builder.setAvgDownloadSpeed(downLoadSpeed);
            }
            String p2pBegin = map.get("p2pBeginTime");
            long p2pBeginTime = !TextUtils.isEmpty(p2pBegin) ? ParseUtil.parseLong(p2pBegin) : 0;
            String p2pEnd = map.get("p2pEndTime");
            long p2pEndTime = !TextUtils.isEmpty(p2pEnd) ? ParseUtil.parseLong(p2pEnd) : 0;
            String receiveConnect = map.get("receive_connect_time_utc");
            long receiveConnectTime = !TextUtils.isEmpty(receiveConnect) ? ParseUtil.parseLong(receiveConnect) : 0;
            String requestCdn = map.get("request_cdn_time_utc");
            long requestCdnTime = !TextUtils.isEmpty(requestCdn) ? ParseUtil.parseLong(requestCdn) : 0;
            String responseCdn = map.get("response_cdn_time_utc");
            long responseCdnTime = !TextUtils.isEmpty(responseCdn) ? ParseUtil.parseLong(responseCdn) : 0;
            String sendData = map.get("send_data_time_utc");
            long sendDataTime = !TextUtils.isEmpty(sendData) ? ParseUtil.parseLong(sendData) : 0;

            // Each phase is the difference of two reported stamps, and a missing key counts as 0.
            // For example, p2pBeginTime 1,000 and p2pEndTime 1,400 give a p2p data time of 400.
            builder.sdk_p2pGotDataConsuming = p2pEndTime - p2pBeginTime;
            builder.sdk_peerPrepareCousming = requestCdnTime - receiveConnectTime;
            builder.sdk_peerResponsCDNConsuming = responseCdnTime - requestCdnTime;
            builder.sdk_peerGotDataConsuming = sendDataTime - responseCdnTime;
        }

        // startBuilder receives the raw stamps rather than differences, each only when its key is
        // present.
        if (startBuilder != null && map != null) {
            String p2pBegin = map.get("p2pBeginTime");
            if (!TextUtils.isEmpty(p2pBegin)) {
                startBuilder.setSdk_p2PGotRequestTime(ParseUtil.parseLong(p2pBegin));
            }
            String p2pEnd = map.get("p2pEndTime");
            if (!TextUtils.isEmpty(p2pEnd)) {
                startBuilder.setSdk_p2PSendFirstPacketTime(ParseUtil.parseLong(p2pEnd));
            }
            String downLoadSpeed = map.get("downLoadSpeed");
            if (!TextUtils.isEmpty(downLoadSpeed)) {
                startBuilder.setDownloadSpeed(ParseUtil.parseInt(downLoadSpeed));
            }
            String receiveConnect = map.get("receive_connect_time_utc");
            if (!TextUtils.isEmpty(receiveConnect)) {
                startBuilder.setSdk_peerReceiveConnectTime(ParseUtil.parseLong(receiveConnect));
            }
            String requestCdn = map.get("request_cdn_time_utc");
            if (!TextUtils.isEmpty(requestCdn)) {
                startBuilder.setSdk_peerRequestCdnTime(ParseUtil.parseLong(requestCdn));
            }
            String responseCdn = map.get("response_cdn_time_utc");
            if (!TextUtils.isEmpty(responseCdn)) {
                startBuilder.setSdk_peerResponseCdnTime(ParseUtil.parseLong(responseCdn));
            }
            String sendData = map.get("send_data_time_utc");
            if (!TextUtils.isEmpty(sendData)) {
                startBuilder.setSdk_peerSendDataTime(ParseUtil.parseLong(sendData));
            }
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.debug("SNStats 统计播放器准备好了 SNStatsIPlayerImp ===== onPrepared time:" + System.currentTimeMillis() + "\uFF1B从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)));

        //视频数据可读取的时刻到播放前贴广告的展示
        if (builder != null) {
            // time_point_onPrepared marks when data became readable. The program show time counts
            // from the carrier continue stamp when it exists and is later than the push-play
            // stamp, and otherwise from the push-play stamp.
            builder.time_point_onPrepared = SystemClock.elapsedRealtime();

            if (snStatsBase != null && snStatsBase.timePushPlayBtn > 0 && snStatsBase.timeCarrierContinue > 0 && snStatsBase.timeCarrierContinue > snStatsBase.timePushPlayBtn) {
                builder.setProgramShowConsuming(SystemClock.elapsedRealtime() - snStatsBase.timeCarrierContinue);
            } else if (snStatsBase != null && snStatsBase.timePushPlayBtn > 0) {
                builder.setProgramShowConsuming(SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn);
            } else {
                builder.setProgramShowConsuming((long) ((Math.random() + 0.1) * 1000.0));
            }
        }
    }

    @Override
    public void onRequestPlayInfoStart() {
        // Start stamp for the request-to-callback time computed in onPlayInfo; dacBuilder's status
        // moves to "30".
        timeBetweenStreamReq = SystemClock.elapsedRealtime();
        if (dacBuilder != null) {
            dacBuilder.setPlayerStatus("30");
        }
    }

    @Override
    public void onPlayInfo(BoxPlayInfo playInfo, PlayInfo obj) {
        LogUtils.debug("SNStats 统计 --》 返回了BoxPlayInfo SNStatsIPlayerImp ===== onPlayInfo time:" + System.currentTimeMillis() + "\uFF1B从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)) + ";playInfo:" + (obj == null ? "" : obj.toString()));
        // The parameter playInfo is a BoxPlayInfo that hides the field of the same name.
        // this.playInfo, set below, holds the PlayInfo obj, and the code after the obj blocks
        // reads the BoxPlayInfo parameter.
        if (snStatsBase != null) {
            // Both start clocks restart here, so the start-up timings that onStartIndeed reports
            // begin at play info arrival, unless a carrier continue or a stream switch moves them
            // again.
            snStatsBase.timePushPlayBtn = SystemClock.elapsedRealtime();
        }

        if (builder != null) {
            builder.timePushPlayBtn = SystemClock.elapsedRealtime();
            if (obj != null) {
                builder.playResponseConsuming = obj.getStatisticsStartPlay().playResponseConsuming;
                builder.playInfoAnalyzedConsuming = obj.getStatisticsStartPlay().playInfoAnalyzedConsuming;
            }

            builder.time_point_boxPlay_complete = SystemClock.elapsedRealtime();
        }

        // Replaced even when obj is null, which also clears what onFtChanged and
        // onStartAndShowIndeed read.
        this.playInfo = obj;

        if (builder != null && obj != null) {
            //视频开始播放方式
            builder.setPlaySource(obj.getViewFrom());
            // Live content reports its section id as the video id, and other content reports its
            // vid. The program block further down may overwrite this with program.getId() when
            // that id is positive.
            if (obj.isLive()) {
                builder.setVideoId(obj.getSectionId() + "");
            } else {
                builder.setVideoId(obj.getVid() + "");
            }

            // The previous id is read here before GlobalConfig.setPreviousID stores this vid
            // further down, so it names the content played before this one.
            builder.setPreviousId(GlobalConfig.getPreviousID());

            builder.setPlayModeType(obj.isAudioMode() ? "1" : "0");
            //分辨率
            builder.setFt(String.valueOf(obj.getFt()));
            // 真实播放的分辨率
            builder.setFtNow(String.valueOf(obj.getFt() > -1 ? obj.getFt() : ""));
            //运营商提示流程耗时
            builder.setMobileResponseTime(String.valueOf(obj.getCarrierShowTime()));
            //Get mediaInfo time
            builder.setPlayre(obj.getStatisticsStartPlay().playResponseConsuming + "");
            // 用户继续播放的时间    mr3
            builder.setMr3(obj.getCarrierBeginToContinueTime() + "");
            //用户选择加入或者免费观看   mr4
            builder.setMr4(obj.isCarrierChoice() ? "1" : "2");
            // 用户选择的时间  mr5
            builder.setMr5(obj.getCarrierChoiceToContinueTime() + "");

            builder.setSetId(obj.getSid());
            builder.setSetName(obj.getsName());
            builder.setCategoryName(obj.getsName());

            //统计播放id
            builder.setPlayId(obj.getVvid());
            //tokenId
            builder.setTokenId(obj.getTokenId());
            // 内容属性
            builder.setProgramNature(obj.getProgramNature());
        }

        // startBuilder gets the vvid with two empty extra fields, and the play response time
        // twice: as the streaming SDK time and as the merge value, with 0 as the first argument.
        if (startBuilder != null && obj != null) {
            startBuilder.setSdk_error_data(obj.getVvid(), "", "");
            startBuilder.setPlayFt(obj.getFt());
            startBuilder.setSdk_streamSdkConsuming(obj.getStatisticsStartPlay().playResponseConsuming);
            startBuilder.setMerge_asConsuming(0, obj.getStatisticsStartPlay().playResponseConsuming);
        }

        // Interface type is "4" for live and "3" otherwise. Terminal category is written only when
        // it is non-zero, so a zero leaves any earlier value in place.
        if (dacBuilder != null && obj != null) {
            //公共参数interfaceType
            if(obj.isLive()){
                dacBuilder.setInterfaceType("4");
            } else {
                dacBuilder.setInterfaceType("3");
            }

            //公共参数 source
            dacBuilder.setSource(ParseUtil.parseInt(obj.getViewFrom()));
            //公共参数 terminalCategory 终端类型
            if(obj.getTerminalCategory() != 0)
                dacBuilder.setTerminalCategory(obj.getTerminalCategory());
            //公共参数 Vvid
            dacBuilder.setVvid(obj.getVvid() );
            //公共参数 Token 鉴权返回的token
            dacBuilder.setTokenid(obj.getTokenId());
            //公共参数 pushId 推送id
            dacBuilder.setPushid(ParseUtil.parseInt(obj.getPushId()));
            //公共参数 refurl
            dacBuilder.setRefurl(obj.getUrl());
            //公共参数 playmode2 音频播放模式
            dacBuilder.setPlaymode2(obj.isAudioMode() ? 1 : 0);
            //公共参数 pvid 上一流点id
            dacBuilder.setPvid(GlobalConfig.getPreviousID());
            //公共参数 passportid
            dacBuilder.setPassportid(obj.getUsername());
        }

        if (dacOnlineBuilder != null && obj != null) {
            dacOnlineBuilder.setLiveondemand(obj.isLive() ? "2" : "0");
            dacOnlineBuilder.setVvid(obj.getVvid());
            dacOnlineBuilder.setUsername(obj.getUsername());
        }

        // Storing this vid as the previous id has to follow the reads above; otherwise the current
        // content would be reported as its own predecessor.
        if (obj != null) {
            GlobalConfig.setPreviousID(obj.getVid());
            String playUrl = obj.getUrl();
            if (!TextUtils.isEmpty(playUrl)) {
                if (builder != null) {
                    builder.setPlayMode(playUrl);
                    //播放协议类型
                    builder.setPlayProtocol(playUrl);
                }
                if (dacBuilder != null) {
                    dacBuilder.setPlaymode(playUrl);
                    //播放协议类型
                    dacBuilder.setPlayProtocol(playUrl);
                    //请求流到回调的耗时
                    dacBuilder.setTimeBetweenReqStreamAndCallBack(String.valueOf(SystemClock.elapsedRealtime() - timeBetweenStreamReq));
                }
            }
        }


        // From here on, playInfo is the BoxPlayInfo parameter. The rest returns early if it or its
        // program data is missing, leaving the values taken from obj in place.
        if (playInfo == null) {
            return;
        }
        if (dacBuilder != null) {
            //channelID
            dacBuilder.setChannelID((int)playInfo.getChannelID());
            //ChannelName
            dacBuilder.setChannelChineseName(playInfo.getProgramName());
            dacBuilder.setChannelCatID((int)playInfo.getTopID());
            dacBuilder.setSiriesid((int)playInfo.getCollectionID());
        }
        if (dacOnlineBuilder != null) {
            dacOnlineBuilder.setChannelid("" + playInfo.getChannelID());
            dacOnlineBuilder.setChannelname("" + playInfo.getProgramName());
            dacOnlineBuilder.setCategoryid((int)playInfo.getCollectionID());
        }

        if (builder != null) {
            builder.setVideoCate("" + playInfo.getTopID());
            builder.setBaikeId("" + playInfo.getTopID());
            builder.setSeriesId("" + playInfo.getCollectionID());
            builder.setCharge(playInfo.isNeedToPay() ? "1" : "0");
            builder.setChannelName(playInfo.getProgramName());
            builder.setChannelChineseName(playInfo.getProgramName());
        }

        if (playInfo == null || playInfo.getData() == null || playInfo.getData().getProgram() == null) {
            return;
        }
        // The vt value decides how the program is labelled. vt 3 sets play type "2" and the video
        // name, and vt 4 sets play type "1" plus the section id and name on all builders. Any
        // other value sets only the video name. In the first two cases a positive program id
        // replaces the video id set from obj.
        BoxPlayInfo.DataBean.ProgramBean program = playInfo.getData().getProgram();
        if (dacBuilder != null) {
            //ZTname
            dacBuilder.setZTname(program.getNm());
            //videoType
            dacBuilder.setType((int)program.getTbcId());
        }
        //视频类型
        if (program.getVt() == 3) {
            if (builder != null) {
                if (program.getId() > 0) {
                    builder.setVideoId(program.getId() + "");
                }
                builder.setPlayType("2");
                builder.setVideoName(program.getNm());
            }
        } else if (program.getVt() == 4) {
            if (builder != null) {
                builder.setPlayType("1");

                if (program.getId() > 0) {
                    builder.setVideoId(program.getId() + "");
                }
                builder.setSectionId(program.getId() + "");
                builder.setSectionIdOnline(program.getId() + "");
                builder.setSectionName(program.getNm());
            }
            if (dacBuilder != null) {
                //sectionid 分集id
                dacBuilder.setSectionid((int)program.getId());
            }
            if (dacOnlineBuilder != null) {
                //sectionid 分集id
                dacOnlineBuilder.setSectionid((int)program.getId());
            }
        } else {
            if (builder != null)
                builder.setVideoName(program.getNm());
        }

        // The duration is read from media but written only when resource info is present as well.
        if (program.getMedia() != null && program.getMedia().getResourceInfo() != null) {
            if (builder != null) {//视频时长
                builder.setVideoSecond(program.getMedia().getDuration() + "");
            }
            if (dacBuilder != null) {//视频时长
                dacBuilder.setVideoSecond(program.getMedia().getDuration() + "");
            }
        }

    }

    /**
     * 播放倍速切换时的统计
     *
     * @param rate
     */
    @Override
    public void onPlayRate(float rate) {
        // The switch heartbeat is sent before builder receives the new speed, so builder still
        // holds the previous speed when it goes out. The rate is stored as text with two decimals
        // via ParseUtil.
        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_PV_SWITCH, builder);
        if (snStatsBase != null) {
            snStatsBase.changePlayRateHBT();
        }
        if (builder != null) {
            builder.setPlayspeed(ParseUtil.parseFloatToStringWith2Digit(rate));
        }
    }

    /**
     * 播放串拼接完成回调
     *
     * @param boxPlayInfo 节目信息
     * @param retMap      运营商相关参数
     * @param playUrl     真正的url
     */
    @Override
    public void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> retMap, String playUrl, long payloadTime) {
        // Builds the URL part of the report and repeats onPlayInfo's content mapping from the
        // BoxPlayInfo passed here, overwriting those values when both carry data.
        // sdk_streamingConsuming comes from the PlayInfo stored by onPlayInfo. The method ends by
        // stamping timeUrlComplete and the SDK checkpoint, which onStartIndeed and the 600-series
        // info codes measure from.
        LogUtils.debug("SNStats 统计 --》 拼串完成 SNStatsIPlayerImp ===== onPlayerStrPrepared time:" + System.currentTimeMillis() + "\uFF1B从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)) + ";playInfo:" + (boxPlayInfo == null ? "" : boxPlayInfo.resourceJsonStr) + ";playStr:" + playUrl);


        if (builder != null) {
            //拼串完成数据
            builder.time_point_urlParams_Complete = SystemClock.elapsedRealtime();
            //播放器内核获取播放拼串（url）的时间
            if (playInfo != null && playInfo.getStatisticsStartPlay() != null)
                builder.sdk_streamingConsuming = playInfo.getStatisticsStartPlay().sdk_streamingConsuming;
        }

        if (!TextUtils.isEmpty(playUrl)) {
            if (dacBuilder != null) {
                //url
                dacBuilder.setPlaymode(playUrl);
            }
            if (builder != null) {
                builder.setPlayMode(playUrl);
                //播放协议类型
                builder.setPlayProtocol(playUrl);
                //SDK输出的流媒体网络服务器信息
                builder.setMobileServer(playUrl);

                //URL的解析，拆分URL信息
                Uri uri = Uri.parse(playUrl);
                // Uri.parse splits the URL, and scheme and host are stored as they are. The
                // extension is the second piece of the last path segment split on dots, so
                // "index.m3u8" gives "m3u8" and "seg.part.ts" gives "part".
                builder.setUrlscheme(uri.getScheme());//http\https
                builder.setUrlhost(uri.getHost());//域名
                String fileName = uri.getLastPathSegment();//文件名
                builder.setUrlfilename(fileName);
                if (fileName != null && fileName.contains(".")) {
                    String[] fileTmp = fileName.split("\\.");
                    if (fileTmp.length > 1) {
                        String fileExt = fileTmp[1];//文件扩展名  ts   mp4
                        builder.setUrlext(fileExt);
                    }
                }
                // 片源的网络类型
                if (playUrl.startsWith("http")) {
                    if (playUrl.startsWith("http://127.0.0.1")) {
                        builder.setContentsource("0");   //片源的网络类型：0 ：本地,1 ：服务器
                    } else {
                        builder.setContentsource("1");
                    }
                }
            }
        }


        if (dacBuilder != null) {
            if (boxPlayInfo != null) {
                //channelID
                dacBuilder.setChannelID((int) boxPlayInfo.getChannelID());
                //ChannelName
                dacBuilder.setChannelChineseName(boxPlayInfo.getProgramName());
                dacBuilder.setChannelCatID((int) boxPlayInfo.getTopID());
                dacBuilder.setSiriesid((int) boxPlayInfo.getCollectionID());
            }
        }
        if (dacOnlineBuilder != null) {
            if (boxPlayInfo != null) {
                dacOnlineBuilder.setChannelid("" + boxPlayInfo.getChannelID());
                dacOnlineBuilder.setChannelname("" + boxPlayInfo.getProgramName());
                dacOnlineBuilder.setCategoryid((int) boxPlayInfo.getCollectionID());
            }
        }
        if (builder != null) {
            if (boxPlayInfo != null) {
                builder.setVideoCate("" + boxPlayInfo.getTopID());
                builder.setBaikeId("" + boxPlayInfo.getTopID());
                builder.setSeriesId("" + boxPlayInfo.getCollectionID());
                builder.setCharge(boxPlayInfo.isNeedToPay() ? "1" : "0");

                builder.setChannelName(boxPlayInfo.getProgramName());
                builder.setChannelChineseName(boxPlayInfo.getProgramName());
            }
        }

        // The empty branch means there are no program details; only the else part reads program,
        // media and resource info.
        if (boxPlayInfo == null || boxPlayInfo.getData() == null || boxPlayInfo.getData().getProgram() == null) {
        } else {
            BoxPlayInfo.DataBean.ProgramBean program = boxPlayInfo.getData().getProgram();
            if (dacBuilder != null) {
                //ZTname
                dacBuilder.setZTname(program.getNm());
                //videoType
                dacBuilder.setType((int)program.getTbcId());
            }
            //视频类型
            if (program.getVt() == 3) {
                if (builder != null) {
                    if (program.getId() > 0) {
                        builder.setVideoId(program.getId() + "");
                    }
                    builder.setPlayType("2");
                    builder.setVideoName(program.getNm());
                }
            } else if (program.getVt() == 4) {
                if (builder != null) {
                    builder.setPlayType("1");

                    if (program.getId() > 0) {
                        builder.setVideoId(program.getId() + "");
                    }
                    builder.setSectionId(program.getId() + "");
                    builder.setSectionIdOnline(program.getId() + "");
                    builder.setSectionName(program.getNm());
                }
                if (dacBuilder != null) {
                    //sectionid 分集id
                    dacBuilder.setSectionid((int) program.getId());
                }
                if (dacOnlineBuilder != null) {
                    dacOnlineBuilder.setSectionid((int) program.getId());
                }
            } else {
                if (builder != null)
                    builder.setVideoName(program.getNm());
            }

            if (program.getMedia() != null && program.getMedia().getResourceInfo() != null) {
                if (builder != null) {//视频时长
                    builder.setVideoSecond(program.getMedia().getDuration() + "");
                }
                if (dacBuilder != null) {//视频时长
                    dacBuilder.setVideoSecond(program.getMedia().getDuration() + "");
                }

                //码流  总参数
                BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean mediaResourceInfo = program.getMedia().getResourceInfo();
                // 带宽调度类型
                if (program.getMedia() != null && program.getMedia().getDtList() != null && program.getMedia().getDtList().size() > 0) {
                    // Finds the bandwidth schedule entry whose mt matches the mt query parameter
                    // of the play URL. If several entries match, the values of the last one
                    // remain.
                    String playMt = getUrlStrParam(Uri.parse(playUrl), "mt");
                    for (BoxPlayInfo.DataBean.ProgramBean.MediaBean.DtBean dtBean : program.getMedia().getDtList()) {
                        if (dtBean != null) {
                            if (dtBean.getMt() != null && dtBean.getMt().equals(playMt)) {
                                if (builder != null) {//带宽调度类型
                                    builder.setPlayReturnBWType(dtBean.getBwt() + "");
                                    builder.setBandwidthSchedulingType(dtBean.getBwt() + "");
                                    builder.setBwt(String.valueOf(dtBean.getBwt()));
                                    builder.setCdnIp(dtBean.getSh());
                                }
                                if (dacBuilder != null) {//带宽调度类型
                                    dacBuilder.setBwtype(dtBean.getBwt());
                                }
                            }
                        }
                    }
                }

                // mp4FileName 码流文件名
                if (!TextUtils.isEmpty(playUrl) && mediaResourceInfo.getItem() != null && mediaResourceInfo.getItem().size() > 0) {
                    // Picks the first resource item whose ft equals the URL's ft query parameter,
                    // parsed with ParseUtil.parseInt, and reports its rid as the MP4 file name.
                    // The break stops at that first match.
                    String ft = getUrlStrParam(Uri.parse(playUrl), "ft");
                    int num = ParseUtil.parseInt(ft);
                    List<BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> mItemList = mediaResourceInfo.getItem();
                    if (mItemList != null) {
                        if(mItemList.size() > 0){
                            for(BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean item : mItemList){
                                if(item != null && item.getFt() == num){
                                    if(dacBuilder!= null)dacBuilder.setMP4FileName(item.getRid());
                                    if(builder != null) builder.setMp4FileName(item.getRid());
                                    break;
                                }
                            }
                        }
                    }

                }

            }
        }

        // Carrier values are read from retMap by key. builder keeps them as text, while dacBuilder
        // parses r1, r3 and r4 to ints and also stores r2.
        if (retMap != null) {
            if (builder != null) {
                if (retMap != null) {//运营商状态
                    builder.setMobileStatus(retMap.get("r1"));
                    builder.setMobileOrderFetch(retMap.get("r3"));
                    //播放开始模式
                    builder.setMobilePlaySource(retMap.get("r4"));
                    //运营商类型
                    builder.setCarrierType(retMap.get("r6"));
                    builder.setMobileOrderFetch(retMap.get("r7"));
                }
            }
            if (dacBuilder != null) {
                if (retMap != null) {
                    dacBuilder.setMobileStatus(ParseUtil.parseInt(retMap.get("r1")));
                    dacBuilder.setMobileNum(retMap.get("r2"));
                    dacBuilder.setMobileOrderFetch(ParseUtil.parseInt(retMap.get("r3")));
                    dacBuilder.setMobilePlaySource(ParseUtil.parseInt(retMap.get("r4")));
                }
            }
        }

        if (builder != null) {
            //拼串完成时间
            builder.timeUrlComplete = SystemClock.elapsedRealtime();
        }
        // timeUrlComplete is stamped on both builder and snStatsBase; onStartIndeed measures the
        // start delay and dacOnlineBuilder's lt from the snStatsBase copy.
        if (snStatsBase != null) {
            //拼串完成数据
            snStatsBase.timeUrlComplete = SystemClock.elapsedRealtime();
            if (builder != null) {//播放成功
                builder.setIsPlaySuccess("1");
                // The condition also stores the shared DRM name in snStatsBase.drm. When that name
                // equals "dashInterTrust", the play is flagged as DRM and the player type becomes
                // "4", replacing any player type written earlier.
                if (!TextUtils.isEmpty(snStatsBase.drm = DRMStatisticsInfo.drmStatisticsInfo.drm) && snStatsBase.drm.equals("dashInterTrust")) {
                    builder.setDrmPlay("1");
                    builder.setPlayerType("4");
                }
            }
        }
        if (dacBuilder != null) {
            // Status "40" and the URL's sh query parameter go to dacBuilder.
            dacBuilder.setPlayerStatus("40");
            if (!TextUtils.isEmpty(playUrl)) {
                String sh = getUrlStrParam(Uri.parse(playUrl), "sh");
                dacBuilder.setPlaysh(sh);
            }
        }

        // Moving the checkpoint here makes the first 600-series info code measure from URL
        // completion, unless initialization or code 301 moves it first.
        time_point_player_sdk = SystemClock.elapsedRealtime();
    }

}
