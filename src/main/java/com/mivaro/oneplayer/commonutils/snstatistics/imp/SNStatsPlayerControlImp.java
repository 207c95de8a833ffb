/*
 * Turns player-control actions into statistics state. play is the main path: it resets per-play
 * flags on snStatsBase, then copies data from PlayInfo, the control provider's stat map,
 * SNStatsInfoBean, and device, network and app details into three builders. Each builder is filled
 * only when it is non-null. switchQuality updates the bitrate fields and sends HB_BITSWITCH_START,
 * and seekTo only sets a flag. destroy calls playComplete unless snStatsBase already marks the
 * play complete. pause and resume are empty, and stop only logs.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zalnera.sdk.MediaSDK;
import com.mivaro.oneplayer.commonutils.control.IControlProvider;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerControlCallBack;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.HeartBeatAction;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.device.DeviceInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.Map;

/**
 * 播放业务层操作监听适配器，进行统计点上报
 *
 */
public class SNStatsPlayerControlImp extends SNStatsAbs implements IPlayerControlCallBack {

    public SNStatsPlayerControlImp(){

    }

    @Override
    public void play(PlayInfo playInfo, IControlProvider controlProvider) {
        LogUtils.error("SNStats 统计点击播放按钮 SNStatsPlayerControlImp ===== play time:" + System.currentTimeMillis());
            if(snStatsBase != null) {
                // elapsedRealtime is monotonic since boot, so durations later measured from this
                // point are not affected by wall-clock changes, unlike the currentTimeMillis value
                // in the log above.
                snStatsBase.timePushPlayBtn = SystemClock.elapsedRealtime(); //点击播放按钮的时间
                snStatsBase.controlProvider = controlProvider;
                // Clears the per-play flags so state from a previous play does not carry into this
                // one; all of this is skipped when snStatsBase is null.
                snStatsBase.isFirstAdShow = false;
                snStatsBase.isGetTotalTime = false;
                snStatsBase.isNeedTSaveData = false;
            }

        // controlProvider is read here with no null check, so callers must always pass one.
        Map<String, String> map = controlProvider.getStatMap();
        SNStatsInfoBean statsInfo =controlProvider.getSnStatsInfoBean();
        // With a null playInfo, these three blocks are skipped, and only the map, statsInfo and
        // device fields below are filled.
        if(null != playInfo) {
            if(null != builder) {
                builder.setPlaySource(playInfo.getViewFrom());
                //当前播放id 直播取section_id，点播取vid
                if (playInfo.isLive()) {
                    // Prefixing "" turns the numeric id into a string.
                    builder.setVideoId("" + playInfo.getSectionId());
                } else {
                    builder.setVideoId("" + playInfo.getVid());
                }
                // When statsInfo is non-null, this value is overwritten below by
                // statsInfo.getPreviousId().
                builder.setPreviousId(GlobalConfig.getPreviousID()); //上一个ID
                builder.setPlayModeType(playInfo.isAudioMode() ? "1" : "0");
                builder.setFt(String.valueOf(playInfo.getFt()));
                // A negative ft keeps its value in ft but leaves ftNow empty; for example, ft -1
                // gives ft "-1" and ftNow "".
                builder.setFtNow(playInfo.getFt() < 0 ? "" : String.valueOf(playInfo.getFt()));
                builder.setMobileResponseTime(String.valueOf(playInfo.getCarrierShowTime()));
                builder.setPlayId(playInfo.getVvid());
                builder.setTokenId(playInfo.getTokenId());
                builder.setProgramNature(playInfo.getProgramNature());
                //解析urlscheme，urlHost，urlfilename，urlext
                String url = playInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    builder.setUrlscheme(uri.getScheme());
                    builder.setUrlhost(uri.getHost());
                    //取文件名并解析分隔符.后文件类型
                    String filename = uri.getLastPathSegment();
                    builder.setUrlfilename(filename);
                    // Example: a last segment of video.m3u8 gives ext m3u8. A name ending in a dot
                    // splits into one piece and sets no ext. With several dots, the second piece
                    // is taken, so a.b.mp4 gives b.
                    if (filename != null && filename.contains(".")) {
                        String[] split = filename.split("\\.");
                        if (split.length > 1) {
                            builder.setUrlext(split[1]);
                        }
                    }
                }
            }
            if(null != dacBuilder) {
                if (playInfo.isLive()) {
                    // Live plays get interface type "4", on-demand plays "3".
                    dacBuilder.setInterfaceType("4");
                } else {
                    dacBuilder.setInterfaceType("3");
                }
                dacBuilder.setSource(ParseUtil.parseInt(playInfo.getViewFrom()));
                // A terminal category of 0 is treated as unset and leaves the builder's existing
                // value.
                if(playInfo.getTerminalCategory() != 0){
                    dacBuilder.setTerminalCategory(playInfo.getTerminalCategory());
                }
                dacBuilder.setVvid(playInfo.getVvid());
                dacBuilder.setTokenid(playInfo.getTokenId());
                dacBuilder.setPushid(ParseUtil.parseInt(playInfo.getPushId()));
                dacBuilder.setRefurl(playInfo.getUrl());
                dacBuilder.setPlaymode2(playInfo.isAudioMode() ? 1 : 0);
                // Overwritten below by statsInfo.getPreviousId() when statsInfo is non-null.
                dacBuilder.setPvid(GlobalConfig.getPreviousID());
            }
            if(null != dacOnlineBuilder) {
                // Live is encoded as "2", everything else as "0".
                dacOnlineBuilder.setLiveondemand(playInfo.isLive() ? "2" : "0");
                dacOnlineBuilder.setVvid(playInfo.getVvid());
                dacOnlineBuilder.setUsername(playInfo.getUsername());
            }
        }

