/*
 * ITracker keeps the registered trackers and fans each event out to them. PageTrack ties a page's
 * root view into the node tree, and defaultBubbleStrategy lets nodes fill an event's params.
 * doTrackEvent only dispatches and does not bubble, so callers that want those fields run the
 * strategy first.
 */
package com.torbedor.app.track

import android.view.View
import org.json.JSONObject

/** Receives every tracking event; the app registers its trackers at start-up. */
interface ITracker {

    fun trackEvent(trackable: ITrackable, event: String, params: JSONObject?, flush: Boolean)

    companion object {
        // Copy-on-write, so dispatch iterates a snapshot and trackers may register or unregister
        // during an event without breaking the loop.
        private val trackers = java.util.concurrent.CopyOnWriteArrayList<ITracker>()

        @JvmStatic
        fun registerTracker(tracker: ITracker) {
            // A tracker already present (by equals) is not added twice, so it receives each event
            // once; dispatch follows registration order.
            if (!trackers.contains(tracker)) trackers.add(tracker)
        }

        @JvmStatic
        fun unregisterTracker(tracker: ITracker) {
            trackers.remove(tracker)
        }

        internal fun dispatch(trackable: ITrackable, event: String, params: JSONObject?, flush: Boolean) {
            for (tracker in trackers) {
                tracker.trackEvent(trackable, event, params, flush)
            }
        }
    }
}

/**
 * Track node of a page: bound to the page's root view, asks the owner to fill the events that
 * bubble through it with on.
 */
class PageTrack(
    private val owner: Any,
    private val view: View,
    private val on: (ITrackable, String, JSONObject?) -> Boolean
) : IViewTrack, IPageTrack {

    init {
        // The tag lets views below this root find this node in getParentNode; a second PageTrack
        // on the same view replaces it.
        view.setTag(TAG_KEY, this)
    }

    override fun getView(): View = view

    override fun getTrackPage(): ITrackPage? = owner as? ITrackPage

    /** The node of the nearest ancestor view that has one. */
    override fun getParentNode(): ITrackNode? {
        var parent = view.parent
        while (parent is View) {
            val node = parent.getTag(TAG_KEY)
            if (node is ITrackNode && node !== this) return node
            parent = parent.parent
        }
        return null
    }

    override fun onTrackEvent(trackable: ITrackable, event: String, params: JSONObject?): Boolean =
        on(trackable, event, params)

    companion object {
        private val TAG_KEY = com.torbedor.analytics.R.id.zy_analytics_tag_view_id
    }
}

/** Sends the event to every registered tracker. */
fun doTrackEvent(trackable: ITrackable, event: String, params: JSONObject?, flush: Boolean) {
    ITracker.dispatch(trackable, event, params, flush)
}

/** Sends the event, without a forced upload, to every registered tracker. */
fun ITrackable.doTrackEvent(event: String, params: JSONObject?) {
    doTrackEvent(this, event, params, false)
}

/**
 * Lets the trackable and then its ancestors add their fields to params, until one of them
 * reports the event as handled.
 */
fun defaultBubbleStrategy(trackable: ITrackable, event: String, params: JSONObject?) {
    var node: ITrackable? = trackable
    var depth = 0
    // depth++ < 64 visits at most 64 nodes, so a cycle of parents cannot loop forever; a trackable
    // that is not a node is the only one asked.
    while (node != null && depth++ < 64) {
        if (node.onTrackEvent(trackable, event, params)) return
        node = (node as? ITrackNode)?.parentNode
    }
}

/** Puts value under key unless the key already has a value; a null value is not put. */
fun JSONObject.putIfAbsent(key: String, value: Any?): JSONObject {
    // E.g. {a:1}.putIfAbsent(a, 2) leaves 1; the object is returned for chaining.
    if (value != null && !has(key)) put(key, value)
    return this
}
