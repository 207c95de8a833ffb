/*
 * Turns one SNStatsPlayParams snapshot into string-to-string maps for four reporting domains:
 * play, heartbeat, play_online and ad. Each domain except ad has both a base map and an extension
 * map. The key names are mostly not literals here. They come from four key objects that
 * SaStatisticHelper supplies and that are cached in static fields, so every builder first calls
 * its matching loader and then reads that field. Values come from the params getters, and numbers
 * become strings by concatenation with an empty string. The extension builders merge
 * caller-supplied maps near the end, so those entries replace any built here under the same key.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;
import com.mivaro.oneplayer.utils.sastatistic.sdk.AdInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.HeartBeatInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.PlayInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.PlayOnLineInfoKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and the class keeps no per-instance state, so all callers share the same
 * cached key sets.
 */
public class SNStatisticsHelper {

    /**
     * Key-name set for the play domain, filled on first use by getPlayInfoKeys and then read by
     * getPlayParams and getPlayExtMapParams. It is public and static, so any code can read or
     * replace it, and nothing in this class resets it.
     */
    public static PlayInfoKeys realPlayInfoKeys;
    /**
     * Key-name set for the play_online domain, loaded by getPlayOnLineInfoKeys and read by
     * getPlayOnlineParams and getPlayOnlineExtMapParams.
     */
    public static PlayOnLineInfoKeys realPlayOnLineInfoKeys;
    /**
     * Key-name set for the heartbeat domain, loaded by getHeartBeatInfoKeys and read by
     * getHeartBeatParams and getHeartBeatExtMapParams.
     */
    public static HeartBeatInfoKeys realHeartBeatInfoKeys;
    /**
     * Key-name set for the ad domain, loaded by getAdInfoKeys and read only by getAdParams.
     */
    public static AdInfoKeys realAdInfoKeys;

    /**
     * Fetches the play key set only while the field is still null. It returns nothing, so the
     * builders read realPlayInfoKeys right after calling it. If SaStatisticHelper hands back null,
     * the field stays null and the next call asks again.
     */
    public static void getPlayInfoKeys() {
        if (realPlayInfoKeys == null) {
            realPlayInfoKeys = SaStatisticHelper.getRealPlayInfoKeys();
        }
    }

    /**
     * Same lazy pattern as getPlayInfoKeys, for the play_online key set: a non-null field is kept
     * and never fetched again.
     */
    public static void getPlayOnLineInfoKeys() {
        if (realPlayOnLineInfoKeys == null) {
            realPlayOnLineInfoKeys = SaStatisticHelper.getRealPlayOnLineInfoKeys();
        }
    }

    /**
     * Same lazy pattern for the heartbeat key set used by both heartbeat builders.
     */
    public static void getHeartBeatInfoKeys() {
        if (realHeartBeatInfoKeys == null) {
            realHeartBeatInfoKeys = SaStatisticHelper.getRealHeartBeatInfoKeys();
        }
    }

    /**
     * Same lazy pattern for the ad key set used by getAdParams.
     */
    public static void getAdInfoKeys() {
        if (realAdInfoKeys == null) {
            realAdInfoKeys = SaStatisticHelper.getRealAdInfoKeys();
        }
    }

    /**
     * 获取play域参数
     *
     * @param params
     * @return
     */
    public static Map<String, String> getPlayParams(SNStatsPlayParams params) {
        // Keys are loaded before the null check, so even a call with null params fills the cache.
        getPlayInfoKeys();
        // Null params give a new, empty, mutable map rather than null, so callers can add to or
        // iterate the result without checking.
        if (params == null) {
            return new HashMap();
        }
        // Each put pairs a field of the play key set with one getter. HashMap accepts null values,
        // so a getter that returns null still leaves its key in the map.
        Map<String, String> map = new HashMap();
        map.put(realPlayInfoKeys.source, params.getPlaySource());
        map.put(realPlayInfoKeys.watchtime, params.getPlayTime());
        map.put(realPlayInfoKeys.iscanplay, params.getIsPlaySuccess());
        map.put(realPlayInfoKeys.playstatus, params.getPlayStatus());
        map.put(realPlayInfoKeys.tokenid, params.getTokenId());
        map.put(realPlayInfoKeys.programnat_ture, params.getProgramNature());
        map.put(realPlayInfoKeys.playingbuffercount, params.getPlayBufferCount());
        map.put(realPlayInfoKeys.playingbuffertime, params.getPlayBufferTime());
        map.put(realPlayInfoKeys.bitratio, params.getBitRatio());
        map.put(realPlayInfoKeys.avgdownloadspeed, params.getAvgDownloadSpeed());
        map.put(realPlayInfoKeys.playingdelay, params.getPlayDelay());
        map.put(realPlayInfoKeys.effectivewatchtime, params.getPlayTimeEffective());
        // The channelid key takes the video id, the same getter the heartbeat map writes under
        // video_id and the play_online map under channelid.
        map.put(realPlayInfoKeys.channelid, params.getVideoId());
        map.put(realPlayInfoKeys.whetherchanrges, params.getCharge());
        map.put(realPlayInfoKeys.draggingcount, params.getDragCount());
        // The dragging buffer count is written only when the key set has a non-empty name for it,
        // so a key set without this field adds no entry. Its value comes from getDragCountOnline,
        // the same getter the play_online map uses for dragbuffernum.
        if (!TextUtils.isEmpty(realPlayInfoKeys.draggingbuffercount))
            map.put(realPlayInfoKeys.draggingbuffercount, params.getDragCountOnline());
        map.put(realPlayInfoKeys.draggingbuffertime, params.getDragBufferTime());
        map.put(realPlayInfoKeys.carris_traffic_plan, params.getCarrierType());
        // islive is filled from getPlayType, the value the heartbeat map sends as play_type and
        // play_online as playtype.
        map.put(realPlayInfoKeys.islive, params.getPlayType());
        map.put(realPlayInfoKeys.playvedeoid, params.getPlayId());
        return map;
    }

