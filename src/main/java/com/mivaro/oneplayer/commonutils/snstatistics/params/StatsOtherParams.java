/*
 * Adds a caller-supplied string map to StatsBaseCommonParams. setFromOutExtMap merges new entries
 * into it, and resetData drops it.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import java.util.Map;

public class StatsOtherParams extends StatsBaseCommonParams{
    public Map<String, String> fromOutExtMap;

    public Map<String, String> getFromOutExtMap() {
        return fromOutExtMap;
    }

    /**
     * The first non-null map is kept by reference, so later calls put their entries into that same
     * object. Once a map is stored, passing null makes putAll throw NullPointerException.
     */
    public void setFromOutExtMap(Map<String, String> map) {
        if (fromOutExtMap == null) {
            fromOutExtMap = map;
        } else {
            fromOutExtMap.putAll(map);
        }
    }

    public void resetData(){
        super.resetData();
        fromOutExtMap = null;
    }
}
