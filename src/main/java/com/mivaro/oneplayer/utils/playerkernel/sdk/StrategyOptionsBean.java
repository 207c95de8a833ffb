/*
 * Mutable options passed with the setDataSource overloads that take them. Every number starts at
 * -1 and headerInfo at null, so callers set only the fields they need.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

import java.util.Map;

/**
 * Cache and reconnect strategy of a data source; negative values keep the kernel defaults.
 */
public class StrategyOptionsBean {
    public int reConnectTimes = -1;
    public int bufferingEndCacheTimeMs = -1;
    public int standardDataCacheTimeMs = -1;
    public int maxDataCacheTimeMs = -1;
    public float dynamicPlayRate = -1;
    public int iterationTimeMs = -1;
    public int maxToleranceAsyncDurationMs = -1;
    public Map<String, String> headerInfo = null;
}
