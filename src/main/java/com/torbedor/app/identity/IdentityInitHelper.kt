/*
 * init stores the host's callback and settings here, where the IMEI and OAID helpers read them,
 * and hands those helpers any stored identifiers. Until init runs, isInitialized is false and the
 * consent check answers false, so the helpers skip reading from the system.
 */
package com.torbedor.app.identity

import android.app.Application
import com.torbedor.app.identity.imei.IMEIHelper
import com.torbedor.app.identity.oaid.OAIDHelper

/**
 * Start of the device-identity module: keeps the host's callback and seeds the IMEI and OAID
 * helpers with the values the host stored earlier.
 */
object IdentityInitHelper {

    /** What the identity module needs from the host app. */
    interface IdentityCallback {
        fun isAgreePrivacy(): Boolean

        fun addParam(parma: MutableMap<String, String>?): MutableMap<String, String>

        fun addSignHeaderParam(
            urlPath: String,
            requestParams: MutableMap<String, String>?,
            urlParams: MutableMap<String, String>?
        ): Map<String, String>?

        fun getBaseUrl(): String

        fun isAllowNetConnect(): Boolean

        fun isNetValid(): Boolean

        fun captureMessage(msg: String)

        fun captureException(throwable: Throwable)

        fun tfReporter(type: Int)
    }

    @Volatile
    var callback: IdentityCallback? = null
        private set

    /**
     * app is lateinit, so reading it before init throws; this is why IMEIHelper checks
     * isInitialized first.
     */
    lateinit var app: Application
        private set

    var isDebug = false
        private set

    /** Whether the identifiers may be read from the system (else only the stored ones are used). */
    var readSystemIds = true
        private set

    @JvmStatic
    fun init(
        app: Application,
        debug: Boolean,
        readSystemIds: Boolean,
        imei1: String?,
        imei2: String?,
        oaid: String?,
        callback: IdentityCallback
    ) {
        this.app = app
        this.isDebug = debug
        this.readSystemIds = readSystemIds
        this.callback = callback
        // Null values become "". IMEIHelper keeps a slot it has already filled, while OAIDHelper
        // replaces its stored OAID on every call.
        IMEIHelper.setLocalIMEI(imei1.orEmpty(), imei2.orEmpty())
        OAIDHelper.setLocalOaid(oaid.orEmpty())
    }

    internal fun isInitialized() = this::app.isInitialized

    /**
     * A missing callback counts as no consent.
     */
    internal fun isAgreePrivacy(): Boolean = callback?.isAgreePrivacy() == true
}
