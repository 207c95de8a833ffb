/*
 * Stores the first and most recent dialog display days as a Parcelable, so NewUserTaskManager can
 * keep it in MMKV.
 */
package com.torbedor.tv.newusertask

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NewUserTaskInfo constructor(
    //最近一次展示弹窗的日期（当天起始时间戳）
    var lastTimestamp: Long = 0,
    //首次展示弹窗的日期（当天起始时间戳）
    var firstTimestamp: Long
) : Parcelable {
    // written by hand: the @Parcelize compiler plugin is not part of this build
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(lastTimestamp)
        dest.writeLong(firstTimestamp)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewUserTaskInfo> {
            // Reads the values positionally into (lastTimestamp, firstTimestamp), which matches
            // the write order above; swapping either side would exchange the two dates.
            override fun createFromParcel(source: Parcel) = NewUserTaskInfo(source.readLong(), source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<NewUserTaskInfo>(size)
        }
    }
}
