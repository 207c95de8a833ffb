/*
 * Builds query strings for a native streaming SDK, sends them through StreamSdkHelper and passes
 * the results to the caller's listeners. One path, requestForBoxplay, registers a request id and
 * hands the query to the helper's box-play request; results for ids that are no longer registered
 * are dropped. The other path, openStreaming or getNextStreaming, uses PPStreamingSDK callbacks
 * that end in handleOldPlayResponse, which parses the returned XML, reports to both listeners and
 * stores the SDK handle in handleMaps so closeStreamSDK and getNextStreaming can reuse it. Both
 * paths go through buildRequestInfo, which runs setConfig once and overwrites fields of the
 * helper's shared play request info on every build.
 */
package com.mivaro.oneplayer.ppstreaming;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.carrieroperator.CarrierSDK;
import com.zalnera.sdk.carrieroperator.SourceType;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.ppstreaming.parser.BoxPlayHandler;
import com.mivaro.oneplayer.ppstreaming.parser.BoxPlayParser;
import com.mivaro.oneplayer.ppstreaming.utils.UrlUtils;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;
import com.mivaro.oneplayer.utils.unionsdk.sdk.ErrorSource;
import com.mivaro.oneplayer.utils.unionsdk.sdk.FtChangeCallBack;
import com.mivaro.oneplayer.utils.unionsdk.sdk.PpboxPlayStatus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: Streaming SDK核心封装层
 */
public class StreamSdkManager {

    /**
     * Query keys and fixed values written into the player query string by buildRequestInfo,
     * openStreaming and requestForBoxplay.
     */
    public static final String PLAY_VIEW_FROM = "viewfrom";
    public static final String PLAY_VVID = "vvid";
    public static final String PLAY_SID = "sid";
    public static final String PLAY_CID = "cid";
    public static final String PLAY_FT = "ft";
    public static final String PLAY_PPI = "ppi";
    public static final String PLAY_NET_TYPE = "accessType";
    public static final String PLAY_PORT = "port";
    public static final String PLAY_SCHEME = "type";
    public static final String PLAY_TYPE = "playType";
    /**
     * Value written under PLAY_SCHEME: the VOD scheme for every non-live build type, the live
     * scheme for LIVE.
     */
    public static final String PLAY_SCHEME_VOD = "ppvod2";
    public static final String PLAY_SCHEME_LIVE = "zalnera3";
    public static final String PLAY_PROTOCOL = "playProtocol";
    public static final String REQUEST_PROTOCOL = "requestProtocol";
    public static final String PLAY_M3U8_SOFT = "m3u8Softfts";
    public static final String PLAY_VIRTUAL_MODE = "virtualmode";
    public static final String PLAY_TOKEN = "token";
    public static final String PLAY_PP_TYPE = "ppType";
    public static final String PLAY_EXTENDED_PARAMS = "extended_params";
    public static final String PLAY_MT = "mt";
    public static final String PLAY_CP = "cp";
    public static final String PLAY_USER_TYPE = "userType";
    public static final String PLAY_MODE = "playMode";
    public static final String PLAY_NDDP = "nddp";
    public static final String PLAY_IS_AUDIO = "isaudio";
    /**
     * Values for the isaudio key: "1" when item.isAudio is true, otherwise "0".
     */
    public static final String PLAY_IS_AUDIO_OPEN = "1";
    public static final String PLAY_IS_AUDIO_OFF = "0";
    public static final String PLAY_SEEK_TIME = "seekTime";
    public static final String PLAY_BACKUP_IP = "playBackupIP";
    public static final String IS_STARTED_P2P_SDK = "isstartedp2psdk";

    /**
     * Play modes for isNetChanged; only PLAY_MODE_P2P triggers the network check, and
     * getNextStreaming always passes it.
     */
    public static final int PLAY_MODE_CDN = 0;
    public static final int PLAY_MODE_P2P = 1;

    /**
     * Allowed-ft setting, refreshed from SettingConfig in handleOldPlayResponse whenever the item
     * has a context, and reused by getCurrentBoxPlayInfo to parse the old XML. It stays null until
     * the first response arrives.
     */
    public String allowFt;

    /**
     * 请求流媒体信息,只读取配置信息一次
     */
    public boolean isConfiged = false;

    /**
     * 构建Play Info 按传入的模版构建URL 请求流媒体信息
     */
    public static final String CONFIG = "pptv://config?";
    /**
     * Prefix of every player query built by buildRequestInfo; CONFIG is the matching prefix for
     * the one-time setConfig string.
     */
    public static final String PLAY_HOST = "pptv://player?";

    public static final int PLAY_CP_EPG = 1;  // epg流

    /**
     * Sent as the "version" field of the config string.
     */
    public static final String BOX_PLAY_VERSION = "6";


    public static final String ALLOW_FT = "allowFt";
    /**
     * Numeric play types; buildRequestInfo writes the same 1/2 values as literals under playType
     * and uses these constants to pick the carrier parameter set.
     */
    public static final int PLAY_TYPE_VOD = 1;
    public static final int PLAY_TYPE_LIVE = 2;

    /**
     * Key used by openStreaming for VOD ids, and for live ids when the sid is empty.
     */
    public static final String PLAY_VID = "vid";


    /**
     * Serial counter for getSnLocalPlayUrl. It is pre-incremented, so the first local URL gets
     * 100001; it is static and shared by every caller.
     */
    public static int mSerialNum = 100000;
    /**
     * Eager singleton returned by getInstance.
     */
    public static StreamSdkManager manager = new StreamSdkManager();

    /**
     * Timeout and retry count for box-play. Each requestForBoxplay call overwrites them, and a
     * live changeFt reuses whatever the last call stored. Before any call they are 30000 and 1.
     */
    public static long sOverTime = 30000;
    public static int sRetryNum = 1;
    /**
     * Ids of box-play requests still awaited. requestForBoxplay adds the id before sending, and
     * handleBoxPlayCallback or cancelCurrentRequest removes it. A callback whose id is absent is
     * ignored.
     */
    public List<Long> requestIds = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * 每一个虚拟码流一个hanle
     */
    public HashMap<String, CloseInfo> handleMaps = new HashMap<>();

