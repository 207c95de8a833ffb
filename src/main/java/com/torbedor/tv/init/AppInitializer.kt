/*
 * Runs one-time application startup. A guard flag makes repeat calls no-ops. Context, logging,
 * lifecycle hooks, paths, build constants and key-value storage are set up synchronously. Then
 * come the PP framework, device identity and event tracking (all behind privacy consent), followed
 * by account and ad setup. Network, account registration, UMConfigure and APM setup are queued as
 * ColdLaunchMgr tasks, and registration names the network task as its prerequisite. The session
 * id, the event counter and the cached clock offset are shared state, read by the tracking
 * properties and by outside callers.
 */
package com.torbedor.tv.init

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import apm.ApmConfig
import apm.ApmSdk
import com.apm.insight.log.VLog
import com.zalnera.sdk.pplibrary.common.PpSdkConfig
import com.umeng.commonsdk.UMConfigure
import com.torbedor.app.PrivacyConfirm
import com.torbedor.app.account.api.IAccount
import com.torbedor.app.account.api.account
import com.torbedor.app.analytics.SensorEventConfig
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.cold.launch.ColdLaunchMgr
import com.torbedor.app.device.api.device
import com.torbedor.app.host.api.host
import com.torbedor.app.identity.IdentityInitHelper
import com.torbedor.app.identity.imei.IMEIHelper
import com.torbedor.app.identity.oaid.OAIDHelper
import com.torbedor.app.net.OkHttpConfig
import com.torbedor.app.net.api.http
import com.torbedor.app.net.convertMapToParams
import com.torbedor.app.track.ITracker
import com.torbedor.base.api.HoistConstant
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.readBasics.net.network.NetworkClient
import com.torbedor.tv.EvaErrorInterceptor
import com.torbedor.tv.SensorTrack
import com.torbedor.tv.main.api.IMainProvider
import com.torbedor.tv.provider.MainProviderObj
import com.torbedor.tv.toufang.HoistManager
import com.torbedor.tv.toufang.guiyin.TFReporter
import com.torbedor.utils.APPUtil
import com.torbedor.utils.AppLifecycleManager
import com.torbedor.utils.ContextUtils
import com.torbedor.utils.LOG
import com.torbedor.utils.PATH
import com.torbedor.utils.SHA256
import com.torbedor.utils.db.SPHelperTemp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.bouncycastle.asn1.cmc.CMCStatus
import org.json.JSONObject
import java.util.UUID

object AppInitializer {

    /**
     * Preference key under which setFixTimeOffset stores the clock difference and getFixTimeOffset
     * reads it back.
     */
    const val SP_KEY_EVA_FIX_TIME_OFFSET = "sp_key_eva_fix_time_offset"

    /**
     * Task identifiers for ColdLaunchMgr.addTask; TASK_LOAD_IDENTITY_SO, TASK_IDENTITY_INIT and
     * TASK_AD_INIT are not queued in this object.
     */
    const val TASK_LOAD_IDENTITY_SO = "load_identity_library"
    const val TASK_HTTP_INIT = "network_init"
    const val TASK_ACCOUNT_REGISTER = "account_register"
    const val TASK_IDENTITY_INIT = "identity_init"
    const val TASK_UM_INIT = "um_sdk_init"
    const val TASK_APM_INIT = "apm_sdk_init"
    const val TASK_AD_INIT = "ad_sdk_init"

    /**
     * Set at the start of init so any later call returns at once.
     */
    @Volatile
    private var initialized = false

    var isFixTimeOffset: Boolean = false // 内部用于是否需要校准时间开关

    val appKey = "YOUR_PP_APP_KEY"

    val appSecret = "YOUR_PP_APP_SECRET"

