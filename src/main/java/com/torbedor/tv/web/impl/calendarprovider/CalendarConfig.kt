/*
 * Value holding one calendar entry's text, time span and repeat setting.
 */
package com.torbedor.tv.web.impl.calendarprovider

data class CalendarConfig(
    val type: String,
    val title: String,
    val description: String,
    val startTime: Long,
    val endTime: Long,
    val repeat: Int
)
