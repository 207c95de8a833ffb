/*
 * Routed tracking contract: one call takes a click JSON object, and the other reports a named
 * event with drama, episode, error and result fields, all nullable strings.
 */
package com.torbedor.base.api

import com.torbedor.router.api.IProvider
import org.json.JSONObject

interface IToufangTrack : IProvider {
    companion object {
        const val PATH = "/main/main/ToufangTrack"
    }
    /*
    短剧投放打点上报
     */
    fun toufangEventBuchang(clickJson:JSONObject?)
    fun eventReport(eventName:String?,drama_id:String?,drama_name:String?,episode_code:String?,episode_name:String?,err_msg:String?,req_result:String?)

}
