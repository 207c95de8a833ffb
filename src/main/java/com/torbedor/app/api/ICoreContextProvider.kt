/*
 * A router IProvider: the reader engine reads host strings through it, checks signatures with it
 * and hands byte data to the host to store.
 */
package com.torbedor.app.api

import com.torbedor.router.api.IProvider

/**
 * Host data for the reader engine: user, channel, session and DRM storage.
 */
interface ICoreContextProvider : IProvider {

    fun getUserToken(): String

    fun getChannelId(): String

    fun getSessionKey(): String

    fun checkSignature(signature: String?, key: ByteArray?): Boolean

    fun saveData(key: String?, data: ByteArray?)
}
