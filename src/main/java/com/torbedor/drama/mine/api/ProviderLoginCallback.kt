/*
 * Serializable login-result callback passed to IMine.jumpToLogin; it receives user info or null.
 */
package com.torbedor.drama.mine.api

import org.json.JSONObject
import java.io.Serializable

interface ProviderLoginCallback : Serializable {
    fun onLoginResult(userInfo: JSONObject?)
}
