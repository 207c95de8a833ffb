/*
 * Holds app-wide constants: app ids for ad SDKs, HTTP DNS credentials, platform ids, plugin route
 * naming and base URLs for formal and sandbox hosts. Each URL property is a getter that calls
 * serverUrl on every read, so setting a "server.url" system property at run time moves it to
 * another server while keeping its path. PLATFORM_APP_ID and SENSOR_SERVER_URL also choose one of
 * two values on every read.
 */
package com.torbedor.tv.init

import com.torbedor.app.DgConfig
import com.torbedor.app.host.api.host
import com.torbedor.utils.APPUtil

const val APP_ID_UNSUPPORTED = ""

const val APP_ID_WX = ""

//广告
const val APP_ID_AD_ZY = "YOUR_AD_APP_ID"

const val APP_ID_AD_CSJ = ""

const val APP_ID_AD_GDT = ""

const val APP_ID_AD_BD = ""

const val APP_ID_AD_APPIC = ""

const val APP_ID_AD_FL = ""

const val HTTP_DNS_ID = "YOUR_HTTP_DNS_ID"

const val HTTP_DNS_TOKEN = "YOUR_HTTP_DNS_TOKEN"

const val HTTP_DNS_KEY = "YOUR_HTTP_DNS_KEY"

const val HTTP_DNS_APP_ID = "YOUR_HTTP_DNS_APP_ID"

const val PLATFORM_ID = "YOUR_PLATFORM_ID"

/**
 * Only DG equal to DgConfig.FORMAL gives the formal id, and any other value gives the sandbox id.
 */
val PLATFORM_APP_ID: String
    get() = if (host().DG == DgConfig.FORMAL) "YOUR_PLATFORM_APP_ID_FORMAL" else "YOUR_PLATFORM_APP_ID_SANDBOX"

//插件化配置
const val MODULE_EVA = "eva"

/**
 * For example, pluginRoute("eva") returns "/plugin/eva".
 */
fun pluginRoute(pluginName: String): String {
    return "/plugin/$pluginName"
}

const val PLUGIN_READER = "pluginwebdiff_reader_plugin"

//数据采集
val SENSOR_SERVER_URL: String
    get() = if (APPUtil.IS_DEBUG) {
        serverUrl("https://log-test.example/log-agent/sensorlog") //test
    } else {
        serverUrl("https://log.example/log-agent/sensorlog") //formal
    }

const val SENSOR_PROJECT = "YOUR_SENSOR_PROJECT"

//host
val URL_H5: String
    get() = serverUrl("https://fe.example") //formal

//host
val URL_H5_SANDBOX: String
    get() = serverUrl("https://fe-sandbox.example") //sandbox

//host
val URL_EVA: String
    get() = serverUrl("https://eva.example") //formal

//host
val URL_EVA_SANDBOX: String
    get() = serverUrl("https://eva-sandbox.example") //sandbox

//host
val URL_PHP: String
    get() = serverUrl("https://tv.example") //formal

//host
val URL_PHP_SANDBOX: String
    get() = serverUrl("https://tv-sandbox.example") //sandbox

/**
 * url with its scheme and host replaced by the "server.url" system property (for example
 * "http://127.0.0.1:8089") when that is set.
 */
fun serverUrl(url: String): String {
    // The trailing slash is trimmed so that joining it with a path that starts with '/' does not
    // double the slash.
    val server = System.getProperty("server.url")?.trimEnd('/')
    // When the property is null or empty, the url is returned unchanged.
    if (server.isNullOrEmpty()) return url
    val pathStart = url.indexOf('/', url.indexOf("://") + 3)
    return server + if (pathStart < 0) "" else url.substring(pathStart)
}
