/*
 * Exposes account state to the router at /main/account/account/ in module eva by forwarding every
 * IAccount property and method to the Account object unchanged. No state lives in this class, and
 * each getter reads Account at call time, so values follow Account's current state rather than a
 * snapshot.
 */
package com.torbedor.tv.provider

import com.torbedor.app.account.api.IAccount
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider
import org.json.JSONObject

@Module("eva")
@Route(
    path = "/main/account/account/",
)
class AccountProvider : IProvider, IAccount {
    override val name: String
        get() = Account.name
    override val nick: String
        get() = Account.nick
    override val token: String
        get() = Account.token
    override val avatar: String
        get() = Account.avatar
    override val status: IAccount.AccountStatus
        get() = Account.status
    override val loginBy: IAccount.AccountLoginBy
        get() = Account.loginBy
    override val bindPhone: String
        get() = Account.bindPhone
    override val bindQQ: String
        get() = Account.bindQQ
    override val bindWX: String
        get() = Account.bindWX
    override val bindDY: String
        get() = Account.bindDY

    override fun init(): String? {
        return Account.init()
    }

    /**
     * Login, logout and registration are passed straight through with no checks added here, so any
     * call order they need is left to Account.
     */
    override fun onLogin(json: JSONObject) {
        return Account.onLogin(json)
    }

    override fun onLogout(destroy: Boolean) {
        return Account.onLogout(destroy)
    }

    override suspend fun register() {
        return Account.register()
    }

    override fun updateUrlParams(params: MutableMap<String, String>) {
        Account.updateUrlParams(params)
    }

    /**
     * The caller chooses the type parameter T; this class does no cast or check of its own and
     * hands the key and value to Account as given.
     */
    override fun <T> getExtra(key: String): T {
        return Account.getExtra(key)
    }

    override fun <T> setExtra(key: String, value: T) {
        return Account.setExtra(key, value)
    }
}
