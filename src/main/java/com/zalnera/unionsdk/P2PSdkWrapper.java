/*
 * Wraps one P2P engine object (mBase, loaded through UnionModuleLoader.loadP2P) and forwards most
 * calls to it, reached as a lazily created process-wide instance. startP2PEngine fills in default
 * lib and log paths from the app's cache directory and pushes logging, device, disk and listener
 * settings through setConfig. It then starts the engine and turns the return code into a boolean.
 * Paths and optional settings are shared with BipHelper through its static fields, which
 * BipHelper.getConfigHelper fills before UnionSdk.init calls startP2PEngine. Some methods return 0
 * or null, or do nothing, when mBase is null; others call it directly.
 */
package com.zalnera.unionsdk;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.base.utils.FileUtil;
import com.zalnera.sdk.base.utils.HttpUtils;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.consts.UnionModuleLoader;
import com.zalnera.unionsdk.interfaces.BufferInfo;
import com.zalnera.unionsdk.interfaces.DownloadOpenCallback;
import com.zalnera.unionsdk.interfaces.DownloadResult;
import com.zalnera.unionsdk.interfaces.Download_Statistic;
import com.zalnera.unionsdk.interfaces.LiveFluencyCallback;
import com.zalnera.unionsdk.interfaces.P2PSDK;
import com.zalnera.unionsdk.interfaces.PPboxPlayStatus;
import com.zalnera.unionsdk.interfaces.SwitchStreamCallback;

import java.io.File;

public class P2PSdkWrapper  {
    /**
     * Volatile so that double-checked locking in getInstance hands other threads a fully
     * constructed wrapper.
     */
    public static volatile P2PSdkWrapper wrapper;
    public P2PSDK mBase;

    /**
     * The unsynchronized null test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from each building a wrapper and loading the engine
     * twice.
     */
    public static P2PSdkWrapper getInstance() {
        if (wrapper == null) {
            synchronized (P2PSdkWrapper.class) {
                if (wrapper == null) {
                    wrapper = new P2PSdkWrapper();
                }
            }
        }
        return wrapper;
    }

    /**
     * Public, so direct construction is possible and calls loadP2P again; only getInstance gives
     * the shared wrapper.
     */
    public P2PSdkWrapper() {
        mBase  = UnionModuleLoader.loadP2P();
    }

    /**
     * Forwards with no null guard; the "http" port is the one closeM3U8Connection uses to reach
     * the engine locally.
     */
    public int getPort(String type) {
        return mBase.getPort(type);
    }

    public int getDownLoadSpeed(String url) {
        if(null == mBase)
            return 0;
        return mBase.getDownLoadSpeed(url);
    }

    public void closeM3U8Connection(final long serialnum) {
        if (mBase == null)
            return;
        Thread thread = new Thread() {

            @Override
            public void run() {
                // The port is read inside the thread, at send time rather than at call time.
                String url = String.format("http://127.0.0.1:%s/close", mBase.getPort("http")) + (serialnum == 0 ? "" : ("?serialnum=" + serialnum));
                LogUtils.error("closeM3U8Connection: " + url);
                // Sends no body; the response is not checked.
                HttpUtils.httpPost(url, null, 10000);
            }

        };
        thread.start();

    }

    public void configLog(String path, int level) {
        LogUtils.error("PPTVSdkMgr setLiveLogDir:" + path);
        if (mBase == null)
            return;
        mBase.configLog(path, level);
    }

    /**
     * Returns false when context or engine is missing, or when the start call throws or returns -1
     * or 9; any other code counts as success.
     */
    public boolean startP2PEngine(Context context, String libPath, String logPath) {
        if (context == null || mBase == null) {
            return false;
        }
        File cacheDir = context.getCacheDir();
        String configPath = FileUtil.getFileDir(context);
        if (libPath == null || libPath.isEmpty()) {
            // A cache dir of /data/data/app/cache gives the default lib dir /data/data/app/lib,
            // and the default log dir /data/data/app.
            libPath = cacheDir.getParentFile().getAbsolutePath() + "/lib";
        }
        if (logPath == null || logPath.isEmpty()) {
            logPath = cacheDir.getParentFile().getAbsolutePath();
        }
        // Published to BipHelper so other code reads the same lib path. The serial-number list is
        // cleared here, so entries recorded before this start are dropped.
        BipHelper.s_libPath = libPath;

        BipHelper.serialNumList.clear();
        mBase.setLibPath(libPath);
        mBase.setLogPath(logPath);
        mBase.setLogOn(true);
        // UnionSdk.init sets logEnable from free disk space before calling this, so the engine's
        // log level follows it: 5 when enabled, 0 when not.
        if(UnionSdk.logEnable) {
            mBase.setConfig("", "LogStream0", "level", "5");
        }
        else {
            mBase.setConfig("", "LogStream0", "level", "0");
        }
        LogUtils.error("startP2PEngine: libPath=" + libPath);

        mBase.setConfig("", "WorkerModule", "device_type", android.os.Build.MODEL);

        // Each optional WorkerModule setting is sent only when its BipHelper field is non-empty;
        // otherwise the engine keeps its own value.
        if(BipHelper.s_diskLimit != null && !BipHelper.s_diskLimit.isEmpty())
            mBase.setConfig("","WorkerModule","limit_disk_size",BipHelper.s_diskLimit);
        if(BipHelper.s_diskPath != null && !BipHelper.s_diskPath.isEmpty())
            mBase.setConfig("","WorkerModule","disk_path",BipHelper.s_diskPath);
        if(BipHelper.s_uploadType != null && !BipHelper.s_uploadType.isEmpty())
            mBase.setConfig("","WorkerModule","upload_type",BipHelper.s_uploadType);
        if(BipHelper.s_p2pSavedataMode != null && !BipHelper.s_p2pSavedataMode.isEmpty())
            mBase.setConfig("","WorkerModule","p2p_savedata_mode",BipHelper.s_p2pSavedataMode);

        // A non-empty BipHelper.s_configPath overrides the FileUtil.getFileDir default.
        if(!TextUtils.isEmpty(BipHelper.s_configPath)){
            configPath = BipHelper.s_configPath;
        }
        mBase.setConfig("", "CommonConfigModule", "config_path", configPath);
        // The HTTP and RTSP listeners are given all-interface addresses.
        mBase.setConfig("", "HttpManager", "addr", "0.0.0.0:9007+");
        mBase.setConfig("", "RtspManager", "addr", "0.0.0.0:5055+");
        // ret stays -1 when the call throws. Catching Throwable also catches Errors such as
        // UnsatisfiedLinkError, so a failed native call and an engine -1 both end in false.
        long ret = -1;
        try {
            ret = mBase.startP2PEngine("12", "161", "APP_KEY_PLACEHOLDER");
        } catch (Throwable t) {
            LogUtils.error(t.toString(), t);
        }
        LogUtils.error("startP2PEngine: " + ret);
        if (ret == -1 || ret == 9) {
            return false;
        }
        return true;
    }

