/*
 * Read-only queries about the current playback, such as buffer, bit stream ft, state, speed, live
 * position and delay, stats, player string and VVID. setLight is the one setter, for screen
 * brightness.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

/**
 * Play-state queries of a player view (and the screen brightness setting).
 */
public interface IInfoProvider {
    long getBufferPercentage();

    int getCurrentFt();

    int getCurrentState();

    float getDownLoadSpeed();

    long getLiveCurrentPosition();

    long getLiveDelay();

    SNStatsPlayParams getPlayStats();

    String getPlayerStr();

    int getScaleMode();

    SNStatsStartPlayParams getStartPlayStats();

    String getVVID();

    boolean isSeamlessBitstreamChange();

    void setLight(float brightness);
}
