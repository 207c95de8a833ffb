/*
 * Acts as one process-wide entry point for the player. A Builder collects the context, paths,
 * identity, location and app details, and build() creates a single shared instance. init() then
 * pushes those values into GlobalConfig and starts the directory, log, HTTP, ad-monitoring and
 * optional ad-preload services. Play-URL requests arrive as BaseRequest subclasses, are flattened
 * into a PlayInfo and are handed to PlayHelper together with the static application context. The
 * initialized flag lets init() do its work once until clean() resets it.
 */
package com.mivaro.oneplayer.control.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.VastAdMonitor;
import com.mivaro.oneplayer.ad.preload.AdPreloadManager;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.AppInfo;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.LocalSegmentRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.utils.http.OkHttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.log.SdkLogManager;

import java.util.ArrayList;

/**
 * the proxy of the sdk
 */
public class PlayerSDK {
	
	/**
	 * Stays null until Builder.build() first runs, so getmInstance() returns null before that.
	 */
	public static PlayerSDK mInstance = null;
	public static PlayerSDK getmInstance() {
		return mInstance;
	}
	
	
	/**
	 * Set only at the very end of a successful init() and cleared again by clean().
	 */
	public boolean initialized = false;
	public AppInfo appInfo;
    public String playerLogDir;
    public String libPath;
    public String uuid;
    public String latitude;
    public String longitude;
    public String accuracy;
    public boolean needRequestConfig;



    /**
     * Static application context assigned by the constructor and used by every request and
     * ad-preload call, so those calls need build() to have run first.
     */
    public static Context ctx;
	
	
	/**
	 * A missing context or empty uuid is only logged; construction continues and copies every
	 * builder value as it is.
	 */
	private PlayerSDK(Builder builder) throws IllegalArgumentException {
        if (builder.ctx == null || TextUtils.isEmpty(builder.uuid)) {
            LogUtils.error("PlayerSDK param is illegal");
        }

		ctx = builder.ctx;
        appInfo = builder.appInfo;
        playerLogDir = builder.playerLogDir;
        libPath = builder.libPath;
        uuid = builder.uuid;
        latitude = builder.latitude;
        longitude =builder.longitude;
        accuracy = builder.accuracy;
        needRequestConfig = builder.needRequestConfig;

        LogUtils.error(" param \uff1aplayerLogDir: " + playerLogDir + " sdkver: 1.9.84.202104191442 needRequestConfig: " + needRequestConfig
				+" libPath: " + libPath );
	}


