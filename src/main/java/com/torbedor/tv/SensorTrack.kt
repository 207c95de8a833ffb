/*
 * Decides for each event whether it is an internal control message or something to report.
 * Page-resume and JS page-info events update or read the resumed-page state and return early, and
 * the JS get events fill the caller's params object in place. Every other event goes through the
 * bubble strategy and gets from_page, from_page_type and tracking_type added if absent. It is then
 * passed to SensorEventTracker and flushed when asked. The onResumedPage observer shifts the
 * outgoing page into lastResumePageName and lastResumePageType, so from_page names the page before
 * the current one.
 */
package com.torbedor.tv

import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.track.IPageTrack
import com.torbedor.app.track.ITrackPage
import com.torbedor.app.track.ITrackable
import com.torbedor.app.track.ITracker
import com.torbedor.app.track.defaultBubbleStrategy
import com.torbedor.app.track.putIfAbsent
import com.torbedor.tv.init.AppInitializer
import com.torbedor.tv.provider.Device
import com.torbedor.utils.LOG
import kotlin.properties.Delegates
import org.json.JSONObject

	object SensorTrack : ITracker {

		/**
		 * Stays null until a second page resumes, and only the onResumedPage observer writes it.
		 */
		var lastResumePageType: String? = null
		var lastResumePageName: String? = null

		private var onResumedPage: ITrackPage? by Delegates.observable(
			null
		) { _, oldValue, newValue ->
			LOG.D(
				TAG,
				"页面变更：【${oldValue?.pageName}-${oldValue?.pageType}】->【${newValue?.pageName}-${newValue?.pageType}】"
			)
			if (oldValue != null) {
				lastResumePageName = oldValue.pageName
				lastResumePageType = oldValue.pageType
			}
		}

		private fun doTrackEvent(
			trackable: ITrackable, event: String, params: JSONObject, flush: Boolean
		) {
			// 气泡数据上报
			defaultBubbleStrategy(trackable, event, params)
			params.putIfAbsent("from_page", lastResumePageName)
			params.putIfAbsent("from_page_type", lastResumePageType)
			params.putIfAbsent("tracking_type", getTrackingType(event))
			LOG.D(TAG, "事件上报：$event" + "  " + "参数：$params")

			// 打点上报
			SensorEventTracker.trackEvent(event, params)
			if (flush) {
				SensorEventTracker.flush()
			}
		}

		const val TAG = "ZYTrack"

		/**
		 * The first match wins, so "task_toufang_play_time" gives "toufang" and not "time", while
		 * "click_x_time" gives "time" and not "element_click".
		 */
		private fun getTrackingType(event: String): String {
			return when {
				event == "init_app" -> "init"
				event == "task_connection_getorderid" -> "con"
				event == "pop_window" -> "popwindow"
				event == "click_window" -> "clickwindow"
				event.startsWith("task_toufang_") -> "toufang"
				event.endsWith("_time") -> "time"
				event.startsWith("click_") && event.endsWith("_content") -> "element_click"
				event.startsWith("get_") && event.endsWith("_content") -> "element_exposure"
				event.startsWith("enter_") && event.endsWith("_page") -> "page_exposure"
				else -> "other"
			}
		}

		private fun onPageResume(page: Any?) {
			// Resuming the same page again does not shift the history, and values that are not
			// ITrackPage are ignored, so the current page is kept.
			if (onResumedPage == page) {
				return
			}
			if (page is ITrackPage) {
				onResumedPage = page
			}
		}

		override fun trackEvent(
			trackable: ITrackable, event: String, params: JSONObject?, flush: Boolean
		) {
			when (event) {
				"__event_page_on_resume" -> {
					if (trackable is IPageTrack) {
						onPageResume((trackable as IPageTrack).trackPage)
					}
					return
				}
				"__js_event_get_sensors_data" -> {
					// Fills params in place for the JS caller, and with null params nothing is
					// added.
					params?.putIfAbsent(
						"incrementId", AppInitializer.getIncrementIdAndIncrement()
					)
					return
				}
				"__js_event_set_page_info" -> {
					onPageResume(trackable)
					return
				}
				"__js_event_get_page_info" -> {
					params?.putIfAbsent("page", lastResumePageName)
					params?.putIfAbsent("pageType", lastResumePageType)
					params?.putIfAbsent("session_id", AppInitializer.getSessionId())
					params?.putIfAbsent("project", "fengyimovie_app")
					params?.putIfAbsent("idfa", Device.getAndroidId(true))
					return
				}
			}
			// Null params become a fresh JSONObject so the enrichment steps always have a target.
			doTrackEvent(trackable, event, params ?: JSONObject(), flush)
		}

	}
