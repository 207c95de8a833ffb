package com.mivaro.oneplayer.commonutils.snstatistics;

import java.util.Map;

/**
 * Receives each play / play-online statistics record as it is produced.
 */
public interface StatsCallback {

    /** params and extParams of the record; type is 1 for a play record, 2 for a play-online record. */
    void onStatisticInfo(Map<String, String> params, Map<String, String> extParams, int type);
}