	/**
	 * Checked by init() before anything global is touched; an illegal or missing app info makes
	 * init() return with initialized still false, so it can be retried after updateAppInfo
	 * supplies a valid one.
	 */
	private boolean appParamIllegal() {
	    return appInfo == null || appInfo.paramIllegal();
	}

	
	/**
	 * if shutdown player sdk, call it
	 */
	public void clean() {
		  // Stops the log manager and ad monitor; resetting initialized lets a later init() run
		  // its full sequence again.
		  LogUtils.error(" clean: " );
		SdkLogManager.getInstance().quite();
		initialized = false;
		VastAdMonitor.exitAdMaster();
	}

	
	/**
	 * if player sdk is not return, then call this method to close sdk
	 * @deprecated 
	 */
	@Deprecated
	public void closeStreamSDK(long sessionId) {
		// Delegates with a fixed source of 0, an empty url and the switch flag set to true; the
		// four-argument overload passes real values instead.
		PlayHelper.closeStreamSDK(0, "", sessionId, true);
	}
	
	
    /**
     * remove external files
     */
    public void deleteExternalFiles() {
        DirectoryManager.deleteExternalFiles();
    }
    
    
    /**
     * builds a PlayInfo from the request
     * @return
     */
    private PlayInfo generatePlayInfo(BaseRequest request) {
		// Fields common to every request type are copied first, whatever the subtype.
		PlayInfo playInfo = new PlayInfo();
        playInfo.setAudioMode(request.isAudio);
        playInfo.setFt(request.ft);
        playInfo.setSeekTime(request.seekTo);
        playInfo.setLastFt(request.lastSelectFt);
        playInfo.setViewFrom(request.viewFrom);
        playInfo.setTokenId(request.tokenId);
        playInfo.setCataId(request.cataId);
        playInfo.setNeedPay(request.needPay);
        playInfo.setProgramNature(request.programNature);
        playInfo.setBeginTime(request.beginTime);
        playInfo.setEndTime(request.endTime);
        playInfo.setSource(request.source);
        playInfo.setKeepLastFrame(request.keepLastFrame);
        playInfo.setFromCarrier(request.fromCarrier);

        playInfo.setSourceType(request.sourceType);
        playInfo.setPrebuffering(request.prebuffering);

		// Subtype fields are added by the first matching instanceof branch. A request of any other
		// type keeps only the common fields. Live requests are marked live and put videoId in the
		// same vid slot that VodRequest uses.
		if (request instanceof UrlPlayRequest) {
			UrlPlayRequest urlPlayRequest = (UrlPlayRequest) request;
			playInfo.setUrl(urlPlayRequest.url);
		} else if (request instanceof VodRequest) {
			VodRequest vodRequest = (VodRequest) request;
			playInfo.setVid(vodRequest.vid);
			playInfo.setSid(vodRequest.sid);
		} else if (request instanceof LiveRequest) {
			playInfo.setLive(true);
			LiveRequest liveRequest = (LiveRequest) request;
            playInfo.setSectionId(liveRequest.sectionId);
            playInfo.setVid(liveRequest.videoId);
		} else if (request instanceof LocalSegmentRequest) {
			LocalSegmentRequest  localSegmentRequest = (LocalSegmentRequest) request;
            playInfo.setPlaylist(localSegmentRequest.playlist);
		}
		return playInfo;
	}

	
	public void getPlayUrlDirectly(BaseRequest request, IGettingPlayUrlCallback playUrlCallback, IAppInfoProvider iAppInfoProvider) {
		// A null request is reported to the callback, if one is given, with an empty message and
		// code 0, and no lookup is started.
		if (request == null) {
            if (playUrlCallback != null) {
				playUrlCallback.onError("", 0);
			}
			LogUtils.error("\u53c2\u6570\u8bbe\u7f6e\u9519\u8bef return");
			return;
		}

        // Every direct lookup uses the same fixed scene of 1 and the same fixed 30000L argument.
        int scene = 1;
        PlayHelper.getPlayUrlDirectly(ctx, generatePlayInfo(request), iAppInfoProvider, playUrlCallback, 30000L, scene);
	}
	
	public void getSwitchedFtPlayUrl(BaseRequest request, IGettingPlayUrlCallback playUrlCallback, IAppInfoProvider iAppInfoProvider) {
		LogUtils.error("bridge getSwitchFtPlayUrl");
		if (request == null) {
            if (playUrlCallback != null) {
				playUrlCallback.onError("", 0);
			}
			LogUtils.error("\u53c2\u6570\u8bbe\u7f6e\u9519\u8bef return");
			return;
		}
		// only come from streamsdk
		BoxPlayInfo boxPlayInfo = StreamSdkManager.getInstance().getCurrentBoxPlayInfo();
		// The box info is read from StreamSdkManager at call time, so it reflects whatever stream
		// session is current when the ft switch is requested.
		PlayHelper.getPlayUrlFromStreamSDK(ctx, generatePlayInfo(request), iAppInfoProvider, playUrlCallback, boxPlayInfo);
	}
	
	public Context getContext() {
		return ctx;
	}
	
	/**
	 * get sdk name
	 * @return
	 */
	public String getSdkName() {
		return "com.mivaro.oneplayer";
	}
	
	/**
	 * get version
	 * @return
	 */
	public String getSdkVersion() {
		return "1.9.84.202104191442";
	}


	/**
	 * Collects construction values through chained setters; the values only take effect through
	 * the instance that build() creates.
	 */
	public static final class Builder {
		public Context ctx;
		public String playerLogDir;
		public String libPath;
		public AppInfo appInfo;
		public String uuid;
		public String latitude;
		public String longitude;
		public String accuracy;
		public String channel;
		public ArrayList<String> scenes;
		public boolean needRequestConfig = true;
		public String appVerName;
        public String appVerCode;
        public boolean adPreloadEnable = false;


