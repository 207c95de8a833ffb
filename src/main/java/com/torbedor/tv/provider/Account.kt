/*
 * Holds the app's one account as an in-memory AccountData copy of a key-value store named by
 * MMKV_CONFIG_NAME, and maps its numeric fields onto the IAccount status and login-type enums.
 * init loads the stored account once. register fetches a visitor account from the server when none
 * exists, and onLogin and onLogout rewrite the stored fields. Each change follows the same order:
 * write through editor, reload data from sp, then call http().updateUrlParams so shared request
 * parameters pick up the new ids through updateUrlParams. register calls init itself, so it does
 * not depend on init having run.
 */
package com.torbedor.tv.provider

import android.content.SharedPreferences
import android.text.TextUtils
import com.bytedance.apm.insight.ApmInsightAgent
import com.torbedor.app.PrivacyConfirm
import com.torbedor.app.account.api.IAccount
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.net.param
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.AdProxy
import com.torbedor.base.MonitorReporter
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.tv.EvaApplication
import com.torbedor.tv.init.AppInitializer
import com.torbedor.tv.init.InitUtil
import com.torbedor.tv.init.URL
import com.torbedor.tv.toufang.HoistManager
import com.torbedor.tv.toufang.guiyin.TFReporter
import com.torbedor.utils.LOG
import com.torbedor.utils.db.SPHelperTemp
import org.json.JSONObject

object Account : KVStorage(), IAccount {
    const val MMKV_CONFIG_NAME = "account_config"

    /**
     * Opened with the same config name that editor writes to, so readLocalAccountData after a
     * commit sees the new values.
     */
    private val sp: SharedPreferences = obtainSP(MMKV_CONFIG_NAME)
    /**
     * Set on the first init call and never cleared, so later init calls only return name without
     * reading storage again.
     */
    @Volatile
    private var initialized = false
    /**
     * Stops register from starting a second request while one is running; it is cleared only in
     * the catch block, and after a success the data check ends further calls.
     */
    @Volatile
    private var registering = false

    /**
     * Null until a stored or registered account exists; every getter falls back to a default while
     * it is null.
     */
    private var data: AccountData? = null

    override val status: IAccount.AccountStatus
        get() = when (data?.status) {
            1 -> IAccount.AccountStatus.VISIT
            2 -> IAccount.AccountStatus.LOGIN
            3 -> IAccount.AccountStatus.LOGOUT
            else -> IAccount.AccountStatus.NONE
        }
    override val name: String
        get() = data?.user_id ?: ""
    override val nick: String
        get() = data?.name ?: ""
    override val avatar: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")
    override val token: String
        get() = data?.zysid ?: ""
    override val loginBy: IAccount.AccountLoginBy
        get() = when (data?.loginBy) {
            1 -> IAccount.AccountLoginBy.PHONE
            2 -> IAccount.AccountLoginBy.WX
            3 -> IAccount.AccountLoginBy.QQ
            4 -> IAccount.AccountLoginBy.DY
            else -> IAccount.AccountLoginBy.NONE
        }
    override val bindPhone: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")
    override val bindWX: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")
    override val bindQQ: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")
    override val bindDY: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")

    /**
     * 账号初始化
     * @return 本地账号的 user_id，没有则为空串
     */
    override fun init(): String {
        if (initialized) {
            return name
        }
        initialized = true
        LOG.D("account_local", "初始化本地账号")
        // When this yields null, data stays null and register will go on to fetch a visitor
        // account.
        val localData = sp.readLocalAccountData()
        if (localData != null) {
            this.data = localData
            http().updateUrlParams()
        }
        return name
    }

    /** 登录回调 更新账号信息 */
    override fun onLogin(json: JSONObject) {
        LOG.D("account_login", "保存登录账号信息 账号为：" + json.getString("user_id"))
        SensorEventTracker.login(json.getString("user_id") ?: "")

        if (!PrivacyConfirm.isAgreePrivacyDialog()) {
            // 未同意隐私协议时，登录后补做各项初始化
            SPHelperTemp.getInstance().setBoolean("net_warn_key", true)
            AppInitializer.initTrack(EvaApplication.evaApplication)
            AppInitializer.initDevice(EvaApplication.evaApplication)
            AppInitializer.initUmeng(EvaApplication.evaApplication)
            InitUtil.initAdSdk(EvaApplication.evaApplication)
            InitUtil.loadAdStrategy()
        }
        // The server status is written first and then overwritten by 2, so a logged-in account
        // always reads back as LOGIN whatever status the response carries.
        this.editor {
            it.putString("zysid", json.getString("session_id") ?: "")
            it.putString("name", json.getString("name") ?: "")
            it.putInt("sex", json.getInt("sex"))
            it.putInt("status", json.getInt("status"))
            it.putString("user_id", json.getString("user_id") ?: "")
            it.putString("zyeid", json.getString("zyeid") ?: "")

            it.putInt("status", 2)
            it.putInt("loginBy", json.getInt("loginType"))
        }
        // Reloaded from storage rather than built from json, so data holds exactly what was
        // committed.
        this.data = sp.readLocalAccountData()
        http().updateUrlParams()
        // Reported with 2 after login, while register reports 1.
        TFReporter.report(2)
    }