    /**
     * 获取heartbeat域参数
     *
     * @param params
     * @return
     */
    public static Map<String, String> getHeartBeatParams(SNStatsPlayParams params) {
        // Loads the heartbeat key set first, so the cache is filled even when params is null.
        getHeartBeatInfoKeys();
        if (params == null) {
            return new HashMap();
        }
        Map<String, String> map = new HashMap();
        map.put(realHeartBeatInfoKeys.source, params.getPlaySource());
        // The heartbeat play time becomes a string by concatenation, so a numeric 30 is sent as
        // "30".
        map.put(realHeartBeatInfoKeys.play_time, params.getHbPlayTime() + "");
        map.put(realHeartBeatInfoKeys.is_play_success, params.getIsPlaySuccess());
        map.put(realHeartBeatInfoKeys.program_nature, params.getProgramNature());
        map.put(realHeartBeatInfoKeys.bitratio, params.getBitRatio());
        map.put(realHeartBeatInfoKeys.video_id, params.getVideoId());
        map.put(realHeartBeatInfoKeys.charges, params.getCharge());
        map.put(realHeartBeatInfoKeys.carrier_type, params.getCarrierType());
        map.put(realHeartBeatInfoKeys.play_type, params.getPlayType());
        map.put(realHeartBeatInfoKeys.playid, params.getPlayId());

        // The heartbeat counter is added only when the action event is exactly "hb". An event such
        // as "start", or an empty or null one, adds no heartbeat entry. action_event itself is
        // still written below, carrying a null value in the null case.
        String actionevent = params.getActionevent();
        if (!TextUtils.isEmpty(actionevent) && actionevent.equals("hb")) {
            map.put(realHeartBeatInfoKeys.heartbeat, params.getHeartbeat() + "");
        }
        map.put(realHeartBeatInfoKeys.action_event, params.getActionevent());
        // Speed is sent only when isPlay() is true. Otherwise the literal "0" goes out, so a
        // playspeed of "1.5" with isPlay() false is reported as "0".
        map.put(realHeartBeatInfoKeys.play_speed, params.isPlay() ? params.getPlayspeed() : "0");
        map.put(realHeartBeatInfoKeys.last_vvid, params.getLastvvid());
        return map;
    }