    /**
     * Only logs; the SDK itself is configured lazily by setConfig on the first request build.
     */
    public StreamSdkManager() {
        LogUtils.info("ppStreaming: streaming sdk init ====>");
    }

    /**
     * Pairs an SDK handle with the network type seen when it was opened, so a later change to that
     * network type can force a reopen.
     */
    public static class CloseInfo {
        public CloseInfo(long handle, boolean isMobileNet) {
            this.handle = handle;
            this.isMobileNet = isMobileNet;
        }

        public final long handle;
        /**
         * Compared with the current network type in isNetChanged.
         */
        public boolean isMobileNet;
    }

    /**
     * Returns the shared instance created at class load; synchronization adds nothing beyond
     * reading the static field.
     */
    synchronized public static StreamSdkManager getInstance() {
        return manager;
    }

    /**
     * 通过BoxPlay获取播放地址
     */
    public void requestForBoxplay(BuildPlayLinkItem item, long requestNum, long ms, int boxPlayRetryCount) {
        // Validates the item, records the timeout and retry settings, fills sid/cid/allowFt/mt
        // (plus requestProtocol for live), completes the query with buildRequestInfo and hands it
        // to the helper. The result returns through handleBoxPlayCallback.
        LogUtils.error("ppStreaming: StreamSdkManager build play link Start, requestId: " + requestNum);
        if (!isParamValidated(item, requestNum)) {
            return;
        }
        // The statics change before the request goes out, so a later changeFt on a live item
        // repeats this request with these same settings.
        sOverTime = ms;
        sRetryNum = boxPlayRetryCount;
        HashMap<String, String> map = new HashMap<String, String>();
        // Cleared before each request. The sid, cid and allowFt fields below are also overwritten
        // with this item's values, even when those values are empty, so nothing carries over from
        // the previous item.
        StreamSdkHelper.getInstance().getPlayRequestInfo().encryptedParams = null;
        // A build type of 0 means unset and is treated as LIVE, here and in openStreaming and
        // getNextStreaming.
        if (item.buildType == 0) {
            item.buildType = BUILD_TYPE.LIVE;
        }
        if (!TextUtils.isEmpty(item.sid)) {
            map.put(PLAY_SID, item.sid);
        }
        StreamSdkHelper.getInstance().getPlayRequestInfo().sid = item.sid;
        if (!TextUtils.isEmpty(item.cid)) {
            map.put(PLAY_CID, item.cid);
        }
        StreamSdkHelper.getInstance().getPlayRequestInfo().cid = item.cid;

        if (!TextUtils.isEmpty(item.allowFt)) {
            map.put("allowFt", item.allowFt);
        }
        StreamSdkHelper.getInstance().getPlayRequestInfo().allowFt = item.allowFt;
        map.put("mt", "0");
        // Only live requests carry requestProtocol, defaulting to "live2" when the item gives
        // none; buildRequestInfo later adds playProtocol for every type.
        if (item.buildType == BUILD_TYPE.LIVE) {
            if (!TextUtils.isEmpty(item.protocol)) {
                map.put(REQUEST_PROTOCOL, item.protocol);
            } else {
                map.put(REQUEST_PROTOCOL, "live2");
            }
        }

        StreamSdkHelper.getInstance().getPlayRequestInfo().streamFormat = item.streamFormat;
        // May run setConfig first, if the SDK has not yet been configured successfully.
        String param = buildRequestInfo(item, map, requestNum);

        // The id is registered before the request is sent, so a fast callback is still accepted;
        // cancelling between here and the callback makes the result be dropped.
        requestIds.add(requestNum);

        // The helper echoes item.vvid back as the id argument, so handleBoxPlayCallback reports
        // errors under the vvid.
        StreamSdkHelper.getInstance().requestForBoxPlay(param, new IOnBoxPlayCallback() {
            @Override
            public void invoke(ErrMsg errMsg, IOnPlayUpdateListener listener, BoxPlayInfo info,
                               String vvid, long requestNum) {
                handleBoxPlayCallback(errMsg, listener, info, vvid, requestNum);
            }
        }, item.boxPlayListener, item.vvid, requestNum, item.ctx, sOverTime, sRetryNum, item.callerType);
    }

    /**
     * 通过 changeFT 接口切换码流
     *
     * @param item       详细请看{@link BuildPlayLinkItem}
     * @param requestNum 请求序列
     */
    public void changeFt(BuildPlayLinkItem item, long requestNum) {
        // A null item is ignored without any callback.
        if (item == null) {
            return;
        }
        // Live streams switch ft by running a full box-play request again with the stored timeout
        // and retry count. Other types need a gettingPlayUrlListener and switch through the
        // helper's seamless path.
        if (item.buildType == BUILD_TYPE.LIVE) {
            requestForBoxplay(item, requestNum, sOverTime, sRetryNum);

        } else {
            if (item.gettingPlayUrlListener == null) {
                return;
            }
            StreamSdkHelper.getInstance().changeFtWithSeam(item);
        }
    }

