/*
 * Resolves a playable stream URL for a program and wraps the streaming SDK and unified SDK calls
 * around playback, from open to close and DRM statistics. requestForBoxPlay stores the request URL
 * and fills the shared playRequestInfo. getPlayUrlFromStreamSDK then parses the stored boxplay
 * text in playInfoStr and answers directly for pull URLs, URL lists and web ids; any other case
 * goes to UrlUtils with the unified SDK wrapper. The two ft-change methods reparse that text and
 * rewrite requestInfoStr before calling the wrapper. Results and errors go back through listener
 * callbacks, with numbered ErrMsg codes for each failure.
 */
package com.mivaro.oneplayer.ppstreaming;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.streamingsdk.PPStreamingSDK;
import com.mivaro.oneplayer.commonutils.control.model.BitStream;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.DRMStatisticsInfo;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.ppstreaming.model.PlayRequestInfo;
import com.mivaro.oneplayer.ppstreaming.parser.BoxPlayParser;
import com.mivaro.oneplayer.ppstreaming.utils.UrlUtils;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.unionsdk.UnionSdkHelper;
import com.mivaro.oneplayer.utils.unionsdk.sdk.FtChangeCallBack;
import com.mivaro.oneplayer.utils.unionsdk.sdk.IOnCustomEventListener;
import com.mivaro.oneplayer.utils.unionsdk.sdk.IOnStatisticsResponseListener;
import com.mivaro.oneplayer.utils.unionsdk.sdk.PpboxPlayStatus;
import com.mivaro.oneplayer.utils.unionsdk.sdk.StreamingResult;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionPrePlayInfo;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云点播请求BoxPlay和StreamSDK，获取streaming link
 */

public class StreamSdkHelper {

    /**
     * Single instance created at class load. Every caller reaches the same object through
     * getInstance, so the public fields below carry state from one request into the next call.
     */
    public static StreamSdkHelper streamingSdk = new StreamSdkHelper();
    /**
     * Wrapper cached by getPlayUrlFromStreamSDK and both ft-change methods. closeM3u8Connection
     * and setPlayerState use it when it is set and otherwise look the wrapper up again, so
     * stopping or reporting still works before any URL was resolved.
     */
    public UnionSdkWrapper helper;
    /**
     * requestInfoStr holds the URL given to requestForBoxPlay and is rewritten in place by the
     * ft-change methods. playInfoStr is the boxplay response text, which this class only reads and
     * parses on each call.
     */
    public String requestInfoStr, playInfoStr, oldPlayInfoStr;
    /**
     * Request model handed to UrlUtils.createPlayRequest. Its encryptedParams are passed on by
     * getPlayUrlFromStreamSDK, and its extended_params are read by getPPTVPrePlayInfo.
     */
    public PlayRequestInfo playRequestInfo = new PlayRequestInfo();
    /**
     * URLs containing this host are passed on without the o=channel parameter that other non-P2P
     * URLs receive on the direct-URL paths.
     */
    public static final String DOMAIN_PPTVYUN = "m4.pptvyun.com";

    /**
     * The lock only guards the read of the eagerly created instance.
     */
    public static synchronized StreamSdkHelper getInstance() {
        return streamingSdk;
    }

    /**
     * StreamSDK配置初始化信息
     */
    public void setConfig(String configStr) {
        // Applies the config string in the streaming SDK and logs the version the SDK reports.
        PPStreamingSDK.setConfig(configStr);
        LogUtils.error("ppStreaming: " + "StreamingVersion : " + PPStreamingSDK.getStreamingVersion());
    }

    /**
     * 开始请求boxplay数据，buildPlayLink数据
     */
    public void requestForBoxPlay(String requestUrlStr, final StreamSdkManager.IOnBoxPlayCallback requestListener,
                                  final StreamSdkManager.IOnPlayUpdateListener playUpdateListener,
                                  final String vvId, final long boxPlayRequestId,
                                  final Context context, final long currentPosition, int type, final int plId) {
        LogUtils.error("ppStreaming: " + "requestForBoxPlay Start");
        // Kept for later: getPlayUrlFromStreamSDK and the ft-change methods build on this URL.
        this.requestInfoStr = requestUrlStr;
        // The wrapper may be null here and is handed on as is, unlike getPlayUrlFromStreamSDK,
        // which reports 91026 when it is missing.
        UnionSdkWrapper unionSdkWrapper = UnionSdkHelper.getUnionSdkWrapper();
        UrlUtils.createPlayRequest(playRequestInfo, requestListener, playUpdateListener, vvId, boxPlayRequestId, context
                , currentPosition, type, unionSdkWrapper, plId);
    }


