/*
 * A router IProvider. Only getDeviceId defaults plaintext to true; the other two ids need it
 * given. updateUrlParams works on the caller's mutable map in place.
 */
package com.torbedor.app.device.api

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router

/** Device identifiers and display size; plaintext = false gives the encoded form. */
interface IDevice : IProvider {

    fun getAndroidId(plaintext: Boolean): String

    fun getDeviceId(plaintext: Boolean = true): String

    fun getOaId(plaintext: Boolean): String

    /** Shorter side of the display, in pixels. */
    val displayWidth: Int

    /** Longer side of the display, in pixels. */
    val displayHeight: Int

    fun updateUrlParams(params: MutableMap<String, String>)

    companion object {
        const val PATH = "/main/device/device/"
    }
}

/**
 * Casts with as, so a missing or mismatched provider throws rather than giving null.
 */
fun device(): IDevice = Router.getInstance().getProvider(IDevice.PATH) as IDevice
