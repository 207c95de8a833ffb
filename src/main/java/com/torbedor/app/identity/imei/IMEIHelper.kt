/*
 * Holds the two IMEI values in volatile fields. setLocalIMEI seeds them during init, and initIMEI
 * may replace them with values read from TelephonyManager. The getters only return the fields and
 * never read the system.
 */
package com.torbedor.app.identity.imei

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.torbedor.app.identity.IdentityInitHelper

/**
 * IMEI of the two SIM slots. Read from the system only after privacy consent, with the phone-state
 * permission, before Android 10; otherwise the values stored earlier are kept. "" when unknown.
 */
object IMEIHelper {

    @Volatile
    private var imei1 = ""

    @Volatile
    private var imei2 = ""

    internal fun setLocalIMEI(first: String, second: String) {
        // A slot that is already set is kept, so stored values never overwrite an earlier system
        // read or an earlier init.
        if (imei1.isEmpty()) imei1 = first
        if (imei2.isEmpty()) imei2 = second
    }

    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun initIMEI() {
        if (!IdentityInitHelper.isInitialized() || !IdentityInitHelper.readSystemIds) return
        if (!IdentityInitHelper.isAgreePrivacy() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return
        val app = IdentityInitHelper.app
        if (app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        runCatching { tm.getImei(0) }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { imei1 = it }
        // Slot two is not taken when it is empty or equal to slot one. A getImei call that throws
        // is caught and leaves the old value.
        runCatching { tm.getImei(1) }.getOrNull()?.takeIf { it.isNotEmpty() && it != imei1 }?.let { imei2 = it }
    }

    @JvmStatic
    fun getIMEI(): String = imei1

    @JvmStatic
    fun getIMEI_2(): String = imei2
}
