/*
 * Times ad stalls and ad loading with one Handler, built on the constructing thread's Looper, that
 * posts delayed messages 1, 2 and 3 for the single-stall, total-stall and load timeouts. Callers
 * register a limit and a listener for each kind, then pair onBufferingStart with onBufferingEnd.
 * onPrepared clears the load timer and ends the current stall. When any timer fires, the handler
 * cancels all three pending timers before it calls that kind's listener, so nothing else fires
 * until a timer is armed again.
 */
package com.mivaro.oneplayer.ad.common.adblock;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * description:缓冲监听类
 */
public class ADBufferingMonitor {

    /**
     * Posting and removing messages on this Handler is what starts and cancels every timeout.
     */
    public Handler handler;
    //单次卡顿超时
    public long singleTimeout;
    public OnBlockTimeoutListener onSingleListener;
    //总卡顿超时
    public long totalTimeout;
    public OnBlockTimeoutListener onTotalListener;

    //加载超时
    public long maxLoadedTime;
    public OnBlockTimeoutListener onLoadTimeOutListener;

    /**
     * Guards start/end pairing, and holds the elapsedRealtime value taken at the last start.
     */
    public boolean bufferStarted;
    public long bufferStartTime;
    public long singleBufferTime;
    public long bufferTotalTime;

    public ADBufferingMonitor() {
        handler = new BlockTimeoutHandler();
    }

    public interface OnBlockTimeoutListener {
        void onBlocked();
    }

    //单次最大卡顿时间
    public void setOnSingleBlockListener(long ms, OnBlockTimeoutListener listener) {
        singleTimeout = ms;
        onSingleListener = listener;
    }

    //总卡顿时间
    public void setOnTotalBlockListener(long ms, OnBlockTimeoutListener listener) {
        totalTimeout = ms;
        onTotalListener = listener;
    }

    //单次最大广告加载超时时间
    public void setLoadedTimeBlockListener(long ms, OnBlockTimeoutListener listener) {
        maxLoadedTime = ms;
        onLoadTimeOutListener = listener;
    }

    public long getSingleBufferTime() {
        return this.singleBufferTime;
    }

    public void onBufferingStart() {
        // A second start without an end is logged and ignored, so the first start time is kept.
        if (bufferStarted) {
            LogUtils.error("adlog: ADBlock Call onBufferingEnd to stop the last buffering");
        } else {
            bufferStarted = true;
            // elapsedRealtime is monotonic, so changing the wall clock cannot distort the stall
            // duration.
            bufferStartTime = SystemClock.elapsedRealtime();
            singleBufferTime = 0;
            // The single-stall timer is armed only with a listener and a positive limit; a limit
            // of zero or less means no limit.
            if (onSingleListener != null && singleTimeout > 0) {
                handler.sendEmptyMessageDelayed(1,
                        singleTimeout);
            }
            LogUtils.info("adlog: ADBlock buffering start");
        }
    }

    public void onBufferingEnd() {
        if (!bufferStarted) {
            LogUtils.error("adlog: ADBlock Call onBufferingStart first to start monitor");
        } else {
            handler.removeMessages(1);
            bufferStarted = false;
            // E.g. a start at 10000 ms and an end at 10750 ms give singleBufferTime 750, which is
            // then added to bufferTotalTime.
            singleBufferTime = SystemClock.elapsedRealtime() - bufferStartTime;
            LogUtils.info("adlog: ADBlock buffering end, buffering cost : " + singleBufferTime);
            bufferTotalTime += singleBufferTime;
        }
    }

    public void onPrepared() {
        //准备完成，清除加载超时器
        handler.removeMessages(3);

        LogUtils.info("adlog: ADBlock prepare end");
        // If no stall was started, this only logs an error.
        onBufferingEnd();
    }

    /**
     * Clears all timers and counters and zeroes maxLoadedTime, so setLoadTimeout arms nothing
     * until setLoadedTimeBlockListener runs again; the other limits and the listeners are kept.
     */
    public void resetMonitor() {
        LogUtils.error("adlog: ADBlock reset ");
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        bufferStarted = false;
        bufferStartTime = 0;
        bufferTotalTime = 0;
        maxLoadedTime = 0;
    }

    /**
     * 设置总卡顿超时检测器
     */
    public void setTotalTimeout() {
        if (onTotalListener != null && totalTimeout > 0) {
            // Posts message 2 without removing a pending one; both are cleared by the
            // removeMessages calls in handleMessage once the first fires.
            handler.sendEmptyMessageDelayed(2, totalTimeout);
        }
    }

    /**
     * 设置加载超时检测器
     */
    public void setLoadTimeout() {
        if (onLoadTimeOutListener != null && maxLoadedTime > 0) {
            // Removing first restarts the load deadline from now instead of keeping an earlier
            // one.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, maxLoadedTime);
        }
    }

    public class BlockTimeoutHandler extends Handler {

        public static final int MSG_SINGLE_BLOCK_TIMEOUT = 1;
        public static final int MSG_TOTAL_BLOCK_TIMEOUT = 2;
        public static final int MSG_AD_LOAD_TIMEOUT = 3;

        private BlockTimeoutHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Cancelling every pending timer before dispatch means one timeout stops the others;
            // they have to be armed again afterwards.
            removeMessages(1);
            removeMessages(2);
            removeMessages(3);
            if (msg.what == MSG_SINGLE_BLOCK_TIMEOUT) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + singleTimeout);
                onSingleListener.onBlocked();
            } else if (msg.what == MSG_TOTAL_BLOCK_TIMEOUT) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + totalTimeout);
                onTotalListener.onBlocked();
            } else if (msg.what == MSG_AD_LOAD_TIMEOUT) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + totalTimeout);
                onLoadTimeOutListener.onBlocked();
            }
        }
    }
}
