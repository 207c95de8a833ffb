/*
 * Holds one optional crash monitor, set through setMonitorCrash, and forwards custom error reports
 * to it. While it is null, every report is dropped.
 */
package com.torbedor.base

import com.apm.insight.MonitorCrash

import java.util.HashMap

object MonitorReporter {
    @JvmField
    var monitorCrash: com.apm.insight.MonitorCrash? = null
    val ACCOUNT_ERROR = "accout_error"
    /**
     * 自定义错误上报
     */
    fun reportCustomErr(
        aid: String?,
        logType: String?,
        throwable: Throwable?,
        params: HashMap<String, String>?
    ) {
        monitorCrash?.reportCustomErr(aid, logType, throwable!!, params)
    }

    fun setMonitorCrash(crashMonitor: MonitorCrash?) {
        monitorCrash = crashMonitor
    }

    /**
     * 自定义日志上报
     */
    fun reportCustomErr(
        aid: String?,
        logType: String?,
    ) {
        // The overloads without a throwable build an Exception at the call site, with aid as its
        // message.
        monitorCrash?.reportCustomErr(aid, logType, Exception(aid))
    }

    /**
     * 自定义日志上报
     */
    fun reportCustomErr(
        aid: String?,
        logType: String?,
        map: HashMap<String, String>
    ) {
        monitorCrash?.reportCustomErr(aid, logType, Exception(aid), map)
    }
}
