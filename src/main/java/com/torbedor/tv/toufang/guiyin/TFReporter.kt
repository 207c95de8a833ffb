/*
 * Every event goes through send, which stamps it with the launch time and tracking type. It then
 * either tracks and flushes the event at once or, while the account has no name, hands it to
 * HoistManager's queue tagged with its event name. report keeps the steps already reached in an
 * ordered set shared with tfReportLoop. tfReportLoop polls on the main thread until a name
 * appears, then sends those steps as one comma-joined list.
 */
package com.torbedor.tv.toufang.guiyin

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torbedor.app.account.api.account
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.tv.toufang.HoistManager
import com.torbedor.utils.LOG
import org.json.JSONObject

/**
 * Attribution ("guiyin") reports of the ad-attribution flow: app launches (cold/hot) and the start
 * steps (1 account registered, 2 local account read, 3 OAID known, 4 IMEI known, 5 main screen).
 * Events are tracked at once when the account has a name, else queued in HoistManager's toufang
 * event queue; tfReportLoop sends one summary of the steps once the account is there.
 */
object TFReporter {

    private const val TAG = "TFReporter"
    const val EVENT_LAUNCH = "task_toufang_launch"
    const val EVENT_STEP = "task_toufang_step"
    const val EVENT_STEPS = "task_toufang_steps"

    private const val LOOP_INTERVAL_MS = 2000L
    private const val LOOP_TIMES = 30

    /**
     * Insertion order is kept, so the summary lists steps in the order first reached, e.g. 1,3,5
     * if steps 2 and 4 never came.
     */
    private val steps = LinkedHashSet<Int>()
    private var looping = false

    /** A launch of the app, "cold" or "hot". */
    fun launchAppEvent(type: String) {
        send(EVENT_LAUNCH, JSONObject().put("launch_type", type))
    }

    /** A start step; each step is reported once per process. */
    fun report(step: Int) {
        synchronized(steps) {
            // add returns false for a repeat, which drops it; the send happens outside the lock.
            if (!steps.add(step)) return
        }
        LOG.D(TAG, "step $step")
        send(EVENT_STEP, JSONObject().put("step", step))
    }

    /**
     * Waits (up to a minute) for the account name and then reports the steps reached so far.
     */
    fun tfReportLoop() {
        // Only one poll runs at a time. The flag clears when the poll ends either way, so a later
        // call can start a new one.
        if (looping) return
        looping = true
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            // This gives thirty checks. The first runs at once, and each failure decrements before
            // rescheduling, so the last check comes about 58 seconds later.
            var left = LOOP_TIMES
            override fun run() {
                if (!TextUtils.isEmpty(runCatching { account().name }.getOrNull())) {
                    val reached = synchronized(steps) { steps.joinToString(",") }
                    send(EVENT_STEPS, JSONObject().put("steps", reached))
                    looping = false
                } else if (--left > 0) {
                    handler.postDelayed(this, LOOP_INTERVAL_MS)
                } else {
                    LOG.D(TAG, "no account name, steps not reported")
                    looping = false
                }
            }
        })
    }

    private fun send(event: String, data: JSONObject) {
        data.put("launch_time", HoistManager.applicationTime)
        data.put("tracking_type", "toufang")
        if (TextUtils.isEmpty(runCatching { account().name }.getOrNull())) {
            // queued with the other toufang events until the account has a name (getVisitorId)
            data.put("eventName", event)
            HoistManager.toufangEventBuchang(data)
        } else {
            SensorEventTracker.trackEvent(event, data)
            SensorEventTracker.flush()
        }
    }
}
