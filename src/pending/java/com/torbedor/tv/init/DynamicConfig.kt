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
 * Evaluated on every read, so the formal or sandbox id follows the current host DG setting.
 */
val PLATFORM_APP_ID: String
    get() = if (host().DG == DgConfig.FORMAL) "YOUR_PLATFORM_APP_ID_FORMAL" else "YOUR_PLATFORM_APP_ID_SANDBOX"

//插件化配置
const val MODULE_EVA = "eva"

/**
 * Example: pluginRoute(PLUGIN_READER) gives "/plugin/pluginwebdiff_reader_plugin".
 */
fun pluginRoute(pluginName: String): String {
    return "/plugin/$pluginName"
}

const val PLUGIN_READER = "pluginwebdiff_reader_plugin"

//数据采集
val SENSOR_SERVER_URL: String
    get() = if (APPUtil.IS_DEBUG) {
        "https://log-test.example/log-agent/sensorlog" //test
    } else {
        "https://log.example/log-agent/sensorlog" //formal
    }

const val SENSOR_PROJECT = "YOUR_SENSOR_PROJECT"

//host
val URL_H5: String
    get() = "https://fe.example" //formal

//host
val URL_H5_SANDBOX: String
    get() = "https://fe-sandbox.example" //sandbox

//host
val URL_EVA: String
    get() = "https://eva.example" //formal

//host
val URL_EVA_SANDBOX: String
    get() = "https://eva-sandbox.example" //sandbox

//host
val URL_PHP: String
    get() = "https://tv.example" //formal

//host
val URL_PHP_SANDBOX: String
    get() = "https://tv-sandbox.example" //sandbox