    /**
     * 无缝切换码流
     *
     * @param seekTime 毫秒，传给SDK时换算成秒
     */
    public void changeFtSeamless(String seekTime, final BuildPlayLinkItem playLinkItem, String serialNum) {
        // Without an item or a url listener, no result could be delivered, so the call returns
        // silently.
        if (playLinkItem == null) {
            return;
        }
        if (playLinkItem.gettingPlayUrlListener == null) {
            return;
        }
        // The SDK expects seconds: "90500" ms becomes 90, and a null seekTime becomes 0.
        long st = 0;
        if (seekTime != null) {
            st = ParseUtil.parseLong(seekTime) / 1000;
        }
        LogUtils.error("ppStreaming: changeFtSeamless params: seekTime = " + seekTime + ", ft = " + playLinkItem.ft
                + ", serialNum = " + serialNum + ", st = " + st);
        StreamSdkHelper.getInstance().changeFtSeamless(String.valueOf(st), playLinkItem, serialNum, new FtChangeCallBack() {
            @Override
            public void onChangFtSeamlessFail(String ft, int errorCode, ErrorSource source) {
                LogUtils.error("ppStreaming: onChangFtSeamlessFail: ft: " + ft + ", errorCode: " + errorCode);
                // A missing error source is reported as 0.
                int errorSource = source != null ? source.getSource() : 0;
                playLinkItem.gettingPlayUrlListener.onError(playLinkItem.vvid,
                        new ErrMsg(errorCode, 0, errorSource, "无缝切码流失败"));
            }

            @Override
            public void onChangFtSeamlessSuccess(String ft) {
                LogUtils.error("ppStreaming: onChangFtSeamlessSuccess: ft: " + ft);
                // Only the new ft is reported: the url is null, the serial number -1 and the
                // duration 0, so the listener must not treat this as a new play url.
                playLinkItem.gettingPlayUrlListener.onGettingPlayUrlSuccess(null, -1, ParseUtil.parseInt(ft), 0);
            }
        });
    }


    /**
     * 取消请求
     */
    public void cancelCurrentRequest(long requestNum) {
        // A long argument boxes to Long here rather than narrowing to an int index, so this
        // removes the id by value.
        requestIds.remove(requestNum);
    }


    /**
     * A null item or boxPlayListener fails silently because there is no one to notify. A null
     * context is reported to the listener as error 91021 with source 5.
     */
    private boolean isParamValidated(BuildPlayLinkItem playLinkItem, long requestNum) {
        if (playLinkItem == null) {
            return false;
        }
        IOnPlayUpdateListener boxPlayListener = playLinkItem.boxPlayListener;
        if (boxPlayListener == null) {
            return false;
        }
        if (playLinkItem.ctx == null) {
            ErrMsg errorMsg = new ErrMsg(91021, 0, 5, "请求参数错误");
            boxPlayListener.onError(playLinkItem.vvid, errorMsg, requestNum);
            return false;
        }
        return true;
    }


