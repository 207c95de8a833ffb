/*
 * initOAID always ends in failure and reports it through the updater: ERROR_NO_CONSENT without
 * consent, otherwise ERROR_SDK_MISSING. A value enters oaid only through onSuccess, which also
 * sets the stored localOaid. setLocalOaid sets only the stored value, so getOAID stays null until
 * onSuccess accepts a value.
 */
package com.torbedor.app.identity.oaid

import com.torbedor.app.identity.IdentityInitHelper

/**
 * OAID (the advertising id of the MSA alliance) of the device. It comes from the MSA SDK; where
 * that SDK is not in the app the request fails and the stored value is what callers may fall
 * back on.
 */
object OAIDHelper {

    const val ERROR_SDK_MISSING = -1
    const val ERROR_NO_CONSENT = -2

    interface OAIDUpdater {
        fun onOAIDSuccess(oaId: String)

        fun onOAIDFail(code: Int, msg: String)
    }

    @Volatile
    private var oaid: String? = null

    @Volatile
    private var localOaid: String = ""

    @Volatile
    private var errMsg: String = ""

    /**
     * Only the latest updater from initOAID is kept, and onSuccess reaches that same one.
     */
    private var updater: OAIDUpdater? = null

    internal fun setLocalOaid(value: String) {
        localOaid = value
    }

    @JvmStatic
    fun initOAID(updater: OAIDUpdater) {
        this.updater = updater
        // the MSA SDK is not part of this build: only the stored OAID can serve
        if (!IdentityInitHelper.isAgreePrivacy()) fail(ERROR_NO_CONSENT, "未同意隐私协议")
        else fail(ERROR_SDK_MISSING, "OAID SDK不可用")
    }

    private fun fail(code: Int, msg: String) {
        // Only the first error message is kept here; setErrMsg can still replace it.
        if (errMsg.isEmpty()) errMsg = msg
        updater?.onOAIDFail(code, msg)
    }

    /** A valid OAID was obtained (from the SDK or the stored one): keep it and tell the updater. */
    @JvmStatic
    fun onSuccess(value: String?) {
        if (!isOAIDValid(value)) return
        oaid = value
        // The !! cannot fail, because isOAIDValid returns false for null.
        localOaid = value!!
        updater?.onOAIDSuccess(value)
    }

    @JvmStatic
    fun getOAID(): String? = oaid

    @JvmStatic
    fun getLocalOaid(): String = localOaid

    /** Not empty and not made only of zeros and dashes (what devices return when limited). */
    @JvmStatic
    fun isOAIDValid(value: String?): Boolean =
        !value.isNullOrBlank() && value.any { it != '0' && it != '-' }

    @JvmStatic
    fun getErrMsg(): String = errMsg

    @JvmStatic
    fun setErrMsg(msg: String) {
        errMsg = msg
    }
}