    /**
     * 获取play域扩展参数
     *
     * @param params
     * @return
     */
    public static Map<String, String> getPlayExtMapParams(SNStatsPlayParams params) {
        getPlayInfoKeys();
        if (params == null) {
            return new HashMap();
        }
        // The extension map is filled in this order: key-set fields, then literal timing keys,
        // then the two caller maps, then removal of an empty key. Order matters because a later
        // put replaces an earlier one with the same key.
        Map<String, String> map = new HashMap();
        map.put(realPlayInfoKeys.cdnip, params.getCdnIp());
        map.put(realPlayInfoKeys.detailcost, params.getDetailCost());
        map.put(realPlayInfoKeys.mp4filename, params.getMp4FileName());
        map.put(realPlayInfoKeys.bwtype, params.getPlayReturnBWType());
        map.put(realPlayInfoKeys.romchannel, params.getRomChannel());
        map.put(realPlayInfoKeys.sdkversion, params.getSdkVersion());
        map.put(realPlayInfoKeys.sdkruning, params.getSdkRuning());
        map.put(realPlayInfoKeys.tab, params.getTab());
        map.put(realPlayInfoKeys.playmode, params.getPlayMode());
        map.put(realPlayInfoKeys.playmode2, params.getPlayModeType());
        map.put(realPlayInfoKeys.playertype, params.getPlayerType());
        map.put(realPlayInfoKeys.playstopreason, params.getPlayStopReason());
        map.put(realPlayInfoKeys.playprotocol, params.getPlayProtocol());
        map.put(realPlayInfoKeys.playform, params.getPlayForm());
        map.put(realPlayInfoKeys.thirdsource, params.getThirdSource());
        map.put(realPlayInfoKeys.timebwteenandretrun, params.getTimeBetweenAndReturn());
        map.put(realPlayInfoKeys.tvsection, params.getTvSection());
        map.put(realPlayInfoKeys.mobileorderfetch, params.getMobileOrderFetch());
        map.put(realPlayInfoKeys.timead, params.getTimeAd());
        map.put(realPlayInfoKeys.drseq, params.getDrSeq());
        map.put(realPlayInfoKeys.ft_now, params.getFtNow());
        map.put(realPlayInfoKeys.channelchinesename, params.getChannelChineseName());
        map.put(realPlayInfoKeys.adseconds, params.getAdSeconds());
        map.put(realPlayInfoKeys.mobilestatus, params.getMobileStatus());
        map.put(realPlayInfoKeys.pvid, params.getPreviousId());
        map.put(realPlayInfoKeys.decodemode, params.getDecodeMode());
        map.put(realPlayInfoKeys.recstats, params.getRecstats());
        map.put(realPlayInfoKeys.devicepushtype, params.getDevicePushType());
        map.put(realPlayInfoKeys.timedetail, params.getTimeDetail());
        map.put(realPlayInfoKeys.detailready, params.getDetailReady());
        // The error code is stringified by concatenation, so it is always present as text even
        // when the other fields are empty.
        map.put(realPlayInfoKeys.errorcode, params.getErrorCode() + "");
        map.put(realPlayInfoKeys.videosecond, params.getVideoSecond());
        map.put(realPlayInfoKeys.mobileplaysource, params.getMobilePlaySource());
        map.put(realPlayInfoKeys.mobileserver, params.getMobileServer());
        map.put(realPlayInfoKeys.playerversion, params.getPlayerVersion());
        map.put(realPlayInfoKeys.timeall, params.getTimeAll());
        map.put(realPlayInfoKeys.channeltype, params.getChannelType());
        map.put(realPlayInfoKeys.sectionid, params.getSectionId());
        map.put(realPlayInfoKeys.seriesid, params.getSeriesId());
        map.put(realPlayInfoKeys.baikeid, params.getBaikeId());
        map.put(realPlayInfoKeys.vdnm, params.getVideoName());
        map.put(realPlayInfoKeys.cate, params.getVideoCate());
        map.put(realPlayInfoKeys.bppcateid, params.getVideoTopCateId());
        map.put(realPlayInfoKeys.bppcate, params.getVideoTopCateName());
        map.put(realPlayInfoKeys.subbppcateid, params.getVideoSecendCateId());
        map.put(realPlayInfoKeys.subbppcate, params.getVideoSecendCateName());
        map.put(realPlayInfoKeys.aotunavi, params.getCityCode());
        map.put(realPlayInfoKeys.bitratebuffertime, params.getBitrateBufferTime());
        map.put(realPlayInfoKeys.lianbo, params.getLianBo());
        map.put(realPlayInfoKeys.playfailureduration, params.getPlayFailureDuration());
        map.put(realPlayInfoKeys.setid, params.getSetId());
        map.put(realPlayInfoKeys.setname, params.getSetName());

        // This block of start-up and ad fields, from qb to adplayfail, is written key for key into
        // the play_online extension map as well. A change here usually needs the same change in
        // getPlayOnlineExtMapParams.
        map.put(realPlayInfoKeys.qb, params.getStartPlayTime());
        map.put(realPlayInfoKeys.mr1, params.getMobileResponseTime());
        map.put(realPlayInfoKeys.mr2, params.getMobileResponseCode());
        map.put(realPlayInfoKeys.adrequest, params.getIsAdRequest());
        map.put(realPlayInfoKeys.fad, params.getPreAdPlayType());
        map.put(realPlayInfoKeys.adresponse, params.getAdResponseTime());
        map.put(realPlayInfoKeys.adresponsefail, params.getAdResponseFailMsg());
        map.put(realPlayInfoKeys.adrequest1, params.getAdRequestCount());
        map.put(realPlayInfoKeys.fad1, params.getfAdLoadTime());
        map.put(realPlayInfoKeys.addown, params.getAdDownLoadTimeOutReason());
        map.put(realPlayInfoKeys.addown1, params.getAdDownLoadCount());
        map.put(realPlayInfoKeys.adrequest2, params.getAdUnRequestReason());
        map.put(realPlayInfoKeys.adplay, params.getAllAdPlayFinish());
        map.put(realPlayInfoKeys.adplayfail, params.getAdPlayFail());

        // The three SDK error codes also appear in the heartbeat and play_online extension maps,
        // each read from the same getters.
        map.put(realPlayInfoKeys.sdk_streaming_error_code, params.getSdkStreamingErrorCode());
        map.put(realPlayInfoKeys.sdk_ppbox_error_code, params.getSdkPpboxErrorCode());
        map.put(realPlayInfoKeys.sdk_peer_error_code, params.getSdkPeerErrorCode());

        // The program and ad show timings are concatenated into strings, while playconsuming is
        // passed on exactly as its getter returns it.
        map.put(realPlayInfoKeys.programshowconsuming, params.getProgramShowConsuming() + "");
        map.put(realPlayInfoKeys.adshowconsuming, params.getAdShowConsuming() + "");
        map.put(realPlayInfoKeys.playconsuming, params.getPlayConsuming());

        map.put(realPlayInfoKeys.opver, params.getOpver());

        map.put(realPlayInfoKeys.ad_play, params.getAdPlay());
        map.put(realPlayInfoKeys.playre, params.getPlayre());
        map.put(realPlayInfoKeys.old_and_new_play, params.getOldAndNewPlay());
        map.put(realPlayInfoKeys.operrorcode, params.getOPerrorCode() + "");
        map.put(realPlayInfoKeys.mr3, params.getMr3());
        map.put(realPlayInfoKeys.mr4, params.getMr4());
        map.put(realPlayInfoKeys.mr5, params.getMr5());
        map.put(realPlayInfoKeys.adresponse1, params.getAdresponse1());
        map.put(realPlayInfoKeys.fad2, params.getFad2());
        map.put(realPlayInfoKeys.opcj, params.getOpcj());
        map.put(realPlayInfoKeys.opunion, params.getOpunion());
        map.put(realPlayInfoKeys.adrequest3, params.getAdrequest3());
        map.put(realPlayInfoKeys.xkxsdk_time, params.getXKXAdRequestTime());
        map.put(realPlayInfoKeys.vvidtype1, params.getVvidtype1());
        map.put(realPlayInfoKeys.drmplay, params.getDrmPlay());
        map.put(realPlayInfoKeys.error_type, params.getErrorType() + "");
        map.put(realPlayInfoKeys.sdk_videoplayconsuming, params.getSdk_videoPlayConsuming() + "");
        map.put(realPlayInfoKeys.sdk_p2pfirstframeconsuming, params.getSdk_p2pFirstFrameConsuming() + "");
        // Power use is added only when the play status is anything other than the string "1". A
        // null status also counts as "other", so status "1" omits powerre, while "0" or null
        // includes it.
        if (!"1".equals(params.getPlayStatus())) {
            map.put(realPlayInfoKeys.powerre, params.getPowerExpend() + "");
        }
        map.put(realPlayInfoKeys.apimode, params.getApimode() + "");
        // playResponseConsuming goes through its getter here, while the literal
        // time_playUrl_consuming key further down reads the field of the same name directly.
        map.put(realPlayInfoKeys.playResponseConsuming, "" + params.getPlayResponseConsuming());
        map.put(realPlayInfoKeys.playInfoAnalyzedConsuming, "" + params.getPlayInfoAnalyzedConsuming());
        map.put(realPlayInfoKeys.sdk_mrConsuming, params.getSdk_mrConsuming() + "");
        map.put(realPlayInfoKeys.sdk_streamingConsuming, params.getSdk_streamingConsuming() + "");

        //拆分sdk数据
        {
            // The braces only group the split SDK timing puts. They declare nothing, so every
            // entry lands in the same map as the rest.
            map.put(realPlayInfoKeys
                            .sdk_playerPrepareConsuming,
                    params.getSdk_playerPrepareConsuming() + "");
            map.put(realPlayInfoKeys.sdk_playerDNSResolvedConsumign,
                    params.getSdk_playerDNSResolvedConsumign() + "");
            map.put(realPlayInfoKeys.sdk_playerMediaSeverResponsConsuming,
                    params.getSdk_playerMediaSeverResponsConsuming() + "");
            map.put(realPlayInfoKeys
                            .sdk_playerAnalyzedStreamerInfoCosuming,
                    params.getSdk_playerAnalyzedStreamerInfoCosuming() + "");
            map.put(realPlayInfoKeys
                            .sdk_playerRrepareDownloadMediaDataConsuming,
                    params.getSdk_playerRrepareDownloadMediaDataConsuming
                            () + "");
            map.put(realPlayInfoKeys
                            .sdk_playerGotFirstPackageConsuming,
                    params.getSdk_playerGotFirstPackageConsuming() + "");
            map.put(realPlayInfoKeys
                            .sdk_playerGotFirstFrameConsuming,
                    params.getSdk_playerGotFirstFrameConsuming() + "");
            map.put(realPlayInfoKeys
                            .sdk_playerFirstFrameRenderConsuming,
                    params.getSdk_playerFirstFrameRenderConsuming() +
                            "");
            map.put(realPlayInfoKeys
                    .minimumBufferDataConsuming, params
                    .getMinimumBufferDataConsuming() + "");
            map.put(realPlayInfoKeys
                            .sdk_p2pGotDataConsuming,
                    params.getSdk_p2pGotDataConsuming() + "");
            map.put(realPlayInfoKeys
                            .sdk_peerPrepareCousming,
                    params.getSdk_peerPrepareCousming() + "");
            map.put(realPlayInfoKeys
                            .sdk_peerResponsCDNConsuming,
                    params.getSdk_peerResponsCDNConsuming() +
                            "");
            map.put(realPlayInfoKeys
                            .sdk_peerGotDataConsuming,
                    params.getSdk_peerGotDataConsuming() +
                            "");
        }
//拆分播放器数据结束

        map.put("time_start_to_boxPlay", "" + params.getTime_start_to_boxPlay());
        // These timing keys are literal strings, not key-set fields, so their names stay the same
        // whichever key set SaStatisticHelper returns. The play_online extension map writes the
        // same seven keys from the same sources.
        map.put("time_playUrl_consuming", "" + params.playResponseConsuming);
        map.put("time_boxPlay_to_carrierContinue", "" + params.getTime_boxPlay_to_carrierContinue());
        map.put("time_boxPlay_to_urlComplete", "" + params.getTime_boxPlay_to_urlParams_Complete());
        map.put("time_urlComplete_to_adShow", "" + params.getTime_urlComplete_to_adShow());
        map.put("time_urlComplete_to_onPrepared", "" + params.getTime_urlComplete_to_onPrepared());
        map.put("time_start_to_onPrepared", "" + params.getTime_start_to_onPrepared());

        // 播放总缓冲时长
        map.put("total_buffer_time", "" + params.total_buffer_time);
        // 播放总缓冲次数
        map.put("total_buffer_count", "" + params.total_buffer_count);
        // cutplay is the constant "2" here and in the play_online extension map, unless a merged
        // map below supplies its own value.
        map.put("cutplay", "2");
        map.put("urlscheme", params.getUrlscheme());
        map.put("urlhost", params.getUrlhost());
        map.put("urlext", params.getUrlext());
        map.put("urlfilename", params.getUrlfilename());
        map.put("contentsource", params.getContentsource());
        // The over/under counts use the plain getters. The play_online extension map writes the
        // same four key names from the Online variants instead.
        map.put("overpbc", "" + params.getOverpbc());
        map.put("overpbt", "" + params.getOverpbt());
        map.put("underpbc", "" + params.getUnderpbc());
        map.put("underpbt", "" + params.getUnderpbt());
        // params.getMap() is merged first and fromOutExtMap second, so on a shared key the outer
        // map wins. For example, with "cutplay" set to "1" in the first and "3" in the second, the
        // result holds "3". Either map is skipped when it is null or empty.
        Map<String, String> map1 = params.getMap();
        if (map1 != null && map1.size() > 0) {
            map.putAll(map1);
        }
        Map<String, String> fromOutExtMap = params.getFromOutExtMap();
        if (fromOutExtMap != null && fromOutExtMap.size() > 0) {
            map.putAll(fromOutExtMap);
        }
        // Drops any entry whose key is the empty string. Such an entry arises when a key-set field
        // is "" or when a merged map carries that key. The removal runs after the merges so it
        // covers both sources. A null key is not affected by this call.
        try {
            map.remove("");
        } catch (Exception e) {
        }
        return map;

    }

