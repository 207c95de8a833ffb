/*
 * Initializes the SDK through static state. init stores keys in UrlValue and stores location,
 * application, library path and privacy flag in static fields, registers a network-change
 * receiver, and then asks the server whether this channel is allowed. PROHIBIT starts true, and
 * only a reply with matching code and active status clears it and starts analytics, the bridge and
 * the ad SDK. If the request fails, the cached prohibit flag and channel code are restored from
 * WayPreference. Each outcome reports the flag and a message to the listener when one is given.
 */
package com.zalnera.sdk.pplibrary.common;

import app.adcore.AdManager;
import adcore.ConsoleMessage;
import app.adcore.SdkConfig;
import app.adcore.SdkContext;
import adcore.SdkInitializer;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.zalnera.sdk.pplibrary.bean.Channel;
import com.zalnera.sdk.pplibrary.callback.CompleteListener;
import com.zalnera.sdk.pplibrary.cnsa.SAAppHelper;
import com.zalnera.sdk.pplibrary.cnsa.SAStartAction;
import com.zalnera.sdk.pplibrary.initdata.NetworkReceiver;
import com.zalnera.sdk.pplibrary.initdata.WayPpiInfo;
import com.zalnera.sdk.pplibrary.initdata.WayPreference;
import com.zalnera.sdk.pplibrary.mobile.init.SDKMgrHelper;
import com.zalnera.sdk.pplibrary.sender.ErrorResponseModel;
import com.zalnera.sdk.pplibrary.sender.HttpSenderCallback;
import com.zalnera.sdk.pplibrary.sender.SenderManager;
import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.zalnera.sdk.pplibrary.utils.TLog;
import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * SDK Init
 */

public class PpSdkConfig {


    /**
     * Latitude, longitude and accuracy are stored as passed to init and forwarded unchanged to
     * SDKMgrHelper.initBridge after a successful channel check.
     */
    public static String accuracy_str;

    /**
     * Set by init. initData, the request callbacks and isJY all dereference it, so init must run
     * before any of them.
     */
    public static Application application;
    public static String latitude_str;
    public static String longitude_str;
    /**
     * Starts true, so the SDK counts as disabled until isJY clears it.
     */
    public static boolean PROHIBIT = true;//是否禁用
    /**
     * Overwritten by init. SAAppHelper.onCreate reads it to decide whether analytics starts.
     */
    public static   boolean mAgreePrivacy = true;//是否同意隐私协议


    public static String mLibPath;
    /**
     * Single receiver instance that initData registers for network changes.
     */
    public static NetworkReceiver sNetworkReceiver = new NetworkReceiver();
    /**
     * Body code that marks an accepted channel reply in isJY.
     */
    public static  String code = "100";

    /**
     * init
     * @param app
     * @param appKey      APP_KEY
     * @param appSecret   APP_SECRET
     * @param latitude_str  纬度
     * @param longitude_str 经度
     * @param accuracy_str
     * @param listener    回调是否初始化sdk成功
     */
    public static void init(Application app, String appKey, String appSecret,
                            String latitude_str, String longitude_str, String accuracy_str,
                            CompleteListener listener) {
           // Delegates with an empty library path; the next overload then defaults privacy
           // agreement to true.
           init(app,appKey,appSecret,latitude_str,longitude_str,accuracy_str, listener, ""
          );

    }

    /**
     * Only sets SettingConfig.debug. The ad SDK log switch in isJY and the analytics debug switch
     * stay fixed at false.
     */
    public static void debugEnable(boolean logEnable){
         SettingConfig.debug = logEnable;
     }