    /**
     * Resolves the play URL for the requested ft from the stored boxplay text. Each early branch
     * reports success or an error through the listener and returns; anything not answered here is
     * built by UrlUtils with the unified SDK.
     */
    public void getPlayUrlFromStreamSDK(final Context context, final int ft,
                                        final StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener, String vvId) {

        // Parsed afresh on every call, so a changed playInfoStr takes effect at once. A null parse
        // result ends the call with error 91023.
        BoxPlayInfo boxPlayInfo = BoxPlayParser.parseBoxPlayInfo(playInfoStr);
        if (null == boxPlayInfo) {
            gettingPlayUrlListener.onError(vvId,
                    new ErrMsg(91023, 0, 4
                            , "boxPlay\u63a5\u53e3\u6570\u636e\u89e3\u6790\u5931\u8d25"));
            return;
        }
        // Pull URLs and URL lists are checked with the raw requested ft, before it is mapped to a
        // playable one. Each check returns true once it has reported either success or an error.
        if (isPullUrl(ft, gettingPlayUrlListener, vvId, boxPlayInfo, context)) {
            return;
        }
        if (isPlayUrlList(gettingPlayUrlListener, vvId, boxPlayInfo, context)) {
            return;
        }
        // 选取最接近目标ft的可播放ft
        int validFt = getPlayableFt(ft, boxPlayInfo);
        // Only the web-id path and the SDK path use the mapped ft. Example: requesting ft 2 when
        // only ft 1 and 3 are watchable resolves to 3.
        if (isWebId(validFt, gettingPlayUrlListener, vvId, boxPlayInfo, context)) {
            return;
        }
        UnionSdkWrapper unionSdkWrapper = UnionSdkHelper.getUnionSdkWrapper();
        // Cached even when null, which makes closeM3u8Connection and setPlayerState fall back to a
        // fresh lookup.
        helper = unionSdkWrapper;

        // Checked only after the direct-URL paths, so those still work when the unified SDK module
        // cannot be loaded.
        if (null == unionSdkWrapper) {
            gettingPlayUrlListener.onError(vvId, new ErrMsg(91026, 0
                    , 1, "\u52a8\u6001\u83b7\u53d6\u76ee\u6807\u7edf\u4e00sdkmodule\u5931\u8d25"));
            return;
        }

        // The SDK path reads requestInfoStr as last set by requestForBoxPlay or by an ft change.
        UrlUtils.getPlayUrlFromStreamSDK(context, requestInfoStr, boxPlayInfo, unionSdkWrapper, gettingPlayUrlListener
                , vvId, validFt, playRequestInfo.encryptedParams);
    }

    /**
     * Handles boxplay data that carries pull URLs. The entry picked for ft has the form url$$ft,
     * so an entry A$$3 gives URL A and a reported ft of 3. Returns true whenever the data is of
     * pull-URL type, whether it succeeded or not.
     */
    private boolean isPullUrl(int ft, StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener, String vvId
            , BoxPlayInfo boxPlayInfo, Context context) {

        if (boxPlayInfo.isPullUrl()) {

            String pullUrl = boxPlayInfo.getPullUrlByOrder(ft);
            String playUrl, pullFt;
            if (!TextUtils.isEmpty(pullUrl)) {
                playUrl = pullUrl.split("\\$\\$")[0];
                pullFt = pullUrl.split("\\$\\$")[1];
                // P2P URLs and URLs on DOMAIN_PPTVYUN are left untouched. Others get the channel
                // as o, joined with & when a query already exists and with ? otherwise: X becomes
                // X?o=channel, and X?a=1 becomes X?a=1&o=channel.
                if (!StreamSdkManager.isP2pPlayUrl(playUrl) && !playUrl.contains(DOMAIN_PPTVYUN)) {
                    if (playUrl.contains("?")) {
                        playUrl = String.format("%s&o=%s", playUrl, GlobalConfig.getChannel(context));
                    } else {
                        playUrl = String.format("%s?o=%s", playUrl, GlobalConfig.getChannel(context));
                    }
                }
                // Passes -1 and 0 as the second and fourth arguments, with the ft parsed from the
                // entry's second part as the third.
                gettingPlayUrlListener.onGettingPlayUrlSuccess(playUrl, -1
                        , ParseUtil.parseInt(pullFt), 0);
            } else {
                gettingPlayUrlListener.onError(vvId, new ErrMsg(91031, 0
                        , 4, "\u4e92\u52a8\u76f4\u64ad\u62c9\u6d41\u5730\u5740\u83b7\u53d6\u5931\u8d25"));
            }
            // Logs the raw entry, before splitting and before the channel is appended.
            LogUtils.error("ppStreaming: isPullUrl, playUrl --> : " + pullUrl);
            return true;
        }
        return false;
    }

