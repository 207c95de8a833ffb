/*
 * Times each OkHttp call and, when logging is enabled, logs its start, end and failure through
 * OkHttpConfig.log.
 */
package com.torbedor.app.net

import android.util.Log
import com.torbedor.app.net.OkHttpBuilder.Companion.index
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException

/** Logs the start, end and failure of each call (with its duration) when logging is on. */
object OkHttpEventListenerImpl : EventListener.Factory {

    /**
     * OkHttp asks the factory once per call, so each call gets its own listener and start time.
     */
    override fun create(call: Call): EventListener = object : EventListener() {
        private var start = 0L

        override fun callStart(call: Call) {
            // The time is taken even with logging off, so turning logging on mid-call still gives
            // a duration; e.g. a start at 1000 and an end at 1250 logs 250ms.
            start = System.currentTimeMillis()
            if (OkHttpConfig.enableLog) {
                OkHttpConfig.log(Log.INFO, OkHttpConfig.TAG, "#${call.request().index} start ${call.request().url()}")
            }
        }

        override fun callEnd(call: Call) {
            if (OkHttpConfig.enableLog) {
                OkHttpConfig.log(
                    Log.INFO, OkHttpConfig.TAG,
                    "#${call.request().index} end ${call.request().url()} ${System.currentTimeMillis() - start}ms"
                )
            }
        }

        override fun callFailed(call: Call, ioe: IOException) {
            if (OkHttpConfig.enableLog) {
                OkHttpConfig.log(
                    Log.ERROR, OkHttpConfig.TAG,
                    "#${call.request().index} failed ${call.request().url()} ${System.currentTimeMillis() - start}ms", ioe
                )
            }
        }
    }
}