    fun init(app: Application) {
        // The flag is set before any work, so a call that throws partway still makes later calls
        // return without retrying.
        if (initialized) return
        initialized = true

        //内置必要的基础sdk
        ContextUtils.init(app)
        // Logging, lifecycle, paths and build constants come before the SDK steps because later
        // steps read them, for example initDevice reads APPUtil.IS_DEBUG.
        initLog()
        initAppLifecycle(app)
        initPath()
        initBuildConfig()
        KVStorage.init(app)

        //P框架，如果同意了隐私政策再初始化sdk;已经同意的话，执行初始化
        if (PrivacyConfirm.isAgreePrivacyDialog()){
            // Only runs here when consent already exists; without it nothing starts, and initPP
            // stays public so it can be called once consent is given.
            initPP(app, agree = true)
        }

        //获取设备信息（设备id等）,如果同意了隐私政策再初始化sdk;已经同意的话，执行初始化
        if (PrivacyConfirm.isAgreePrivacyDialog()){
            // Without consent no identity helper, IMEI read or OAID request runs at startup.
            initDevice(app)
        }

        //初始化账户
        account().init()

        //埋点，如果同意了隐私政策再初始化sdk;已经同意的话，执行初始化
        if (PrivacyConfirm.isAgreePrivacyDialog()){
            // Tracking is set up only with consent, so without it no tracker is registered through
            // ITracker during init.
            initTrack(app)
        }

        //广告初始化
        InitUtil.initAdSdk(app)

        // Tasks queued here run after the synchronous block above: HTTP and registration on IO,
        // UMConfigure and APM on Main.
        ColdLaunchMgr.start {
            addTask(TASK_HTTP_INIT, Dispatchers.IO) {
                initSDK_Http(app)
            }

            // The third argument names TASK_HTTP_INIT as a prerequisite, so registration waits for
            // network configuration; consent is checked when the task runs, not when it is queued.
            addTask(TASK_ACCOUNT_REGISTER, Dispatchers.IO, TASK_HTTP_INIT) {
                if (PrivacyConfirm.isAgreePrivacyDialog()) {
                    account().register()
                }
            }

            // initUmeng checks consent itself and returns without it, while the APM task below
            // runs regardless of consent.
            addTask(TASK_UM_INIT, Dispatchers.Main) {
                initUmeng(app)
            }

            addTask(TASK_APM_INIT, Dispatchers.Main) {
                initApm(app)
            }
        }
    }

    /**
     * The agree flag goes straight into PpSdkConfig.init; the completion callback only logs the
     * returned payload.
     */
    fun initPP(app: Application, agree: Boolean) {
        PpSdkConfig.init(app, appKey, appSecret, "0.0", "0.0", "0.0", { i, js ->
            LOG.i("Tag+ " + CMCStatus.success + "  nitComplete: " + js);
        }, "", agree);
    }


    /**
     * Fills APPUtil's mutable statics with build identity and per-module version values; anything
     * reading them must run after this.
     */
    private fun initBuildConfig() {

        APPUtil.APPLICATION_ID = "com.app.fengyiFree"
        APPUtil.PLGUIN_API_VERSION = 7720200
        APPUtil.VERSION_CODE = 10110
        APPUtil.VERSION_NAME = "1.0.1.1"
        APPUtil.INNER_VERSION_CODE = "101010011"
        APPUtil.IS_DEBUG = false
        APPUtil.IS_TOUFANG = false
        APPUtil.VERSION_MINE = 105.0
        APPUtil.VERSION_BOOKSTORE = 107.0
        APPUtil.VERSION_BOOKSHELF = 107.0
        APPUtil.VERSION_READER = 110.0
        APPUtil.VERSION_BOOKDETAILS = 104.0
        APPUtil.VERSION_SEARCH = 104.0
        APPUtil.VERSION_FIND = 101.0
        APPUtil.IS_DG_CONFIG = false
        APPUtil.CUSTOMER_ID = "416000"

        // initPath assigns the same value.
        PATH.FOLDER_NAME = "iReader"
    }