    /**
     * Same shape as isPullUrl for boxplay data that carries a URL list, but no ft is looked up.
     * Success passes 0 as the ft, and failure uses code 91030.
     */
    private boolean isPlayUrlList(StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener, String vvId
            , BoxPlayInfo boxPlayInfo, Context context) {
        if (boxPlayInfo.isPlayUrlList()) {

            String playUrl = boxPlayInfo.getPlayUrlFromPlayUrlList();
            if (!TextUtils.isEmpty(playUrl)) {
                if (!StreamSdkManager.isP2pPlayUrl(playUrl) && !playUrl.contains(DOMAIN_PPTVYUN)) {
                    if (playUrl.contains("?")) {
                        playUrl = String.format("%s&o=%s", playUrl, GlobalConfig.getChannel(context));
                    } else {
                        playUrl = String.format("%s?o=%s", playUrl, GlobalConfig.getChannel(context));
                    }
                }
                gettingPlayUrlListener.onGettingPlayUrlSuccess(playUrl, -1, 0, 0);
            } else {
                gettingPlayUrlListener.onError(vvId, new ErrMsg(91030, 0
                        , 4, "\u4e92\u52a8\u76f4\u64ad\u62c9\u6d41\u5730\u5740\u83b7\u53d6\u5931\u8d25"));
            }
            LogUtils.error("ppStreaming: isPlayUrlList, playUrl --> : " + playUrl);
            return true;
        }
        return false;
    }

    /**
     * Web-id variant. The URL is looked up by the given ft, which is the mapped ft on first
     * resolution but the raw item ft in changeFtWithSeam, and that same ft is reported on success.
     * An empty URL gives 91025.
     */
    private boolean isWebId(int ft, StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener, String vvId
            , BoxPlayInfo boxPlayInfo, Context context) {

        if (boxPlayInfo.isChannelWebId()) {

            String playUrl = boxPlayInfo.getWebIdPlayUrl(ft);
            if (!TextUtils.isEmpty(playUrl)) {
                if (!StreamSdkManager.isP2pPlayUrl(playUrl) && !playUrl.contains(DOMAIN_PPTVYUN)) {
                    if (playUrl.contains("?")) {
                        playUrl = String.format("%s&o=%s", playUrl, GlobalConfig.getChannel(context));
                    } else {
                        playUrl = String.format("%s?o=%s", playUrl, GlobalConfig.getChannel(context));
                    }
                }
                gettingPlayUrlListener.onGettingPlayUrlSuccess(playUrl, -1, ft, 0);
            } else {
                gettingPlayUrlListener.onError(vvId, new ErrMsg(91025, 0
                        , 4, "\u4e91\u70b9\u64ad\u8fd4\u56de\u7684\u64ad\u653e\u5730\u5740\u4e3a\u7a7a"));
            }
            LogUtils.error("ppStreaming: isWebId, playUrl --> : " + playUrl);
            return true;
        }
        return false;
    }