    /**
     * 注销登录回调 移除登录账号信息
     */
    override fun onLogout(destroy: Boolean) {
        LOG.D("account_login", "移除登录账号信息 账号为：" + data?.user_id)
        // user_id and zyeid are not cleared, so name still returns the last user id after logout;
        // status ends as 3, which maps to LOGOUT.
        this.editor {
            it.putString("zysid", "")
            it.putString("name", "")
            it.putInt("sex", 0)
            it.putInt("status", 0)
            it.putInt("status", 3)
            it.putInt("loginBy", 0)
        }
        this.data = sp.readLocalAccountData()
        http().updateUrlParams()
    }

    /** 注册账号 */
    override suspend fun register() {
        // Loads any stored account first, so an existing account skips registration.
        if (!initialized) init()
        if (data != null) return
        if (registering) return
        registering = true
        // Declared outside fetch so the values read inside the request builder stay available for
        // reportAccoutError.
        var appId: String? = ""
        var deviceNo: String? = ""
        try {
            LOG.D("account_visitor", "注册账号")
            val url = URL.URL_PATH_GET_VISITOR
            val response = httpFetcher().fetch {
                this.url = url
                // app_id and device_no are taken from the URL params p29 and p1 already set on the
                // shared http client.
                appId = http().getUrlParam("p29")
                deviceNo = http().getUrlParam("p1")
                params = mutableMapOf(
                    "app_id" to appId,
                    "device_no" to deviceNo,
                )
                method = Method.POST
            }
            // Status codes of 400 and above become an exception and end in the catch block.
            if (response.code >= 400) throw HttpResponseException(response.code)
            // A null body throws HttpParseException, which the catch block logs like any other
            // failure.
            data = GenericResult<AccountData>(
                response.body.string ?: throw HttpParseException(
                    -1,
                    "HttpResponse 解析结果为null"
                ), AccountData::class.java
            ).getOrThrow()
            // Runs before the values are written to storage, so request parameters already carry
            // the new ids taken from data.
            http().updateUrlParams()
            if (data != null) {
                SensorEventTracker.login(data!!.user_id)
                LOG.I("account_visitor", data.toString())
                this.editor {
                    it.putString("name", data!!.name)
                    it.putInt("sex", data!!.sex)
                    it.putString("user_id", data!!.user_id)
                    it.putString("zyeid", data!!.zyeid)
                    it.putString("zysid", data!!.zysid)
                    // A newly registered account is always stored as a visitor with login type 0.
                    it.putInt("status", 1)
                    it.putInt("loginBy", 0)
                }
                // Checks the returned uid format and sends a monitor error when it does not match.
                reportAccoutError(data!!.user_id, appId, deviceNo)
                TFReporter.report(1)

                HoistManager.getVisitorId()
                AdProxy.loadAdStrategy("POS_ALL", data!!.name)
            }
            // Replaces the parsed object with what was committed, keeping data aligned with the
            // store.
            this.data = sp.readLocalAccountData()
        } catch (e: Throwable) {
            LOG.E("account_visitor", "账号注册失败", e)
            registering = false
        }
    }

    override fun <T> getExtra(key: String): T {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun <T> setExtra(key: String, value: T) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    /**
     * Adds zyeid, zysid and the user id as usr, skipping empty values so existing entries are not
     * overwritten with blanks; nothing is added while data is null.
     */
    override fun updateUrlParams(params: MutableMap<String, String>) {
        data?.apply {
            putIfNotEmpty(params, "zyeid", zyeid)
            putIfNotEmpty(params, "zysid", zysid)
            putIfNotEmpty(params, "usr", user_id)
        }
    }

    /**
     * All puts made in block are committed together by one doCommit call after it returns.
     */
    private fun editor(block: (editor: SharedPreferences.Editor) -> Unit) {
        val editor = obtainEditor(MMKV_CONFIG_NAME)
        block(editor)
        editor.doCommit(true)
    }

    private fun putIfNotEmpty(params: MutableMap<String, String>, key: String, value: String?) {
        // Null and empty strings are skipped; other values pass through param() before they are
        // stored.
        if (!value.isNullOrEmpty()) {
            params[key] = value.param()
        }
    }

    // uid 不是 "f" 加数字的格式时，上报监控
    private fun reportAccoutError(num: String, appId: String?, deviceNo: String?) {
        // Accepted ids are "f" followed by digits with a total length of 9 or 10: "f12345678"
        // passes, while "f1234567" (length 8) or "g12345678" is reported.
        if (num.startsWith("f") && num.length > 8 && num.length < 11 && TextUtils.isDigitsOnly(
                num.substring(1)
            )
        ) {

        } else {
            val values: HashMap<String, String> = HashMap<String, String>()
            values["uid"] = num
            values["app_id"] = appId ?: ""
            values["device_no"] = deviceNo ?: ""
            // A null device id from the monitor agent becomes an empty string, like the other
            // fields.
            values["hsDid"] = ApmInsightAgent.getDid() ?: ""
            MonitorReporter.reportCustomErr(
                "账号生成异常",
                MonitorReporter.ACCOUNT_ERROR,
                values
            )
        }
    }
}
