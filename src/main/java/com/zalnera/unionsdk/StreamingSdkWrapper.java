/*
 * Drives the streaming library through its static API: configPPStream sets CPU arch, paths and
 * logging, then applies a config URI. openStream, nextStream and closeStream act on the library's
 * stream handles. The first two adapt the library's callback into OpenCallBack by wrapping each
 * ResponseInfo in a Response. The wrapper keeps no state of its own; all state lives in the
 * library's static fields, and UnionSdk.init calls configPPStream once during start-up.
 */
package com.zalnera.unionsdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.sdk.base.utils.UtilMethod;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.unionsdk.streaming.OpenCallBack;
import com.zalnera.unionsdk.streaming.RequestNextStreamParam;
import com.zalnera.unionsdk.streaming.Response;

import java.io.File;

public class StreamingSdkWrapper {

    /**
     * Volatile for the same double-checked locking as in P2PSdkWrapper.
     */
    public static volatile StreamingSdkWrapper wrapper;

    public static StreamingSdkWrapper getInstance() {
        if (wrapper == null) {
            synchronized (StreamingSdkWrapper.class) {
                if (wrapper == null) {
                    wrapper = new StreamingSdkWrapper();
                }
            }
        }
        return wrapper;
    }

    /**
     * Holds no fields; every method calls the library's static API.
     */
    public StreamingSdkWrapper() {
    }

    /**
     * Path defaults match P2PSdkWrapper. Returns false for a null context or when setConfig
     * throws. With logging off, the level sent here is "-1", not the "0" the P2P wrapper uses.
     */
    public boolean configPPStream(Context context, String libPath, String logPath, String mConfigUri) {
        if (context == null)
            return false;
        File cacheDir = context.getCacheDir();
        if (libPath == null || libPath.isEmpty()) {
            libPath = cacheDir.getParentFile().getAbsolutePath() + "/lib";
        }
        if (logPath == null || logPath.isEmpty()) {
            logPath = cacheDir.getParentFile().getAbsolutePath();
        }
        PPStreamingSDK.cpuArch = UtilMethod.getCpuArch();
        PPStreamingSDK.libPath = libPath;
        PPStreamingSDK.logPath = logPath;
        if(UnionSdk.logEnable) {
            PPStreamingSDK.logOn = true;
            PPStreamingSDK.setModuleConfig("", "LogStream0", "level", "5");
        }
        else {
            PPStreamingSDK.logOn = false;
            PPStreamingSDK.setModuleConfig("", "LogStream0", "level", "-1");
        }

        try {
            LogUtils.error("PPStreamingSDK.setConfig=" + mConfigUri);
            // Only this call is guarded; the static fields set above keep their new values even if
            // it fails.
            PPStreamingSDK.setConfig(mConfigUri);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * The library writes the decoded result into DecodeInfo.dst, which is returned as is.
     */
    public String decodeUrl(String url){
        PPStreamingSDK.DecodeInfo decodeInfo = new PPStreamingSDK.DecodeInfo();
        PPStreamingSDK.decode(url, decodeInfo);
        return decodeInfo.dst;
    }
    public long openStream(String url, final OpenCallBack callback) {
        // BipHelper receives the URL before the stream is opened.
        BipHelper.updatePlayParam(url);
        // userData is null; the returned long is the library's handle for this stream.
        return PPStreamingSDK.openStreaming(url,
                new PPStreamingSDK.Streaming_Callback() {
                    @Override
                    public void invoke(long handle, long serialnum, PPStreamingSDK.ResponseInfo response, Object userData) {
                        callback.invoke(handle, serialnum, new Response(response));
                    }
                }, null);
    }
    /**
     * Builds NextStreamingInfo from the request's reasonType and getParam(). The request's handle
     * picks the stream; each library response reaches the given callback as a Response.
     */
    public int nextStream(RequestNextStreamParam requestNextStreamParam, final OpenCallBack callback)
    {
        PPStreamingSDK.NextStreamingInfo next_stream = new PPStreamingSDK.NextStreamingInfo();
        next_stream.reasonType = requestNextStreamParam.reasonType;
        next_stream.param = requestNextStreamParam.getParam();

        return PPStreamingSDK.getNextStreaming(requestNextStreamParam.handle, next_stream,  new PPStreamingSDK.Streaming_Callback() {
            @Override
            public void invoke(long handle, long serialnum, PPStreamingSDK.ResponseInfo response, Object userData) {
                callback.invoke(handle,serialnum, new Response(response));
            }
        }, null);
    }

    public void closeStream(long handle, int closeType, String param)
    {
        // closeType and param are passed to the library unchanged in a CloseInfo.
        PPStreamingSDK.CloseInfo closeInfo = new PPStreamingSDK.CloseInfo();
        closeInfo.closeType = closeType;
        closeInfo.param = param;
        PPStreamingSDK.closeStreaming(handle, closeInfo);
    }

    public long getSerialNum(String playUrl)  {
        if(!TextUtils.isEmpty(playUrl)) {
            Uri uri = Uri.parse(playUrl);
            String serialnum = uri.getQueryParameter("serialnum");
            return Long.valueOf(serialnum);
        }
        return 0;
    }

    public String getVersion()
    {
        return PPStreamingSDK.getStreamingVersion();
    }

}
