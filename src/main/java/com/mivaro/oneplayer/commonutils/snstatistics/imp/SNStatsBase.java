/*
 * Collects playback statistics for one player session and hands them to SNStatisticsManager and
 * SNDacManager. initData builds the shared parameter objects and passes those same instances to
 * the pre-ad, mid-ad, end-ad, player and player-control helpers, starts the online report timer
 * and registers a connectivity receiver, so it has to run before the play callbacks. onPlayStart,
 * onPlayPause and onPlayEnd push the play parameters and then an online report; onPlayEnd also
 * sends the DAC record and resets session state. Two Timers run independently: timer sends online
 * reports every five minutes while isSendPlayOnlineData is set, and heartBeatTimer sends
 * heartbeats every heartBeatTime ms under playingHBT, pauseHBT and changePlayRateHBT.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.battery.PowerMonitorHelper;
import com.mivaro.oneplayer.commonutils.control.IControlProvider;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.StatsCallback;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacManager;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacOnlineParams;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacParams;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.HeartBeatAction;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;
import com.mivaro.oneplayer.utils.network.TowerInfoDetail;
import com.mivaro.oneplayer.utils.network.WifiInfoDetail;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * stats base
 */
public class SNStatsBase {
    //播放错误信息的存储文件和键
    public static final String ERROR_SP_FILE = "play_info_err";
    /**
     * onPlayEnd writes the assembled error-code summary under this key, replacing whatever the
     * previous session stored.
     */
    public static final String ERROR_SP_KEY = "err_content";
    /**
     * initData creates these four parameter objects and hands each of them to all five helper
     * objects through their setters.
     */
    public SNStatsStartPlayParams startBuilder;
    public SNStatsPlayParams builder;
    public SNDacParams dacBuilder;
    public SNDacOnlineParams dacOnlineBuilder;
    public SNStatsPreAdImp snStatsPreAdImp;
    public SNStatsMidAdImp snStatsMidAdImp;
    public SNStatsEndAdImp statsEndAdImp;
    public SNStatsIPlayerImp snStatsPlayerImp;
    public SNStatsPlayerControlImp snStatsPlayerControlImp;
    public boolean isChangeFt;
    /**
     * When true, the next resetData skips clearing the parameter objects and helpers and then
     * clears this flag, so it preserves data across exactly one reset.
     */
    public boolean isNeedTSaveData;
    /**
     * Read by setStartPlayInfo for ad info; resetData sets it to null, so it has to be supplied
     * again for each session.
     */
    public IControlProvider controlProvider;
    /**
     * 心跳时间, 默认15秒.
     */
    public long heartBeatTime = 15 * 1000;
    /**
     * Holds the application context; initData assigns it only while it is still null.
     */
    public Context mContext;
    public boolean isNeedSendStat = true;
    /**
     * Elapsed-realtime stamps restarted by resetData; timePushPlayBtn gives builder's watch time
     * and realPlayTime the DAC online watch time, e.g. a report 90000 ms after the reset yields
     * 90000.
     */
    public long timeWithoutStop = SystemClock.elapsedRealtime();
    public long realPlayTime = SystemClock.elapsedRealtime();
    public long timePushPlayBtn = SystemClock.elapsedRealtime();
    public long timeUrlComplete = SystemClock.elapsedRealtime();
    /**
     * 在线上报计时
     */
    public Timer timer;
    /**
     * 心跳计时
     */
    public Timer heartBeatTimer;
    /**
     * 上次心跳发送时间
     */
    public long timeHeartBeatSend = SystemClock.elapsedRealtime();
    /**
     * resetData sets this to 0 rather than to the current time.
     */
    public long timeCarrierContinue = SystemClock.elapsedRealtime();
    public boolean isSendStartPlayLog = false;
    public boolean isSeek = false;
    public boolean isPlayComplete = false;
    /**
     * 是否有过播放,没有过播放不发送播放上报
     */
    public boolean isSendPlayData = false;
    public String drm;
    @Deprecated
    public int drmLicense;
    @Deprecated
    public int drmTransaction;
    @Deprecated
    public int drmErrorCode;
    /**
     * 是否获取到播放时长
     */
    public boolean isGetTotalTime = false;
    /**
     * 首个广告是否已开始播放
     */
    public boolean isFirstAdShow = false;
    /**
     * 是否有过播放,没有过播放不发送播放在线上报
     */
    public boolean isSendPlayOnlineData = false;
    public BroadcastReceiver mBroadcastReceiver;

