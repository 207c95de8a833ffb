package com.mivaro.oneplayer.commonutils.control.model;

/**
 * Start-up timings (ms) kept on a PlayInfo for the start-play statistics.
 */
public class StatisticsStartPlay {
    /** Time until the play server answered. */
    public long playResponseConsuming;
    /** Time to parse the play answer. */
    public long playInfoAnalyzedConsuming;
    /** Time the streaming SDK took to give the play url. */
    public long sdk_streamingConsuming;
}
