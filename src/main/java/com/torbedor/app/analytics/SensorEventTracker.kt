/*
 * Builds each event from three layers of properties, with later layers overwriting earlier keys,
 * adds the user ids and a timestamp, and appends it to a bounded in-memory queue. One daemon
 * thread drains the queue in batches, posting each batch as gzip-compressed, Base64 JSON in a form
 * body, and removes a batch only after a successful answer. Before init, events are still queued
 * but nothing is sent.
 */
package com.torbedor.app.analytics

import android.app.Application
import android.util.Base64
import com.torbedor.utils.LOG
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream

/**
 * Event tracker: each event gets the super properties (fixed ones, then the dynamic ones computed
 * when it is tracked, then its own), is queued, and the queue is sent to the collecting server
 * every flush interval or on [flush]. Events sent unsuccessfully stay queued for the next flush.
 */
object SensorEventTracker {

    private const val TAG = "SensorEventTracker"
    /**
     * The oldest event is dropped when the queue is full, so at most 1000 events wait, and each
     * upload carries up to 50.
     */
    private const val MAX_QUEUE = 1000
    private const val MAX_BATCH = 50

    private var config: SensorEventConfig? = null
    private val superProperties = JSONObject()
    private var dynamicSuperProperties: (() -> JSONObject)? = null
    private val queue = ArrayList<JSONObject>()
    /**
     * One random id per process: it is not stored, so each app start gets a new anonymous id.
     */
    private val anonymousId: String = UUID.randomUUID().toString()

    @Volatile
    private var loginId: String? = null

    /**
     * One thread runs both the timed flushes and the manual ones, so two sends never overlap. The
     * thread is a daemon, so it does not keep the process alive.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "sensor-event-flush").apply { isDaemon = true }
    }
    private val client by lazy { OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build() }

    @JvmStatic
    fun init(app: Application, cfg: SensorEventConfig) {
        // Only the first init schedules flushing. Later calls replace the server and the disabled
        // events but keep the first interval.
        val first = config == null
        config = cfg
        if (first) {
            // The interval is floored at 1000 ms: for example, 200 gives 1000, while the default
            // 15000 stays 15000.
            val interval = cfg.flushIntervalMilliseconds.coerceAtLeast(1000).toLong()
            executor.scheduleWithFixedDelay({ send() }, interval, interval, TimeUnit.MILLISECONDS)
        }
    }

    @JvmStatic
    fun registerSuperProperties(properties: JSONObject) {
        synchronized(superProperties) {
            properties.keys().forEach { superProperties.put(it, properties.opt(it)) }
        }
    }

    @JvmStatic
    fun registerDynamicSuperProperties(block: () -> JSONObject) {
        dynamicSuperProperties = block
    }

    /** Events are recorded under this user id from now on. */
    @JvmStatic
    fun login(userId: String) {
        if (userId.isNotEmpty()) loginId = userId
    }

    @JvmStatic
    fun trackEvent(event: String, params: JSONObject?) {
        if (config?.disableTrack?.contains(event) == true) return
        val properties = JSONObject()
        synchronized(superProperties) {
            superProperties.keys().forEach { properties.put(it, superProperties.opt(it)) }
        }
        try {
            // The block runs on every event. If it throws, the event is still recorded, with only
            // the fixed properties and its own.
            dynamicSuperProperties?.invoke()?.let { dynamic ->
                dynamic.keys().forEach { properties.put(it, dynamic.opt(it)) }
            }
        } catch (e: Throwable) {
            LOG.E(TAG, "dynamic super properties failed", e)
        }
        params?.keys()?.forEach { properties.put(it, params.opt(it)) }
        val record = JSONObject()
            .put("type", "track")
            .put("event", event)
            .put("time", System.currentTimeMillis())
            .put("distinct_id", loginId ?: anonymousId)
            .put("login_id", loginId ?: "")
            .put("anonymous_id", anonymousId)
            .put("properties", properties)
        synchronized(queue) {
            if (queue.size >= MAX_QUEUE) queue.removeAt(0)
            queue.add(record)
        }
    }

    /** Sends the queued events now (in the background). */
    @JvmStatic
    fun flush() {
        executor.execute { send() }
    }

    /** Number of events waiting to be sent. */
    @JvmStatic
    fun queueSize(): Int = synchronized(queue) { queue.size }

    private fun send() {
        val url = config?.qiuSuoUrl ?: return
        while (true) {
            // take copies the first 50 events under the lock, so tracking can go on while the
            // upload runs.
            val batch = synchronized(queue) { queue.take(MAX_BATCH) }
            if (batch.isEmpty()) return
            val sent = try {
                val data = Base64.encodeToString(gzip(JSONArray(batch).toString()), Base64.NO_WRAP)
                val body = FormBody.Builder().add("gzip", "1").add("data_list", data).build()
                client.newCall(Request.Builder().url(url).post(body).build()).execute().use { it.isSuccessful }
            } catch (e: Throwable) {
                LOG.E(TAG, "upload failed", e)
                false
            }
            // On failure the loop stops and the batch stays at the head of the queue for the next
            // flush.
            if (!sent) return
            // JSONObject compares by identity, so only these instances are removed, and any that
            // the cap already dropped are skipped.
            synchronized(queue) { queue.removeAll(batch.toSet()) }
        }
    }

    private fun gzip(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }
}
