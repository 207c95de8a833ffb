/*
 * Plain mutable holder of the attribution reply, with nested series and program objects. Every
 * reference field starts null and progress starts at 0, so readers must handle absent parts.
 */
package com.torbedor.tv.toufang.diaoqi.bean

/**
 * Reply of the ad-attribution (investment_info) request: the drama and episode the user came for,
 * the time of the ad click and the watch progress.
 */
class HoistBean {
    var series_info: SeriesInfo? = null
    var program_info: ProgramInfo? = null
    var click_time: String? = null
    var progress: Long = 0

    class SeriesInfo {
        var id: String? = null
        var name: String? = null
        var cover: String? = null
    }

    class ProgramInfo {
        var id: String? = null
        var name: String? = null
        var order_id: String? = null
    }
}
