package com.torbedor.tv.newusertask

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Both fields hold day-start timestamps, so equality with today's day start means "already shown
 * today".
 */
@Parcelize
data class NewUserTaskInfo constructor(
    //最近一次展示弹窗的日期（当天起始时间戳）
    var lastTimestamp: Long = 0,
    //首次展示弹窗的日期（当天起始时间戳）
    var firstTimestamp: Long
) : Parcelable
