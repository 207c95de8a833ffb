/*
 * Forwards each P2PSDK call to a static MediaSDK method and keeps no state of its own. Query
 * methods allocate an empty MediaSDK struct, let the static call fill it in place, and then copy
 * its fields into this SDK's BufferInfo, Download_Statistic or DownloadResult. Callbacks are
 * wrapped in anonymous MediaSDK callback classes that relay to the caller's listener. Library and
 * logging settings are written straight into MediaSDK static fields, so they apply to every
 * MediaSDK user in the process.
 */
package com.zalnera.unionsdk.p2psdk;

import com.zalnera.unionsdk.interfaces.BufferInfo;
import com.zalnera.unionsdk.interfaces.DownloadOpenCallback;
import com.zalnera.unionsdk.interfaces.DownloadResult;
import com.zalnera.unionsdk.interfaces.Download_Statistic;
import com.zalnera.unionsdk.interfaces.LiveFluencyCallback;
import com.zalnera.unionsdk.interfaces.P2PSDK;
import com.zalnera.unionsdk.interfaces.PPboxPlayStatus;
import com.zalnera.unionsdk.interfaces.SwitchStreamCallback;

/**
 * Thin adapter from the P2PSDK interface onto the static com.zalnera.sdk.MediaSDK calls, converting
 * its native structs into this SDK's own types.
 */
public class P2PSDKImpl implements P2PSDK {
    @Override
    public void configLog(String mode, int filesize) {
        com.zalnera.sdk.MediaSDK.configLog(mode, filesize);
    }

    @Override
    public void disableUpload(boolean disables) {
        com.zalnera.sdk.MediaSDK.disableUpload(disables);
    }

    @Override
    public void downloadClose(long handle) {
        com.zalnera.sdk.MediaSDK.downloadClose(handle);
    }

    @Override
    public long downloadOpen(String url, String filename, String Param, final DownloadOpenCallback callback) {
        // The wrapper passes the handle that MediaSDK reports straight to the caller's
        // DownloadOpenCallback, and the value that MediaSDK.downloadOpen returns is handed back
        // unchanged.
        return com.zalnera.sdk.MediaSDK.downloadOpen(url, filename, Param, new com.zalnera.sdk.MediaSDK.Download_Callback() {
            @Override
            public void invoke(long handle) {
                callback.invoke(handle);
            }
        });
    }

    @Override
    public int getDownLoadSpeed(String key) {
        // Speed is set to 0 before the call, so 0 comes back whenever getPlayInfoEx does not write
        // it. Only the speed field of the larger statistic struct is read.
        com.zalnera.sdk.MediaSDK.Play_StatisticEx call = new com.zalnera.sdk.MediaSDK.Play_StatisticEx();
        call.speed = 0;
        com.zalnera.sdk.MediaSDK.getPlayInfoEx(key, call);
        return call.speed;
    }

    @Override
    public Download_Statistic getDownloadInfo(long handle) {
        com.zalnera.sdk.MediaSDK.Download_Statistic statistic = new com.zalnera.sdk.MediaSDK.Download_Statistic();
        // The return code is carried in ret rather than acted on, so callers decide whether the
        // copied size and speed fields are valid.
        long ret = com.zalnera.sdk.MediaSDK.getDownloadInfo(handle, statistic);
        Download_Statistic downloadStatistic = new Download_Statistic();
        downloadStatistic.setFinish_size(statistic.finish_size);
        downloadStatistic.setSpeed(statistic.speed);
        downloadStatistic.setTotal_size(statistic.total_size);
        downloadStatistic.setRet(ret);
        return downloadStatistic;
    }

    @Override
    public DownloadResult getDownloadResult(long handle) {
        com.zalnera.sdk.MediaSDK.Download_Result result = new com.zalnera.sdk.MediaSDK.Download_Result();
        // The return code becomes resultCode and the struct fields are copied one by one, so a
        // field added to MediaSDK.Download_Result is not carried over unless it is also copied
        // here.
        long ret = com.zalnera.sdk.MediaSDK.getDownloadResult(handle, result);
        DownloadResult downloadResult = new DownloadResult();
        downloadResult.setResultCode(ret);
        downloadResult.setBakup_cdn(result.bakup_cdn);
        downloadResult.setBwtype(result.bwtype);
        downloadResult.setCur_cdn(result.cur_cdn);
        downloadResult.setCur_max_speed(result.cur_max_speed);
        downloadResult.setError_code(result.error_code);
        downloadResult.setHis_max_speed(result.his_max_speed);
        downloadResult.setMain_cdn(result.main_cdn);
        downloadResult.setReason(result.reason);
        downloadResult.setSpeed_limit(result.speed_limit);
        return downloadResult;
    }

    @Override
    public int getPPBoxLastError() {
        return com.zalnera.sdk.MediaSDK.getPPBoxLastError();
    }

    @Override
    public String getPPBoxLastErrorMsg() {
        return com.zalnera.sdk.MediaSDK.getPPBoxLastErrorMsg();
    }

