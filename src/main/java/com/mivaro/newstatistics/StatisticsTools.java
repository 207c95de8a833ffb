/*
 * Static facade over a statistics service and a network service, used for native and H5 tracking.
 * Build collects settings, and its start method creates both services from the application context
 * and registers the activity lifecycle listener. Until start succeeds, mStatisticsService and
 * mVolley stay null, and each static entry point checks for this and does nothing, returning null
 * or false where it has a result. Most entry points pass their arguments to the statistics
 * service. The H5 ones first tag the caller's map with viewtp set to h5, and the native
 * custom-event ones build a new map tagged native. Expected order: init(), configure the returned
 * Build, then start(application).
 */
package com.mivaro.newstatistics;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.newstatistics.h5parse.JSBridgeWebChromeClient;
import com.mivaro.newstatistics.httputils.NetworkService;
import com.mivaro.newstatistics.httputils.SendResultCallback;
import com.mivaro.newstatistics.tools.LogoutCallBackInterface;
import com.mivaro.newstatistics.tools.Logger;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.mivaro.newstatistics.tools.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsTools {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * reference also sees the fully constructed object.
     */
    public static volatile StatisticsTools sStatisticsTools;
    /**
     * Assigned only in Build.start and null before it, which the null checks throughout this class
     * depend on.
     */
    public static StatisticsManager mStatisticsService;
    /**
     * Also assigned only in Build.start; setHttpsSwitch and setUrlsitOrprd check this field
     * instead of mStatisticsService.
     */
    public static NetworkService mVolley;
    /**
     * Created by the constructor, so it exists once getInstance has run; init hands back this same
     * Build each time.
     */
    public static Build mBuild;
    /**
     * FROM_NATIVE is written under viewtp by the native custom-event methods, and FROM_H5 by the
     * setH5 methods. Neither is final, so reassigning one changes the tag on later events.
     */
    public static String FROM_NATIVE = "native";
    public static String FROM_H5 = "h5";
    public static final String TAG = "StatisticsTools";

    public StatisticsTools() {
        mBuild = new Build();
    }

    public static StatisticsTools getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second instance.
        if (null == sStatisticsTools) {
            synchronized (StatisticsTools.class) {
                if (null == sStatisticsTools) {
                    sStatisticsTools = new StatisticsTools();
                }
            }
        }
        return sStatisticsTools;
    }


    /**
     * 获取系统参数
     */
    public static Map getSystemData() {
        // Returns null before start; otherwise returns a new map holding only the visitor id under
        // vid.
        if (null == mStatisticsService) {
            return null;
        }
        Map<String, Object> systemMap = new HashMap<String, Object>();
        systemMap.put("vid", mStatisticsService.getVisitorId());
        return systemMap;

    }

    /**
     * 初始化统计SDK，全局只需调用一次。
     */
    public static Build init() {
        // Repeated calls return the same Build, because the instance and its Build are created
        // only once. Nothing is collected until start is called on it.
        getInstance();
        return mBuild;
    }

    /**
     * 处理h5页面的sdk调用
     */
    public static boolean onSDkJSPromt(String key, String link) {
        // False before start; otherwise whatever the service answers for this prompt key and link.
        if (null == mStatisticsService) {
            return false;
        }
        return mStatisticsService.onJsPrompt(key, link);
    }

    /**
     * 供应用注册web容器
     */
    public static void registerBridge(Context context, WebView mWebview, WebChromeClient client) {
        // Does nothing before start, so the WebView keeps its existing clients.
        if (null == mStatisticsService) {
            return;
        }
        // Replaces any WebViewClient set earlier.
        mWebview.setWebViewClient(new SakeyWebViewClient(mWebview));
        // A null client is replaced by a new JSBridgeWebChromeClient, so past the start check the
        // WebView always gets a chrome client from here.
        if (null == client) {
            mWebview.setWebChromeClient(new JSBridgeWebChromeClient());
        } else {
            mWebview.setWebChromeClient(client);
        }
    }

    /**
     * 退出事件封装接口
     */
    public static void setAppLogout(final LogoutCallBackInterface callBack, final String logoutEid) {
        if (null == mStatisticsService) {
            return;
        }
        Logger.debug("StatisticsService", "-setAppLogout()-");
        // Ends the current session, the same call the lifecycle listener makes when the last
        // started activity stops.
        mStatisticsService.endSession();
    }

    /**
     * 启动事件封装接口
     */
    public static void setAppStart() {
        if (null == mStatisticsService) {
            return;
        }
        Logger.debug("StatisticsService", "-setAppStart()-");
        // Same foreground signal the lifecycle listener sends on each activity start.
        mStatisticsService.onAppForeground();
    }

    /**
     * 设置启动属性扩展字段
     */
    public static void setStartExtMap(Map ext) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.putLogoutExt(ext);

    }

    /**
     * 设置启动方式
     */
    public static void setStartType(String startType) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setStartType(startType);
    }

    /**
     * 已废弃，不再生效
     */
    @Deprecated
    public static void setContentFlag(String contentFlag) {

    }

    /**
     * 已废弃，不再生效
     */
    @Deprecated
    public static void setCPUInfo(String cpuParameter) {

    }

    /**
     * 已废弃，不再生效
     */
    @Deprecated
    public static void setMacValue(String MacValue) {

    }

    /**
     * 设置登陆渠道值
     */
    public static void setLoginMode(String loginMode) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setLoginMode(loginMode);
    }

    /**
     * 设置法人和财务公司
     */
    public static void setSNId(String legalsnid, String financesnid,
                               String bankaccno) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setLoginInfo(legalsnid, financesnid,
                bankaccno);

    }

    /**
     * 设置退出登录
     */
    public static void setSignOut() {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.onSignOut();
    }

    /**
     * 设置会员卡类型
     */
    public static void setVipType(String vipType) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setVipType(vipType);

    }

    /**
     * 设置下载渠道
     */
    public static void setDownloadChannel(String channelStatus) {
        if (null == mStatisticsService) {
            return;
        }

        mStatisticsService.setDownChannel(channelStatus);

    }

    /**
     * 设置Https开关
     */
    public static void setHttpsSwitch(int proto) {
        // Changes the live network service, so it only has an effect after start; before start,
        // the value comes from Build.setHttpsSwitch.
        if (null == mVolley) {
            return;
        }
        mVolley.setProtocol(proto);
    }

    /**
     * 设置扩展参数
     */
    public static void setExtraParams(Map extraMap) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setExtMap(extraMap);
    }

    /**
     * 设置测试环境和正式环境
     */
    public static void setUrlsitOrprd(int code) {
        // Like setHttpsSwitch, this acts only after start; Build.setUrlsitOrprd supplies the value
        // used at start.
        if (null == mVolley) {
            return;
        }
        mVolley.setEnvironment(code);
    }

    /**
     * 设置经纬度
     */
    public static void setLocation(String latitude, String longitude) {
        if (null == mStatisticsService) {
            return;
        }


        mStatisticsService.setLocation(latitude, longitude);
    }

    /**
     * 设置PPTV模式
     */
    public static void setPPTVMode(String pptvmode, String shareId) {
        if (null == mStatisticsService) {
            return;
        }

        mStatisticsService.setMode(pptvmode, shareId);
    }

    public static void setPPuid(String ppuid) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setPpUid(ppuid);

    }

    /**
     * 设置终端类型
     */
    public static void setTerminalType(String terminalType) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setTerminalType(terminalType);

    }

    /**
     * 手机号
     *
     */
    public static void setPhoneCode(String phoneCode) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.setPhoneNumber(phoneCode);
    }

    /**
     * 统计SDK的配置构建类，start时注册Activity生命周期监听
     */
    public static class Build {
        /**
         * Passed to Logger.setEnabled in start; false by default.
         */
        public boolean isDebug;
        /**
         * Passed to NetworkService.setEnvironment in start.
         */
        public int prdorsit = 1; // 测试或生产环境
        /**
         * Passed to NetworkService.setProtocol in start.
         */
        public int httpCode = 0; // 协议开关
        /**
         * Must be non-empty, or start does nothing.
         */
        public String appName = "";
        public Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
        public boolean hasH5PV = false; // 默认不开启H5PV

        /**
         * The listener gets a reference to this Build when the Build is made, and is registered
         * only in start. Setters return this for chaining, and their values are read only when
         * start runs.
         */
        public Build() {
            mLifecycleCallbacks = new ActivityLifecycleListener(this);
        }

        /**
         * @param enableDebug 是否开启调试模式
         */
        public Build enableDebug(boolean enableDebug) {
            this.isDebug = enableDebug;
            return this;
        }

        /**
         * 是否开始H5PV统计
         *
         * @param hasH5PV
         */
        public Build enableH5PV(boolean hasH5PV) {
            this.hasH5PV = hasH5PV;
            return this;
        }

        public Build setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Build setHttpsSwitch(int proto) {
            this.httpCode = proto;
            return this;
        }

        public Build setUrlsitOrprd(int code) {
            this.prdorsit = code;
            return this;
        }

        /**
         * Order matters: the network service is configured first, then the statistics service gets
         * the app key and H5PV flag, and the lifecycle callbacks are registered last so the
         * listener never reads a null mStatisticsService.
         */
        public void start(Application application) {
            // TextUtils.isEmpty treats null and "" alike. Returning here leaves both services
            // null, so every static call stays a no-op.
            if (TextUtils.isEmpty(appName)) {
                //没有配置AppName无法进行日志收集
                return;
            }
            Context context = application.getApplicationContext();
            // 开启Debug模式输出日志，默认是关闭的
            Logger.setEnabled(isDebug);
            mVolley = NetworkService.getInstance(context);
            mVolley.setProtocol(httpCode); // 设置https时候传入参数
            mVolley.setEnvironment(prdorsit);
            mStatisticsService = StatisticsManager.getInstance(context);
            mStatisticsService.setAppKey(appName);
            mStatisticsService.setH5PV(hasH5PV);
            application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }

    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(androidx.fragment.app.Fragment fragment, StatisticConstant.DataType type, Map dItems) {
        // Reaches trackEvent with an empty url and a null ppt map. The other setTypeParams
        // overloads differ only in which of url and pptMap the caller supplies.
        if (null == mStatisticsService) {
            return;
        }
        fragment.getActivity();
        mStatisticsService.trackEvent(type, "", dItems, null);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(androidx.fragment.app.Fragment fragment, StatisticConstant.DataType type, Map dItems, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        fragment.getActivity();
        mStatisticsService.trackEvent(type, "", dItems, pptMap);
    }

    /**
     * 设置页面统计数据
     *
     * @param url 所在页面的url
     */
    public static void setTypeParams(androidx.fragment.app.Fragment fragment, StatisticConstant.DataType type, String url, Map dItems, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        fragment.getActivity();
        mStatisticsService.trackEvent(type, url, dItems, pptMap);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(Context context, StatisticConstant.DataType type, Map dItems) {
        // Context overloads reach trackEvent with the same arguments as the Fragment overloads of
        // the same shape.
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.trackEvent(type, "", dItems, null);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(Context context, StatisticConstant.DataType type, Map dItems, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.trackEvent(type, "", dItems, pptMap);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(Context context, StatisticConstant.DataType type, String url, Map dItems, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.trackEvent(type, url, dItems, pptMap);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(Fragment fragment, StatisticConstant.DataType type, Map dItems) {
        if (null == mStatisticsService) {
            return;
        }
        fragment.getActivity();
        mStatisticsService.trackEvent(type, "", dItems, null);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(Fragment fragment, StatisticConstant.DataType type, Map dItems, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        fragment.getActivity();
        mStatisticsService.trackEvent(type, "", dItems, pptMap);
    }

    /**
     * 设置页面统计数据
     */
    public static void setTypeParams(Fragment fragment, StatisticConstant.DataType type, String url, Map dItems, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        fragment.getActivity();
        mStatisticsService.trackEvent(type, url, dItems, pptMap);
    }

    /**
     * 设置点击统计数据
     */
    public static void setH5Click(Map clickMap, Map ppMap) {
        if (null == mStatisticsService) {
            return;
        }
        // Writes viewtp=h5 into the caller's own map, overwriting any earlier viewtp. The map must
        // therefore be non-null and modifiable, and the caller sees the tag afterward; the same
        // applies to every setH5 method.
        clickMap.put("viewtp", FROM_H5);
        mStatisticsService.onClick(clickMap, ppMap);
    }

    /**
     * 设置页面统计的数据
     */
    public static void setH5Page(Map pageMap) {
        if (null == mStatisticsService) {
            return;
        }
        pageMap.put("viewtp", FROM_H5);
        mStatisticsService.onPageInfo(pageMap);
    }

    /**
     * 设置曝光的统计数据
     */
    public static void setH5Exposure(Map exposureMap, Map pptMap) {
        if (null == mStatisticsService) {
            return;
        }
        exposureMap.put("viewtp", FROM_H5);
        mStatisticsService.onExposure(exposureMap, pptMap);
    }

    /**
     * 设置播放点的统计信息
     */
    public static void setH5PlayOnline(Map playMap) {
        if (null == mStatisticsService) {
            return;
        }
        playMap.put("viewtp", FROM_H5);
        // Play-online and play events pass null as the second map to the service.
        mStatisticsService.onPlayOnline(playMap, null);
    }

    /**
     * 设置启播点的统计信息
     */
    public static void setH5Play(Map playMap) {
        if (null == mStatisticsService) {
            return;
        }
        playMap.put("viewtp", FROM_H5);
        mStatisticsService.onPlay(playMap, null);
    }

    /**
     * 设置播放心跳点的统计信息
     */
    public static void setH5PlayHeartBeat(Map heartBeatParams, Map extraMap) {
        if (null == mStatisticsService) {
            return;
        }
        heartBeatParams.put("viewtp", FROM_H5);
        // extraMap is passed on unchanged; only heartBeatParams gets the viewtp tag.
        mStatisticsService.onHeartBeat(heartBeatParams, extraMap);
    }

    /**
     * 设置自定义事件
     */
    public static void setH5CustomeEvent(Map customMap) {
        if (null == mStatisticsService) {
            return;
        }
        customMap.put("viewtp", FROM_H5);
        // The service receives a new empty map as its second argument, as in both native
        // custom-event methods.
        mStatisticsService.onCustomEvent(customMap, new HashMap());
    }

    /**
     * @param eid 自定义事件ID @param curl 当前所在的页面的url @param dparas 事件携带的动态参数
     */
    public static void setCustomeEvent(String eid, String curl, Map dparas) {
        if (null == mStatisticsService) {
            return;
        }
        String viewtp = FROM_NATIVE;
        // A null or empty eid records nothing. Otherwise a new map is built rather than tagging
        // dparas: a null dparas becomes an empty map, a null or empty curl becomes "", and dparas
        // is wrapped as a JSONObject under evi. Example: eid "buy", curl null, dparas {sku=1}
        // gives {eid=buy, curl="", evi={"sku":1}, viewtp=native}.
        if (!TextUtils.isEmpty(eid)) {
            Map evi = (dparas == null ? new HashMap()
                    : dparas);
            String curl_u = TextUtils.isEmpty(curl) ? "" : curl;
            Map paramsMap = new HashMap();
            paramsMap.put("eid", eid);
            paramsMap.put("curl", curl_u);
            paramsMap.put("evi", new JSONObject(evi));
            paramsMap.put("viewtp", viewtp);
            mStatisticsService.onCustomEvent(paramsMap, new HashMap());
        }
    }

    /**
     * 设置自定义事件
     *
     * @param eid 自定义事件ID @param dparas 事件携带的动态参数
     */
    public static void setCustomEvent(String eid, Map dparas) {
        if (null == mStatisticsService) {
            return;
        }
        String viewtp = FROM_NATIVE;
        // Same rules as setCustomeEvent, but the map has no curl key.
        if (!TextUtils.isEmpty(eid)) {
            Map evi = (dparas == null ? new HashMap()
                    : dparas);
            Map paramsMap = new HashMap();
            paramsMap.put("eid", eid);
            paramsMap.put("evi", new JSONObject(evi));
            paramsMap.put("viewtp", viewtp);
            mStatisticsService.onCustomEvent(paramsMap, new HashMap());
        }
    }

    /**
     * 定时发送模式启动
     */
    public static void setTimelySendMode(long timeDuration) {
        if (null == mStatisticsService) {
            return;
        }
        mStatisticsService.startTimer(timeDuration);
    }

    /**
     * 定时发送的自定义事件接口
     *
     * @param callback    返回值的接口回调
     * @param eid         自定义事件Id
     * @param url         事件当前页面的url
     * @param dlkey       动态参数的key
     * @param dlValue     动态参数的Value
     */
    public static void setTimelyCustomEvent(SendResultCallback callback,
                                            String eid, String url, String dlkey, String dlValue) {
        if (null == mStatisticsService) {
            return;
        }
        String[] dlkeys = null;
        String[] dlValues = null;
        // Null dlkey or dlValue becomes "" before splitting, so split returns a one-element array
        // holding "" instead of throwing.
        if (null == dlValue) {
            dlValue = "";
        }
        if (null == dlkey) {
            dlkey = "";
        }
        // The pattern is the regex \$@\$, which matches the literal separator $@$. For example,
        // "a$@$b" gives {"a","b"}, and "a$@$" gives {"a"} because split drops trailing empty
        // strings. Keys and values are split separately.
        dlkeys = dlkey.split('\\' + "$@" + '\\' + "$");
        dlValues = dlValue.split('\\' + "$@" + '\\' + "$");
        mStatisticsService.sendCustomEvent(url, eid, dlkeys, dlValues, callback);
    }

    /**
     * 设置SourceChannel
     */
    public static void setSourceChannel(String tp, String v, String session, String cp, String cf, String... cp1) {
        if (null == mStatisticsService) {
            return;
        }
        // cp1 arrives as an array, empty when no extra values are given, and is passed on as that
        // array.
        mStatisticsService.setSourceChannel(tp, v, session, cp, cf, cp1);
    }
}
