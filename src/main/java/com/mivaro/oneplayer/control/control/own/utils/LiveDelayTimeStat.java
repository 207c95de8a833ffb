/*
 * Adds up, in milliseconds, how long playback has spent paused or buffering, from the state codes
 * passed to onStateChange. A start code stamps mStart and raises a flag, and the matching end code
 * adds the elapsed time if the flag was set. Code 7 clears the total, and codes not listed are
 * ignored.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;

public class LiveDelayTimeStat extends IPlayerCallBack.SimpleIPlayerCallBack {
    public long mStart;
    /**
     * The += in increaseDelay casts the long difference to int, as compound assignment does in
     * Java.
     */
    public int mLiveDelay = 0;
    public boolean mIsPause;
    public boolean mBuffering;

    @Override
    public void onStateChange(int what) {
        switch (what) {
            case 7:
                this.reset();
                break;
            case 8://缓冲开始
                this.mStart = System.currentTimeMillis();
                this.mBuffering = true;
                break;
            case 9://缓冲结束，累计缓冲时长
                // The flag check means a buffering-end code with no start before it adds nothing.
                if (this.mBuffering) {
                    this.increaseDelay();
                }
                this.mBuffering = false;
                break;
            case 4://结束暂停，累计暂停时长
                if (this.mIsPause) {
                    this.increaseDelay();
                }
                this.mIsPause = false;
                break;
            case 5://暂停开始
                this.mIsPause = true;
                this.mStart = System.currentTimeMillis();
                break;
        }
    }

    public int getLiveDelay() {
        // Adds the time of a pause or buffering spell that is still running and moves mStart to
        // now, so a later end code counts only the rest. For example, a pause started at 1000 and
        // read at 4000 adds 3000, and ending it at 5000 adds 1000 more.
        if (this.mIsPause || this.mBuffering) {
            this.increaseDelay();
            mStart = System.currentTimeMillis();
        }
        return this.mLiveDelay;
    }

    /**
     * mStart is left as it is, because every start code sets it again before it is used.
     */
    public void reset() {
        this.mLiveDelay = 0;
        this.mIsPause = false;
        this.mBuffering = false;
    }

    public void setLiveDelay(int liveDelay) {
        this.mLiveDelay = liveDelay;
    }

    private void increaseDelay() {
        this.mLiveDelay += System.currentTimeMillis() - mStart;
    }
}
