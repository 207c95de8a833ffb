package com.torbedor.app.analytics

/**
 * Settings of [SensorEventTracker]: the collecting server, the upload interval, event names that
 * are never recorded, and whether stored / sent data are to be encrypted.
 */
data class SensorEventConfig(
    val qiuSuoUrl: String,
    val flushIntervalMilliseconds: Int = 15000,
    val disableTrack: List<String> = emptyList(),
    val encryption: Boolean = false,
    val repuestEncryption: Boolean = false
)