    /**
     * init
     * @param app
     * @param appKey      APP_KEY
     * @param appSecret   APP_SECRET
     * @param latitude_str  纬度
     * @param longitude_str 经度
     * @param accuracy_str
     * @param listener    回调是否初始化sdk成功
     * @param libPath
     */
    public static void init(Application app, String appKey, String appSecret,
                            String latitude_str, String longitude_str, String accuracy_str,
                            CompleteListener listener,String libPath) {
          // Privacy agreement defaults to true, so analytics starts once the channel check passes.
          init(app,appKey,appSecret,latitude_str,longitude_str,accuracy_str, listener, libPath,
                  // 默认同意隐私协议
                  true);
    }

    /**
     * init
     * @param app
     * @param appKey      APP_KEY
     * @param appSecret   APP_SECRET
     * @param latitude_str  纬度
     * @param longitude_str 经度
     * @param accuracy_str
     * @param listener    回调是否初始化sdk成功
     * @param libPath
     * @param agreePrivacy 是否同意隐私协议
     */
    public static void init(Application app, String appKey, String appSecret,
                            String latitude_str, String longitude_str, String accuracy_str,
                            CompleteListener listener, String libPath, boolean agreePrivacy) {
        String info = " libPath: " + libPath;
        // Every value is stored before initData and checkProhibit run, because both read these
        // statics instead of taking parameters.
        UrlValue.APPKEY = appKey;
        UrlValue.APPSECRET = appSecret;
        PpSdkConfig.latitude_str = latitude_str;
        PpSdkConfig.longitude_str = longitude_str;
        PpSdkConfig.accuracy_str = accuracy_str;
        PpSdkConfig.application = app;
        PpSdkConfig.mLibPath = libPath;
        PpSdkConfig.mAgreePrivacy = agreePrivacy;

         // Order matters: initData needs application set above, and the checkProhibit callbacks
         // use it for WayPreference.
         initData();
         checkProhibit(listener);

    }

    /**
     * Initializes WayPpiInfo and registers sNetworkReceiver on the application for connectivity
     * and Wi-Fi state broadcasts.
     */
    public static void initData(){
        WayPpiInfo.init(application);
        IntentFilter myIntentFilter = new IntentFilter();
        //添加网络变化的广播Action
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        application.registerReceiver(sNetworkReceiver, myIntentFilter);
    }


    /**
     * check whether prohibit
     * @param completeListener 是否禁用监听
     */
    public static void checkProhibit(final CompleteListener completeListener) {
        TLog.d("PpSdkConfig ok: checkProhibit!");

        // onFail restores cached state, while onSuccess hands a complete reply to isJY.
        SenderManager.getTvSportsSender().getChannel(new HttpSenderCallback<Channel>() {

            @Override
            public void onFail(ErrorResponseModel result) {
                TLog.e("PpSdkConfig init error : " + result.getMessage().toString());
                // Falls back to values cached by isJY: the last saved prohibit flag and the
                // channel code saved on the last allowed check.
                PROHIBIT = WayPreference.getChannle(application);
                UrlValue.CHNNNEL = WayPreference.getChannelCode(application);
                if (completeListener != null) {
                    completeListener.initComplete(PROHIBIT, result.getMessage());
                }
            }

            @Override
            public boolean onSuccess(Channel channel) {
                TLog.d("PpSdkConfig request success:" + new Gson().toJson(channel));
                // A reply without response or body is treated as a network failure. A complete one
                // is judged by isJY.
                if (channel != null && channel.getResponse() != null &&
                        channel.getResponse().getBody() != null) {
                    isJY(channel, completeListener);
                }else {
                    if (completeListener != null) {
                        PROHIBIT = true;
                        completeListener.initComplete(PROHIBIT, "网络请求失败!");
                    }
                }
                return false;
            }
        });
    }


    /**
     * Returns the current flag, which stays true until isJY accepts a channel.
     */
    public static boolean getProhibit() {
        return PROHIBIT;
    }

