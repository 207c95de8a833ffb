/*
 * Builds the app's link strings once, when the URL object is first accessed. Two bases come from
 * http().getHostPath, one default and one for IHttp.Host.UC, and paths are appended to them. The
 * agreement pages go through serverUrl. Because these are vals, later changes to the host paths or
 * to "server.url" are not seen.
 */
package com.torbedor.tv.init

import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http

/**
 * 项目所用的链接统一配置
 */

object URL {

    val URL_BASE_PHP: String = http().getHostPath()
    val URL_BASE_UC: String = http().getHostPath(IHttp.Host.UC)

    val URL_PATH_GET_VISITOR = URL_BASE_UC + "/taiji_user/user/getVisitor" //获取游客信息

    /**
     * Holds the same string as URL_PRIVACY_AGREEMENT_SUMMARY: the PHP base followed by "/".
     */
    val URL_INFO_LIST: String = URL_BASE_PHP + "/" //资讯列表
    val URL_INFO_SDK: String = serverUrl("https://agreement.example/agreement-service/sdk-info.html") //sdk信息收集清单
    //隐私权限
    val URL_PRIVACY_AGREEMENT_SUMMARY: String = URL_BASE_PHP + "/"
    val URL_PRIVACY_AGREEMENT: String =
        serverUrl("https://agreement.example/agreement-service/privacy.html")
    val URL_PRIVACY_AGREEMENT_TEENAGERS: String =
            serverUrl("https://agreement.example/agreement-service/privacy-teenagers.html")
    val URL_USE_PROTOCOL =
        serverUrl("https://agreement.example/agreement-service/use-protocol.html")
}