        /**
         * Holding only the application context also means every later use of the static ctx sees
         * the same context object.
         */
        public Builder(Context context) {
			// only for invoking getApplicationContext() here,
			// just in case of referencing an Activity for a long time
			ctx = context.getApplicationContext();
		}


		/**
		 * set player log dir
		 * @param playerLogDir
		 * @return
		 */
		public Builder setPlayerLogDir(String playerLogDir) {
			this.playerLogDir = playerLogDir;
			return this;
		}
		
		
		/**
		 * set lib path
		 * @param libPath
		 * @return
		 */
		public Builder setLibPath(String libPath) {
			this.libPath = libPath;
			return this;
		}

        
        /**
         * set appInfo and apply the values already set on this builder to it
         * @param appInfo
         * @return
         */
        public Builder setAppInfo(AppInfo appInfo) {
            // Copies values set earlier on this builder into the new app info, so setters can be
            // called before or after this one. For example, setChannel("a") followed by
            // setAppInfo(info) ends with info.setChannel("a"). Empty strings and empty scene lists
            // are skipped here.
            this.appInfo = appInfo;

            if (!TextUtils.isEmpty(channel)) {
                this.appInfo.setChannel(channel);
            }
            if (!TextUtils.isEmpty(appVerCode)) {
                this.appInfo.setAppVerCode(appVerCode);
            }
            if (!TextUtils.isEmpty(appVerName)) {
                this.appInfo.setAppVerName(appVerName);
            }
            if (scenes != null && scenes.size() > 0) {
                this.appInfo.setScenes(scenes);
            }
            if (this.adPreloadEnable) {
                this.appInfo.setAdPreloadEnable(this.adPreloadEnable);
            }
            return this;
        }

        /**
         * @param uuid
         * @return
         */
        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Writes through to appInfo when it is already set; otherwise setAppInfo applies the value
         * later.
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            if (appInfo != null) {
                appInfo.setChannel(channel);
            }
            return this;
        }

        public Builder setAppVerName(String appVerName) {
            this.appVerName = appVerName;
            if (appInfo != null) {
                appInfo.setAppVerName(appVerName);
            }
            return this;
        }

        public Builder setAppVerCode(String appVerCode) {
            this.appVerCode = appVerCode;
            if (appInfo != null) {
                appInfo.setAppVerCode(appVerCode);
            }
            return this;
        }

        /**
         * @param accuracy
         * @return
         */
        public Builder setAccuracy(String accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }
        
        public Builder setConfigRequestEnable(boolean needRequest) {
            this.needRequestConfig = needRequest;
            return this;
        }

        public Builder setScenes(ArrayList<String> scenes) {
            this.scenes = scenes;
            if (appInfo != null) {
                appInfo.setScenes(scenes);
            }
            return this;
        }
		
		/**
		 * same as setPlayerLogDir
		 * @param playerLogDir
		 * @return
		 */
		public Builder setLogDir(String playerLogDir) {
			this.playerLogDir = playerLogDir;
            return this;
        }

        /**
         * Writes through to an existing appInfo. When called before setAppInfo, only a true value
         * is copied later, so false leaves the app info's own setting untouched.
         */
        public Builder adPreloadEnable(boolean adPreloadEnable) {
            this.adPreloadEnable = adPreloadEnable;
            if (appInfo != null) {
                appInfo.setAdPreloadEnable(adPreloadEnable);
            }
			return this;
		}
		