        if(builder != null) {
            // Both timestamps come from the same monotonic clock at the moment play is called, so
            // durations measured from them start at the play-button press.
            builder.timePushPlayBtn = SystemClock.elapsedRealtime();
            builder.time_point_start = SystemClock.elapsedRealtime();
            builder.setMap(map);
            builder.setSdkVersion(MediaSDK.getPPBoxVersion());// PPBOX版本
            builder.setSdkRuning("1"); //sdk运行状态（0为未启动，1为启动）
           // Without statsInfo, these fields keep whatever the builder held before.
           if(null != statsInfo) {
               builder.setDetailCost(statsInfo.getDetailCost());
               builder.setTab(statsInfo.getTab());
               builder.setPlayForm(statsInfo.getPlayForm());
               builder.setThirdSource(statsInfo.getThirdSource());
               builder.setTvSection(statsInfo.getTvSection());
               builder.setPreviousId(statsInfo.getPreviousId());
               builder.setRecstats(statsInfo.getRecstats());
               builder.setDevicePushType(statsInfo.getDevicePushType());
               builder.setTimeDetail(statsInfo.getTimeDetail());
               builder.setDetailReady(statsInfo.getDetailReady());
               builder.setTimeAll(statsInfo.getTimeAll());
               builder.setChannelType("1"); //设置播放类型 0为PC端 1为APP端
               builder.setBaikeId(statsInfo.getBaikeId());
               builder.setCityCode(statsInfo.getCityCode());
               builder.setLianBo(statsInfo.getLianBo());
               builder.setPlayFailureDuration(statsInfo.getPlayFailureDuration());
               builder.setSetName(statsInfo.getSetName());
           }
        }
        if(null != dacBuilder) {
            if (statsInfo != null) {
                dacBuilder.setUserkind(statsInfo.getUserKind());
                dacBuilder.setUsermode(statsInfo.getUsermode());
                // The passport id is copied only for user kinds 0 and 1; other kinds leave it
                // unchanged.
                if (statsInfo.getUserKind() == 0 || statsInfo.getUserKind() == 1) {
                    dacBuilder.setPassportid(statsInfo.getPassportid());
                }
                dacBuilder.setLianbo(ParseUtil.parseInt(statsInfo.getLianBo()));
                dacBuilder.setDetailcost(ParseUtil.parseInt(statsInfo.getDetailCost()));
                dacBuilder.setTab(statsInfo.getTab());
                dacBuilder.setPlayForm(statsInfo.getPlayForm());
                dacBuilder.setPvid(statsInfo.getPreviousId());
                dacBuilder.setYxid(statsInfo.getYxid());
                dacBuilder.setDevicepushtype(statsInfo.getDevicepushtype());
                dacBuilder.setReferpage(statsInfo.getReferpage());
                dacBuilder.setRecstats(statsInfo.getRecstats());
                dacBuilder.setLocation(statsInfo.getLocation());
                dacBuilder.setGDCityCode(statsInfo.getCityCode());
                dacBuilder.setBPPTopId(statsInfo.getBPPTopId());
                dacBuilder.setBPPSecendId(statsInfo.getBPPSecendId());
                dacBuilder.setRoomid(statsInfo.getRoomId());
                dacBuilder.setPlayForm(statsInfo.getPlayForm());
                dacBuilder.setDevicepushtype(statsInfo.getDevicepushtype());
                dacBuilder.setVipType(statsInfo.getVipType());
                dacBuilder.setTimeBetweenDetailStartAndEnd(statsInfo.getDetailCost());
            }
            dacBuilder.setUid(GlobalConfig.getUuid(mContext));  //用户标识,CA唯一ID
            dacBuilder.setTerminalVersion(GlobalConfig.getAppVer(mContext)); //终端应用版本

            int netType = NetworkUtils.getNetworkType(mContext);
            // Network type 0 maps to access type 1, 1 maps to 0, and any other value maps to -1.
            if (0 == netType) {
                dacBuilder.setAccessType(1);
            } else if (1 == netType) {
                dacBuilder.setAccessType(0);
            } else {
                dacBuilder.setAccessType(-1);
            }
            dacBuilder.setUserType(Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE); //用户设备，用于运营
            dacBuilder.setOSVersion("" + Build.VERSION.SDK_INT); //操作系统版本
            String str = GlobalConfig.getUuid(mContext);
            // The device ID joins the UUID and the MAC address with a pipe, giving "uuid|mac".
            dacBuilder.setDeviceID(str + "|" + NetworkUtils.getMacAddress(mContext)); //设备ID

            dacBuilder.setSdkruning(1);
            dacBuilder.setSdkversion(MediaSDK.getPPBoxVersion()); //设置PPBOX版本
            String cpuModule = DeviceInfo.getCpuArch();
            dacBuilder.setCpuModule(cpuModule); //cpu模style
            dacBuilder.setResolution(DeviceInfo.getDisplayWidth(mContext) + "x" + DeviceInfo.getDisplayHeight(mContext));
            dacBuilder.setChannel(GlobalConfig.getChannel(mContext));

            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // This second resolution value, taken from the resources' DisplayMetrics, replaces the
            // one set from DeviceInfo above.
            dacBuilder.setResolution(dm.widthPixels + "x" + dm.heightPixels);
            dacBuilder.setOSVersion2(Build.VERSION.RELEASE);
            dacBuilder.setCpu(Build.CPU_ABI);
            dacBuilder.setRam(DeviceInfo.getTotalMemory(mContext));
        }
        if(null != dacOnlineBuilder) {
            // The same UUID serves as the user id here, while the online builder's device id is
            // the MAC address alone, unlike dacBuilder's combined value.
            dacOnlineBuilder.setUserid(GlobalConfig.getUuid(mContext));
            dacOnlineBuilder.setDeviceid(NetworkUtils.getMacAddress(mContext));
            dacOnlineBuilder.setPlt(GlobalConfig.getAppPlt(mContext));
            dacOnlineBuilder.setTunnel(GlobalConfig.getChannel(mContext));
            if (statsInfo != null) {
                dacOnlineBuilder.setBPPInfoID(statsInfo.getBPPInfoID());
                dacOnlineBuilder.setBPPTopID(statsInfo.getBPPTopId());
                dacOnlineBuilder.setBPPSecendID(statsInfo.getBPPSecendId());
            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        LogUtils.error("SNStats ==================================>>>>>>>>destroy isPlayComplete:" + (snStatsBase != null && snStatsBase.isPlayComplete));
        // isPlayComplete stops repeated destroy calls: the first call sets it and runs
        // playComplete, and later calls return early. With a null snStatsBase there is no guard,
        // and playComplete runs on every call.
        if(snStatsBase != null) {
            if(snStatsBase.isPlayComplete){
                return;
            }
            snStatsBase.isPlayComplete = true;
        }
        playComplete();
    }

    @Override
    public void seekTo(long seTime) {
        if (this.snStatsBase != null) {
            // Only flags the seek on snStatsBase; no event is sent and the target time is not
            // stored here.
            this.snStatsBase.isSeek = true;
        }
    }

    @Override
    public void stop() {
        LogUtils.error("SNStats ==================================>>>>>>>>stop");
    }

    @Override
    public void switchQuality(int ft) {
        LogUtils.error("SNStats 统计 --》 点击了切换码流了 SNStatsIPlayerImp ===== onFtChanged ft:" + ft);
        // The flags are set before the builder check, so they change even when builder is null and
        // no event is sent.
        if(snStatsBase != null) {
            snStatsBase.isNeedTSaveData = true;
            snStatsBase.isChangeFt = true; //标示切换码流开始
        }

        if(builder == null){
            return ;
        }
        builder.setFt(ft + "");
        // Same negative-ft rule as in play: ft -1 stores "-1" in ft and leaves ftNow empty.
        builder.setFtNow(ft < 0 ? "" : String.valueOf(ft));

        // The bitrate-switch start heartbeat is sent after the new ft values are stored, so it
        // carries the requested quality.
        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_BITSWITCH_START,builder);
    }

}