    // 冷启动多线程初始化
    private fun initSDK_Http(app: Application) {
        // 初始化网络 -----------------------------------
        NetworkClient.init(app, host().isDebug)
        // The base URL is read from the host provider after NetworkClient.init, so the client
        // exists before it is assigned.
        NetworkClient.getInstance().baseUrl = http().getHostPath()

        // One shared request configuration: common parameters appended, errors passed through
        // EvaErrorInterceptor, signed headers plus User-Agent added, and logs routed into LOG.
        val okHttpConfig = OkHttpConfig().apply {
            setEnableLog(false)
            setLogTag("net_tag")

            // Common URL parameters are appended to the request's parameter object, with null as
            // the first argument.
            onAppendP { `object`, _ ->
                http().appendUrlParams(null, `object`)
            }

            addInterceptor(EvaErrorInterceptor())

            // For each request, the URL is parsed and its path and query pairs are collected into
            // a map, with missing values becoming empty strings. Body parameters go through
            // convertMapToParams, and the signed headers returned are appended. Example:
            // "/a/b?x=1&y=2" yields path "/a/b" and {x=1, y=2}.
            onSignHeaders { url, method, builder ->
                val url = Uri.parse(url)
                val headerMap = MainProviderObj.getSignHeaders(
                    url.path.orEmpty(),
                    mutableMapOf<String, String>().apply {
                        url.queryParameterNames?.forEach {
                            put(it, url.getQueryParameter(it) ?: "")
                        }
                    },
                    convertMapToParams(method),
                    isEva = false
                )
                builder.appendHeaders(headerMap)

                // Any throwable from reading the property becomes null, and then no User-Agent
                // header is added.
                val ua = try {
                    System.getProperty("http.agent")
                } catch (e: Throwable) {
                    null
                }
                if (ua != null) {
                    builder.appendHeader("User-Agent", ua)
                }
            }
            // Only Log.ERROR goes to LOG.E with the throwable; every other level goes to LOG.I and
            // drops the exception.
            onLog { i, name, msg, e ->
                if (i == Log.ERROR) {
                    LOG.E(name, msg, e)
                } else {
                    LOG.I(name, msg)
                }
            }
        }
        // Installs the built configuration; the callbacks above then run per request.
        OkHttpConfig.init(okHttpConfig)
    }

