package com.mivaro.newstatistics.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Pending event task.
 */
public final class PendingEventTask implements Runnable {

    public final EventBatcher batcher;
    public final String key;
    public final String value;

    /**
     * Instantiates a new Pending event task.
     *
     * @param eventBatcher the event batcher
     * @param appId the app id
     * @param data the data
     */
    public PendingEventTask(final EventBatcher eventBatcher, final String appId, final String data) {
        this.batcher = eventBatcher;
        this.key = appId;
        this.value = data;
    }

    @Override
    public void run() {
        // Runs on the batcher's worker thread, so the map read and update are not interleaved.
        List<String> list = EventBatcher.getPending(batcher).get(key);
        if (null == list) {
            list = new ArrayList<>();
        }
        list.add(value);
        EventBatcher.getPending(batcher).put(key, list);
        // Only one flush is scheduled at a time, so a batch is written at most 1500 ms after its
        // first event, however many events follow.
        if (!EventBatcher.getHandler(batcher).hasMessages(50001)) {
            EventBatcher.getHandler(batcher).sendEmptyMessageDelayed(50001, 1500L);
        }
    }
}