    /**
     * These download methods forward to the engine without a null guard. The long values they take
     * come from the engine, and each is passed back unchanged.
     */
    public long downloadOpen(String configPath, String savePath, String fileName, DownloadOpenCallback downloadOpenCallback) {
        return mBase.downloadOpen(configPath, savePath, fileName, downloadOpenCallback);
    }
    public void downloadClose(long downloadCallback) {
        mBase.downloadClose(downloadCallback);
    }
    public Download_Statistic getDownloadInfo(long downloadCallback) {
        return mBase.getDownloadInfo(downloadCallback);
    }
    public DownloadResult getDownloadResult(long downloadCallback) {
        return mBase.getDownloadResult(downloadCallback);
    }
    public void setPlayInfo(String category, String key, String value) {
        mBase.setPlayInfo(category, key, value);
    }

    public void setStatus(String module, String key, String value) {
        mBase.setStatus(module, key, value);
    }
    public void setCallback(int onRequestVideoFt, Object onCallbackContainerImpl) {
        mBase.setCallback(onRequestVideoFt, onCallbackContainerImpl);
    }

    /**
     * With no engine this does nothing, and getPlayerBufferInfo below returns null.
     */
    public void setPlayerBufferTime(String playid,int time){
        if(mBase!=null){
            mBase.setPlayerBufferTime(playid,time);
        }
    }

    public void setPlayerCurrentPosition(String playid,int position){
        mBase.setPlayerCurrentPosition(playid,position);
    }


    public BufferInfo getPlayerBufferInfo(String playid){
        if(mBase!=null){
            return mBase.getPlayerBufferInfo(playid);
        }
        return null;
    }

    public void setLiveFluencySwitch(boolean isEnable){
        mBase.setLiveFluencySwitch(isEnable);
    }

    public void setPlayerBuffertimeCalSwitch(boolean isOpen){
        mBase.setPlayerBuffertimeCalSwitch(isOpen);
    }


    public void setLiveFluencyCallbackFun(String cid, LiveFluencyCallback callback){
        mBase.setLiveFluencyCallbackFun(cid,callback);
    }

    public void switchStream(String cid, String url,String reason, SwitchStreamCallback callback){
        mBase.switchStream(cid,url,reason,callback);
    }

    /**
     * The network status and the upload flag are set together and inverted. true sets status
     * "true" and disableUpload(false); false sets status "false" and disableUpload(true).
     */
    public void openOrCloseP2pUpload(boolean isOpen) {
        LogUtils.error("openOrCloseP2pUpload ="+isOpen);
        if (mBase == null)
            return;
        if (isOpen) {
            mBase.setStatus("network", "status",
                    "true");
            mBase.disableUpload(false);
        } else {
            mBase.setStatus("network", "status",
                    "false");
            mBase.disableUpload(true);
        }
    }

    public void setPlayerStatus(String cid,PPboxPlayStatus status) {
        if(mBase == null)
            return;
        mBase.setPlayerStatus(cid,status);
    }

    public String getVersion() {
        return mBase.getVersion();
    }

    /**
     * Both statistics getters look up an entry by index and return null when no engine is loaded.
     */
    public String getPPBoxPeerStartTimeStatic(int index) {
        if(mBase == null)
            return null;
        return mBase.getPPBoxPeerStartTimeStatic(index);
    }
    public String getPPBoxPeerStartDataStatic(int index) {
        if(mBase == null)
            return null;
        return mBase.getPPBoxPeerStartDataStatic(index);
    }

    public String getPPBoxLastErrorMsg() {
        if(mBase == null)
            return null;
        return mBase.getPPBoxLastErrorMsg();
    }

    /**
     * Returns 0 when no engine is loaded, so 0 does not by itself show that the engine reported no
     * error.
     */
    public int getPPBoxLastError() {
        if(mBase == null)
            return 0;
        return mBase.getPPBoxLastError();
    }

}