    /**
     * 构建URL 请求参数
     */
    private String buildRequestInfo(BuildPlayLinkItem item, HashMap<String, String> requestParams, long requestNum) {
        // Relies on ctx being non-null, which the callers check through isParamValidated or their
        // own null checks before building.
        Context context = item.ctx.getApplicationContext();


        // isConfiged becomes true only when setConfig completes without throwing, so a failed
        // configuration is tried again on the next build.
        if (!isConfiged) {
            setConfig(context);
        }

        requestParams.put(PLAY_CP, String.valueOf(PLAY_CP_EPG));
        // userType is "1" only when the user is both logged in and a VIP; otherwise it is "0".
        requestParams.put(PLAY_USER_TYPE, item.isLogin && item.isVip ? "1" : "0");
        requestParams.put(PLAY_PPI, item.ppiParam);
        StreamSdkHelper.getInstance().getPlayRequestInfo().ppi = item.ppiParam;
        requestParams.put(PLAY_NDDP, "1");
        if (!TextUtils.isEmpty(item.jumpType)) {
            requestParams.put(PLAY_PP_TYPE, item.jumpType);
        }
        StreamSdkHelper.getInstance().getPlayRequestInfo().type = item.jumpType;
        // LIVE sends 2; VOD, DOWNLOAD and DLNA all send 1.
        requestParams.put(PLAY_TYPE, item.buildType == BUILD_TYPE.LIVE ? String.valueOf(2) : String.valueOf(1));
        // 点播优先使用上次的码流档位
        int lastFt = item.ft;
        if (item.lastFt != -1) {
            lastFt = item.lastFt;
        }
        // VOD prefers lastFt over ft: ft=2 with lastFt=3 sends ft=3, and ft=2 with lastFt=-1 sends
        // 2. Live uses only item.ft. DOWNLOAD and DLNA never get an ft key.
        if (lastFt != -1 && item.buildType == BUILD_TYPE.VOD) {
            requestParams.put(PLAY_FT, String.valueOf(lastFt));
        }
        if (item.ft != -1 && item.buildType == BUILD_TYPE.LIVE) {
            requestParams.put(PLAY_FT, String.valueOf(item.ft));
        }
        // Any mobile network is reported as "3g"; every other network is reported as "wifi".
        requestParams.put(PLAY_NET_TYPE, NetworkUtils.isMobileNetwork(context) ? "3g" : "wifi");
        short port = item.port;
        // A port of 0 means unset and falls back to "9007".
        requestParams.put(PLAY_PORT, port == 0 ? "9007" : String.valueOf(port));
        if (item.buildType == BUILD_TYPE.LIVE) {
            requestParams.put(PLAY_SCHEME, PLAY_SCHEME_LIVE);
        } else {
            requestParams.put(PLAY_SCHEME, PLAY_SCHEME_VOD);
        }
        // Live accepts only m3u8; other types accept m3u8 or mp4, with the choices separated by
        // "|".
        requestParams.put(PLAY_PROTOCOL, item.buildType == BUILD_TYPE.LIVE ? "m3u8" : "m3u8|mp4");
        requestParams.put(PLAY_M3U8_SOFT, "3|2|1|0");
        requestParams.put(PLAY_IS_AUDIO, !item.isAudio ? PLAY_IS_AUDIO_OFF : PLAY_IS_AUDIO_OPEN);
        requestParams.put(PLAY_VVID, item.vvid);

        StreamSdkHelper.getInstance().getPlayRequestInfo().vvId = item.vvid;

        requestParams.put(PLAY_VIEW_FROM, item.viewFrom);
        if (item.buildType == BUILD_TYPE.LIVE) {
            // Live seek time is converted from ms to seconds: 125000 becomes "125". Zero or
            // negative values add no key.
            if (item.liveSeekTime > 0) {
                requestParams.put(PLAY_SEEK_TIME, item.liveSeekTime / 1000 + "");
            }
        }

        requestParams.put(PLAY_VIRTUAL_MODE, "0");

        if (!TextUtils.isEmpty(item.loginToken)) {
            requestParams.put(PLAY_TOKEN, item.loginToken);
        }

        StreamSdkHelper.getInstance().getPlayRequestInfo().token = item.loginToken;
        int playType = item.buildType == BUILD_TYPE.LIVE ? PLAY_TYPE_LIVE : PLAY_TYPE_VOD;
        SourceType sourceType = item.buildType == BUILD_TYPE.DOWNLOAD ? SourceType.download : SourceType.play;
        // Carrier parameters are chosen by live versus non-live and by download versus play.
        // Because of putAll, they override any same-named key set above.
        Map<String, String> configMap = CarrierSDK.getInstance(context).getPlayOrDownloadParams(playType == PLAY_TYPE_LIVE, sourceType);

        String pkg = null;
        if (configMap != null && !configMap.isEmpty()) {
            requestParams.putAll(configMap);
            if (!TextUtils.isEmpty(configMap.get("pkg"))) {
                pkg = configMap.get("pkg");
            }
        }
        // Stores the carrier's "pkg" value, or null when the carrier map is empty or has no pkg.
        StreamSdkHelper.getInstance().getPlayRequestInfo().pkg = pkg;

        //若有extended_params
        if (requestParams.containsKey(PLAY_EXTENDED_PARAMS)) {
            // Prepends the stream number to any carrier-supplied value: with streamNum 3 and a
            // carrier value "a=1", the result is "streamnum=3|a=1"; without a carrier value it is
            // "streamnum=3".
            requestParams.put(PLAY_EXTENDED_PARAMS, "streamnum=" + item.streamNum + "|" + requestParams.get(PLAY_EXTENDED_PARAMS));
        } else {
            requestParams.put(PLAY_EXTENDED_PARAMS, "streamnum=" + item.streamNum);
        }

        //p2p sdk时在extended_params前加入渠道
        if (item.isstartedp2psdk == 1 || item.isstartedp2psdk == -1) {
            // When isstartedp2psdk is 1 or -1, the channel goes in front, giving e.g.
            // "o=<channel>|streamnum=3|a=1".
            String channelMessage = String.format("o=%s", GlobalConfig.getChannel(context));
            if (requestParams.containsKey(PLAY_EXTENDED_PARAMS)) {
                requestParams.put(PLAY_EXTENDED_PARAMS, channelMessage + "|" + requestParams.get(PLAY_EXTENDED_PARAMS));
            } else {
                requestParams.put(PLAY_EXTENDED_PARAMS, channelMessage);
            }
        }

        // The isstartedp2psdk key is sent for every value except -1: -1 gets only the channel
        // prefix, 1 gets the prefix and the key, and 0 gets only the key.
        if (item.isstartedp2psdk != -1) {
            requestParams.put(IS_STARTED_P2P_SDK, item.isstartedp2psdk + "");
        }

        // The shared request info keeps only the stream number, not the full extended_params
        // string.
        StreamSdkHelper.getInstance().getPlayRequestInfo().extended_params = item.streamNum;
        // Pairs are joined as key=value with "&" after the prefix, with no escaping. HashMap
        // iteration order decides the order of the parameters.
        StringBuilder buffer = new StringBuilder();
        buffer.append(PLAY_HOST);
        boolean isFirst = true;
        for (Map.Entry<String, String> requestParam : requestParams.entrySet()) {
            if (isFirst) {
                buffer.append(requestParam.getKey()).append("=").append(requestParam.getValue());
                isFirst = false;
            } else {
                buffer.append("&").append(requestParam.getKey()).append("=").append(requestParam.getValue());
            }
        }
        LogUtils.debug("ppStreaming: ~~stream open param === " + buffer.toString());
        return buffer.toString();
    }

    /**
     * @param context 配置参数,只有初次请求时需要配置
     */
    public void setConfig(Context context) {
        // Builds the one-time config string from app, device and SDK identity fields; it is logged
        // through encryptLog rather than in plain text.
        StringBuilder buffer = new StringBuilder();
        buffer.append(CONFIG);
        buffer.append("appplt=").append(GlobalConfig.getAppPlt(context)).append("&");
        buffer.append("appver=").append(GlobalConfig.getAppVer(context)).append("&");
        buffer.append("appid=").append(GlobalConfig.getAppid()).append("&");
        buffer.append("sdkVer=").append("1.9.84.202104191442").append("&");
        buffer.append("platform=").append(GlobalConfig.getPlatform(context)).append("&");
        buffer.append("tunnel=").append(GlobalConfig.getChannel(context)).append("&");
        buffer.append("version=").append(BOX_PLAY_VERSION).append("&");
        buffer.append("k_ver=").append(MediaSDK.getPPBoxVersion()).append("&");
        buffer.append("gslbversion=").append("2&");
        buffer.append("auth=").append("YOUR_AUTH_KEY").append("&");
        buffer.append("issupportvirtual=").append("1&");
        // OS release and model are URL-encoded because they may contain spaces. If encoding
        // throws, the error is logged and the remaining fields are still appended.
        try {
            buffer.append("osv=").append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")).append("&");
            buffer.append("deviceType=").append(URLEncoder.encode(Build.MODEL, "UTF-8")).append("&");
        } catch (Exception e) {
            LogUtils.error("ppStreaming: encode exception: " + e.getMessage());
        }
        buffer.append("mac=").append(NetworkUtils.getMacAddress(context)).append("&");
        buffer.append("imei=").append(GlobalConfig.getUuid(context)).append("&");
        buffer.append("systemNumber=").append("0");
        String configInfo = buffer.toString();
        CommonEncryptionUtil.encryptLog("ppStreaming: ~~stream config param: ", configInfo);

        // Sets the SDK's static library and log paths before handing over the config. The library
        // path comes from GlobalConfig when set, otherwise from the parent of the cache dir plus
        // "/lib", e.g. cache dir /data/data/app/cache gives /data/data/app/lib.
        try {
            String streamLog = DirectoryManager.getStreamSdkLogDir(context);
            File streamLogCache = new File(streamLog);
            String streamlogPath = streamLogCache.getAbsolutePath();
            File cacheFile = context.getCacheDir();
            if (TextUtils.isEmpty(GlobalConfig.getLibPath())) {
                String libPath = cacheFile.getParentFile().getAbsolutePath();
                String libPath1 = libPath + "/lib";
                PPStreamingSDK.libPath = libPath1;
            } else {
                PPStreamingSDK.libPath = GlobalConfig.getLibPath();
            }
            PPStreamingSDK.logPath = streamlogPath;
            PPStreamingSDK.logOn = false;//sdk内部也关闭日志功能
            StreamSdkHelper.getInstance().setConfig(configInfo);
            // Reached only if every step above succeeded, so any exception leaves the SDK marked
            // as unconfigured.
            isConfiged = true;
        } catch (Exception exception) {
            LogUtils.error("ppStreaming: setConfig error:" + exception, exception);
        }
        // Runs even when configuration failed, so the request info still gets the app identity
        // fields.
        StreamSdkHelper.getInstance().getPlayRequestInfo().setConfigInfo(context, GlobalConfig.getAppPlt(context), GlobalConfig.getAppid(),
                GlobalConfig.getAppVer(context), "1.9.84.202104191442");
    }

