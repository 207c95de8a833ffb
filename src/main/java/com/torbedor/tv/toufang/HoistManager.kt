/*
 * Fetches a launch record naming a series and episode, checks that it is complete and not already
 * handled, and opens the player on it, retrying on a timed schedule when the request fails or
 * returns incomplete data. getDeliveryData runs the request on the IO dispatcher, then on the main
 * dispatcher checks the parsed HoistBean and calls responseFinish. responseFinish either clears
 * the retry state or posts another getDeliveryData through a main-looper Handler. Each outcome is
 * reported through toufangstart and eventReport, which send a tracking event at once when the
 * account has a name and otherwise queue it in the shared toufangEventList for getVisitorId to
 * send later.
 */
package com.torbedor.tv.toufang

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.torbedor.app.account.api.account
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.HoistConstant
import com.torbedor.drama.player.IPlayerProvider
import com.torbedor.router.api.Router
import com.torbedor.tv.init.URL
import com.torbedor.tv.newusertask.NewUserTaskManager
import com.torbedor.tv.toufang.diaoqi.bean.HoistBean
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.utils.livedatabus.LiveDataBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class HoistManager : ViewModel(){
    
    /**
     * Appended to URL.URL_BASE_PHP to form the request address in getDeliveryData.
     */
    private val PATH_BASE_URL = "/tv/client/power_up/investment_info"
    /**
     * Last parsed response; getDeliveryData checks its fields before opening the player.
     */
    private var hoistBean: HoistBean? = null
    /**
     * Raw origin text of the last parsed response, forwarded to the player under EXTRA_BASEINFO.
     */
    private var baseInfo: String? = ""
    
    /**
     * Retry delays in seconds, indexed by currentIndex: the first failure waits 1 s, the second 30
     * s and the third 60 s, after which responseFinish stops retrying.
     */
    private val timeList = intArrayOf(1, 30, 60)
    /**
     * Created on the first failure and kept so that release can remove the same callback from the
     * handler.
     */
    private var runnable : Runnable? = null
    private var handler : Handler? = null
    /**
     * Count of retries already scheduled, and also the index of the next delay in timeList.
     */
    private var currentIndex = 0

    companion object {
        //应用被调起的时间
        var applicationTime = 0L
        /**
         * Events held while the account name is empty; each entry holds the event's fields plus an
         * "eventName" key that getVisitorId reads back.
         */
        val toufangEventList : ArrayList<JSONObject> = ArrayList<JSONObject>()
        //上报投放调起事件，并根据结果设置新用户任务是否延迟展示
        fun toufangstart(duanjuId : String?, duanjuName : String?, jujiId : String?, jujiName : String?, errMsg : String?, reqResult : String?) {
            // Passes true only when reqResult is exactly "success"; null or any other value passes
            // false.
            NewUserTaskManager.setShowDelay("success" == reqResult)
            eventReport(HoistConstant.TASK_TOUFANG_TOUFANGSTART,duanjuId,duanjuName,jujiId,jujiName,errMsg,reqResult)
        }

        /**
         * Each of these private helpers forwards to eventReport with one fixed event name.
         */
        private fun fistframeplay(duanjuId : String, duanjuName : String, jujiId : String, jujiName : String, errMsg : String, reqResult : String) {
            eventReport(HoistConstant.TASK_TOUFANG_FISTFRAMEPLAY, duanjuId, duanjuName, jujiId, jujiName, errMsg, reqResult)
        }

        private fun getplay(duanjuId : String, duanjuName : String, jujiId : String, jujiName : String, errMsg : String, reqResult : String) {
            eventReport(HoistConstant.TASK_TOUFANG_GETPLAY, duanjuId, duanjuName, jujiId, jujiName, errMsg, reqResult)
        }

        private fun openplay(duanjuId : String, duanjuName : String, jujiId : String, jujiName : String, errMsg : String, reqResult : String) {
            eventReport(HoistConstant.TASK_TOUFANG_OPENPLAY, duanjuId, duanjuName, jujiId, jujiName, errMsg, reqResult)
        }

        private fun startplay(duanjuId : String, duanjuName : String, jujiId : String, jujiName : String, errMsg : String, reqResult : String) {
            eventReport(HoistConstant.TASK_TOUFANG_STARTPLAY, duanjuId, duanjuName, jujiId, jujiName, errMsg, reqResult)
        }

        fun eventReport(eventName : String?, duanjuId : String?, duanjuName : String?, jujiId : String?, jujiName : String?, errMsg : String?, reqResult : String?) {
            try {
                // Only non-empty ids, names, result and error are added. Example: applicationTime
                // 1000 and a current time of 4500 give launch_time 1000 and connsum_usetime 3500.
                val data = JSONObject()
                if (!TextUtils.isEmpty(duanjuId)) {
                    data.put("yingshiju_id", duanjuId)
                }
                if (!TextUtils.isEmpty(duanjuName)) {
                    data.put("yingshiju_name", duanjuName)
                }
                if (!TextUtils.isEmpty(jujiId)) {
                    data.put("juji_id", jujiId)
                }
                if (!TextUtils.isEmpty(jujiName)) {
                    data.put("juji_name", jujiName)
                }
                data.put("launch_time", applicationTime)
                data.put("connsum_usetime", System.currentTimeMillis() - applicationTime)
                if (!TextUtils.isEmpty(reqResult)) {
                    data.put("req_result", reqResult)
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    data.put("err_msg", errMsg)
                }
                data.put("tracking_type", "toufang")
                // With no account name, the fields are copied key by key into a new object that
                // also holds eventName, so the event can be replayed later; otherwise the event is
                // tracked and flushed right away.
                if (TextUtils.isEmpty(account().name)) {
                    //未登录时先缓存事件，稍后补报
                    val reportJson = JSONObject()
                    reportJson.put("eventName", eventName)
                    val i:Iterator<String> = data.keys()
                    while (i.hasNext()) {
                        val key = i.next()
                        val value = data.get(key)
                        reportJson.put(key, value)
                    }
                    toufangEventList.add(reportJson)
                } else {
                    SensorEventTracker.trackEvent(eventName!!, data)
                    SensorEventTracker.flush()
                }
            } catch (e:Exception) {
                LOG.E("DeliveryManager", e.message)
            }
        }

        //补报缓存的事件
        fun getVisitorId() {
            // Sends queued events in list order. For each one it reads and removes "eventName" so
            // that only the data fields are tracked, then flushes once after the loop. An entry
            // without that key throws JSONException, is skipped, and the rest are still sent.
            if (toufangEventList.size > 0) {
                for (i in 0 .. toufangEventList.size - 1) {
                    try {
                        val eventName = toufangEventList.get(i).getString("eventName")
                        toufangEventList.get(i).remove("eventName")
                        SensorEventTracker.trackEvent(eventName, toufangEventList.get(i))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                SensorEventTracker.flush()
            }
        }

        fun toufangEventBuchang(data : JSONObject?) {
            // Entries added here go through the same replay as eventReport's, so they need an
            // "eventName" key for getVisitorId to send them.
            toufangEventList.add(data!!)
        }
    }

    //获取投放接口
    fun getDeliveryData() {
        val url = "${URL.URL_BASE_PHP}$PATH_BASE_URL"
        // The network call and parsing run on IO; the result is handled on Main, where the Handler
        // in responseFinish and navigation run.
        GlobalScope.launch(Dispatchers.IO) {
            val res = runCatching {
                val response = httpFetcher().fetch {
                    this.url = url
                }
                // A status of 400 or above is thrown inside runCatching, so it ends up in the
                // onFailure branch below.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code)
                }
                val body = response.body.string
                        ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")

                // baseInfo is assigned inside apply, before getOrThrow, so it takes origin whether
                // or not getOrThrow then throws.
                GenericResult<HoistBean>(body, HoistBean::class.java).apply {
                    baseInfo = origin
                }.getOrThrow()
            }
            withContext(Dispatchers.Main) {
                res.getOrNull()?.apply {
                    LOG.e("dakaitime 投放接口获取成功=${System.currentTimeMillis() - applicationTime}")
                    hoistBean = this
                    // Data counts as valid only with series_info, a non-empty series id and
                    // program_info; any gap schedules a retry and reports "fail" with empty ids.
                    if (null != hoistBean) {
                        if (null != hoistBean!!.series_info) {
                            if (!TextUtils.isEmpty(hoistBean!!.series_info!!.id)) {
                                if (null != hoistBean!!.program_info) {
                                    // Called before the duplicate check, so a repeated record also
                                    // stops further retries.
                                    responseFinish(true)
                                    // Duplicate check against stored values. Example: stored
                                    // EXTRA_PLAYID "A" and EXTRA_TOUFANGCLICKTIME "T"; a response
                                    // with id "A" and click_time "T" is reported as already
                                    // launched and not opened, while id "A" with click_time "T2"
                                    // is opened again.
                                    if (TextUtils.equals(hoistBean!!.series_info!!.id,
                                            SPHelperTemp.getInstance().getString("EXTRA_PLAYID",""))) {
                                        if (TextUtils.equals(hoistBean!!.click_time,
                                                SPHelperTemp.getInstance().getString("EXTRA_TOUFANGCLICKTIME", ""))) {
                                            toufangstart(hoistBean!!.series_info!!.id, hoistBean!!.series_info!!.name,hoistBean!!.program_info!!.id,hoistBean!!.program_info!!.name,"已调起数据", "fail")
                                            reportCustomErr("首次进入app，投放接口返回200，但客户端识别为已调起数据",url)
                                            return@withContext
                                        }
                                    }
                                    LOG.e("dakaitime 投放接口获取有效数据=${System.currentTimeMillis() - applicationTime}")
                                    // With no top activity there is nothing to navigate from; this
                                    // is reported as "fail", and no retry follows because
                                    // responseFinish(true) has already run.
                                    if (ActivityStack.getInstance().topActivity == null) {
                                        toufangstart(hoistBean!!.series_info!!.id, hoistBean!!.series_info!!.name,hoistBean!!.program_info!!.id,hoistBean!!.program_info!!.name,"当前无活跃页面", "fail")
                                    } else {
                                        try {
                                            openDuanJu(hoistBean)
                                        } catch (e:Exception) {
                                            toufangstart(hoistBean!!.series_info!!.id, hoistBean!!.series_info!!.name,hoistBean!!.program_info!!.id,hoistBean!!.program_info!!.name,"投放数据返回不合规", "fail")
                                        }
                                    }
                                } else {
                                    responseFinish(false)
                                    toufangstart("", "","","","没有投放短剧", "fail")
                                    reportCustomErr("首次进入app，投放接口返回200，但没有返回短剧信",url)
                                }
                            } else {
                                responseFinish(false)
                                toufangstart("", "","","","没有投放短剧", "fail")
                                reportCustomErr("首次进入app，投放接口返回200，但没有返回短剧信",url)
                            }
                        } else {
                            responseFinish(false)
                            toufangstart("", "","","","没有投放短剧", "fail")
                            reportCustomErr("首次进入app，投放接口返回200，但没有返回短剧信",url)
                        }
                    } else {
                        responseFinish(false)
                        toufangstart("", "","","","没有投放短剧", "fail")
                        reportCustomErr("首次进入app，投放接口返回200，但response为空",url)
                    }
                } ?: res.onFailure {
                    if (it != null) {
                        toufangstart("", "","","","投放接口异常,"+it.message, "fail")
                        reportCustomErr("首次进入app，投放接口返回异常为"+it.message,URL.URL_BASE_UC + PATH_BASE_URL)
                    } else {
                        toufangstart("", "","","","投放接口异常,为空", "fail")
                        reportCustomErr("首次进入app，投放接口返回异常为空",URL.URL_BASE_UC + PATH_BASE_URL)
                    }
                    responseFinish(false)
                }
            }
        }
    }

    fun reportCustomErr(msg:String?,url:String) {
        val map = HashMap<String, Any?>().apply {
        }
    }

    //打开短剧播放页面
    fun openDuanJu(value : HoistBean?) {
        // Two routes. If the top activity is already the video page, a built intent is posted on
        // the "toufangObserve" LiveDataBus channel for that page to pick up. Otherwise the same
        // extras go to the player provider's gotoPlayPage. Both routes report "success" before
        // navigating.
        if ("com.torbedor.drama.plugin.ui.activity.VideoActivity" ==
                ActivityStack.getInstance().topActivity?.javaClass!!.name) {
            toufangstart(value!!.series_info!!.id, value.series_info!!.name,value.program_info!!.id,value.program_info!!.name,"", "success")
            // The intent is built and posted inside runOnUiThread, so it reaches the bus on the UI
            // thread.
            HandlerUtil.runOnUiThread {
                val intent = Intent()
                intent.putExtra(HoistConstant.EXTRA_PLAYID, value.series_info!!.id)
                intent.putExtra(HoistConstant.EXTRA_PLAYNAME, value.series_info!!.name)
                intent.putExtra(HoistConstant.EXTRA_EPISODEID, value.program_info!!.id)
                intent.putExtra(HoistConstant.EXTRA_EPISODENAME, value.program_info!!.name)
                intent.putExtra(HoistConstant.EXTRA_EPISODENO, value.program_info!!.order_id)
                intent.putExtra(HoistConstant.EXTRA_PLAYCOVER, value.series_info!!.cover)
                intent.putExtra(HoistConstant.EXTRA_TOUFANG, "toufang")
                intent.putExtra(HoistConstant.EXTRA_LAUNCHTIME, applicationTime)
                intent.putExtra(HoistConstant.EXTRA_TOUFANGCLICKTIME, value.click_time)
                intent.putExtra(HoistConstant.EXTRA_BASEINFO, baseInfo)
                // Progress uses a literal key, unlike the other extras, which use HoistConstant
                // keys.
                intent.putExtra("watch_duration_progress", value.progress)
                LiveDataBus.get().with("toufangObserve").postValue(intent)
            }
        } else {
            val intent = Intent()
            intent.putExtra(HoistConstant.EXTRA_PLAYID, value!!.series_info!!.id)
            intent.putExtra(HoistConstant.EXTRA_PLAYNAME, value.series_info!!.name)
            intent.putExtra(HoistConstant.EXTRA_EPISODEID, value.program_info!!.id)
            intent.putExtra(HoistConstant.EXTRA_EPISODENAME, value.program_info!!.name)
            intent.putExtra(HoistConstant.EXTRA_EPISODENO, value.program_info!!.order_id)
            intent.putExtra(HoistConstant.EXTRA_PLAYCOVER, value.series_info!!.cover)
            intent.putExtra(HoistConstant.EXTRA_TOUFANG, "toufang")
            intent.putExtra(HoistConstant.EXTRA_LAUNCHTIME, applicationTime)
            intent.putExtra(HoistConstant.EXTRA_TOUFANGCLICKTIME, value.click_time)
            intent.putExtra(HoistConstant.EXTRA_BASEINFO, baseInfo)
            intent.putExtra("watch_duration_progress", value.progress)
            toufangstart(value.series_info!!.id, value.series_info!!.name,value.program_info!!.id,value.program_info!!.name,"", "success")
            // If the router returns null, the non-null cast throws and the caller's catch in
            // getDeliveryData reports the failure.
            val mTVPlayerProvider = Router.getInstance()
                    .getProvider("/plugin/pluginwebdiff_tv_player/player/provider") as IPlayerProvider
            mTVPlayerProvider.gotoPlayPage(
                    value.series_info!!.id, value.program_info!!.order_id, intent.extras)
        }
        LOG.e("dakaitime 准备打开视频页=${System.currentTimeMillis() - applicationTime}")
    }

    //投放请求结束，失败时按timeList间隔重试
    fun responseFinish(isSuccess : Boolean) {
        // Success cancels any pending retry and resets the count.
        if (isSuccess) {
            release()
        } else {
            LOG.d("DeliveryManager responseFinish currentIndex $currentIndex")
            // Trace: the first failure posts a retry after 1000 ms and sets currentIndex to 1, the
            // second waits 30000 ms, the third 60000 ms. The fourth finds currentIndex 3 equal to
            // the list size and calls release, which resets the count so a later failure starts
            // the schedule from 1 s again.
            if (null == handler) {
                handler = Handler(Looper.getMainLooper())
            }
            // The runnable is created once and reused, so removeCallbacks in release matches the
            // callback that was posted.
            if (null == runnable) {
                runnable = Runnable {
                    getDeliveryData()
                }
            }
            if (currentIndex < timeList.size) {
                val time: Long = timeList[currentIndex] * 1000L
                handler!!.postDelayed(runnable!!, time)
                currentIndex += 1
            } else {
                release()
            }
        }
    }

    /**
     * Removes any pending retry and drops the handler and runnable, so the next failure creates
     * fresh ones and starts again at index 0.
     */
    private fun release() {
        LOG.d("DeliveryManager release $currentIndex")
        if (null != handler) {
            if (null != runnable) {
                handler!!.removeCallbacks(runnable!!)
            }
        }
        runnable = null
        handler = null
        currentIndex = 0
    }
}
