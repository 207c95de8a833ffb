package com.mivaro.oneplayer.download;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.carrieroperator.CarrierSDK;
import com.zalnera.sdk.carrieroperator.SourceType;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.ppstreaming.utils.UrlUtils;
import com.mivaro.oneplayer.utils.basemode.BaseModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;
import com.mivaro.oneplayer.utils.unionsdk.UnionSdkHelper;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StreamSdkTool {

    /**
     * Key names and fixed values used in the query string that buildRequestInfoString writes.
     */
    public static final String ALLOW_FT = "allowFt";
    public static final String IS_STARTED_P2P_SDK = "isstartedp2psdk";
    public static final String PLAY_BACKUP_IP = "playBackupIP";
    public static final String PLAY_CP = "cp";
    public static final String PLAY_CP_EPG = "1";
    public static final String PLAY_EXTENDED_PARAMS = "extended_params";
    public static final String PLAY_FT = "ft";
    public static final String PLAY_HOST = "pptv://player?";
    public static final String PLAY_IS_AUDIO = "isaudio";
    public static final String PLAY_IS_AUDIO_OFF = "0";
    public static final String PLAY_IS_AUDIO_OPEN = "1";
    public static final String PLAY_M3U8_SOFT = "m3u8Softfts";
    public static final String PLAY_MODE = "playMode";
    public static final int PLAY_MODE_CDN = 0;
    public static final int PLAY_MODE_P2P = 1;
    public static final String PLAY_MT = "mt";
    public static final String PLAY_NDDP = "nddp";
    public static final String PLAY_NET_TYPE = "accessType";
    public static final String PLAY_PORT = "port";
    public static final String PLAY_PPI = "ppi";
    public static final String PLAY_PP_TYPE = "ppType";
    public static final String PLAY_PROTOCOL = "playProtocol";
    public static final String PLAY_SCHEME = "type";
    public static final String PLAY_SCHEME_LIVE = "zalnera3";
    public static final String PLAY_SCHEME_VOD = "ppvod2";
    public static final String PLAY_SEEK_TIME = "seekTime";
    public static final String PLAY_SID = "sid";
    public static final String PLAY_TOKEN = "token";
    public static final String PLAY_TYPE = "playType";
    public static final int PLAY_TYPE_LIVE = 2;
    public static final int PLAY_TYPE_VOD = 1;
    public static final String PLAY_USER_TYPE = "userType";
    public static final String PLAY_VID = "vid";
    public static final String PLAY_VIEW_FROM = "viewfrom";
    public static final String PLAY_VIRTUAL_MODE = "virtualmode";
    public static final String PLAY_VVID = "vvid";
    public static final String REQUEST_PROTOCOL = "requestProtocol";

    public interface callback {
        void onSuccess(String url, String response);
    }

    /**
     * A plain data holder. toString prints every field, token and ppi included.
     */
    public static class UserModel extends BaseModel {

        public int port;
        public String userName;
        public String token;
        public String ppi;
        public boolean vip;
        public String jumpType;
        public String adPlatform;

        @Override
        public String toString() {
            return "UserModel{" +
                    "port=" + port +
                    ", userName='" + this.userName + '\'' +
                    ", token='" + this.token + '\'' +
                    ", ppi='" + this.ppi + '\'' +
                    ", vip=" + vip +
                    ", jumpType='" + jumpType + '\'' +
                    ", adPlatform='" + this.adPlatform + '\'' +
                    '}';
        }
    }

    /**
     * Codes stored in PlayRequest.buildType. VOD, LIVE and DOWNLOAD each choose different branches
     * in buildRequestInfoString. DLNA follows the same non-VOD, non-LIVE path as DOWNLOAD.
     */
    public static final class BUILD_TYPE {
        public static final int VOD = 100;
        public static final int LIVE = 101;
        public static final int DOWNLOAD = 102;
        public static final int DLNA = 103;

    }

    /**
     * Builds the pptv://player? open request for the streaming SDK.
     */
    public static String buildRequestInfoString(PlayRequest playRequest) {
        // playRequest.ctx must be non-null. The application context is used for the network check
        // and the carrier SDK.
        Context context = playRequest.ctx.getApplicationContext();
        Map<String, String> arrayValue = new HashMap<>();
        // This changes the caller's request: an unset buildType of 0 is stored as LIVE before any
        // branch reads it.
        if (playRequest.buildType == 0) {
            playRequest.buildType = StreamSdkTool.BUILD_TYPE.LIVE;
        }
        //sid //vid
        if (playRequest.buildType == StreamSdkTool.BUILD_TYPE.VOD) {
            // VOD always sends vid, using cid and falling back to sid when cid is empty. Every
            // other build type prefers sid and otherwise sends cid under the vid key.
            arrayValue.put(PLAY_VID, TextUtils.isEmpty(playRequest.cid) ? playRequest.sid : playRequest.cid);
        } else {
            if (!TextUtils.isEmpty(playRequest.sid)) {
                arrayValue.put(PLAY_SID, playRequest.sid);
            } else {
                arrayValue.put(PLAY_VID, playRequest.cid);
            }
        }

        //playBackupIP
        String oldHostUrl = UrlUtils.getBackUpUrl(SettingConfig.PlayInfo.getOldPlayHosts(playRequest.ctx));
        // Uses the backup hosts built from the saved old play hosts. When those give an empty
        // result, it uses the fixed pair shown.
        arrayValue.put(PLAY_BACKUP_IP, TextUtils.isEmpty(oldHostUrl) ? "play.api.example|play.webcdn.example" : oldHostUrl);
        //cp
        arrayValue.put(PLAY_CP, StreamSdkTool.PLAY_CP_EPG);
        //userType
        arrayValue.put(PLAY_USER_TYPE, playRequest.isLogin && playRequest.isVip ? "1" : "0");
        //ppi
        arrayValue.put(PLAY_PPI, playRequest.ppiParam);
        //nddp
        arrayValue.put(PLAY_NDDP, "1");
        // ppType is added only when a jump type is set.
        if (!TextUtils.isEmpty(playRequest.jumpType)) {
            arrayValue.put(PLAY_PP_TYPE, playRequest.jumpType);
        }
        //playtype
        arrayValue.put(PLAY_TYPE, playRequest.buildType == StreamSdkTool.BUILD_TYPE.LIVE ? String.valueOf(StreamSdkTool.PLAY_TYPE_LIVE) : String.valueOf(StreamSdkTool.PLAY_TYPE_VOD));
        //ft
        int ft = playRequest.ft;
        // lastFt overrides ft whenever it isn't -1. The override affects only the VOD branch
        // below, because the LIVE branch reads playRequest.ft directly.
        if (playRequest.lastFt != -1) {
            ft = playRequest.lastFt;
        }
        // Only VOD and LIVE builds carry ft. DOWNLOAD and DLNA requests never include the key.
        if (ft != -1 && playRequest.buildType == StreamSdkTool.BUILD_TYPE.VOD) {
            arrayValue.put(PLAY_FT, String.valueOf(ft));
        }
        if (playRequest.ft != -1 && playRequest.buildType == StreamSdkTool.BUILD_TYPE.LIVE) {
            arrayValue.put(PLAY_FT, String.valueOf(playRequest.ft));
        }
        //accessType
        boolean isNetMobile = NetworkUtils.isMobileNetwork(context);
        // Any mobile network is reported as "3g", and any other connection as "wifi".
        arrayValue.put(PLAY_NET_TYPE, isNetMobile ? "3g" : "wifi");
        //port
        arrayValue.put(PLAY_PORT, playRequest.port == 0 ? "9007" : String.valueOf(playRequest.port));
        //type
        if (playRequest.buildType == StreamSdkTool.BUILD_TYPE.LIVE) {
            // Only LIVE uses the live scheme. VOD, DOWNLOAD and DLNA all use the VOD scheme.
            arrayValue.put(PLAY_SCHEME, StreamSdkTool.PLAY_SCHEME_LIVE);
        } else {
            arrayValue.put(PLAY_SCHEME, StreamSdkTool.PLAY_SCHEME_VOD);
        }
        // LIVE asks only for m3u8, while the other build types also accept mp4.
        arrayValue.put(PLAY_PROTOCOL, playRequest.buildType == StreamSdkTool.BUILD_TYPE.LIVE ? "m3u8" : "m3u8|mp4");

        // Fixed value, sent whatever the request contains.
        arrayValue.put(PLAY_M3U8_SOFT, "3|2|1|0");

        arrayValue.put(PLAY_IS_AUDIO, playRequest.isAudio ? PLAY_IS_AUDIO_OPEN : PLAY_IS_AUDIO_OFF);

        //vvid
        arrayValue.put(PLAY_VVID, playRequest.vvid);
        //viewfrom
        arrayValue.put(PLAY_VIEW_FROM, playRequest.viewFrom);
        // live seek time is sent in seconds
        if (playRequest.buildType == StreamSdkTool.BUILD_TYPE.LIVE && playRequest.liveSeekTime > 0) {
            // Integer division drops the fraction, so 90500 ms is sent as "90".
            arrayValue.put(PLAY_SEEK_TIME, "" + playRequest.liveSeekTime / 1000);
        }
        arrayValue.put(PLAY_VIRTUAL_MODE, "0");

        // The token key is left out entirely when there is no login token.
        if (!TextUtils.isEmpty(playRequest.loginToken)) {
            arrayValue.put(PLAY_TOKEN, playRequest.loginToken);
        }

        CarrierSDK carrierSDK = CarrierSDK.getInstance(context);
        boolean isLive = playRequest.buildType == StreamSdkTool.BUILD_TYPE.LIVE;
        // Only DOWNLOAD builds ask the carrier SDK for download parameters. Every other build type
        // asks for play parameters.
        SourceType sourceType = playRequest.buildType == StreamSdkTool.BUILD_TYPE.DOWNLOAD ? SourceType.download : SourceType.play;

        Map<String, String> carrierInfo = carrierSDK.getPlayOrDownloadParams(isLive, sourceType);
        if (carrierInfo != null && !carrierInfo.isEmpty()) {
            // Carrier values are merged last, so they replace any earlier key with the same name.
            // The one exception is extended_params, which is combined just below.
            arrayValue.putAll(carrierInfo);
        }

        //extended_params
        if (arrayValue.containsKey(PLAY_EXTENDED_PARAMS)) {
            // The stream number goes first and any carrier value follows after a bar. A carrier
            // value "a=b" with streamNum 2 gives "streamnum=2|a=b".
            String temp = "|" + arrayValue.get(PLAY_EXTENDED_PARAMS);
            arrayValue.put(PLAY_EXTENDED_PARAMS, "streamnum=" + playRequest.streamNum + temp);
        } else {
            arrayValue.put(PLAY_EXTENDED_PARAMS, "streamnum=" + playRequest.streamNum);
        }

        if (playRequest.isstartedp2psdk != -1) {
            arrayValue.put(IS_STARTED_P2P_SDK, "" + playRequest.isstartedp2psdk);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StreamSdkTool.PLAY_HOST);
        // HashMap iteration order is unspecified, so the key order in the string can vary. The
        // first pair gets no leading "&". Values are appended as they are, and a null value
        // becomes the text "null".
        Iterator<Map.Entry<String, String>> iterator = arrayValue.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        String requestInfo = sb.toString();
        // the login token is kept out of the log
        String loggedInfo = TextUtils.isEmpty(playRequest.loginToken) ? requestInfo : requestInfo.replace(playRequest.loginToken, "***");
        // Every occurrence of the token is masked with "***" in the logged copy only. The returned
        // string still contains the real token.
        LogUtils.debug("StreamSdkTool: ~~stream open param === " + loggedInfo);
        return requestInfo;
    }


    /**
     * Only positive handles are closed. The close runs later on the thread pool, so this method
     * returns before the SDK handle is released.
     */
    public static void closeStreamSdk(final long handle) {
        if (handle > 0) {
            ThreadPool.add(new Runnable() {
                @Override
                public void run() {
                    PPStreamingSDK.CloseInfo ci = new PPStreamingSDK.CloseInfo();
                    ci.closeType = 1;
                    ci.param = "0";
                    PPStreamingSDK.closeStreaming(handle, ci);
                }
            });
        }
    }

    /**
     * Opens a stream just to read its ResponseInfo. Success is decided only by whether
     * responseInfo is non-null; the error code is only logged.
     */
    public static void getP2pDownloadInfoByOldPlay(final PlayRequest playRequest) {
        String buildRequestInfo = buildRequestInfoString(playRequest);
        PPStreamingSDK.openStreaming(buildRequestInfo, new PPStreamingSDK.Streaming_Callback() {
            @Override
            public void invoke(long handle, long error, PPStreamingSDK.ResponseInfo responseInfo, Object extra) {
                LogUtils.error("StreamSdkTool PPStreamingSDK.openStreaming invoke handle:" + handle + " error:" + error);
                // Both handles are released before the callback runs, so a callback cannot rely on
                // the stream still being open.
                closeM3u8Connection(handle);
                closeStreamSdk(handle);
                if (responseInfo != null) {
                    if (playRequest.playCallback != null) {
                        playRequest.playCallback.onSuccess(responseInfo);
                    }
                } else {
                    if (playRequest.playCallback != null) {
                        playRequest.playCallback.onError("StreamSdkTool responseInfo == null");
                    }
                }
            }
        }, null);

    }

    /**
     * Does nothing when no union-SDK wrapper exists. Otherwise it closes the stream for a positive
     * handle and always stops the DRM proxy, even when the handle is 0 or negative.
     */
    public static void closeM3u8Connection(long handle) {
        UnionSdkWrapper unionSdkWrapper = UnionSdkHelper.getUnionSdkWrapper();
        if (unionSdkWrapper == null) {
            return;
        }
        if (handle > 0) {
            unionSdkWrapper.closeStream(String.valueOf(handle));
        }
        unionSdkWrapper.stopDrmProxy();
    }

}