    /**
     * 打开流媒体获取播放串
     */
    public void openStreaming(final BuildPlayLinkItem playLinkItem, final long requestNum) {
        // Opens the stream through the SDK's player query. The result comes back in
        // handleOldPlayResponse, which stores the handle and delivers the play url.
        LogUtils.error("ppStreaming: StreamSdkManager openStreaming Start, requestId: " + requestNum);

        if (!isParamValidated(playLinkItem, requestNum)) {
            return;
        }

        final HashMap<String, String> paramData = new HashMap<>();

        if (playLinkItem.buildType == 0) {
            playLinkItem.buildType = BUILD_TYPE.LIVE;
        }
        final String vid;
        // VOD sends cid, or sid when cid is empty, under "vid". Live sends sid under "sid", or cid
        // under "vid" when sid is empty; e.g. sid "" and cid "123" gives vid 123. The chosen id
        // also becomes the handleMaps key.
        if (playLinkItem.buildType == BUILD_TYPE.VOD) {
            paramData.put(PLAY_VID, TextUtils.isEmpty(playLinkItem.cid) ? playLinkItem.sid : playLinkItem.cid);
            vid = TextUtils.isEmpty(playLinkItem.cid) ? playLinkItem.sid : playLinkItem.cid;
        } else {
            if (!TextUtils.isEmpty(playLinkItem.sid)) {
                paramData.put(PLAY_SID, playLinkItem.sid);
                vid = playLinkItem.sid;
            } else {
                paramData.put(PLAY_VID, playLinkItem.cid);
                vid = playLinkItem.cid;
            }
        }

        // Backup hosts come from the saved play hosts; if none can be derived, a built-in list of
        // two hosts joined by "|" is used.
        String playBackUpUrl = SettingConfig.PlayInfo.getOldPlayHosts(playLinkItem.ctx);
        String backupIpStr = UrlUtils.getBackUpUrl(playBackUpUrl);

        //获取后备地址
        paramData.put(PLAY_BACKUP_IP, TextUtils.isEmpty(backupIpStr) ? "play.api.pptv.com|play.api.webcdn.pptv.com" : backupIpStr);
        //构建URL请求参数
        String requestParam = buildRequestInfo(playLinkItem, paramData, requestNum);
        StreamSdkHelper.getInstance().openStreaming(requestParam, new PPStreamingSDK.Streaming_Callback() {
            @Override
            public void invoke(long handle, final long error, PPStreamingSDK.ResponseInfo info, Object e) {
                // The ft is read back from paramData after buildRequestInfo filled it, so it
                // reflects the VOD lastFt preference; for DOWNLOAD and DLNA it is null.
                handleOldPlayResponse(handle, error, info, playLinkItem, vid, paramData.get("ft"), requestNum);
            }
        });
    }

    /**
     * boxPlay call back
     */
    private void handleBoxPlayCallback(ErrMsg errMsg, IOnPlayUpdateListener boxPlayListener, BoxPlayInfo info, String vid, long requestNum) {
        // Results for cancelled or already-handled requests are discarded.
        if (!requestIds.contains(requestNum)) {
            return;
        }
        // The raw response goes out first, then exactly one of error or success. With no error and
        // no info, onBoxPlaySuccess receives null.
        if (info != null) {
            boxPlayListener.onBoxPlayResponse(info, requestNum);
        }
        if (errMsg != null) {
            boxPlayListener.onError(vid, errMsg, requestNum);
        } else {
            boxPlayListener.onBoxPlaySuccess(info, requestNum);
        }
        // Removing the id after delivery makes any second callback for the same request be
        // ignored.
        requestIds.remove(requestNum);
    }

