/*
 * Implements the shared HTTP helpers as one singleton. It picks formal or sandbox hosts and
 * signing keys from host().DG, signs text through JNISecurity and returns Base64, and parses JSON
 * with fastjson. It also keeps a shared map of common URL params and a cached sorted query string
 * built from that map. notifyUrlParams rebuilds both, so later calls to appendUrlParams and
 * getUrlParam see the new values.
 */
package com.torbedor.tv.provider

import android.util.Base64
import com.alibaba.fastjson.JSON
import com.torbedor.app.DgConfig
import com.torbedor.app.account.api.account
import com.torbedor.app.device.api.device
import com.torbedor.app.host.api.host
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.appendParams
import com.torbedor.app.net.convertMapToParams
import com.torbedor.security.JNISecurity
import com.torbedor.tv.init.URL_H5
import com.torbedor.tv.init.URL_H5_SANDBOX
import com.torbedor.tv.init.URL_PHP
import com.torbedor.tv.init.URL_PHP_SANDBOX
import java.lang.reflect.Type

internal object Http : IHttp {

    /**
     * Rebuilt only in updateP, and appended as-is when appendUrlParams gets no params map.
     */
    @JvmField
    var paramsStr: String? = null

    /**
     * Filled by the device, account and host modules in notifyUrlParams.
     */
    @JvmField
    val paramsMap = mutableMapOf<String, String>()

    init {
        updateUrlParams()
    }

    /**
     * Returns an empty string for an unknown alg or any thrown error. The "/EVA" variant selects
     * the EVA key, and non-FORMAL builds use sandbox keys.
     */
    override fun sign(alg: String, origin: String): String {
        return try {
            if (host().DG == DgConfig.FORMAL) {
                if (alg == "RSA-SHA256") signRsaSha256(origin, JNISecurity.b.FENGYI)
                else if (alg == "RSA-SHA256/EVA") signRsaSha256(origin, JNISecurity.b.EVA)
                else ""
            } else {
                if (alg == "RSA-SHA256") signRsaSha256(origin, JNISecurity.b.FENGYI_SANDBOX)
                else if (alg == "RSA-SHA256/EVA") signRsaSha256(origin, JNISecurity.b.EVA_SANDBOX)
                else ""
            }
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * 进行rsa sha256签名
     */
    private fun signRsaSha256(origin: String, b: JNISecurity.b): String =
        Base64.encodeToString(JNISecurity.c(b, origin.toByteArray()), Base64.NO_WRAP)

    override fun <T> parseObject(response: String?, type: Type): T? {
        return JSON.parseObject(response, type)
    }

    override fun getHostPath(host: IHttp.Host): String {
        return if (host == IHttp.Host.H5) {
            if (host().DG == DgConfig.FORMAL) URL_H5 else URL_H5_SANDBOX
        } else {
            if (host().DG == DgConfig.FORMAL) URL_PHP else URL_PHP_SANDBOX
        }
    }

    /**
     * With a params map, the shared params are written into the caller's map, winning on clashing
     * keys, and the whole map is serialized. A null url gives null.
     */
    override fun appendUrlParams(url: String?, params: MutableMap<String, String>?): String? {
        var paramStr = paramsStr
        if (params != null) {
            params.putAll(paramsMap)
            paramStr = convertMapToParams(params)
        }
        return url?.appendParams(paramStr)
    }

    override fun getUrlParam(key: String): String? {
        return paramsMap[key]
    }

    /**
     * Modules fill the map in order, so a later module overwrites an earlier one's key.
     */
    override fun notifyUrlParams() = updateP {
        device().updateUrlParams(it)
        account().updateUrlParams(it)
        host().updateUrlParams(it)
    }

    // Refills the shared params and caches their sorted query string
    private fun updateP(v: (MutableMap<String, String>) -> Unit) {
        // Clearing first drops keys that no module writes any more.
        paramsMap.clear()
        v(paramsMap)
        paramsStr = convertParamsToSortedUrl(paramsMap)
    }

    override fun convertParamsToUrl(params: Map<String, String>?, sort: Boolean, encode: Boolean): String? {
        return convertMapToParams(params, sort, encode)
    }

}
