package com.torbedor.tv.provider

import com.torbedor.app.net.api.http
import com.torbedor.app.net.convertMapToParams
import com.torbedor.tv.init.AppInitializer
import com.torbedor.tv.init.PLATFORM_APP_ID
import com.torbedor.tv.main.api.IMainProvider
import com.torbedor.utils.LOG

object MainProviderObj : IMainProvider {
    override fun getSignHeaders(
        path: String,
        queryParams: Map<String, String>?,
        postBody: String?,
        isEva: Boolean
    ): Map<String, String> {
        // The corrected clock is used so that the timestamp in the header matches the one that was
        // signed.
        val timestamp = "${System.currentTimeMillis() + AppInitializer.getFixTimeOffset()}"
        // The signed text is body&query&path&timestamp, with an unencoded query and empty parts
        // for a null body or query. For example, a null body, query a=1, path /p and time 5 give
        // "&a=1&/p&5".
        val rawSign = "${postBody ?: ""}&${
            convertMapToParams(
                map = queryParams,
                encode = false
            ) ?: ""
        }&${path}&$timestamp"
        // EVA requests are signed with the EVA key, named by their own algorithm header. An empty
        // signature is still sent when signing fails.
        val alg = if (isEva) "RSA-SHA256/EVA" else "RSA-SHA256"
        val s = http().sign(alg, rawSign)
        LOG.I(
            "eva_net_sign",
            "原始字符：$rawSign 签名：$s"
        )
        return mapOf(
            "X-AppId" to PLATFORM_APP_ID,
            "X-SIG-Timestamp" to timestamp,
            "X-SIG-Alg" to alg,
            "X-SIG-Sign" to s
        )
    }
}