    /**
     * Returns playUrl unchanged when no ft item is given or the item is not DRM. Returns null when
     * a DRM item is given but the unified SDK cannot be loaded. Otherwise returns the URL that
     * getRealPlayUrl gives for the item's token.
     */
    public String getDrmPlayUrl(BoxPlayInfo boxPlay, final Context context, String playUrl
            , BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean ftKbps
            , final String vdid, final String plid
            , final StreamSdkManager.IOnGettingPlayUrlListener iOnGettingPlayUrlListener) {
        if (null != ftKbps) {
            final int ft = ftKbps.getFt();
            // Only drm == 1 counts as DRM; any other value takes the branch that clears the
            // statistics.
            if (ftKbps.getDrm() == 1) {
                UnionSdkWrapper unionSdkWrapper = UnionSdkHelper.getUnionSdkWrapper();
                if (unionSdkWrapper == null) {
                    LogUtils.error("ppStreaming: get getUnionSdkWrapper failed, end drm process");
                    return null;
                }
                // Read once here for the custom event; boxPlay is not used otherwise.
                final String vdnm = boxPlay.getProgramName();

                playUrl = unionSdkWrapper.getRealPlayUrl(context, ftKbps.getToken(), playUrl
                        , new IOnStatisticsResponseListener() {
                            // Updates the shared DRMStatisticsInfo singleton in place.
                            // drmTransaction becomes 1 only when drmLicense is 1, so a license of
                            // 2 gives 0.
                            @Override
                            public void onStatisticsResponse(String drm, int drmLicense, int drmErrorCode) {
                                DRMStatisticsInfo drmStatisticsInfo = DRMStatisticsInfo.drmStatisticsInfo;
                                drmStatisticsInfo.drm = drm;
                                drmStatisticsInfo.drmLicense = drmLicense;
                                drmStatisticsInfo.drmErrorCode = drmErrorCode;
                                drmStatisticsInfo.drmTransaction = drmLicense == 1 ? 1 : 0;
                                // Only this one error code is reported to the play listener, as
                                // 91029 keyed by plid rather than a vvId. Other codes are only
                                // recorded in the statistics.
                                if (drmErrorCode == -100626) {
                                    iOnGettingPlayUrlListener.onError(plid, new ErrMsg(91029, 0
                                            , 1, "Drm\u89e3\u5bc6\u5931\u8d25,\u8bbe\u5907\u5df2root"));
                                }
                            }
                        }
                        , new IOnCustomEventListener() {
                            // Sends one custom event named DRM with nine string fields. It mixes
                            // values captured from this method (vdid, ft, vdnm, plid) with those
                            // the callback supplies.
                            @Override
                            public void onStatisticsResponse(String drCode, int drmLicense, int tvmDrmErrorCode, long drmLicenseTime, String nemoId) {

                                Map<String, String> sendMsg = new HashMap<>();
                                sendMsg.put("vdid", vdid);
                                sendMsg.put("ft", String.valueOf(ft));
                                sendMsg.put("vdnm", vdnm);
                                sendMsg.put("drm", drCode);
                                sendMsg.put("DrmLicense", String.valueOf(drmLicense));
                                sendMsg.put("DrmError", String.valueOf(tvmDrmErrorCode));
                                sendMsg.put("DrmLicenseTime", String.valueOf(drmLicenseTime));
                                sendMsg.put("nemoid", nemoId);
                                sendMsg.put("plid", plid);
                                SNStatisticsManager.getInstance().setCustomEvent("DRM", "", sendMsg);
                                LogUtils.error("ppStreaming: onDrmStatisticsResponse: " + sendMsg.toString());
                            }
                        });
            } else {
                // Clears the shared DRM statistics so that values left by an earlier DRM stream
                // are not reported for this one.
                DRMStatisticsInfo drmStatisticsInfo = DRMStatisticsInfo.drmStatisticsInfo;
                drmStatisticsInfo.drm = null;
                drmStatisticsInfo.drmLicense = 0;
                drmStatisticsInfo.drmErrorCode = 0;
                drmStatisticsInfo.drmTransaction = 0;
            }
        }
        return playUrl;
    }

