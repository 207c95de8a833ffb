/*
 * Registers a router provider at /main/device/device/ that implements IDevice by delegating each
 * identifier lookup, display size read and URL parameter update to the Device object, and it holds
 * no state of its own.
 */
package com.torbedor.tv.provider

import com.torbedor.app.device.api.IDevice
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider

@Module("eva")
@Route(path = "/main/device/device/")
class DeviceProvider : IProvider, IDevice {

    /**
     * The plaintext flag is passed through unchanged.
     */
    override fun getAndroidId(plaintext: Boolean): String = Device.getAndroidId(plaintext)

    override fun getDeviceId(plaintext: Boolean): String = Device.getDeviceId(plaintext)

    override fun getOaId(plaintext: Boolean): String = Device.getOaId(plaintext)

    override val displayWidth: Int get() = Device.displayWidth

    override val displayHeight: Int get() = Device.displayHeight

    override fun updateUrlParams(params: MutableMap<String, String>) {
        Device.updateUrlParams(params)
    }
}