    /**
     *
     * @param channel 渠道信息
     * @param completeListener 是否禁用监听
     */
    public static void isJY(Channel channel, final CompleteListener completeListener) {
        // All four conditions must hold: body code equals code ("100"), data present, channel id
        // present and status 1. For example, code "100" with status 0 takes the else branch and
        // keeps the SDK disabled. getCode() must be non-null because equals is called on it.
        if (channel.getResponse().getBody().getCode().
                equals(code) &&  channel.getResponse().getBody().getData() != null &&
                channel.getResponse().getBody().getData().getChannelId() != null
                && channel.getResponse().getBody().getData().getStatus() == 1) {

            // Cleared first, so SAAppHelper, the listener and the preferences all see the enabled
            // state.
            PROHIBIT = false;

            // The channel id must be in UrlValue.CHNNNEL before SAAppHelper.onCreate, which passes
            // it to StatisticsTools as the download channel.
            UrlValue.CHNNNEL = channel.getResponse().getBody().getData().getChannelId();
            UrlValue.SHOWLOGURL = channel.getResponse().getBody().getData().getIsShowMurl();
            LogUtils.error("------UrlValue.SHOWLOGURL: " + UrlValue.SHOWLOGURL);

            // SAAppHelper.onCreate skips analytics setup when privacy was not agreed, but the
            // start event below is sent either way.
            SAAppHelper.onCreate(application);
            SAStartAction.getInstance().onAppStart("0");
            SDKMgrHelper.initBridge(application, latitude_str, longitude_str, accuracy_str);
            // The listener hears of success before the preferences are written and before the ad
            // SDK starts.
            if (completeListener != null) {
                completeListener.initComplete(PROHIBIT, "初始化成功！");
            }

            // Persisted so that a later failed request in checkProhibit can restore this channel
            // code and the enabled flag.
            WayPreference.putChannelCode(application, UrlValue.CHNNNEL);
            WayPreference.putChannel(application, PROHIBIT);

            TLog.d("PpSdkConfig initSuccess PROHIBIT :" + PROHIBIT);

            // Handles console messages from the ad SDK. CLOUDY_TRACE is ignored, and BIG_DATA with
            // non-null data becomes a StatisticsTools custom event named after the message. Any
            // exception is logged, so none escapes the callback.
            SdkContext listener = new SdkContext() {
                @Override
                public void onConsoleMessage(ConsoleMessage message) {
                    if (message == null) {
                        return;
                    }
                    LogUtils.debug("SNDPLListener:" + message.toString());
                    try {
                        if (message.getType() == ConsoleMessage.Type.CLOUDY_TRACE) {
                            // 云会话消息无需处理

                        } else if (message.getType() == ConsoleMessage.Type.BIG_DATA) {
                            // 大数据消息作为自定义事件上报
                            if (message.getData() != null) {
                                LogUtils.debug("sn_ad SNDPLListener: 上报大数据");

                                StatisticsTools.setCustomeEvent(
                                        message.getEventName(),
                                        "",
                                        message.getData());
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error("SNDPLListener onConsoleMessage error:" + e.getMessage());
                    }
                }
            };

            // 初始化
            SdkConfig config = SdkConfig.builder()
                    // 控制台及大数据的监听
                    .setConsoleListener(listener)
                    // 开启日志可打印日志
                    .setOpenLog(false)
                    // 开启加密
                    .setSecure(true)
                    // 最大保存日志条数
                    .setMaxCount(200)
                    .build();


            // Started last, after analytics and the bridge. Its completion callback only calls
            // AdManager.doNothing.
            SdkInitializer.start(application, config, new AdManager.InitCallback() {
                @Override
                public void onCallBack() {
                    AdManager.doNothing();
                }
            });
        } else {
            // Any rejected reply disables the SDK, reports the server's msg and caches the flag.
            // The cached channel code is left unchanged.
            PROHIBIT = true;
            if (completeListener != null) {
                completeListener.initComplete(PROHIBIT, channel.getResponse().getBody().getMsg());
            }
            WayPreference.putChannel(application, PROHIBIT);
            TLog.e("PpSdkConfig initFail PROHIBIT: " + PROHIBIT);

        }
    }
}