    /**
     * Synchronized because onPlayPause, onPlayEnd, release and setTimer all call it; nulling the
     * field lets setTimer build a fresh Timer, since a cancelled java.util.Timer rejects new
     * tasks.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Leaves the field null, which playingHBT reads as a fresh start.
     */
    public void cancelHBT() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    /**
     * The first beat comes one full heartBeatTime after scheduling, and timeHeartBeatSend is
     * stamped both here and after each beat so pauseHBT and changePlayRateHBT can measure the
     * partial interval since the last beat.
     */
    private void heartBeatTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //播放器内部的心跳逻辑
                if (builder != null) {
                    //builder 会为空
                    SNStatsHeartBeat.onHBEvent(mContext, heartBeatTime, builder);
                }
                timeHeartBeatSend = SystemClock.elapsedRealtime();
            }
        };
        // Overwrites the field without cancelling it; callers run cancelHBT first.
        heartBeatTimer = new Timer();
        heartBeatTimer.schedule(timerTask, heartBeatTime, heartBeatTime);
        timeHeartBeatSend = SystemClock.elapsedRealtime();
    }

    /**
     * Reports the time since the last beat, capped at heartBeatTime, then restarts the schedule so
     * the next beat is a full interval away; with heartBeatTime 15000 and 22000 ms elapsed it
     * reports 15000, with 6000 elapsed it reports 6000.
     */
    public void changePlayRateHBT() {
        long ml = SystemClock.elapsedRealtime() - timeHeartBeatSend;
        if (ml >= heartBeatTime) {
            ml = heartBeatTime;
        }
        SNStatsHeartBeat.onHBEvent(mContext, ml, builder);
        cancelHBT();
        heartBeatTimer();
    }

    public void initData(Context context, boolean isNeedSendStat) {
        LogUtils.error("SNStats =============>>>register");
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        this.isNeedSendStat = isNeedSendStat;
        builder = new SNStatsPlayParams();
        startBuilder = new SNStatsStartPlayParams();
        dacBuilder = new SNDacParams();
        dacOnlineBuilder = new SNDacOnlineParams();
        snStatsPreAdImp = new SNStatsPreAdImp();
        snStatsPreAdImp
                .setContext(mContext)
                .setSNDacBuilder(dacBuilder)
                .setSNDacOnlineBuilder(dacOnlineBuilder)
                .setSNStatsPlayBuilder(builder)
                .setSNStatsStartPlayBuilder(startBuilder)
                .setSNStatsBaseImp(this);

        snStatsMidAdImp = new SNStatsMidAdImp();
        snStatsMidAdImp
                .setContext(mContext)
                .setSNDacBuilder(dacBuilder)
                .setSNDacOnlineBuilder(dacOnlineBuilder)
                .setSNStatsPlayBuilder(builder)
                .setSNStatsStartPlayBuilder(startBuilder)
                .setSNStatsBaseImp(this);

        statsEndAdImp = new SNStatsEndAdImp();
        statsEndAdImp
                .setContext(mContext)
                .setSNDacBuilder(dacBuilder)
                .setSNDacOnlineBuilder(dacOnlineBuilder)
                .setSNStatsPlayBuilder(builder)
                .setSNStatsStartPlayBuilder(startBuilder)
                .setSNStatsBaseImp(this);

        snStatsPlayerControlImp = new SNStatsPlayerControlImp();
        snStatsPlayerControlImp
                .setContext(mContext)
                .setSNDacBuilder(dacBuilder)
                .setSNDacOnlineBuilder(dacOnlineBuilder)
                .setSNStatsPlayBuilder(builder)
                .setSNStatsStartPlayBuilder(startBuilder)
                .setSNStatsBaseImp(this);

        snStatsPlayerImp = new SNStatsIPlayerImp();
        snStatsPlayerImp
                .setContext(mContext)
                .setSNDacBuilder(dacBuilder)
                .setSNDacOnlineBuilder(dacOnlineBuilder)
                .setSNStatsPlayBuilder(builder)
                .setSNStatsStartPlayBuilder(startBuilder)
                .setSNStatsBaseImp(this);

        // setTimer starts the five-minute tick here, but its task reports only after setPlayInfo
        // has set isSendPlayOnlineData.
        SNStatisticsManager.getInstance().init(mContext, isNeedSendStat);
        setTimer();
        resetData();
        // Replaces the 15-second default with the configured interval; heartbeat scheduling from
        // here on uses this value.
        heartBeatTime = SettingConfig.Static.getheartbeatinterval(mContext);
        registerNetWorkChange();

        // Runs after resetData so the fixed client fields are filled into freshly reset builders.
        initBuildParams();
    }

    /**
     * Also called from setPlayInfo, so the settings-derived fields such as the new-play switch and
     * default bit stream are read again at each play start.
     */
    private void initBuildParams() {
        if (builder != null) {
            builder.setRomChannel("phone.android.sports");//rom渠道
            builder.setChannelType("1");//渠道类型
            builder.setPlayerVersion("1.9.84.202104191442");//播放器版本
            builder.setOpver("1.9.84.202104191442");//播放器版本
            builder.setAdPlay("2");//是否打开广告
            // A true setting maps to "1", false to "2".
            builder.setOldAndNewPlay(
                    !SettingConfig.PlayInfo.getUseNewPlay(mContext) ? "2" : "1");//新老项目
            builder.setOpunion(GlobalConfig.getAppid());
            builder.setOpcj(SettingConfig.sceneId);
            builder.setDrSeq(SettingConfig.PlayInfo.getDefaultBitStream(mContext) + "");
            // Joins the device uuid and MAC address with a vertical bar.
            builder.setPureUid(GlobalConfig.getUuid(mContext) + "|" + NetworkUtils.getMacAddress(mContext));
        }
        if (dacBuilder != null) {
            dacBuilder.setDRseq(SettingConfig.PlayInfo.getDefaultBitStream(mContext) + "");
            dacBuilder.setAppid(GlobalConfig.getAppid());
        }
    }

    /**
     * Maps connectivity broadcasts to heartbeat events: mobile gives HB_WIFI2MOB, Wi-Fi gives
     * HB_MOB2WIFI, no network gives HB_NT_BREAK; an available network that is neither sends
     * nothing, and mobile is tested before Wi-Fi.
     */
    private void registerNetWorkChange() {
        mBroadcastReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    if (NetworkUtils.isNetAvailable(context)) {
                        if (NetworkUtils.isMobileNetwork(context)) {
                            //wifi切数据
                            SNStatsHeartBeat.onEvent(HeartBeatAction.HB_WIFI2MOB, builder);
                        } else if (NetworkUtils.isWifiNetwork(context)) {
                            //数据切wifi
                            SNStatsHeartBeat.onEvent(HeartBeatAction.HB_MOB2WIFI, builder);
                        }
                    } else {
                        //断网
                        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_NT_BREAK, builder);
                    }
                }
            }
        };
        if (mContext != null) {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Called from initData, onPlayEnd and release; the flags and stamps below are reset even when
     * the full data reset is skipped.
     */
    private void resetData() {
        LogUtils.error("SNStats SNStatisticsConstant ===== resetData");
        if (!isNeedTSaveData) {
            if (builder != null) {
                builder.resetData();
            }
            if (dacBuilder != null) {
                dacBuilder.resetData();
            }
            if (dacOnlineBuilder != null) {
                dacOnlineBuilder.resetData();
            }
            if (snStatsPlayerControlImp != null) {
                snStatsPlayerControlImp.resetData();
            }
            if (snStatsPlayerImp != null) {
                snStatsPlayerImp.resetData();
            }
            if (snStatsPreAdImp != null) {
                snStatsPreAdImp.resetData();
            }
            if (startBuilder != null) {
                startBuilder.resetData();
            }
        } else {
            isNeedTSaveData = false;
        }
        if (builder != null) {
            // resetPartData runs on both branches, including the one-time preserved case.
            builder.resetPartData();
        }
        isSendPlayOnlineData = false;
        isSendPlayData = false;
        isSeek = false;
        isSendStartPlayLog = false;
        timeWithoutStop = SystemClock.elapsedRealtime();
        realPlayTime = SystemClock.elapsedRealtime();
        timePushPlayBtn = SystemClock.elapsedRealtime();
        timeUrlComplete = SystemClock.elapsedRealtime();
        timeCarrierContinue = 0;
        isChangeFt = false;
        controlProvider = null;
    }

    /**
     * Power monitoring starts before the power figure is read so the pushed parameters carry the
     * current value, and the first online report follows the push.
     */
    public void onPlayStart() {
        PowerMonitorHelper.getInstance(mContext).start();
        setPlayInfo();
        if (builder != null) {
            builder.setPowerExpend(PowerMonitorHelper.getInstance(mContext).getPowerExpendInPlay());
            SNStatisticsManager.getInstance().setPlayParams(builder);
        }
        onPlayOnline();
    }

    public void onPlaying() {
        // setTimer fires its task at once, so resuming sends an immediate online report when
        // isSendPlayOnlineData is set, then one every five minutes.
        setTimer();
    }

    /**
     * Stops the five-minute timer after the final pause report; onPlaying restarts it.
     */
    public void onPlayPause() {
        if (builder != null) {
            builder.setPowerExpend(PowerMonitorHelper.getInstance(mContext).getPowerExpendInPlay());
            SNStatisticsManager.getInstance().setPlayParams(builder);
        }
        if (dacBuilder != null) {
            SNDacManager.sendDac(dacBuilder);
        }
        onPlayOnline();
        cancelTimer();
    }

    /**
     * The online report must come before resetData, which clears the builders; the error summary
     * is saved to preferences before the parameters are pushed.
     */
    public void onPlayEnd() {
        if (builder != null) {
            StringBuilder errorContent = new StringBuilder("new err code: ");
            // The peer entry is fixed text; the other four codes come from builder.
            errorContent.append(" peer: ").append(" null ");
            errorContent.append(" p2p: " + builder.getSdkPpboxErrorCode());
            errorContent.append(" streamsdk: " + builder.getSdkStreamingErrorCode());
            errorContent.append(" playerKernel: " + builder.getSdkPlayerErrorCode());
            errorContent.append(" other: " + builder.getErrorCode());
            LogUtils.error(" play error content： " + errorContent.toString());
            PreferencesUtils.setPreferences(mContext, ERROR_SP_FILE, ERROR_SP_KEY, errorContent.toString());
            builder.setPowerExpend(PowerMonitorHelper.getInstance(mContext).getPowerExpendInPlay());
            SNStatisticsManager.getInstance().setPlayParams(builder);
        }
        if (dacBuilder != null) {
            setPlayEndInfo();
            SNDacManager.sendDac(dacBuilder);
        }
        onPlayOnline();
        resetData();
        cancelTimer();
    }

    /**
     * 设置播放开始info
     */
    private void setPlayInfo() {
        // Setting both send flags here is what lets the periodic task and later reports go out for
        // this session.
        isPlayComplete = false;
        isSendPlayData = true;
        isSendPlayOnlineData = true;
        if (builder != null) {
            builder.setPlayStatus("1");//播放状态正常
        }
        // Runs before initBuildParams, so the consuming sums use the values gathered before play
        // start.
        setPlayConsuming();
        initBuildParams();
    }

    /**
     * 设置播放消耗
     */
    private void setPlayConsuming() {
        // Adds the play response time to the ad-show time when isAdRequest is "1", otherwise to
        // the program-show time, and stores the sum back into that field and as playConsuming
        // text; response 300 with ad show 1200 gives 1500 in both.
        if (builder != null) {
            long playRequestConsuming = builder.getPlayResponseConsuming();
            String isAdRequest = builder.getIsAdRequest();
            if (!TextUtils.isEmpty(isAdRequest) && "1".equals(isAdRequest)) {
                long adShowConsuming = builder.getAdShowConsuming();
                long playConsuming;
                playConsuming = (adShowConsuming + playRequestConsuming);
                builder.setAdShowConsuming(playConsuming);
                builder.setPlayConsuming(String.valueOf(playConsuming));
            } else {
                long realPlayShowConsuming = builder.getProgramShowConsuming();
                long playConsuming;
                playConsuming = playRequestConsuming + realPlayShowConsuming;
                builder.setProgramShowConsuming(playConsuming);
                builder.setPlayConsuming(String.valueOf(playConsuming));
            }
        }
    }

    /**
     * 设置结束播放info
     */
    private void setPlayEndInfo() {
        // Caller checks dacBuilder; this copies error and scene data from builder into it.
        if (builder != null) {
            dacBuilder.setSdk_streaming_error_code(builder.getSdkStreamingErrorCode());
            dacBuilder.setSdk_ppbox_error_code(builder.getSdkPpboxErrorCode());
            dacBuilder.setSdk_peer_error_code(builder.getSdkPeerErrorCode());
            dacBuilder.setOPerrorCode(builder.getOPerrorCode() + "");
            // Error type is turned into text and parsed; type 2 copies the error code to
            // playernh_error, any other type leaves that field as it was.
            if (ParseUtil.parseInt(builder.getErrorType() + "") == 2) {
                dacBuilder.setPlayernh_error(builder.getErrorCode() + "");
            }
            dacBuilder.setError_type(builder.getErrorType() + "");
            dacBuilder.setNewplayapi(builder.getOldAndNewPlay());
            dacBuilder.setScene(builder.getOpcj());
        }
    }

    /**
     * set timer
     */
    private void setTimer() {
        // cancelTimer always leaves timer null, so a new Timer is created on every call.
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
        }
        timer.purge();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //定时在线上报
                if (isSendPlayOnlineData) {
                    onPlayOnline();
                }
            }
        };
        // Each call replaces any earlier timer with one task that fires at once (delay 0) and then
        // every 300000 ms (5 minutes).
        timer.schedule(timerTask, 0, 300000);
    }

    /**
     * Refreshes the online fields, hands builder to SNStatisticsManager and clears its online
     * stuck data only after that hand-off; the DAC online record is sent last.
     */
    private void onPlayOnline() {
        setPlayOnlineInfo();
        if (builder != null) {
            SNStatisticsManager.getInstance().setPlayOnlineParams(builder);
            builder.resetOnlineStuckData();
        }
        if (dacOnlineBuilder != null) {
            SNDacManager.sendDacOnline(dacOnlineBuilder);
        }
    }

    private void setPlayOnlineInfo() {
        if (builder != null) {
            //播放时间
            if (timePushPlayBtn > 0) {
                // Milliseconds since timePushPlayBtn, which resetData restarts.
                builder.setWatchMillisec(String.valueOf((SystemClock.elapsedRealtime() - timePushPlayBtn)));
            }
            builder.setTimeStamp(String.valueOf(System.currentTimeMillis()));
            String playType = builder.getPlayType();
            // Section time is stamped only when the play type is "1".
            if (!TextUtils.isEmpty(playType) && playType.equals("1")) {
                builder.setSectionTime(String.valueOf(System.currentTimeMillis()));
            }
            if (NetworkUtils.isWifiNetwork(mContext)) {
                // At most five entries are written as a JSON array, dropping the trailing comma
                // before the closing bracket, so three networks give [a,b,c]; with a null or empty
                // list wifis keeps its earlier value.
                List<WifiInfoDetail> wiFiDetailList = NetworkUtils.getWiFiDetailList(mContext);
                StringBuilder wifiString = new StringBuilder("[");
                if (wiFiDetailList != null && wiFiDetailList.size() > 0) {
                    int totalWifiNum = 0;
                    for (WifiInfoDetail wifiInfoDetail : wiFiDetailList) {
                        if (totalWifiNum >= 5) {
                            break;
                        }
                        wifiString.append(wifiInfoDetail.toJson());
                        wifiString.append(",");
                        totalWifiNum++;
                    }
                    wifiString.deleteCharAt(wifiString.length() - 1);
                    wifiString.append("]");
                    builder.setWifis(wifiString.toString());
                }
            } else if (NetworkUtils.isMobileNetwork(mContext)) {
                List<TowerInfoDetail> towerInfoDetailList = NetworkUtils.getTowerInfoDetailList(mContext);
                StringBuilder towerInfoString = new StringBuilder("[");
                if (towerInfoDetailList != null && towerInfoDetailList.size() > 0) {
                    int totalTowerNum = 0;
                    for (TowerInfoDetail towerInfoDetail : towerInfoDetailList) {
                        if (totalTowerNum >= 5) {
                            break;
                        }
                        towerInfoString.append(towerInfoDetail.toJson());
                        towerInfoString.append(",");
                        totalTowerNum++;
                    }
                    towerInfoString.deleteCharAt(towerInfoString.length() - 1);
                    towerInfoString.append("]");
                }
                // Set in every mobile case; for a null or empty tower list the value is the single
                // character [.
                builder.setCellulars(towerInfoString.toString());
            }
        }
        if (dacOnlineBuilder != null) {
            dacOnlineBuilder.setTimestamp(System.currentTimeMillis() + "");
            // Elapsed milliseconds since realPlayTime, narrowed to int.
            dacOnlineBuilder.setWatchmillisec((int) (SystemClock.elapsedRealtime() - realPlayTime));
            dacOnlineBuilder.setSectiontime(System.currentTimeMillis() + "");
            // Network type 0 maps to 1, type 1 to 0, and any other value to -1.
            int type = NetworkUtils.getNetworkType(mContext);
            if (0 == type) {
                dacOnlineBuilder.setNetwork_type(1);
            } else if (1 == type) {
                dacOnlineBuilder.setNetwork_type(0);
            } else {
                dacOnlineBuilder.setNetwork_type(-1);
            }
            dacOnlineBuilder.setVersion(GlobalConfig.getAppVer(mContext));
            if (builder != null) {
                dacOnlineBuilder.setStatus(ParseUtil.parseInt(builder.getStatus()));
                dacOnlineBuilder.setStuck_count(ParseUtil.parseInt(builder.getPlayBufferCount()));
                dacOnlineBuilder.setStuck_duration_sum(ParseUtil.parseInt(builder.getPlayBufferTime()));
                dacOnlineBuilder.setCdnip(builder.getCdnIp());
                dacOnlineBuilder.setFt(builder.getFt());
                dacOnlineBuilder.setBwt(builder.getBwt());
                dacOnlineBuilder.setIsp(ParseUtil.parseInt(builder.getIsp()));
                dacOnlineBuilder.setSectionid(ParseUtil.parseInt(builder.getSectionId()));
                dacOnlineBuilder.setDc(builder.getDragCount());
                dacOnlineBuilder.setDst(builder.getDragBufferTime());
            }
        }
    }

    /**
     * With a heartbeat running, reports the partial interval since the last beat, capped at
     * heartBeatTime, and restamps the send time; the empty Timer left in the field keeps it
     * non-null, so a later playingHBT cancels it instead of sending a zero-length beat.
     */
    public void pauseHBT() {
        if (heartBeatTimer != null) {
            long ml = SystemClock.elapsedRealtime() - timeHeartBeatSend;
            if (ml >= heartBeatTime) {
                ml = heartBeatTime;
            }
            SNStatsHeartBeat.onHBEvent(mContext, ml, builder);
            timeHeartBeatSend = SystemClock.elapsedRealtime();
        }
        cancelHBT();
        heartBeatTimer = new Timer();
    }

    /***
     * 生命周期的控制play和resume心跳
     * */
    public void playingHBT() {
        // A null timer means no heartbeat has run since creation or cancelHBT, so a zero-length
        // beat is sent first; otherwise the old timer is cancelled, and either way a new schedule
        // starts.
        if (heartBeatTimer == null) {
            SNStatsHeartBeat.onHBEvent(mContext, 0, builder);
        } else {
            cancelHBT();
        }
        heartBeatTimer();
    }

    /**
     * Leaves the heartbeat timer as it is; only the online timer is cancelled here.
     */
    public void release() {
        resetData();
        cancelTimer();
        unRegisterNetWorkChange();
        LogUtils.error("SNStats =============>>>unregister");
    }

    /**
     * Needs initData first, since dacBuilder is used directly.
     */
    public void setTerminalCategory(int type) {
        dacBuilder.setTerminalCategory(type);
    }

    /**
     * A non-empty errorcode that parses as an integer moves into builder's error code and is
     * removed from the caller's map, so only the remaining entries reach both builders; an
     * unparsable value stays in the map, and builder must exist from initData.
     */
    public void setStaticInfoFromOut(Map<String, String> extParams) {
        if (extParams != null && extParams.size() > 0) {
            if (extParams.containsKey("errorcode")) {
                String errorcode = extParams.get("errorcode");
                if (!TextUtils.isEmpty(errorcode)) {
                    try {
                        builder.setErrorCode(Integer.valueOf(errorcode));
                        extParams.remove("errorcode");
                    } catch (Exception e) {
                    }
                }
            }
            if (builder != null) {
                builder.setFromOutExtMap(extParams);
            }
            if (dacBuilder != null) {
                dacBuilder.setFromOutExtMap(extParams);
            }
        }
    }

    /**
     * Play ad type is 2 when the first ad played from cache and 1 otherwise; nothing is set unless
     * controlProvider was supplied after the last resetData.
     */
    public void setStartPlayInfo() {
        if (controlProvider != null) {
            AdSsaInfo adSsaInfo = controlProvider.getAdSsaInfo();
            if (adSsaInfo != null) {
                if (startBuilder != null) {
                    startBuilder.setPlayADType(adSsaInfo.isFirstAdCachePlay() ? 2 : 1);
                    startBuilder.setSdk_downloadAdConsuming(adSsaInfo.getFirstAdLoadTime());
                    startBuilder.setMerge_asConsuming(adSsaInfo.getAdApiRequestTime(), 0);
                }
            }
        }
    }

    public void setStatsCallback(StatsCallback callback) {
        SNStatisticsManager.getInstance().setStatsCallback(callback);
    }

    /**
     * Exceptions from unregistering, such as for a receiver that is not registered, are printed
     * and ignored.
     */
    private void unRegisterNetWorkChange() {
        if (mBroadcastReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
