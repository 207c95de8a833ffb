/*
 * Registers the ad-delivery tracking interface under a router path. Both of its methods are
 * forwarded to HoistManager unchanged.
 */
package com.torbedor.tv.toufang.provider

import com.torbedor.base.api.IToufangTrack
import com.torbedor.router.annotation.Provider
import com.torbedor.tv.toufang.HoistManager
import org.json.JSONObject

@Provider(path = "/main/main/ToufangTrack")
internal class ToufangTrackProvider: IToufangTrack {
    override fun eventReport(
        eventName: String?,
        duanjuId: String?,
        duanjuName: String?,
        jujiId: String?,
        jujiName: String?,
        errMsg: String?,
        reqResult: String?
    ) {
        // All arguments, including nulls, pass through without checks.
        HoistManager.eventReport(eventName, duanjuId, duanjuName, jujiId, jujiName, errMsg, reqResult)
    }

    override fun toufangEventBuchang(data: JSONObject?) {
        HoistManager.toufangEventBuchang(data)
    }

}