    /**
     * 获取直播或者点播播放串V1
     */
    private void handleOldPlayResponse(long handle, final long error, PPStreamingSDK.ResponseInfo info,
                                       BuildPlayLinkItem item, String vid, String ft, long requestNum) {
        // Handles results from both openStreaming and getNextStreaming. Each failure is reported
        // twice: to the box-play listener with source 4 and to the url listener with source 1.
        // Success delivers the parsed info and then the final play url.
        LogUtils.error("ppStreaming: old play callback handle: " + handle + " error: " + error);
        boolean isMobileNet = NetworkUtils.isMobileNetwork(item.ctx);
        // The handle is stored before any error check, so closeStreamSDK can release it even when
        // the response failed; a later response for the same type and vid replaces the entry.
        handleMaps.put(item.buildType + "-" + vid, new CloseInfo(handle, isMobileNet));
        if (info == null) {
            BoxPlayInfo boxPlayInfo = new BoxPlayInfo();
            boxPlayInfo.setCode(UrlUtils.combineErrorCode((int) error));
            boxPlayInfo.setMessage("老play拼串失败,responseInfo为空");
            if (item.boxPlayListener != null) {
                item.boxPlayListener.onBoxPlayResponse(boxPlayInfo, requestNum);
                item.boxPlayListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode((int) error), 0, 4, "老play拼串失败,responseInfo为空"), requestNum);
            }
            item.gettingPlayUrlListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode((int) error), 0, 1, "老play拼串失败,responseInfo为空"));
            return;
        }
        LogUtils.error("ppStreaming: old play xml:\n\r" + info.playInfo);
        // 保存老的媒资xml数据
        StreamSdkHelper.getInstance().oldPlayInfoStr = info.playInfo;
        StreamSdkHelper.getInstance().playInfoStr = null;
        if (item.ctx != null) {
            allowFt = SettingConfig.PlayInfo.getAllowFt(item.ctx.getApplicationContext());
        }
        // Parses the XML with the latest allowFt; a null result is reported with the SDK error
        // code.
        BoxPlayInfo boxPlayInfo = new BoxPlayHandler(allowFt).parseXMLfromOldPlay(info.playInfo);
        if (boxPlayInfo == null) {
            BoxPlayInfo boxPlayInfo1 = new BoxPlayInfo();
            boxPlayInfo1.setCode(UrlUtils.combineErrorCode((int) error));
            boxPlayInfo1.setMessage("老play接口请求失败，媒资信息获取为空");
            if (item.boxPlayListener != null) {
                item.boxPlayListener.onBoxPlayResponse(boxPlayInfo1, requestNum);
                item.boxPlayListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode((int) error), 0, 4, "老play接口请求失败，媒资信息获取为空"), requestNum);
            }
            item.gettingPlayUrlListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode((int) error), 0, 1, "老play接口请求失败，媒资信息获取为空"));
            return;

        } else {
            // A non-zero code is a failure only when there is no trial duration: code 5 with trial
            // 0 stops here, while code 5 with trial 60 continues to playback.
            if (boxPlayInfo.getCode() != 0 && boxPlayInfo.getTrialWatchDuration() <= 0) {
                if (item.boxPlayListener != null) {
                    item.boxPlayListener.onBoxPlayResponse(boxPlayInfo, requestNum);
                    item.boxPlayListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode(boxPlayInfo.getCode()), 0, 4, boxPlayInfo.getMessage()), requestNum);
                }
                item.gettingPlayUrlListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode(boxPlayInfo.getCode()), 0, 1, boxPlayInfo.getMessage()));
                return;
            }

            if (item.boxPlayListener != null) {
                item.boxPlayListener.onBoxPlayResponse(boxPlayInfo, requestNum);
                item.boxPlayListener.onBoxPlaySuccess(boxPlayInfo, requestNum);
            }
        }

        // An empty play url is still an error for the url listener, even after the box-play
        // listener has been told of success.
        if (TextUtils.isEmpty(info.playUrl)) {
            item.gettingPlayUrlListener.onError(item.vvid, new ErrMsg(UrlUtils.combineErrorCode((int) error), 0, 1, "请求老Play接口失败"));
        } else {
            // Looks up the DRM item for the requested ft; only drm == 1 counts as encrypted.
            BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean drmItem = boxPlayInfo.getDrmItem(ParseUtil.parseInt(ft));
            if (drmItem == null || drmItem.getDrm() != 1) {
                //非drm加密时设置播放信息
                MediaSDK.setPlayInfo(info.playUrl, item.jumpType, boxPlayInfo.rawPlayString);
            }

            // The helper returns the url to play, DRM or not; an empty result is reported as
            // 91024.
            String drmPlayUrl = StreamSdkHelper.getInstance().getDrmPlayUrl(boxPlayInfo, item.ctx, info.playUrl, drmItem, vid, item.vvid, item.gettingPlayUrlListener);
            if (TextUtils.isEmpty(drmPlayUrl)) {
                item.gettingPlayUrlListener.onError(item.vvid, new ErrMsg(91024, 0, 5, "Drm解密失败"));
            } else {
                // The ft comes from the url when it can be parsed, otherwise from the requested
                // ft.
                int realFt = UrlUtils.parseVideoUrlFt(info.playUrl, boxPlayInfo);
                if (!isP2pPlayUrl(drmPlayUrl)) {
                    drmPlayUrl = String.format("%s&o=%s", drmPlayUrl, GlobalConfig.getChannel(item.ctx));
                }
                item.gettingPlayUrlListener.onGettingPlayUrlSuccess(drmPlayUrl, UrlUtils.getSerialNum(drmPlayUrl), realFt == -1 ? ParseUtil.parseInt(ft) : realFt, 0);
            }
        }
    }

    /**
     * Applies only to P2P mode. When the stored handle was opened on a different network type than
     * the current one, it closes that handle and returns true. With no stored entry it returns
     * false. The map entry stays until the next response or close replaces or removes it.
     */
    private boolean isNetChanged(Context context, long vid, int buildType, int playMode) {
        if (playMode == PLAY_MODE_P2P) {
            CloseInfo closeInfo = handleMaps.get(buildType + "-" + vid);
            boolean currentIsMobileNet = NetworkUtils.isMobileNetwork(context);
            if (closeInfo != null && closeInfo.isMobileNet != currentIsMobileNet) {
                LogUtils.error("ppStreaming: net has changed: Previous: " + closeInfo.isMobileNet + " now: " + currentIsMobileNet);
                StreamSdkHelper.getInstance().closeStreamSdk(closeInfo.handle);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取下一个码流
     *
     * @param playLinkItem 视频信息
     */
    public void getNextStreaming(final BuildPlayLinkItem playLinkItem, final long requestNum) {
        // Asks the SDK for the next stream on the stored handle with the item's ft. It reopens
        // from scratch instead when the network type changed since the handle was stored.
        LogUtils.error("ppStreaming: getNextStreaming Start, requestId: " + requestNum);
        if (playLinkItem == null) {
            return;
        }
        IOnGettingPlayUrlListener gettingPlayUrlListener = playLinkItem.gettingPlayUrlListener;
        if (gettingPlayUrlListener == null) {
            return;
        }
        if (playLinkItem.ctx == null) {
            gettingPlayUrlListener.onError(playLinkItem.vvid, new ErrMsg(91021, 0, 5, "请求参数错误"));
            return;
        }
        if (playLinkItem.buildType == 0) {
            playLinkItem.buildType = BUILD_TYPE.LIVE;
        }
        final String vid;
        // The id here is cid for VOD and sid otherwise, with no fallback to the other field, so it
        // must match the key openStreaming stored for the lookup to find the handle.
        if (playLinkItem.buildType == BUILD_TYPE.VOD) {
            vid = playLinkItem.cid;
        } else {
            vid = playLinkItem.sid;
        }

        // The old handle has already been closed by isNetChanged, so a full open is required.
        if (isNetChanged(playLinkItem.ctx, ParseUtil.parseLong(vid), playLinkItem.buildType, PLAY_MODE_P2P)) {
            openStreaming(playLinkItem, requestNum);
            return;
        }

        PPStreamingSDK.NextStreamingInfo nextStreamingInfo = new PPStreamingSDK.NextStreamingInfo();
        // The SDK receives reason 1 and a parameter such as "ft=3".
        nextStreamingInfo.reasonType = 1;
        nextStreamingInfo.param = PLAY_FT + "=" + playLinkItem.ft;
        CloseInfo closeInfo = handleMaps.get(playLinkItem.buildType + "-" + vid);
        // Without a stored entry, the SDK is called with handle 0.
        long handle = closeInfo == null ? 0 : closeInfo.handle;
        StreamSdkHelper.getInstance().getNextStreaming(handle, nextStreamingInfo, new PPStreamingSDK.Streaming_Callback() {
            @Override
            public void invoke(long handle, final long error, PPStreamingSDK.ResponseInfo info, Object arg) {
                LogUtils.error("ppStreaming: getNextStreaming callback handle: " + handle + " error: " + error);
                // The ft reported back is the item's current ft, not the VOD lastFt preference
                // that openStreaming uses.
                handleOldPlayResponse(handle, error, info, playLinkItem, vid, String.valueOf(playLinkItem.ft), requestNum);
            }
        });
    }

    public static boolean isP2pPlayUrl(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && playUrl.startsWith("http")) {
            try {
                Uri playUri = Uri.parse(playUrl);
                String host = playUri.getHost();
                if (!TextUtils.isEmpty(host) && host.equals("127.0.0.1")) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.error("ppStreaming: parse Url error: " + e);
            }
        }
        return false;
    }

    /**
     * 关闭链接
     *
     * @param serialNum 序列号
     */
    public void closeStreamSDK(int buildType, String vid, long serialNum, boolean isRawCdn) {
        // The m3u8 connection for the serial is always closed. The SDK handle is closed and its
        // entry removed only for non-raw-CDN playback; a missing entry closes handle 0, and the
        // log shows -1 when no handle was touched.
        StreamSdkHelper.getInstance().closeM3u8Connection(serialNum);
        long handle = -1;
        if (!isRawCdn) {
            CloseInfo closeInfo = handleMaps.remove(buildType + "-" + vid);
            handle = closeInfo == null ? 0 : closeInfo.handle;
            StreamSdkHelper.getInstance().closeStreamSdk(handle);
        }

        LogUtils.error("ppStreaming: closeStreamSDK: buildType = " + typeStr(buildType) + ", id =" + vid + ", serialNum = " + serialNum + ", handle= " + handle);
    }

    /**
     * 解码pptv://code格式的视频id
     */
    public String decodeVideoId(String code) {
        // Only strings containing the code scheme are decoded; other input, or a decode that
        // yields nothing, returns null.
        if (code != null && code.contains("pptv://code")) {
            PPStreamingSDK.DecodeInfo decodeInfo = new PPStreamingSDK.DecodeInfo();
            PPStreamingSDK.decode(code, decodeInfo);
            if (!TextUtils.isEmpty(decodeInfo.dst)) {
                return decodeInfo.dst;
            }
        }
        return null;
    }

    /**
     * Unknown build types, including the unset 0, log as an empty string.
     */
    private String typeStr(int buildType) {
        if (buildType == BUILD_TYPE.DOWNLOAD) {
            return "download";
        }
        if (buildType == BUILD_TYPE.DLNA) {
            return "dlna";
        }
        if (buildType == BUILD_TYPE.VOD) {
            return "vod";
        }
        if (buildType == BUILD_TYPE.LIVE) {
            return "live";
        }
        return "";
    }

    /***
     * 获取当前下载速度
     */
    public int getDownloadSpeed(String urlStr) {
        return StreamSdkHelper.getInstance().getDownloadSpeed(urlStr);
    }

    /***
     * 获取拼串信息
     */
    public BoxPlayInfo getCurrentBoxPlayInfo() {
        // Prefers the multi-stream XML; when it is empty, it parses the old-interface XML with the
        // allowFt from the last response.
        BoxPlayInfo mediaInfo = null;
        // 判断多码流返回的媒资xml。
        if (!TextUtils.isEmpty(StreamSdkHelper.getInstance().playInfoStr)) {
            mediaInfo = BoxPlayParser.parseBoxPlayInfo(StreamSdkHelper.getInstance().playInfoStr);
        }
        // 旧接口返回的媒资xml
        else {
            mediaInfo = new BoxPlayHandler(allowFt).parseXMLfromOldPlay(StreamSdkHelper.getInstance().oldPlayInfoStr);
        }
        return mediaInfo;
    }

    /**
     * Build types start at 100, so the unset value 0 never clashes; the request methods map 0 to
     * LIVE.
     */
    public static final class BUILD_TYPE {
        public static final int	VOD	= 100;
        public static final int LIVE = 101;
        public static final int DOWNLOAD = 102;
        public static final int DLNA = 103;
    }

    /**
     * A null listener returns without any callback; otherwise the helper looks up the url for the
     * given mode and vvid.
     */
    public void getPlayUrlFromStreamSDK(Context ctx, int playModel, IOnGettingPlayUrlListener gettingPlayUrlListener, String vvid, boolean isQuality, boolean isStandard) {
        if (gettingPlayUrlListener == null) {
            return;
        }
        LogUtils.error("ppStreaming: Get Play Url From StreamSDK called, vvid: " + vvid);

        StreamSdkHelper.getInstance().getPlayUrlFromStreamSDK(ctx, playModel, gettingPlayUrlListener, vvid);
    }

    /**
     * 获取p2p连接返回的错误类型
     */
    public ErrMsg getP2pError() {
        // Wraps the SDK's last error code and message with source 3.
        int errorCode = MediaSDK.getPPBoxLastError();
        return new ErrMsg(errorCode, 0, 3, MediaSDK.getPPBoxLastErrorMsg());
    }

    /**
     * The four-argument success callback, the one this manager invokes, is a no-op here;
     * subclasses must implement onError and the five-argument variant.
     */
    public abstract static class AbsOnGettingPlayUrlListener implements IOnGettingPlayUrlListener {
        public abstract void onError(String vvid, ErrMsg reason);

        @Override
        public void onGettingPlayUrlSuccess(String playUrl, long serialNum, int ft, long duration) {
        }

        public abstract void onGettingPlayUrlSuccess(String playUrl, long serialNum, int ft, long duration, String desPlayUrl);

    }

    /**
     * Bridges the helper's box-play result to handleBoxPlayCallback; the listener and id are
     * echoed back from the request.
     */
    public interface IOnBoxPlayCallback {
        void invoke(ErrMsg errMsg, IOnPlayUpdateListener listener, BoxPlayInfo info, String vvid, long requestNum);
    }

    /**
     * Receives the final play url or an error, keyed by vvid.
     */
    public interface IOnGettingPlayUrlListener {
        /**
         * @param playUrl  p2p或cdn获取的播放串
         */
        void onGettingPlayUrlSuccess(String playUrl, long serialNum, int ft, long duration);

        void onError(String vvid, ErrMsg errMsg);
    }

    /**
     * Receives the box-play response, success and errors for a numbered request.
     */
    public interface IOnPlayUpdateListener {
        void onRequestFinished(long requestNum, long code);

        void onBoxPlaySuccess(BoxPlayInfo boxPlay, long requestNum);

        void onBoxPlayResponse(BoxPlayInfo boxPlay, long requestNum);

        void onError(String vvid, ErrMsg errMsg, long requestNum);
    }


    /**
     * 设置当前的播放器状态
     */
    public void setPlayerState(String key, PpboxPlayStatus playerState) {
        // A null state is ignored.
        if (playerState != null) {
            StreamSdkHelper.getInstance().setPlayerState(key, playerState);
        }
    }

    /*********************************************************************************************
     * 获取PPTV预缓存的信息
     */
    public Map<String, String> getPPTVPrePlayInfo(String earlyPrePlayList) {
        // Delegates to the helper, which parses the pre-play list string into a map.
        return StreamSdkHelper.getInstance().getPPTVPrePlayInfo(earlyPrePlayList);
    }

    /*********************************************************************************************
     * 获取离线拼串结果
     */
    public void getSnLocalPlayUrl(String params, String vid, IOnGettingPlayUrlListener listener) {
        // Builds a local multi-hls url for an offline play list. An empty params string is
        // reported as 91021; the listener must be non-null.
        if (TextUtils.isEmpty(params)) {
            listener.onError(vid, new ErrMsg(91021, 0, 5, "请求参数错误,playlist为空"));
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        // The local server port is taken from the SDK's http port.
        builder.encodedPath("http://127.0.0.1:" + MediaSDK.getPort("http") + "/record.m3u8");
        builder.appendQueryParameter("type", "multi-hls");
        // Each call takes a new serial: 100001, then 100002, and so on.
        builder.appendQueryParameter("serialnum", String.valueOf(++mSerialNum));
        builder.appendQueryParameter("programtotaltime", "0");

        String[] tmpList = params.split("&");
        String playlist = "";
        String storage = "";
        String encodeUrl = "";
        // Each "&"-separated token is matched by substring, so "playlist=a&storage=b" yields
        // playlist "a" and storage "b"; a later matching token overwrites an earlier one.
        for (String temp : tmpList) {
            if (!TextUtils.isEmpty(temp) && temp.contains("playlist")) {
                playlist = getUrlValue(temp);
            } else if (!TextUtils.isEmpty(temp) && temp.contains("storage")) {
                storage = getUrlValue(temp);
            }
        }
        builder.appendQueryParameter("playlist", playlist);
        try {
            // If encoding fails, encodeUrl stays empty and the url is still built.
            encodeUrl = URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The storage value carries the whole encoded params string inside a player url after
        // ",param=".
        String tempStorage = storage + ",param=" + "pptv://player/?" + "encodeurl=" + encodeUrl;
        builder.appendQueryParameter("storage", tempStorage);
        // The original params are appended again, unencoded, after the builder's query.
        String playUrl = builder.toString() + "&" + params;
        // Reports the serial just assigned, with ft 0 and duration 0.
        listener.onGettingPlayUrlSuccess(playUrl, mSerialNum, 0, 0);
    }

    /**
     * Returns the text between the first and second "=": "a=b" gives "b", "a=b=c" gives "b", and
     * "a" gives "".
     */
    private String getUrlValue(String url) {
        String[] kv = url.split("=");
        if (kv.length >= 2) {
            return kv[1];
        }
        return "";
    }
}
