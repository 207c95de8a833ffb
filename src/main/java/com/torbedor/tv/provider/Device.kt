/*
 * Collects device identifiers, SIM operator, screen size class, network type and a brand-specific
 * setting key, and writes them as numbered query parameters through updateUrlParams. Identifiers
 * are tried in the order IMEI, OAID, Android ID. An optional digit scrambling is applied, and its
 * output always starts with "__". Reading the Android ID and the active network waits on privacy
 * consent. SIM type, screen sizes and p1 are computed lazily once per process, and p1 is also
 * persisted in the "device_config" store so it survives restarts. getApp must find a context in
 * ContextUtils before any lazy value or identifier is read, or it throws.
 */
package com.torbedor.tv.provider

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.torbedor.app.PrivacyConfirm
import com.torbedor.app.device.api.IDevice
import com.torbedor.app.identity.imei.IMEIHelper
import com.torbedor.app.identity.oaid.OAIDHelper
import com.torbedor.app.net.param
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.utils.ContextUtils
import com.torbedor.utils.LOG
import com.torbedor.utils.RandomUtil
import java.lang.reflect.Method
import java.net.URLEncoder
import java.util.Locale

object Device : IDevice {
    const val KEY_P1 = "p1"
    const val PARAM_ENCRYPT_ = "__"
    const val SIM_MOBILE = "0"
    const val SIM_UNICOM = "1"
    const val SIM_INVALID = "2"
    const val SIM_TELECOM  = "3"
    const val NET_WORK_TYPE_UNKNOW= 0
    const val NET_TYPE_UNKNOW = 99
    /**
     * Packs two codes into one number as high*100+low. Both getNetWorkType and getNetAndApnType
     * use it, so the low part is kept below 100.
     */
    const val NET_TYPE_COEFFICIENT = 100
    const val KV_CONFIG_NAME = "device_config"

    @JvmField
    var androidId: String? = null

    /**
     * Resolved once. If the telephony service is unavailable, the value stays SIM_INVALID for the
     * life of the process.
     */
    private val simType: String by lazy {
        getTelephonyManager()?.let { readSimType(it) } ?: SIM_INVALID
    }

    private val simId: String by lazy {
        getTelephonyManager()?.let { readSimId(it) } ?: ""
    }

