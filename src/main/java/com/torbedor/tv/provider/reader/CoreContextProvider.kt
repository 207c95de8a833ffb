/*
 * Gives the reader engine values taken from app services: the account name, the device id and the
 * work directory. It also passes its two key/byte-array calls straight to the reader bridge's DRM
 * getter and setter.
 */
package com.torbedor.tv.provider.reader

import com.torbedor.app.account.api.account
import com.torbedor.app.api.ICoreContextProvider
import com.torbedor.app.device.api.device
import com.torbedor.app.reader.bridge.api.readComponentBridge
import com.torbedor.router.annotation.Provider
import com.torbedor.utils.PATH

@Provider(path = "/main/ICoreContextProviderImpl")
internal class CoreContextProvider : ICoreContextProvider {
    /**
     * Returns the account name; the reader engine reads it as the user token.
     */
    override fun getUserToken(): String {
        return account().name
    }

    override fun getChannelId(): String {
        return device().getDeviceId()
    }

    /**
     * The value named as the session key is the work directory path from PATH.
     */
    override fun getSessionKey(): String {
        return PATH.workDir
    }

    /**
     * The bridge's getDrmCore result for this key and value is returned directly as the signature
     * check result.
     */
    override fun checkSignature(key: String?, value: ByteArray?): Boolean {
        return readComponentBridge().getDrmCore(key, value)
    }

    override fun saveData(key: String?, value: ByteArray?) {
        readComponentBridge().setDrmCore(key, value)
    }
}