    fun initUmeng(app: Application) {
        // Returns without any setup when consent is missing; preInit and init receive the same key
        // and channel.
        if (!PrivacyConfirm.isAgreePrivacyDialog()) {
            return
        }
        UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", "渠道信息")
        UMConfigure.init(
            app,
            "YOUR_UMENG_APP_KEY",
            "渠道信息",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
    }

    private fun initAppLifecycle(app: Application) {
        AppLifecycleManager.getInstance().init(app)

        // One-shot callback that removes itself on the first created activity.
        app.registerActivityLifecycleCallbacks(pageInit)

        AppLifecycleManager.getInstance().register(object : AppLifecycleManager.Callback {
            override fun onBackground() {
                // Background and foreground transitions each report an event through HoistManager
                // with blank extra fields; foreground also reports a "hot" launch to TFReporter.
                HoistManager.eventReport(HoistConstant.TASK_TOUFANG_BACKGROUND, "", "", "", "", "", "")
                // 应用切到后台
            }

            override fun onForeground() {
                HoistManager.eventReport(HoistConstant.TASK_TOUFANG_FOREGROUND, "", "", "", "", "", "")
                TFReporter.launchAppEvent("hot")
                // 应用回到前台
            }
        })
    }

    /**
     * After LOG.init(false), every LOG message is mirrored to VLog at the matching level; any
     * level other than DEBUG, ERROR, VERBOSE or INFO is written as a warning.
     */
    private fun initLog() {
        LOG.init(false)
        LOG.setLogMonitor { tag, msg, level ->
            if (level == LOG.LEVEL.DEBUG) {
                VLog.d(tag, msg)
            } else if (level == LOG.LEVEL.ERROR) {
                VLog.e(tag, msg)
            } else if (level == LOG.LEVEL.VERBOSE) {
                VLog.v(tag, msg)
            } else if (level == LOG.LEVEL.INFO) {
                VLog.i(tag, msg)
            } else {
                VLog.w(tag, msg)
            }
        }
    }

    private fun initPath() {
        PATH.FOLDER_NAME = "iReader"
    }

    private fun initOnPage() {
    }

    /**
     * On the first onActivityCreated it calls initOnPage, unregisters itself from the application
     * context and clears this reference, so later activities never reach it.
     */
    private var pageInit: Application.ActivityLifecycleCallbacks? = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            initOnPage()

            //注销
            ContextUtils.getContext().unregisterActivityLifecycleCallbacks(this)
            pageInit = null
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun registerUser() {
        // Registration runs on IO in GlobalScope, outside the cold-launch tasks, and any throwable
        // is swallowed.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                account().register()
            } catch (ignore: Throwable) {
            }
        }
    }

    fun initDevice(app: Application) {
        // Previously stored IMEI and OAID values, or empty strings when none are stored, are
        // handed to the identity helper with a callback that supplies consent status, common
        // parameters, signed headers and the base URL.
        IdentityInitHelper.init(app, APPUtil.IS_DEBUG, true,
            CommonConfig.getString("key_cartoon_imei_1", ""),
            CommonConfig.getString("key_cartoon_imei_2", ""),
            CommonConfig.getString("sp_key_miithelper_oaid", ""),
            object : IdentityInitHelper.IdentityCallback {
                override fun isAgreePrivacy(): Boolean {
                    return PrivacyConfirm.isAgreePrivacyDialog()
                }

                // Ignores the incoming map and returns a fresh map holding only the common URL
                // parameters.
                override fun addParam(parma: MutableMap<String, String>?): MutableMap<String, String> {
                    val params = mutableMapOf<String, String>()
                    http().appendUrlParams(null, params)
                    return params
                }

                override fun addSignHeaderParam(
                    urlPath: String,
                    requestParams: MutableMap<String, String>?,
                    urlParams: MutableMap<String, String>?
                ): Map<String, String>? {
                    // Returns null when no main provider is registered.
                    return IMainProvider.insOrNull()?.getSignHeaders(
                        urlPath,
                        urlParams,
                        convertMapToParams(requestParams, false, true)
                    )
                }

                override fun getBaseUrl(): String {
                    return http().getHostPath()
                }

                // Both network checks return true unconditionally.
                override fun isAllowNetConnect(): Boolean {
                    return true
                }

                override fun isNetValid(): Boolean {
                    return true
                }

                override fun captureMessage(msg: String) {

                }

                override fun captureException(throwable: Throwable) {
                }

                override fun tfReporter(type: Int) {

                }
            })

        // Freshly read IMEIs overwrite stored ones only when non-empty, so an empty read keeps
        // earlier values. Report 4 is sent when at least one IMEI is present, and any exception
        // here is ignored.
        try {
            IMEIHelper.initIMEI()
            if (!TextUtils.isEmpty(IMEIHelper.getIMEI())) {
                CommonConfig.setString("key_cartoon_imei_1", IMEIHelper.getIMEI())
            }
            if (!TextUtils.isEmpty(IMEIHelper.getIMEI_2())) {
                CommonConfig.setString("key_cartoon_imei_2", IMEIHelper.getIMEI_2())
            }
            if (!TextUtils.isEmpty(IMEIHelper.getIMEI()) || !TextUtils.isEmpty(IMEIHelper.getIMEI_2())) {
                TFReporter.report(4)
            }
        } catch (e: Exception) {
            // no need to process
        }

        // On success, a non-empty OAID is stored, the error text cleared, common URL parameters
        // refreshed and report 3 sent. On failure, a valid cached local OAID is routed through
        // onSuccess. Otherwise an error message is set only when the current OAID is invalid and
        // no message exists, and report 3 is still sent.
        OAIDHelper.initOAID(object : OAIDHelper.OAIDUpdater {
            override fun onOAIDSuccess(oaId: String) {
                if (!TextUtils.isEmpty(oaId)) {
                    CommonConfig.setString("sp_key_miithelper_oaid", oaId)
                }
                OAIDHelper.setErrMsg("")
                http().updateUrlParams()
                TFReporter.report(3)
            }

            override fun onOAIDFail(code: Int, msg: String) {
                if (OAIDHelper.isOAIDValid(OAIDHelper.getLocalOaid())) {
                    OAIDHelper.onSuccess(OAIDHelper.getLocalOaid())
                } else {
                    if (!OAIDHelper.isOAIDValid(OAIDHelper.getOAID()) && TextUtils.isEmpty(
                            OAIDHelper.getErrMsg()
                        )
                    ) {
                        OAIDHelper.setErrMsg("sdk返回无效数据")
                    }
                    TFReporter.report(3)
                }
            }
        })
        // The report loop starts after IMEI reading and the OAID request have been started.
        TFReporter.tfReportLoop()
    }

    /**
     * 初始化神策统计（Sensors Analytics）
     * 用于应用行为数据采集和分析
     */
    fun initTrack(app: Application) {
        // Events flush every 6000 ms, two automatic events are dropped, and both encryption flags
        // follow consent as read at this moment.
        SensorEventTracker.init(
            app,
            SensorEventConfig(
                qiuSuoUrl = SENSOR_SERVER_URL,
                flushIntervalMilliseconds = 6000,
                disableTrack = listOf(
                    "dev_Get_Up_Lt",  // 过滤自动埋点
                    "\$SignUp"    // 过滤自动埋点
                ),
                encryption = PrivacyConfirm.isAgreePrivacyDialog(),
                repuestEncryption = PrivacyConfirm.isAgreePrivacyDialog()
            )
        )

        //推送的superProperties
        SensorEventTracker.registerSuperProperties(
            JSONObject().apply {
                // Static super properties, attached to every event.
                put("\$project", "fengyimovie_app")
                put("version_code", "10110")
            }
        )
        // The device service is fetched once and captured. The lambda below runs per event, so
        // login status, ids and the session id are read fresh each time.
        val device = device()
        SensorEventTracker.registerDynamicSuperProperties {
            JSONObject().apply {
                put("\$os", "Android")

                put("channel_id", host().channelId)

                put(
                    "is_login",
                    account().status == IAccount.AccountStatus.LOGIN
                )

                put(
                    "device_id",
                    device.getDeviceId(true)
                )

                put("app_platform", "501611")

                put(
                    "inner_version",
                    "101010011"
                )

                put(
                    "oaid",
                    device.getOaId(true)
                )
                put(
                    "android_id",
                    device.getAndroidId(true)
                )

                put("\$app_id", "com.app.fengyiFree")
                put("app_id", "com.app.fengyiFree")
                put("brand", Build.BRAND)
                put("session_id", getSessionId())
                // Each event consumes one counter value shared with getIncrementIdAndIncrement, so
                // both draw from one sequence: 0, then 1, and so on.
                put("increment_id", (incrementId++).toString())
                put("imei", IMEIHelper.getIMEI())
                put("imei_v2", IMEIHelper.getIMEI_2())

                // Keys whose value is an empty string, such as a missing channel or IMEI, are
                // stripped so they are not sent as blank fields.
                removeNullValue(this)
            }
        }
        ITracker.registerTracker(SensorTrack)
    }

    /**
     * Runs on every startup regardless of consent.
     */
    private fun initApm(app: Application) {
        ApmConfig.versionCode = 10110L
        ApmConfig.versionName = "1.0.1.1"
        ApmConfig.appId = "YOUR_APM_APP_ID"
        ApmConfig.appSecret = "YOUR_APM_APP_SECRET"
        ApmSdk.init(app)
    }

    /***只读取一次 校准情况下的 时间  */
    fun getFixTimeOffset(): Long {
        // Reads storage once, defaulting to 0 when nothing is stored; later calls return the
        // cached value.
        if (mFixTimeOffset == null) {
            mFixTimeOffset = SPHelperTemp.getInstance().getLong(SP_KEY_EVA_FIX_TIME_OFFSET, 0L)
        }
        return mFixTimeOffset ?: 0L
    }

    private var mFixTimeOffset: Long? = null
    /*** 只保存时间的差值  */
    fun setFixTimeOffset(fixTimeOffset: Long) {
        // The cache is updated before persisting, so getFixTimeOffset returns the new value
        // without reading storage.
        mFixTimeOffset = fixTimeOffset
        SPHelperTemp.getInstance().setLong(SP_KEY_EVA_FIX_TIME_OFFSET, fixTimeOffset)
    }

    /**
     * Removes keys whose value is an empty String through the key iterator; non-string values and
     * whitespace-only strings stay. An exception on one key is printed and the loop continues.
     */
    fun removeNullValue(properties: JSONObject) {
        val it = properties.keys()

        while (it.hasNext()) {
            val key = it.next()
            try {
                val value = properties.get(key)
                if (value is String && TextUtils.isEmpty(value)) {
                    it.remove()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Starts at 0 each process and is advanced by both the tracking properties and
     * getIncrementIdAndIncrement.
     */
    private var incrementId: Int = 0 //  每次增加 1

    fun getIncrementIdAndIncrement(): String {
        return (incrementId++).toString()
    }

    private val sessionIdBlockObject: Any = Object()
    @Volatile
    private var sessionIdValue: String? = null

    /**
     * The id is the SHA-256 of a random UUID plus the current millis; if hashing throws, the raw
     * concatenation is used instead.
     */
    private fun createSessionId() {
        try {
            sessionIdValue =
                    SHA256.getSHA256(UUID.randomUUID().toString() + System.currentTimeMillis());
        } catch (e: Exception) {
            sessionIdValue = UUID.randomUUID().toString() + System.currentTimeMillis();
        }
    }

    fun getSessionId(): String? {
        // Double-checked creation: the unlocked check skips locking once an id exists, and the
        // check inside the lock ensures only one thread creates it. The same id is then returned
        // for the rest of the process.
        if (TextUtils.isEmpty(sessionIdValue)) {
            synchronized(sessionIdBlockObject) {
                if (TextUtils.isEmpty(sessionIdValue)) {
                    createSessionId()
                }
            }
        }
        return sessionIdValue
    }

}
