package com.mivaro.newstatistics.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The type Batch handler.
 */
public final class BatchHandler extends Handler {

    public final EventBatcher batcher;

    /**
     * Instantiates a new Batch handler.
     *
     * @param eventBatcher the event batcher
     * @param workLooper the work looper
     */
    public BatchHandler(final EventBatcher eventBatcher, final Looper workLooper) {
        super(workLooper);
        this.batcher = eventBatcher;
    }

    @Override
    public void handleMessage(final Message msg) {
        // 50001 is the flush message that PendingEventTask schedules.
        if (msg.what == 50001) {
            // Runs on the worker looper, the same thread that fills pending.
            EventBatcher.flushPending(batcher);
        }
    }


}