		/**
		 * returns the single PlayerSDK instance, creating it on first call
		 * @return
		 */
		public PlayerSDK build() {
			// Double-checked locking creates the instance once. Later build() calls return that
			// first instance and ignore this builder's values.
			if (mInstance == null) {
				synchronized (PlayerSDK.class) {
					if (mInstance == null) {
						mInstance = new PlayerSDK(this);
					}
				}
			}
			return mInstance;
		}

	}



    /**
     * netChanged call it
     * @param available
     */
    public void updateNetState(boolean available) {
        // Relies on the static ctx, so build() must have run first.
        AdPreloadManager.getInstance(ctx).updateNetState(available);
    }

    public void updatePlayState(boolean isPlay) {
        AdPreloadManager.getInstance(ctx).updatePlayState(isPlay);
    }

    /**
     * Returns at once when already initialized; the steps below run only on the first call or
     * after clean().
     */
    public void init() {
        if (initialized) {
            return;
        }
		try {
            if(appParamIllegal()) {
                LogUtils.error("IllegalArgumentException init param error");
                return;
            }

            // Registers the app info globally before the individual GlobalConfig values are set.
            updateAppInfo(appInfo);
            GlobalConfig.setLogDir(playerLogDir);
            GlobalConfig.setLibPath(libPath);
            GlobalConfig.setUuid(uuid);
            GlobalConfig.setLatitude(latitude);
            GlobalConfig.setLongitude(longitude);
            GlobalConfig.setAccuracy(accuracy);
            // A default-config fetch happens only when config requests are enabled on the builder
            // or through setNeedRequestConfig.
            if (needRequestConfig) {
                SettingConfig.getAllDefaultConfig(ctx);
            }

            // DirectoryManager must be initialized before the log manager, because the log manager
            // takes its directory from DirectoryManager.getPlayerLogDir.
            DirectoryManager.init(ctx);
            SdkLogManager.getInstance().init(ctx, DirectoryManager.getPlayerLogDir(ctx));

            OkHttpUtils.getInstance().init(ctx);

			VastAdMonitor.initAdMaster(ctx);
            // Preloading starts only when GlobalConfig reports it enabled. The app info's ad
            // platform is passed when it is non-empty; otherwise the fixed "32" is used.
            if(GlobalConfig.isAdPreloadEnable()) {
                AdPreloadManager.getInstance(ctx).init("300001", (appInfo != null && !TextUtils.isEmpty(appInfo.getAdPlatfrom()) ? appInfo.getAdPlatfrom() : "32"));
            }
			// Reached only if every step above succeeded.
			initialized = true;
            LogUtils.error("init: " + appInfo.toString() + " playerLogDir: " + playerLogDir + " uuid: " + uuid);
        } catch (Exception e) {
            // Any exception is only logged; initialized stays false, so init() can be called
            // again.
            LogUtils.error(" player sdk init error: " + e.getMessage());
        }
	}


	/**
	 * Affects only later updateAppInfo() and init() calls; a fetch that has already been done is
	 * not repeated.
	 */
	public void setNeedRequestConfig(boolean needRequestConfig) {
		this.needRequestConfig = needRequestConfig;
	}

	public boolean initialized() {
		return initialized;
	}

    public void updateConfig(Context context, String uuid) {
        SettingConfig.updateConfig(context, uuid);
    }

    /**
     * Always reloads the default config after registering the scenes, whatever needRequestConfig
     * holds.
     */
    public void setScenes(String appId, ArrayList<String> scenes) {
        LogUtils.error("set scenes " + (scenes == null ? "" : scenes.toString() + " appid: " + appId));
        GlobalConfig.setScenes(appId, scenes);
        SettingConfig.getAllDefaultConfig(ctx);
    }

    public void setEnvironment(String environment) {
        GlobalConfig.setEnvironment(environment);
    }

    /**
     * A null or illegal app info is ignored without any log, and the previous one is kept.
     */
    public void updateAppInfo(AppInfo appInfo) {
        if (appInfo != null && !appInfo.paramIllegal()) {
            this.appInfo = appInfo;
            GlobalConfig.registerAppInfo(appInfo);
            if (needRequestConfig) {
                SettingConfig.getAllDefaultConfig(ctx);
            }
            LogUtils.error(" updateAppInfo: " + appInfo.toString());
        }
    }

    /**
     * Updates both the field and GlobalConfig, so an init() run after clean() pushes the same
     * value again.
     */
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
        GlobalConfig.setAccuracy(accuracy);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
        GlobalConfig.setLatitude(latitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
        GlobalConfig.setLongitude(longitude);
    }


    /**
     * Passes every argument through to PlayHelper unchanged.
     */
    public void closeStreamSDK(int sourceFrom, String user360DallyUrl, long liveEngineSessionID, boolean isSwitchFt) {
        PlayHelper.closeStreamSDK(sourceFrom, user360DallyUrl, liveEngineSessionID, isSwitchFt);
    }
}
