/*
 * Holds one locally stored account record, built from SharedPreferences entries.
 */
package com.torbedor.tv.provider

data class AccountData(
    val name: String,
    val sex: Int,
    val status: Int,
    val user_id: String,
    val zyeid: String,
    val zysid: String?,
    val loginStatus: Int,
    val loginBy: Int
)