    /**
     * Picks the watchable bitstream ft nearest to targetFt, preferring the higher ft on ties. An
     * exact match returns at once. targetFt itself comes back when the data is null, the list is
     * empty or nothing is taken.
     */
    private int getPlayableFt(int targetFt, BoxPlayInfo boxPlayInfo) {

        if (null != boxPlayInfo) {
            ArrayList<BitStream> validFtList = boxPlayInfo.getBitStreamList();

            if (null != validFtList && validFtList.size() > 0) {

                // dvalue is the best distance so far and vft its ft; -1 in either means none has
                // been seen yet.
                int dvalue = -1;
                int vft = -1;

                for (BitStream bitStream : validFtList) {

                    if (!bitStream.watchable) {
                        continue;
                    }
                    int ft = bitStream.ft;
                    if (ft == targetFt) {
                        return targetFt;
                    }

                    int curDvalue = Math.abs(targetFt - ft);

                    // Farther candidates are skipped; equal or nearer ones go on to the next test.
                    if (dvalue != -1 && curDvalue > dvalue) {
                        continue;
                    }

                    // Nearer wins outright, and at equal distance the higher ft wins. The first
                    // candidate passes through vft < ft, since vft starts at -1. Trace for target
                    // 2 over 0, 1, 4: 0 sets vft 0 at distance 2, 1 replaces it at distance 1, and
                    // 4 at distance 2 is skipped, so the result is 1.
                    if (curDvalue < dvalue || vft < bitStream.ft) {
                        vft = bitStream.ft;
                    }

                    dvalue = curDvalue;
                }
                // -1 means no candidate was taken, so the request falls back to targetFt.
                if (vft != -1) {
                    return vft;
                }
            }
        }
        return targetFt;
    }


    /**
     * openStreaming
     */
    public void openStreaming(String targetLink, PPStreamingSDK.Streaming_Callback streaming_callback) {
        // Passes null as the SDK's third argument; results arrive through streaming_callback.
        PPStreamingSDK.openStreaming(targetLink, streaming_callback, null);
    }

    public void getNextStreaming(long handle, PPStreamingSDK.NextStreamingInfo nextStreamingInfo,
                                 PPStreamingSDK.Streaming_Callback streaming_callback) {
        // A refused request (e.g. a closed handle) gets no answer from the SDK: it is reported here.
        int error = PPStreamingSDK.getNextStreaming(handle, nextStreamingInfo, streaming_callback, null);
        // The callback then receives this handle and the nonzero code, with null for both
        // remaining arguments, so callbacks must accept nulls.
        if (error != 0) {
            streaming_callback.invoke(handle, error, null, null);
        }
    }


    /**
     * closeStreaming
     */
    public void closeStreamSdk(final long handle) {
        // Non-positive handles are ignored. The close runs on the ThreadPool, so this method
        // returns before the SDK has closed the stream. Close type 1 and param "0" are passed as
        // they stand.
        if (handle > 0) {
            ThreadPool.add(new Runnable() {
                @Override
                public void run() {
                    PPStreamingSDK.CloseInfo closeInfo = new PPStreamingSDK.CloseInfo();
                    closeInfo.closeType = 1;
                    closeInfo.param = "0";
                    PPStreamingSDK.closeStreaming(handle, closeInfo);
                }
            });
        }
    }


    /**
     * 关闭SDK m3u8连接
     */
    public void closeM3u8Connection(long handle) {
        // Prefers the cached wrapper; without one it looks the wrapper up and does nothing if that
        // fails. The stream is closed by its handle as a string only for positive handles, but the
        // DRM proxy is stopped whenever a wrapper exists.
        if (helper == null) {
            UnionSdkWrapper unionWrapper = UnionSdkHelper.getUnionSdkWrapper();
            if (unionWrapper == null) {
                return;
            }
            if (handle > 0) {
                unionWrapper.closeStream(String.valueOf(handle));
            }
            unionWrapper.stopDrmProxy();
        } else {
            if (handle > 0) {
                helper.closeStream(String.valueOf(handle));
            }
            helper.stopDrmProxy();
        }
    }

    public void setPlayerState(String streamLink, PpboxPlayStatus playStatus) {
        // Empty links and a null status are ignored, as is a failed lookup when no wrapper is
        // cached.
        if (!TextUtils.isEmpty(streamLink) && playStatus != null) {
            if (helper == null) {
                UnionSdkWrapper unionWrapper = UnionSdkHelper.getUnionSdkWrapper();
                if (unionWrapper != null) {
                    unionWrapper.setPlayerState(streamLink, playStatus);
                }
            } else {
                helper.setPlayerState(streamLink, playStatus);
            }
        }
    }

