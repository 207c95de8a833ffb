/*
 * Collects events per app id in memory and writes them to the event store in batches on a
 * dedicated background thread. enqueue posts a PendingEventTask to the handler, which appends to
 * the pending map and schedules one flush message 1.5 seconds later if none is queued.
 * BatchHandler then calls flushPending on the same looper. The append and flush steps run on that
 * one thread, so they never interleave.
 */
package com.mivaro.newstatistics.tools;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventBatcher {

    public Handler handler;
    public EventStore store;
    public Map<String,List<String>> pending;

    /**
     * Instantiates a new Event batcher.
     *
     * @param context the context
     */
    public EventBatcher(final Context context) {
        final HandlerThread thread = new HandlerThread("work-thread");
        thread.start();
        handler = new BatchHandler(EventBatcher.this, thread.getLooper());
        pending = new HashMap<>();
        store = EventStore.getInstance(context);
    }

    /**
     * Flush pending.
     */
    public static void flushPending(EventBatcher eventBatcher) {
        for (final String key : eventBatcher.pending.keySet()) {
            final List<String> list = eventBatcher.pending.get(key);
            if (list != null & !list.isEmpty()) {
                eventBatcher.store.append(key, list);
            }
        }
        // Clearing after the loop drops every key, so each batch starts empty and no list is
        // stored twice.
        eventBatcher.pending.clear();
    }

    public static Map<String, List<String>> getPending(EventBatcher eventBatcher) {
        return eventBatcher.pending;
    }

    public static Handler getHandler(EventBatcher eventBatcher) {
        return eventBatcher.handler;
    }

    /**
     * Enqueue.
     *
     * @param appId the app id
     * @param data the data
     */
    public void enqueue(final String appId, final String data) {
        final Runnable task = new PendingEventTask(EventBatcher.this, appId, data);
        handler.post(task);
    }

}