    @Override
    public String getPPBoxPeerStartDataStatic(int type) {
        // Only the peer_start_info string written into the struct is returned, and type is passed
        // through unchanged.
        com.zalnera.sdk.MediaSDK.PeerStart_Info peerStart_Info = new com.zalnera.sdk.MediaSDK.PeerStart_Info();
        com.zalnera.sdk.MediaSDK.getPPBoxPeerStartDataStatic(type, peerStart_Info);
        return peerStart_Info.peer_start_info;
    }

    @Override
    public String getPPBoxPeerStartTimeStatic(int type) {
        // Same pattern as the data query above, but the struct is filled by the start-time query.
        com.zalnera.sdk.MediaSDK.PeerStart_Info info = new com.zalnera.sdk.MediaSDK.PeerStart_Info();
        com.zalnera.sdk.MediaSDK.getPPBoxPeerStartTimeStatic(type, info);
        return info.peer_start_info;
    }

    @Override
    public BufferInfo getPlayerBufferInfo(String p2pcode) {
        // The struct is filled in place by getPlayBufferInfo, and its four fields are copied into
        // a fresh BufferInfo.
        com.zalnera.sdk.MediaSDK.Play_BufferInfo call = new com.zalnera.sdk.MediaSDK.Play_BufferInfo();
        com.zalnera.sdk.MediaSDK.getPlayBufferInfo(p2pcode, call);
        BufferInfo bufferInfo = new BufferInfo();
        bufferInfo.setBegin_time(call.begin_time);
        bufferInfo.setEnd_time(call.end_time);
        bufferInfo.setCost_time(call.cost_time);
        bufferInfo.setTotal_payload(call.total_payload);
        return bufferInfo;
    }

    @Override
    public int getPort(String p2pcode) {
        return com.zalnera.sdk.MediaSDK.getPort(p2pcode);
    }

    @Override
    public String getVersion() {
        return com.zalnera.sdk.MediaSDK.getPPBoxVersion();
    }

    @Override
    public void setCallback(int type, Object callback) {
        // callback is typed as a plain Object, so which listener type each type code needs is
        // decided inside MediaSDK and is not checked here.
        com.zalnera.sdk.MediaSDK.setCallback(type, callback);
    }

    @Override
    public void setConfig(String appid, String appkey, String server, String guid) {
        com.zalnera.sdk.MediaSDK.setConfig(appid, appkey, server, guid);
    }

    @Override
    public void setLibPath(String path) {
        // This assigns a static field rather than calling a method, so the path is shared
        // process-wide and is used only where MediaSDK later reads libPath.
        com.zalnera.sdk.MediaSDK.libPath = path;
    }

    @Override
    public void setLiveFluencyCallbackFun(String json, LiveFluencyCallback callback) {
    }

    @Override
    public void setLiveFluencySwitch(boolean isEnable) {

    }

    @Override
    public void setLogOn(boolean value) {
        // Like libPath, this is a process-wide static switch on MediaSDK.
        com.zalnera.sdk.MediaSDK.logOn = value;
    }

    @Override
    public void setLogPath(String logPath) {
        com.zalnera.sdk.MediaSDK.logPath = logPath;
    }

    @Override
    public void setPlayInfo(String playinfo, String vvid, String reason) {
        com.zalnera.sdk.MediaSDK.setPlayInfo(playinfo, vvid, reason);
    }

    @Override
    public void setPlayerBufferTime(String p2pCode, int bufferTime) {
        com.zalnera.sdk.MediaSDK.setPlayerBufferTime(p2pCode, bufferTime);
    }

    @Override
    public void setPlayerBuffertimeCalSwitch(boolean isOn) {
        com.zalnera.sdk.MediaSDK.setPlayerBuffertimeCalSwitch(isOn);
    }

    @Override
    public void setPlayerCurrentPosition(String p2pCode, int currentTime) {
        com.zalnera.sdk.MediaSDK.setPlayerCurrentPosition(p2pCode, currentTime);
    }

    @Override
    public void setPlayerStatus(String p2pCode, PPboxPlayStatus status) {
        // Sends the enum's numeric code, for example 2 for PPBOX_BUFFERING. A null status throws
        // NullPointerException at getValue.
        com.zalnera.sdk.MediaSDK.setPlayerStatus(p2pCode, status.getValue());
    }

    @Override
    public void setStatus(String playinfo, String vvid, String reason) {
        com.zalnera.sdk.MediaSDK.setStatus(playinfo, vvid, reason);
    }

    @Override
    public long startP2PEngine(String configpath, String p2pUrl, String vvid) {
        return com.zalnera.sdk.MediaSDK.startP2PEngine(configpath, p2pUrl, vvid);
    }

    @Override
    public void switchStream(String p2purl, String key, String Param, final SwitchStreamCallback callback) {
        // null is passed as MediaSDK's extra parameter and the param that comes back is dropped.
        // The relay is skipped when no SwitchStreamCallback was supplied.
        com.zalnera.sdk.MediaSDK.switchstream(p2purl, key, Param, null, new com.zalnera.sdk.MediaSDK.SwitchStream_Callback() {
            @Override
            public void invoke(String currentdef, long err, Object param) {
                if(callback!=null){
                    callback.invoke(currentdef, err);
                }
            }
        });
    }
}
