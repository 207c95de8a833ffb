/*
 * Defines the preference keys for a stored account and an extension that rebuilds an AccountData
 * from SharedPreferences, returning null when no user id has been saved.
 */
package com.torbedor.tv.provider

import android.content.SharedPreferences
import com.torbedor.utils.LOG

const val KEY_NAME: String = "name"
const val KEY_SEX: String = "sex"
const val KEY_STATUS: String = "status"
const val KEY_USER_ID: String = "user_id"
const val KEY_ZYEID: String = "zyeid"
const val KEY_ZYSID: String = "zysid"
const val KEY_LOGIN_STATUS: String = "status"
const val KEY_LOGIN_BY: String = "loginBy"

/**
 * Only the presence of the user_id key decides whether an account exists. Any other missing entry
 * falls back to 0 for integers and an empty string for text, so a store holding just user_id still
 * yields an AccountData.
 */
fun SharedPreferences.readLocalAccountData(): AccountData? = if (this.contains(KEY_USER_ID)) {
    // 存在Account信息，读取
    val name: String? = getString(KEY_NAME, null)
    val sex: Int = getInt(KEY_SEX, 0)
    val status: Int = getInt(KEY_STATUS, 0)
    val userId: String? = getString(KEY_USER_ID, null)
    val zyeid: String? = getString(KEY_ZYEID, null)
    val zysid: String? = getString(KEY_ZYSID, null)
    val loginStatus: Int = getInt(KEY_LOGIN_STATUS, 0)
    val loginBy: Int = getInt(KEY_LOGIN_BY, 0)
    val data = AccountData(
        name = name.orEmpty(),
        sex = sex,
        status = status,
        user_id = userId.orEmpty(),
        zyeid = zyeid.orEmpty(),
        zysid = zysid.orEmpty(),
        loginStatus = loginStatus,
        loginBy = loginBy
    )
    // 日志中隐藏会话凭证
    LOG.D("account_local", "读取本地账号成功 本地账号信息为：${data.copy(zyeid = "***", zysid = "***")}")
    data
} else {
    LOG.D("account_local", "读取本地账号失败，没有账号信息")
    null
}
