/*
 * Static entry point of the SDK. init wires the P2P and streaming wrappers into PlaybackManager,
 * then decides from free disk space whether logging is on. It then loads config through BipHelper
 * and only then starts the P2P engine and configures streaming, since both read logEnable and
 * BipHelper's fields. The accessors create their instance on demand, so they work even if init
 * never ran.
 */
package com.zalnera.unionsdk;

import android.content.Context;
import android.util.Log;

import com.zalnera.sdk.base.model.PPTVContext;
import com.zalnera.sdk.base.utils.ApplogManager;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.bean.ChangeFtInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UnionSdk {
	public static final String TAG = UnionSdk.class.getSimpleName();
	public static boolean init;
	public static boolean logEnable = true;
	public static P2PSdkWrapper p2pSdkWrapper;
	public static StreamingSdkWrapper streamingSdkWrapper;
	public static PlaybackManager playbackManager;
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes of free space are required for logging.
	 */
	public static long LOGSIZE = 10 * 1024 * 1024;

	public static void init(Context context, String libPath, String logPath, Map<String, String> map) {
		if (context == null) {
			return;
		}
		context = context.getApplicationContext();
		init = true;
		// Each init replaces the status map with a new empty one.
		BipHelper.videoStatuses = new HashMap<String, com.zalnera.unionsdk.bean.VideoStatus>();
		p2pSdkWrapper = P2PSdkWrapper.getInstance();
		streamingSdkWrapper = StreamingSdkWrapper.getInstance();
		playbackManager = PlaybackManager.getInstance().init(context,p2pSdkWrapper,streamingSdkWrapper);
		{
			// logPath must be non-null here, since new File(null) throws.
			File f = new File(logPath);
			Log.e(TAG, "f.getUsableSpace() =" + f.getUsableSpace());
			// A path with no parent (such as "/") or that can't be written falls back to the
			// internal cache dir. That fallback needs strictly more than LOGSIZE free; the
			// original path needs at least LOGSIZE.
			if(f.getParentFile() == null || !f.canWrite()){
				Log.e(TAG, "ExternalCacheDir invalid");
				logPath = context.getCacheDir().getAbsolutePath();
				f= new File(logPath);
				if(f.getUsableSpace() > LOGSIZE) {
					logEnable = true;
				}
				else {
					logEnable = false;
				}
			}
			else if (f.getUsableSpace() >= LOGSIZE) {
				logEnable = true;
			}
			else {
				logEnable = false;
			}
		}

		BipHelper.s_libPath = libPath;
		PPTVContext.Ext.version = Version.getVersion(context);
		if (logEnable) {
			ApplogManager.getInstance().init(logPath);
			LogUtils.enableLog();
		}
		LogUtils.error("unionsdk init: version=" + Version.getVersion(context) + ", param=" + map
				+ ", libPath=" + libPath + ", logPath=" + logPath+",logEnable="+logEnable);
		// Must run before startP2PEngine, which reads the BipHelper disk, upload and config
		// fields.
		BipHelper.getConfigHelper(context,map);
		p2pSdkWrapper.startP2PEngine(context, libPath, logPath);
		p2pSdkWrapper.setLiveFluencySwitch(true);
		p2pSdkWrapper.setPlayerBuffertimeCalSwitch(true);

		streamingSdkWrapper.configPPStream(context,libPath,logPath,BipHelper.s_config_uri);

	}

	public static boolean isInit() {
		return init;
	}

	public static P2PSdkWrapper p2psdk() {
		if (p2pSdkWrapper == null) {
			p2pSdkWrapper = P2PSdkWrapper.getInstance();
		}
		return p2pSdkWrapper;
	}

	public static StreamingSdkWrapper stream() {
		if (streamingSdkWrapper == null) {
			streamingSdkWrapper = StreamingSdkWrapper.getInstance();
		}
		return streamingSdkWrapper;
	}

	public static PlaybackManager play() {
		if (playbackManager == null) {
			playbackManager = PlaybackManager.getInstance();
		}
		return playbackManager;
	}

	/**
	 * Returns -1 when no PlaybackManager exists; unlike play(), it does not create one.
	 */
	public static long requestUri(Map<String, String> requestParam, OnPlayInfoListener callback){
		if(playbackManager != null){
			return playbackManager.requestUri(requestParam,callback);
		}
		return -1;
	}

	public static void changeFt(ChangeFtInfo info, OnPlayInfoListener callback){
		if(playbackManager != null){
			playbackManager.changeFt(info,callback);
		}
	}

}
