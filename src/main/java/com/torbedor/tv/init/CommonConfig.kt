/*
 * Reads and writes typed values in one key-value store named "common_config", using the store
 * handles that KVStorage's obtainSP and obtainEditor return. Each getter reads straight from
 * obtainSP, and each setter builds one edit on obtainEditor and passes it to doCommit. Every
 * method is @JvmStatic, so Java callers can use it without going through INSTANCE. Only the two
 * overloads at the end take a configName, which lets callers reach any other named store.
 */
package com.torbedor.tv.init

import com.torbedor.mmkvstore.KVStorage
import com.torbedor.utils.LOG

object CommonConfig : KVStorage() {

    /**
     * Every method reads and writes this store except the two overloads that take configName.
     */
    const val MMKV_CONFIG_NAME = "common_config"

    //用户拒绝隐私协议的时间
    const val KEY_PRIVACY_REJECT_TIME = "key_privacy_reject_time"


    @JvmStatic
    fun getDeliveryDataConfig(key: String, default: String = ""): String? {
        return obtainSP(MMKV_CONFIG_NAME).getString(key, default)
    }

    @JvmStatic
    fun setDeliveryDataConfig(key: String, value: String) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putString(key, value))
    }

    @JvmStatic
    fun getString(key: String, value: String?): String? {
        return obtainSP(MMKV_CONFIG_NAME).getString(key, value)
    }

    @JvmStatic
    fun setString(key: String, value: String?) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putString(key, value))
    }

    @JvmStatic
    fun getBoolean(key: String, value: Boolean): Boolean {
        return obtainSP(MMKV_CONFIG_NAME).getBoolean(key, value)
    }

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putBoolean(key, value))
    }

    @JvmStatic
    fun getInt(key: String, value: Int): Int {
        return obtainSP(MMKV_CONFIG_NAME).getInt(key, value)
    }

    @JvmStatic
    fun setInt(key: String, value: Int) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putInt(key, value))
    }

    @JvmStatic
    fun getLong(key: String, value: Long): Long {
        return obtainSP(MMKV_CONFIG_NAME).getLong(key, value)
    }

    @JvmStatic
    fun setLong(key: String, value: Long) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putLong(key, value))
    }

    @JvmStatic
    fun getFloat(key: String, value: Float): Float {
        return obtainSP(MMKV_CONFIG_NAME).getFloat(key, value)
    }

    @JvmStatic
    fun setFloat(key: String, value: Float) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putFloat(key, value))
    }

    @JvmStatic
    fun remove(key: String) {
        doCommit(obtainEditor(MMKV_CONFIG_NAME).remove(key))
    }

    @JvmStatic
    fun getPrivacyRejectTime(key: String, defaultValue: Long = 0L): Long {
        // The store is read twice, once for this log line and once for the returned value.
        LOG.d("getPrivacyRejectTime ${obtainSP(MMKV_CONFIG_NAME).getLong(key, defaultValue)}")
        return obtainSP(MMKV_CONFIG_NAME).getLong(key, defaultValue)
    }

    @JvmStatic
    fun setPrivacyRejectTime(key: String, value: Long) {
        LOG.d("setPrivacyRejectTime ${value}")
        doCommit(obtainEditor(MMKV_CONFIG_NAME).putLong(key, value))
    }


    @JvmStatic
    fun getString(configName: String, key: String, value: String?): String? {
        return obtainSP(configName).getString(key, value)
    }

    @JvmStatic
    fun setString(configName: String, key: String, value: String?) {
        doCommit(obtainEditor(configName).putString(key, value))
    }
}