    /**
     * 获取heartbeat域扩展字段
     *
     * @param params
     * @return
     */
    public static Map<String, String> getHeartBeatExtMapParams(SNStatsPlayParams params) {
        // Loads the heartbeat key set before checking params, matching the base heartbeat builder.
        getHeartBeatInfoKeys();
        if (params == null) {
            return new HashMap();
        }
        // Heartbeat extension entries are built from key-set fields only, apart from the merge at
        // the end. Many of them repeat play extension fields under the heartbeat key set's names.
        Map<String, String> map = new HashMap();
        map.put(realHeartBeatInfoKeys.cdnip, params.getCdnIp());
        map.put(realHeartBeatInfoKeys.mp4filename, params.getMp4FileName());
        map.put(realHeartBeatInfoKeys.bwtype, params.getPlayReturnBWType());
        map.put(realHeartBeatInfoKeys.sdkversion, params.getSdkVersion());
        map.put(realHeartBeatInfoKeys.sdkruning, params.getSdkRuning());
        map.put(realHeartBeatInfoKeys.playmode, params.getPlayMode());
        map.put(realHeartBeatInfoKeys.playmode2, params.getPlayModeType());
        map.put(realHeartBeatInfoKeys.playertype, params.getPlayerType());
        map.put(realHeartBeatInfoKeys.playprotocol, params.getPlayProtocol());
        map.put(realHeartBeatInfoKeys.playform, params.getPlayForm());
        map.put(realHeartBeatInfoKeys.thirdsource, params.getThirdSource());
        map.put(realHeartBeatInfoKeys.drseq, params.getDrSeq());
        map.put(realHeartBeatInfoKeys.decodemode, params.getDecodeMode());

        map.put(realHeartBeatInfoKeys.errorcode, params.getErrorCode() + "");
        map.put(realHeartBeatInfoKeys.videosecond, params.getVideoSecond());
        map.put(realHeartBeatInfoKeys.playerversion, params.getPlayerVersion());
        map.put(realHeartBeatInfoKeys.channeltype, params.getChannelType());
        map.put(realHeartBeatInfoKeys.sectionid, params.getSectionId());
        map.put(realHeartBeatInfoKeys.vdnm, params.getVideoName());
        map.put(realHeartBeatInfoKeys.aotunavi, params.getCityCode());
        map.put(realHeartBeatInfoKeys.lianbo, params.getLianBo());
        map.put(realHeartBeatInfoKeys.setid, params.getSetId());
        map.put(realHeartBeatInfoKeys.setname, params.getSetName());
        // These three keys are sent with an empty string as their value; the key itself is still
        // named by the key set, so the entries remain in the map.
        map.put(realHeartBeatInfoKeys.algorithm, "");
        map.put(realHeartBeatInfoKeys.stabid, "");
        map.put(realHeartBeatInfoKeys.huatiid, "");
        map.put(realHeartBeatInfoKeys.seriesid, params.getSeriesId());
        map.put(realHeartBeatInfoKeys.baikeid, params.getBaikeId());
        map.put(realHeartBeatInfoKeys.pvid, params.getPreviousId());
        map.put(realHeartBeatInfoKeys.channelchinesename, params.getChannelChineseName());
        map.put(realHeartBeatInfoKeys.sdk_streaming_error_code, params.getSdkStreamingErrorCode());
        map.put(realHeartBeatInfoKeys.sdk_ppbox_error_code, params.getSdkPpboxErrorCode());
        map.put(realHeartBeatInfoKeys.sdk_peer_error_code, params.getSdkPeerErrorCode());
        map.put(realHeartBeatInfoKeys.opver, params.getOpver());
        map.put(realHeartBeatInfoKeys.old_and_new_play, params.getOldAndNewPlay());
        map.put(realHeartBeatInfoKeys.operrorcode, params.getOPerrorCode() + "");
        map.put(realHeartBeatInfoKeys.opcj, params.getOpcj());
        map.put(realHeartBeatInfoKeys.vvidtype1, params.getVvidtype1());
        map.put(realHeartBeatInfoKeys.opunion, params.getOpunion());
        // bwt and ft come from the same getters the play_online extension map uses. bwtp reads
        // getBandwidthSchedulingType, which the play_online base map sends as bwtype.
        map.put(realHeartBeatInfoKeys.bwt, params.getBwt());
        map.put(realHeartBeatInfoKeys.ft, params.getFt());
        map.put(realHeartBeatInfoKeys.bwtp, params.getBandwidthSchedulingType());

        map.put(realHeartBeatInfoKeys.error_type, params.getErrorType()
                + "");
        map.put(realHeartBeatInfoKeys.apimode, params.getApimode() + "");

        // The play sequence id is stringified by concatenation, like errorcode, operrorcode and
        // apimode above.
        map.put(realHeartBeatInfoKeys.playseqid, params.getPlayseqid() +
                "");
        // hbExtMap is merged last, so its entries replace any built above. No empty-key removal
        // follows here, unlike the play extension map.
        Map<String, String> hbExtMap = params.getHbExtMap();
        if (hbExtMap != null && hbExtMap.size() > 0) {
            map.putAll(hbExtMap);
        }

        return map;
    }