    private fun getTelephonyManager(): TelephonyManager? {
        return getApp().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    /**
     * Returns networkClass*100+networkType, so class 3 and type 13 give 313. A null context or an
     * unknown type gives 0.
     */
    private fun getNetWorkType(context: Context?): Int {
        if (null == context) {
            return NET_WORK_TYPE_UNKNOW
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkType = telephonyManager.networkType
        if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            return NET_WORK_TYPE_UNKNOW
        }
        val clazz: Class<TelephonyManager> = telephonyManager.javaClass
        var networkClass = 0
        try {
            // 通过反射获取网络类别
            val method: Method = clazz.getDeclaredMethod("getNetworkClass", Int::class.javaPrimitiveType)
            // If the hidden method is missing or throws, networkClass stays 0 and the result is
            // just networkType.
            networkClass = method.invoke(telephonyManager, networkType) as Int
        } catch (e: Exception) {
            // do nothing
        }
        networkClass = networkClass * NET_TYPE_COEFFICIENT + networkType
        return networkClass
    }

    private fun isPrivacyAgreed(): Boolean {
        return PrivacyConfirm.isAgreePrivacyDialog()
    }

    /**
     * Returns SIM_INVALID unless the SIM is ready and reports an operator. Listed operator codes
     * collapse to SIM_MOBILE, SIM_UNICOM or SIM_TELECOM. Any other operator code is passed through
     * unchanged, so callers can see values besides the four constants.
     */
    private fun readSimType(telephonyManager: TelephonyManager): String? {
        // SIM 卡未就绪时返回默认值 2
        return if (telephonyManager.simState != TelephonyManager.SIM_STATE_READY) {
            SIM_INVALID
        } else {
            val operator: String? = telephonyManager.simOperator
            // 运营商为空时默认返回非法
            if (TextUtils.isEmpty(operator)) {
                SIM_INVALID
            } else {
                when (operator) {
                    "46000", "46002", "46007" -> SIM_MOBILE
                    "46001" -> SIM_UNICOM
                    "46003", "46005", "46011" -> SIM_TELECOM
                    else -> operator
                }
            }
        }
    }

    /**
     * Scrambles only ASCII digits and passes every other character through. Digit 0 stays 0, and
     * each digit d from 1 to 9 becomes ((9-d)*3)%10, so "a12" becomes "__a74". A null input gives
     * an empty string, but an empty input gives just "__", which is why getDeviceId compares
     * against PARAM_ENCRYPT_.
     */
    private fun paramEncrypt(src: String?): String {
        if (src == null) {
            return ""
        }
        val len = src.length
        val builder = StringBuilder(len)
        builder.append(PARAM_ENCRYPT_)
        for (i in 0 until len) {
            val origin = src[i].code
            if (origin in 48..57) {
                builder.append(((replaceNum(origin - 48)) * 3) % 10)
            } else {
                builder.append(origin.toChar())
            }
        }
        return builder.toString()
    }

    private fun replaceNum(num: Int): Int {
        when (num) {
            0 -> return 0
            1 -> return 9
            2 -> return 8
            3 -> return 7
            4 -> return 6
            5 -> return 5
            6 -> return 4
            7 -> return 3
            8 -> return 2
            9 -> return 1
        }
        return 0
    }

    @SuppressLint("HardwareIds")
    private fun readAndroidId(context: Context): String? {
        if (!isPrivacyAgreed()) {
            return androidId
        }
        androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
        return androidId
    }

    @SuppressLint("MissingPermission,HardwareIds")
    private fun readSimId(telephonyManager: TelephonyManager): String? {
        // Trims characters at or below space from both ends of the serial. The loop walks start
        // forward, flips skipped at the first visible character, then walks end back and stops at
        // the next visible one. For "  ab " the result is "ab". An all-blank serial leaves start
        // past end and gives an empty string. A null serial or a thrown read returns null.
        kotlin.runCatching { telephonyManager.simSerialNumber }.getOrDefault(null)?.let { src ->
            var start = 0
            var end = src.length - 1
            var skipped = false

            while (start <= end) {
                val idx = if (!skipped) start else end
                if (src[idx] <= ' ') {
                    if (!skipped) start += 1 else end -= 1
                } else if (!skipped) {
                    skipped = true
                } else {
                    // 两头都有非空字符，提前结束
                    break
                }
            }
            return src.subSequence(start, end + 1).toString()
        }
        return null
    }

    /**
     * Builds p1 once from the current epoch millis followed by RandomUtil.getRandomByLength(6) and
     * stores it. Later calls and restarts reuse the stored value.
     */
    private fun readP1() = config.getOrSave(KEY_P1) {
        val millis = System.currentTimeMillis()
        val random = RandomUtil.getRandomByLength(6)
        "$millis$random"
    }

    val displayType: String by lazy {
        readDisplayType(displayWidth, displayHeight)
    }

    private val p1 by lazy { readP1() }

    private fun getApp(): Application {
        // Every telephony, display and settings read goes through this, so calling them before
        // ContextUtils holds a context throws. A lazy property whose initializer throws is retried
        // on its next access.
        return ContextUtils.getContext() ?: throw Exception("检查是否执行 ContextUtils.init")
    }

    /**
     * 依次尝试 IMEI、OAID、Android ID
     */
    override fun getDeviceId(plaintext: Boolean): String {
        var mimei: String = IMEIHelper.getIMEI()
        if (mimei.isNotEmpty()) {
            // Only the IMEI branch encrypts here; getOaId and getAndroidId encrypt their own
            // results.
            if (!plaintext) {
                mimei = paramEncrypt(mimei)
            }
        } else {
            mimei = getOaId(plaintext)
            // An encrypted empty id is exactly "__", so both forms count as missing.
            if (mimei.isEmpty() || PARAM_ENCRYPT_ == mimei) {
                mimei = getAndroidId(plaintext)
                if (mimei.isEmpty() || PARAM_ENCRYPT_ == mimei) {
                    // This final fallback is returned as is, without paramEncrypt, in either mode.
                    mimei = "ffffffffffffffffffffffff"
                }
            }
        }
        return mimei
    }

    override fun getAndroidId(plaintext: Boolean): String {
        // A cached non-null androidId skips the consent check and the settings read. The local
        // variable shadows the field, so encryption never changes the cached value.
        var androidId = this.androidId ?: getApp().let {
            readAndroidId(it)
        }.orEmpty()
        if (!plaintext) {
            androidId = paramEncrypt(androidId)
        }
        return androidId
    }

    override fun getOaId(plaintext: Boolean): String {
        val oaId = OAIDHelper.getOAID().orEmpty()
        if (!plaintext) {
            return paramEncrypt(oaId)
        }
        return oaId
    }

    /**
     * Width takes the smaller side and displayHeight the larger, so both are independent of
     * orientation. With no resources the value is 0.
     */
    override val displayWidth: Int by lazy {
        getApp().resources?.displayMetrics?.let { metrics ->
            kotlin.math.min(metrics.widthPixels, metrics.heightPixels)
        } ?: 0
    }

    override val displayHeight: Int by lazy {
        getApp().resources?.displayMetrics?.let { displayMetrics ->
            kotlin.math.max(displayMetrics.widthPixels,
                displayMetrics.heightPixels)
        } ?: 0
    }

    /**
     * Buckets by pixel area. 720x1280 is 921,600, which is above 960*540 and within 1280*800, so
     * it gives "16". 1080x1920 is 2,073,600 and gives "19". A zero size from missing metrics gives
     * "10".
     */
    private fun readDisplayType(width: Int, height: Int): String {
        val size = width * height
        return when {
            size <= 640 * 480 -> "10"
            size <= 960 * 540 -> "12"
            size <= 1280 * 800 -> "16"
            else -> "19"
        }
    }

    /**
     * Turns the -1 no-network result of getNetTypeImmediately into NET_TYPE_UNKNOW; other codes
     * pass through.
     */
    private fun getAPNType(context: Context?): Int {
        var netType = NET_TYPE_UNKNOW
        if (null == context) {
            return netType
        }
        val netType2 = getNetTypeImmediately(context)
        if (netType2 == -1) {
            netType = NET_TYPE_UNKNOW
        } else {
            netType = netType2
        }
        return netType
    }

    /**
     * Writes into the caller's map, overwriting existing keys. IMEI, OAID and Android ID go in
     * only after privacy consent, while p7 is always set from getDeviceId. p1 and p9 come from
     * values cached on first use, and p21 is read live on each call.
     */
    override fun updateUrlParams(params: MutableMap<String, String>) {
        params[KEY_P1] = p1.param()
        params["p5"] = "16"
        params["p9"] = simType.param()

        val deviceBrand = Build.MODEL
        params["p16"] = urlEncode(deviceBrand).param()

        params["p21"] = getNetAndApnType(getApp()).param()
        // 获取系统号
        val version = Build.VERSION.RELEASE
        // Here param() runs before urlEncode, the reverse of the order used for p16.
        params["p22"] = urlEncode(version.param())

        if (isPrivacyAgreed()) {
            params["p30"] = IMEIHelper.getIMEI().param()
            params["p28"] = getOaId(true).param()
            params["p31"] = getAndroidId(true).param()
        }
        params["p7"] = getDeviceId(true).param()
        params["p34"] = getDeviceInfo().param()
    }

    /**
     * Returns a settings key name chosen by Build.BRAND, compared case-insensitively. Empty or
     * unmatched brands keep the first key, so the result is never null despite the nullable return
     * type.
     */
    fun getDeviceInfo(): String? {
        var key = "navigationbar_is_min"
        Build.BRAND?.takeIf {
            it.isNotEmpty()
        }?.let { info ->
            when {
                info.equals("HUAWEI", true) -> key = "navigationbar_is_min"
                info.equals("XIAOMI", true) || info.equals("Redmi", true) ||
                        info.equals("Meitu", true) -> key = "force_fsg_nav_bar"
                info.equals("VIVO", true) || info.equals("OPPO", true) ->
                    key = "navigation_gesture_on"
                info.equals("GIONEE", true) ->
                    key = "gesture_replace_navigation_bar"
                info.equals("OnePlus", true) ->
                    key = "oneplus_fullscreen_gesture_type"
            }
        }
        return key
    }

    /**
     * Combines both layers as getNetWorkType*100+getAPNType, so 313 with WiFi code 3 gives 31303.
     * Missing consent makes the last two digits 01, and no network makes them 99. Any throw, such
     * as a missing telephony service, yields NET_TYPE_UNKNOW.
     */
    fun getNetAndApnType(context: Context?): Int {
        var netType = NET_TYPE_UNKNOW
        try {
            val netWorkType = getNetWorkType(context)
            netType = netWorkType * NET_TYPE_COEFFICIENT + getAPNType(context)
        } catch (e: Throwable) {
            // do nothing
        }
        return netType
    }

    fun getNetTypeImmediately(context: Context?): Int {
        return getNetTypeImmediately(context, null)
    }

    /**
     * These are the codes returned by getNetTypeImmediately; -1 is used separately for no network.
     */
    private const val WapThree = 4 //3gwap
    private const val WifiConnect = 3
    private const val WapCtNet = 9
    private const val WapCmNet = 0
    private const val WapUniNet = 2
    private const val NetCmNet = 10
    private const val NetCtNet = 11
    private const val NetUniNet = 8
    private const val NetThree = 5
    private const val Default = 1

    // 检查是否有网络
    fun getNetTypeImmediately(context: Context?, info: NetworkInfo?): Int {
        if (context == null || !PrivacyConfirm.isAgreePrivacyDialog()) {
            return Default
        }
        val connetManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 取得当前活动网络信息
        val netWorkInfo: NetworkInfo? = info ?: try {
            connetManager.activeNetworkInfo
        } catch (e: Throwable) {
            LOG.E("log", e.message)
            return Default
        }
        // 是否有网络连接
        if (netWorkInfo == null) {
            return -1
        }
        // A connected WiFi network gives WifiConnect. A connected mobile network is classed by its
        // lowercased extraInfo, and any other connected type gives Default.
        if (netWorkInfo.state == NetworkInfo.State.CONNECTED) {
            if (netWorkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return WifiConnect
            } else {
                if (netWorkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val extraInfo = netWorkInfo.extraInfo
                    return if (TextUtils.isEmpty(extraInfo)) {
                        Default
                    } else when (extraInfo.lowercase(Locale.getDefault())) {
                        "cmnet" -> Default
                        "cmwap" -> WapCmNet
                        "ctnet" -> NetCmNet
                        "ctwap" -> WapCtNet
                        "uninet" -> NetUniNet
                        "uniwap" -> WapUniNet
                        "#777" -> NetCmNet
                        "ctlte" -> NetCtNet
                        "3gwap" -> WapThree
                        "3gnet" -> NetThree
                        else -> Default
                    }
                }
                return Default
            }
        } else {
            // When the chosen network is not connected, any connected mobile network in
            // allNetworkInfo still leads to the same mapping, except that "ctlte" is absent here
            // and falls to Default. With none connected the result is -1.
            val networkInfo = connetManager.allNetworkInfo
            if (networkInfo == null) {
                return -1
            }
            for (i in networkInfo.indices) {
                if (networkInfo[i].state == NetworkInfo.State.CONNECTED) {
                    if (networkInfo[i].type == ConnectivityManager.TYPE_MOBILE) {
                        val extraInfo = netWorkInfo.extraInfo
                        if (TextUtils.isEmpty(extraInfo)) {
                            return Default
                        }
                        return when (extraInfo.lowercase(Locale.getDefault())) {
                            "cmnet" -> Default
                            "cmwap" -> WapCmNet
                            "ctnet" -> NetCmNet
                            "ctwap" -> WapCtNet
                            "uninet" -> NetUniNet
                            "uniwap" -> WapUniNet
                            "#777" -> NetCmNet
                            "3gwap" -> WapThree
                            "3gnet" -> NetThree
                            else -> Default
                        }
                    }
                }
            }
        }
        return -1
    }

    /**
     * Strips every space, substitutes "fff" for an empty input, then URL-encodes as UTF-8, so "A
     * B+" becomes "AB%2B". If encoding throws, the untouched input is returned with its spaces.
     */
    fun urlEncode(src: String): String {
        var con = src
        return kotlin.runCatching {
            if (!TextUtils.isEmpty(con)) {
                con = con.replace(" ".toRegex(), "")
            } else {
                con = "fff"
            }
            URLEncoder.encode(con, "utf-8")
        }.getOrNull() ?: src
    }

    /**
     * Keeps string values in the store named by KV_CONFIG_NAME.
     */
    object config : KVStorage() {
        fun getOrNull(key: String): String? {
            return obtainSP(KV_CONFIG_NAME).getString(key, null)
        }

        /**
         * Only a missing key runs block. A stored empty string counts as present, and a null from
         * block is saved as an empty string.
         */
        fun getOrSave(key: String, block: () -> String?): String {
            var value = getOrNull(key)
            if (value == null) {
                value = block().orEmpty()
                save(key, value)
            }
            return value
        }

        fun save(key: String, value: String) {
            val editor = obtainEditor(KV_CONFIG_NAME)
            editor.putString(key, value)
            doCommit(editor)
        }
    }
}