    /**
     * 获取streamingSdk的下载速度
     */
    public int getDownloadSpeed(String streamLink) {
        UnionSdkWrapper unionWrapper = UnionSdkHelper.getUnionSdkWrapper();
        // Returns 0 when the unified SDK is unavailable, so 0 does not tell that case apart from a
        // real zero speed.
        return unionWrapper != null ? unionWrapper.getDownLoadSpeed(streamLink) : 0;
    }

    public PlayRequestInfo getPlayRequestInfo() {
        return playRequestInfo;
    }

    /**
     * Returns null for an empty url or a missing wrapper. Otherwise the map always holds
     * downLoadSpeed, adds the two P2P times only when pre-play info exists, and adds four CDN
     * timing keys when the peer statistics JSON parses.
     */
    public Map<String, String> getPPTVPrePlayInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> dataMap = new HashMap<>();
        UnionSdkWrapper unionWrapper = UnionSdkHelper.getUnionSdkWrapper();
        if (unionWrapper == null) {
            return null;
        }
        UnionPrePlayInfo unionPrePlayInfo = unionWrapper.getUnionPrePlayInfo(url);
        if (null != unionPrePlayInfo) {
            dataMap.put("p2pBeginTime", String.valueOf(unionPrePlayInfo.p2pBeginTime));
            dataMap.put("p2pEndTime", String.valueOf(unionPrePlayInfo.p2pEndTime));
        }
        dataMap.put("downLoadSpeed", String.valueOf(unionWrapper.getDownLoadSpeed(url)));
        // Looked up by the shared request's extended_params, not by url.
        String ppBoxPeerPreload = unionWrapper.getPPBoxPeerStartTimeStatic(playRequestInfo.extended_params);
        if (!TextUtils.isEmpty(ppBoxPeerPreload)) {
            try {
                JSONObject jsonObject = new JSONObject(ppBoxPeerPreload);
                // optString yields an empty string for missing keys, so all four keys are present
                // after a successful parse.
                String receiveConnectTimeUtc = jsonObject.optString("receive_connect_time_utc");
                String requestCdnTimeUtc = jsonObject.optString("request_cdn_time_utc");
                String responseCdnTimeUtc = jsonObject.optString("response_cdn_time_utc");
                String sendDataTimeUtc = jsonObject.optString("send_data_time_utc");
                dataMap.put("receive_connect_time_utc", receiveConnectTimeUtc);
                dataMap.put("request_cdn_time_utc", requestCdnTimeUtc);
                dataMap.put("response_cdn_time_utc", responseCdnTimeUtc);
                dataMap.put("send_data_time_utc", sendDataTimeUtc);
            } catch (JSONException e) {
                LogUtils.error("ppStreaming: parse PPBoxPeerStartTimeStatic error : " + e.getMessage());
            }
        }
        return dataMap;
    }

    /**
     * Asks the unified SDK to switch to buildPlayLinkItem.ft with a seamless change. After the
     * same checks as changeFtWithSeam, it rewrites ft and mt in requestInfoStr and hands
     * ftChangeCallBack to the wrapper. Only failures before that call go to the item's listener.
     */
    public void changeFtSeamless(String seamlessKey, BuildPlayLinkItem buildPlayLinkItem, String token,
                                 FtChangeCallBack ftChangeCallBack) {
        if (!TextUtils.isEmpty(playInfoStr)) {

            // Refreshes the cached wrapper, so a null result here also clears it for
            // closeM3u8Connection and setPlayerState.
            helper = UnionSdkHelper.getUnionSdkWrapper();
            if (helper == null) {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(91026, 0,
                        1, "\u52a8\u6001\u83b7\u53d6\u76ee\u6807\u7edf\u4e00sdkmodule\u5931\u8d25"));
                return;
            }

            BoxPlayInfo boxPlayInfo = BoxPlayParser.parseBoxPlayInfo(playInfoStr);
            if (null == boxPlayInfo) {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(91023, 0,
                        4, "\u8bf7\u6c42boxPlay\u63a5\u53e3\u5931\u8d25"));
                return;
            }


            //boxPlay的错误码，返回boxplay数据时的code
            int boxPlayErrorCode = boxPlayInfo.getCode();
            // A nonzero boxplay code is fatal only without a positive trial duration, so trial
            // content continues. The code is reported as is, unlike changeFtWithSeam, which passes
            // it through combineErrorCode.
            if (boxPlayErrorCode != 0 && boxPlayInfo.getTrialWatchDuration() <= 0) {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(boxPlayErrorCode, 0,
                        4, boxPlayInfo.getMessage()));
                return;
            }
            // Wraps the raw resource JSON as the value of a resource key, so [..] becomes
            // {"resource":[..]} with a leading space.
            String resourceStr = " {\"resource\":" + boxPlayInfo.resourceJsonStr + "}";

            // requestInfoStr is overwritten, so later SDK calls and ft changes start from the new
            // ft and mt.
            requestInfoStr = UrlUtils.replaceUrlParam(requestInfoStr, "ft", String.valueOf(buildPlayLinkItem.ft));
            String mt = boxPlayInfo.getMtbyFt(buildPlayLinkItem.ft);
            requestInfoStr = UrlUtils.replaceUrlParam(requestInfoStr, "mt", mt);
            // The wrapper receives the mt both inside the URL and as a separate mt= string.
            helper.changeFtSeamless(requestInfoStr, resourceStr, "mt=" + mt, token, seamlessKey, ftChangeCallBack);
            LogUtils.error("ppStreaming: change ft seamless, requestInfoStr: " + requestInfoStr +
                    "\nft: " + buildPlayLinkItem.ft + "\nresourceStr: " + resourceStr);
        } else {
            buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(91023,
                    0, 4, "\u8bf7\u6c42boxPlay\u63a5\u53e3\u5931\u8d25"));
        }
    }

    /**
     * Resolves a new play URL for buildPlayLinkItem.ft through a full SDK request and reports it
     * to the item's listener. It follows the order of getPlayUrlFromStreamSDK, except that the
     * direct-URL paths get the unmapped ft.
     */
    public void changeFtWithSeam(BuildPlayLinkItem buildPlayLinkItem) {
        if (!TextUtils.isEmpty(playInfoStr)) {

            helper = UnionSdkHelper.getUnionSdkWrapper();
            if (helper == null) {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(91026, 0,
                        1, "\u52a8\u6001\u83b7\u53d6\u76ee\u6807\u7edf\u4e00sdkmodule\u5931\u8d25"));
                return;
            }

            BoxPlayInfo boxPlayInfo = BoxPlayParser.parseBoxPlayInfo(playInfoStr);
            if (null == boxPlayInfo) {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(91023, 0,
                        4, "\u8bf7\u6c42boxPlay\u63a5\u53e3\u5931\u8d25"));
                return;
            }
            // The direct-URL paths run before the boxplay code check, so they answer even when the
            // code is nonzero.
            if (isPullUrl(buildPlayLinkItem.ft, buildPlayLinkItem.gettingPlayUrlListener, buildPlayLinkItem.vvid,
                    boxPlayInfo, buildPlayLinkItem.ctx)) {
                return;
            }
            if (isPlayUrlList(buildPlayLinkItem.gettingPlayUrlListener, buildPlayLinkItem.vvid, boxPlayInfo,
                    buildPlayLinkItem.ctx)) {
                return;
            }
            if (isWebId(buildPlayLinkItem.ft, buildPlayLinkItem.gettingPlayUrlListener, buildPlayLinkItem.vvid,
                    boxPlayInfo, buildPlayLinkItem.ctx)) {
                return;
            }

            //boxPlay的错误码，返回boxplay数据时的code
            int boxPlayErrorCode = boxPlayInfo.getCode();
            // Error codes here go through combineErrorCode, unlike the raw code used in
            // changeFtSeamless.
            if (boxPlayErrorCode != 0 && boxPlayInfo.getTrialWatchDuration() <= 0) {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid,
                        new ErrMsg(UrlUtils.combineErrorCode(boxPlayErrorCode), 0, 4, boxPlayInfo.getMessage()));
                return;
            }
            String resourceStr = " {\"resource\":" + boxPlayInfo.resourceJsonStr + "}";
            // Registers the item's listener with the wrapper before changeFt is called.
            UrlUtils.setUnionSdkListener(helper, boxPlayInfo, buildPlayLinkItem.gettingPlayUrlListener,
                    buildPlayLinkItem.vvid);

            requestInfoStr = UrlUtils.replaceUrlParam(requestInfoStr, "ft", String.valueOf(buildPlayLinkItem.ft));
            String mt = boxPlayInfo.getMtbyFt(buildPlayLinkItem.ft);
            requestInfoStr = UrlUtils.replaceUrlParam(requestInfoStr, "mt", mt);
            // The protocol parameter is replaced only when the item names one; otherwise the value
            // already in requestInfoStr stays.
            if (!TextUtils.isEmpty(buildPlayLinkItem.protocol)) {
                requestInfoStr = UrlUtils.replaceUrlParam(requestInfoStr, "requestProtocol", buildPlayLinkItem.protocol);
            }
            // changeFt returns its result directly; the elapsed milliseconds are passed to the
            // success callback as its last argument.
            long startTime = System.currentTimeMillis();
            StreamingResult streamingResult = helper.changeFt(buildPlayLinkItem.ctx, requestInfoStr, resourceStr, -1,
                    "mt=" + mt);
            long costTime = System.currentTimeMillis() - startTime;
            LogUtils.error("ppStreaming: change ft with seam, requestInfoStr: " + requestInfoStr +
                    "\nmt: " + mt + "\nresourceStr: " + resourceStr);
            // As in getDrmPlayUrl, a non-DRM result clears the shared DRM statistics.
            if (!streamingResult.isDrmVideo()) {
                DRMStatisticsInfo drmStatisticsInfo = DRMStatisticsInfo.drmStatisticsInfo;
                drmStatisticsInfo.drm = null;
                drmStatisticsInfo.drmLicense = 0;
                drmStatisticsInfo.drmErrorCode = 0;
                drmStatisticsInfo.drmTransaction = 0;
            }
            String playLink = streamingResult.getUrl();
            // Success needs both a non-empty URL and error code 0. Both failure branches send the
            // same combined code.
            if (!TextUtils.isEmpty(playLink)) {
                if (streamingResult.getErrCode() == 0 && !TextUtils.isEmpty(playLink)) {
                    LogUtils.error("ppStreaming: change ft with seam , playLink: " + playLink);
                    // The ft parsed from the URL wins. -1 means none was found, and the requested
                    // ft is reported instead.
                    int videoUrlFt = UrlUtils.parseVideoUrlFt(playLink, boxPlayInfo);
                    // Non-P2P links get the channel appended with &, without the ? test and host
                    // exception used by the direct-URL paths.
                    String playUrl = !StreamSdkManager.isP2pPlayUrl(playLink)
                            ? String.format("%s&o=%s", playLink, GlobalConfig.getChannel(buildPlayLinkItem.ctx))
                            : playLink;
                    buildPlayLinkItem.gettingPlayUrlListener.onGettingPlayUrlSuccess(playUrl,
                            UrlUtils.getSerialNum(playUrl),
                            videoUrlFt != -1 ? videoUrlFt : buildPlayLinkItem.ft, costTime);
                } else {
                    LogUtils.error("ppStreaming: change ft with seam failed, error code: "
                            + streamingResult.getErrCode());
                    buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid,
                            new ErrMsg(UrlUtils.combineErrorCode(streamingResult.getErrCode()), 0, 1,
                                    "StreamSDK\u62fc\u4e32\u5931\u8d25"));
                }
            } else {
                buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid,
                        new ErrMsg(UrlUtils.combineErrorCode(streamingResult.getErrCode()), 0, 1,
                                "StreamSDK\u62fc\u4e32\u5931\u8d25"));
            }
        } else {
            // An empty playInfoStr ends the call with 91023 before any wrapper lookup.
            buildPlayLinkItem.gettingPlayUrlListener.onError(buildPlayLinkItem.vvid, new ErrMsg(91023,
                    0, 4, "\u8bf7\u6c42boxPlay\u63a5\u53e3\u5931\u8d25"));
        }
    }


}