    /**
     * 获取play_online域参数
     *
     * @param params
     * @return
     */
    public static Map<String, String> getPlayOnlineParams(SNStatsPlayParams
                                                                  params) {
        // Loads the play_online key set before the null check.
        getPlayOnLineInfoKeys();
        if (params == null) {
            return new HashMap();
        }
        // The first group is written unconditionally. The later group depends on the key set
        // naming each field.
        Map<String, String> map = new HashMap();
        map.put(realPlayOnLineInfoKeys.channelid, params
                .getVideoId());
        map.put(realPlayOnLineInfoKeys.playstatus,
                params
                        .getPlayStatus());
        // The buffering count and time use the Online getters, not the getPlayBufferCount and
        // getPlayBufferTime values the play map sends.
        map.put(realPlayOnLineInfoKeys.bufferingcount,
                params
                        .getPlayBufferCountOnline());
        map.put(realPlayOnLineInfoKeys.bufferingtime,
                params
                        .getPlayBufferTimeOnline());
        map.put(realPlayOnLineInfoKeys.cdnip, params
                .getCdnIp());
        map.put(realPlayOnLineInfoKeys.bitratio,
                params
                        .getBitRatio());
        map.put(realPlayOnLineInfoKeys.bwtype, params
                .getBandwidthSchedulingType());
        map.put(realPlayOnLineInfoKeys.charges, params
                .getCharge());
        map.put(realPlayOnLineInfoKeys.program_nature,
                params
                        .getProgramNature());
        map.put(realPlayOnLineInfoKeys.carris_traffic_plan,
                params
                        .getCarrierType());
        map.put(realPlayOnLineInfoKeys.playtype, params
                .getPlayType());
        map.put(realPlayOnLineInfoKeys.dragbuffernum,
                params
                        .getDragCountOnline());
        map.put(realPlayOnLineInfoKeys.dragbuffertime,
                params
                        .getDragBufferTimeOnline());
        // opentoplay carries getPlayDelay, the value the play map sends as playingdelay.
        map.put(realPlayOnLineInfoKeys.opentoplay, params
                .getPlayDelay());
        map.put(realPlayOnLineInfoKeys.playvedeoid,
                params
                        .getPlayId());

        // From here on each entry is guarded by a non-empty key name, so a key set that lacks
        // these fields simply omits them. watchtime takes getWatchMillisec here, whereas the play
        // map's watchtime uses getPlayTime.
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.watchtime)) {
            map.put(realPlayOnLineInfoKeys.watchtime,
                    params.getWatchMillisec());
        }
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.effectivewatchtime)) {
            map.put(realPlayOnLineInfoKeys.effectivewatchtime,
                    params.getPlayTimeEffective());
        }
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.source)) {
            map.put(realPlayOnLineInfoKeys.source, params
                    .getPlaySource());
        }
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.draggingcount)) {
            map.put(realPlayOnLineInfoKeys.draggingcount, params
                    .getDragCount());
        }
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.avgdownloadspeed)) {
            map.put(realPlayOnLineInfoKeys.avgdownloadspeed, params.getAvgDownloadSpeed());
        }
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.iscanplay)) {
            // Play success and token id close the optional group. For a key set with both names
            // empty, the map holds only the sixteen unconditional entries above.
            map.put(realPlayOnLineInfoKeys.iscanplay, params.getIsPlaySuccess());
        }
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.tokenid)) {
            map.put(realPlayOnLineInfoKeys.tokenid, params.getTokenId());
        }
        return map;
    }

    /**
     * 获取play_online域扩展字段
     *
     * @param params
     * @return
     */
    public static Map<String, String> getPlayOnlineExtMapParams(SNStatsPlayParams params) {
        getPlayOnLineInfoKeys();
        if (params == null) {
            return new HashMap();
        }
        // Builds the play_online extension map with the same layout as getPlayExtMapParams, but
        // with a narrower field set and with optional keys guarded by name.
        Map<String, String> map = new HashMap();
        map.put(realPlayOnLineInfoKeys.channelname,
                params.getChannelName());
        map.put(realPlayOnLineInfoKeys.categoryname,
                params.getCategoryName());
        map.put(realPlayOnLineInfoKeys.timestamp,
                params.getTimeStamp());
        // watchmillisec carries the same getWatchMillisec value that the base play_online map may
        // send under watchtime.
        map.put(realPlayOnLineInfoKeys.watchmillisec,
                params.getWatchMillisec());
        map.put(realPlayOnLineInfoKeys.status,
                params.getStatus());
        map.put(realPlayOnLineInfoKeys.sectiontime,
                params.getSectionTime());
        map.put(realPlayOnLineInfoKeys.pure_uid,
                params.getPureUid());
        map.put(realPlayOnLineInfoKeys.ft,
                params.getFt());
        map.put(realPlayOnLineInfoKeys.bwt, params
                .getBwt());
        map.put(realPlayOnLineInfoKeys.isp, params
                .getIsp());
        map.put(realPlayOnLineInfoKeys.decodemode, params.getDecodeMode());
        map.put(realPlayOnLineInfoKeys.wifis,
                params.getWifis());
        map.put(realPlayOnLineInfoKeys.cellulars, params.getCellulars());
        map.put(realPlayOnLineInfoKeys.cate,
                params.getVideoCate());
        map.put(realPlayOnLineInfoKeys.bppcateid,
                params.getVideoTopCateId());
        map.put(realPlayOnLineInfoKeys.bppcate,
                params.getVideoTopCateName());
        map.put(realPlayOnLineInfoKeys.subbppcateid,
                params.getVideoSecendCateId());
        map.put(realPlayOnLineInfoKeys.subbppcate,
                params.getVideoSecendCateName());
        // section_id and section_name are the play_online key set's own fields; the play extension
        // map writes sectionid from the same getSectionId.
        map.put(realPlayOnLineInfoKeys.section_id, params.getSectionId());
        map.put(realPlayOnLineInfoKeys.section_name, params.getSectionName());
        map.put(realPlayOnLineInfoKeys.setid,
                params.getSetId());
        map.put(realPlayOnLineInfoKeys.setname, params.getSetName());

        map.put(realPlayOnLineInfoKeys.qb, params.getStartPlayTime());
        map.put(realPlayOnLineInfoKeys.mr1, params.getMobileResponseTime());
        map.put(realPlayOnLineInfoKeys.mr2, params.getMobileResponseCode());
        map.put(realPlayOnLineInfoKeys.adrequest, params.getIsAdRequest());
        map.put(realPlayOnLineInfoKeys.fad, params.getPreAdPlayType());
        map.put(realPlayOnLineInfoKeys.adresponse, params.getAdResponseTime());
        map.put(realPlayOnLineInfoKeys.adresponsefail, params.getAdResponseFailMsg());
        map.put(realPlayOnLineInfoKeys.adrequest1, params.getAdRequestCount());
        map.put(realPlayOnLineInfoKeys.fad1, params.getfAdLoadTime());
        map.put(realPlayOnLineInfoKeys.addown, params.getAdDownLoadTimeOutReason());
        map.put(realPlayOnLineInfoKeys.addown1, params.getAdDownLoadCount());
        map.put(realPlayOnLineInfoKeys.adrequest2, params.getAdUnRequestReason());
        map.put(realPlayOnLineInfoKeys.adplay, params.getAllAdPlayFinish());
        map.put(realPlayOnLineInfoKeys.adplayfail, params.getAdPlayFail());

        map.put(realPlayOnLineInfoKeys.sdk_streaming_error_code, params
                .getSdkStreamingErrorCode());
        map.put(realPlayOnLineInfoKeys.sdk_ppbox_error_code, params
                .getSdkPpboxErrorCode());
        map.put(realPlayOnLineInfoKeys.sdk_peer_error_code, params
                .getSdkPeerErrorCode());

        // The show timings are stringified by concatenation, as in the play extension map, so a
        // numeric 120 is sent as "120".
        map.put(realPlayOnLineInfoKeys.programshowconsuming, params.getProgramShowConsuming() + "");
        map.put(realPlayOnLineInfoKeys.adshowconsuming, params
                .getAdShowConsuming() +
                "");
        map.put(realPlayOnLineInfoKeys.playconsuming, params.getPlayConsuming());
        map.put(realPlayOnLineInfoKeys.opver, params.getOpver());
        map.put(realPlayOnLineInfoKeys.ad_play, params
                .getAdPlay());
        map.put(realPlayOnLineInfoKeys.playre, params.getPlayre());
        map.put(realPlayOnLineInfoKeys.old_and_new_play, params.getOldAndNewPlay());
        map.put(realPlayOnLineInfoKeys.operrorcode, params.getOPerrorCode()
                + "");
        map.put(realPlayOnLineInfoKeys.mr3, params.getMr3());
        map.put(realPlayOnLineInfoKeys.mr4, params.getMr4());
        map.put(realPlayOnLineInfoKeys.mr5, params.getMr5());
        map.put(realPlayOnLineInfoKeys.adresponse1, params.getAdresponse1());
        map.put(realPlayOnLineInfoKeys.fad2, params.getFad2());
        map.put(realPlayOnLineInfoKeys.opcj, params.getOpcj());
        map.put(realPlayOnLineInfoKeys.opunion, params.getOpunion());
        map.put(realPlayOnLineInfoKeys.adrequest3, params.getAdrequest3());
        map.put(realPlayOnLineInfoKeys.xkxsdk_time, params.getXKXAdRequestTime
                ());
        map.put(realPlayOnLineInfoKeys.vvidtype1, params
                .getVvidtype1());

        map.put(realPlayOnLineInfoKeys.error_type, params.getErrorType() + "");
        map.put(realPlayOnLineInfoKeys.apimode, params.getApimode() + "");

        // These optional keys are again guarded by non-empty names. The values are concatenated
        // with "", so a null video name is sent as the text "null" rather than as a null value.
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.vdnm)) {
            map.put(realPlayOnLineInfoKeys.vdnm, params.getVideoName() + "");
        }

        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.seriesid)) {
            map.put(realPlayOnLineInfoKeys.seriesid, params.getSeriesId() +
                    "");
        }

        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.baikeid)) {
            map.put(realPlayOnLineInfoKeys.baikeid, params.getBaikeId() +
                    "");
        }

        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.videosecond)) {
            map.put(realPlayOnLineInfoKeys.videosecond, params.getVideoSecond() + "");
        }

        // The DRseq field of the play_online key set gets the same getDrSeq value that the play
        // extension map writes under drseq.
        if (!TextUtils.isEmpty(realPlayOnLineInfoKeys.DRseq)) {
            map.put(realPlayOnLineInfoKeys.DRseq, params.getDrSeq() + "");
        }

        // These are the same seven literal timing keys as in the play extension map, taken from
        // the same getters and field.
        map.put("time_start_to_boxPlay", "" + params.getTime_start_to_boxPlay());
        map.put("time_playUrl_consuming", "" + params.playResponseConsuming);
        map.put("time_boxPlay_to_carrierContinue", "" + params.getTime_boxPlay_to_carrierContinue());
        map.put("time_boxPlay_to_urlComplete", "" + params.getTime_boxPlay_to_urlParams_Complete());
        map.put("time_urlComplete_to_adShow", "" + params.getTime_urlComplete_to_adShow());
        map.put("time_urlComplete_to_onPrepared", "" + params.getTime_urlComplete_to_onPrepared());
        map.put("time_start_to_onPrepared", "" + params.getTime_start_to_onPrepared());

        map.put("total_buffer_time", "" + params.total_buffer_time);
        map.put("total_buffer_count", "" + params.total_buffer_count);
        // Over/under counts under the same literal keys as the play extension map, but read from
        // the Online getters.
        map.put("overpbc", "" + params.getOverpbcOnline());
        map.put("overpbt", "" + params.getOverpbtOnline());
        map.put("underpbc", "" + params.getUnderpbcOnline());
        map.put("underpbt", "" + params.getUnderpbtOnline());
        map.put("cutplay", "2");

        // Only fromOutExtMap is merged here. params.getMap() is not consulted, and no empty-key
        // removal follows, so an empty-string key from the key set would remain.
        Map<String, String> fromOutExtMap = params.getFromOutExtMap();
        if (fromOutExtMap != null && fromOutExtMap.size() > 0) {
            map.putAll(fromOutExtMap);
        }

        return map;
    }

    /**
     * 广告上报公共部分
     *
     * @param params SNStatsPlayParams
     * @return
     */
    public static Map<String, String> getAdParams(SNStatsPlayParams params) {
        // Loads the ad key set, then follows the same null-params rule as the other builders.
        getAdInfoKeys();
        if (params == null) {
            return new HashMap();
        }
        Map<String, String> map = new HashMap();
        // These five entries are written for every non-null params, whatever the ad type.
        map.put(realAdInfoKeys.aci, params.getAci());
        map.put(realAdInfoKeys.vv, params.getVv());
        map.put(realAdInfoKeys.plf, params.getPlf());
        map.put(realAdInfoKeys.posid, params.getPosId());
        map.put(realAdInfoKeys.aid, params.getAid());
        // getStatsAdType selects the extra fields: 1 adds url_tp and url, 2 adds ten fields from
        // net_tp to errmsg, and 3 adds sequence. Any other value, such as 0, leaves only the five
        // common entries.
        if (params.getStatsAdType() == 1) {
            map.put(realAdInfoKeys.url_tp, params.getUrl_tp());
            map.put(realAdInfoKeys.url, params.getUrl());
        } else if (params.getStatsAdType() == 2) {
            map.put(realAdInfoKeys.net_tp, params.getNet_tp());
            // cnt, et, rqcd and lc are concatenated into strings, while the other type-2 fields go
            // in as their getters return them.
            map.put(realAdInfoKeys.cnt, "" + params.getCnt());
            map.put(realAdInfoKeys.et, "" + params.getEt());
            map.put(realAdInfoKeys.rqul, params.getRqul());
            map.put(realAdInfoKeys.rqcd, "" + params.getRqcd());
            map.put(realAdInfoKeys.mul, params.getMul());
            map.put(realAdInfoKeys.mtp, params.getMtp());
            map.put(realAdInfoKeys.lc, "" + params.getLc());
            map.put(realAdInfoKeys.rsn, params.getRsn());
            map.put(realAdInfoKeys.errmsg, params.getErrmsg());
        } else if (params.getStatsAdType() == 3) {
            map.put(realAdInfoKeys.sequence, params.getSequence());
        }
        return map;
    }

}
