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
     * Returns the account name; callers reach it only through the interface's one-letter names.
     */
    override fun a(): String {
        return account().name
    }

    override fun b(): String {
        return device().getDeviceId()
    }

    override fun c(): String {
        return PATH.workDir
    }

    /**
     * Both DRM calls pass key and value straight to the reader bridge, with no checks here.
     */
    override fun d(key: String?, value: ByteArray?): Boolean {
        return readComponentBridge().getDrmCore(key, value)
    }

    override fun e(key: String?, value: ByteArray?) {
        readComponentBridge().setDrmCore(key, value)
    }
}
