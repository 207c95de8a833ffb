/*
 * Engine contract in three groups: setup (library path, config, logging), per-download work keyed
 * by the long handle downloadOpen returns, and per-stream player feedback keyed by a string p2p
 * code; error queries are engine-wide.
 */
package com.zalnera.unionsdk.interfaces;

/**
 * The P2P engine as P2PSdkWrapper uses it (implemented by p2psdk.P2PSDKImpl).
 */
public interface P2PSDK {
    void configLog(String mode, int filesize);

    void disableUpload(boolean disables);

    /**
     * Takes the handle returned by downloadOpen.
     */
    void downloadClose(long handle);

    /**
     * The returned handle is what getDownloadInfo, getDownloadResult and downloadClose take.
     */
    long downloadOpen(String url, String filename, String param, DownloadOpenCallback callback);

    int getDownLoadSpeed(String key);

    Download_Statistic getDownloadInfo(long handle);

    DownloadResult getDownloadResult(long handle);

    /**
     * Last error of the whole engine, not of a handle; getPPBoxLastErrorMsg gives its text.
     */
    int getPPBoxLastError();

    String getPPBoxLastErrorMsg();

    String getPPBoxPeerStartDataStatic(int type);

    String getPPBoxPeerStartTimeStatic(int type);

    BufferInfo getPlayerBufferInfo(String p2pcode);

    int getPort(String p2pcode);

    String getVersion();

    /**
     * The callback is typed Object and its expected type depends on type, so a mismatch shows only
     * at run time.
     */
    void setCallback(int type, Object callback);

    void setConfig(String appid, String appkey, String server, String guid);

    void setLibPath(String path);

    void setLiveFluencyCallbackFun(String json, LiveFluencyCallback callback);

    void setLiveFluencySwitch(boolean isEnable);

    void setLogOn(boolean value);

    void setLogPath(String logPath);

    void setPlayInfo(String playinfo, String vvid, String reason);

    void setPlayerBufferTime(String p2pCode, int bufferTime);

    void setPlayerBuffertimeCalSwitch(boolean isOn);

    void setPlayerCurrentPosition(String p2pCode, int currentTime);

    void setPlayerStatus(String p2pCode, PPboxPlayStatus status);

    void setStatus(String playinfo, String vvid, String reason);

    long startP2PEngine(String configpath, String p2pUrl, String vvid);

    void switchStream(String p2purl, String key, String param, SwitchStreamCallback callback);
}
