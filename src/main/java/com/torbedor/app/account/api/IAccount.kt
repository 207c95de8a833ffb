/*
 * Declares the account provider as a router IProvider registered under PATH, which the top-level
 * account() function fetches from Router. Login state and login channel are enums, profile values
 * are read-only, and extras are read and written by key with a caller-chosen type.
 */
package com.torbedor.app.account.api

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import org.json.JSONObject

/** The user's account: visitor registration, login state and its URL parameters. */
interface IAccount : IProvider {

    enum class AccountStatus { NONE, VISIT, LOGIN, LOGOUT }

    enum class AccountLoginBy { NONE, PHONE, WX, QQ, DY }

    val status: AccountStatus
    val name: String
    val nick: String
    val avatar: String
    val token: String
    val loginBy: AccountLoginBy
    val bindPhone: String
    val bindWX: String
    val bindQQ: String
    val bindDY: String

    /** Loads the stored account; its user id, or "" when there is none. */
    fun init(): String?

    fun onLogin(json: JSONObject)

    fun onLogout(destroy: Boolean)

    /** Registers a visitor account when there is none. */
    suspend fun register()

    fun <T> getExtra(key: String): T

    fun <T> setExtra(key: String, value: T)

    fun updateUrlParams(params: MutableMap<String, String>)

    companion object {
        const val PATH = "/main/account/account/"
    }
}

/**
 * Casts with as, so a missing provider or one of another type throws instead of giving null.
 */
fun account(): IAccount = Router.getInstance().getProvider(IAccount.PATH) as IAccount
