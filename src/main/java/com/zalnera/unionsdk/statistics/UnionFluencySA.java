/*
 * Parses a live-fluency JSON string into a map with Utils.jsonToMap and logs the raw input and the
 * map's entry count at error level.
 */
package com.zalnera.unionsdk.statistics;

import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.Utils;

import java.util.Map;

public class UnionFluencySA {
    public static final String EVENTNAME = "ppplaylog";


    public static void sendFluencyStatistics(String liveFluencyJson)
    {
        LogUtils.error("UnionFluencySA sendFluencyStatistics json ="+liveFluencyJson);
        Map<String, String> liveFluencyMap = Utils.jsonToMap(liveFluencyJson);
        // Returns before size() when jsonToMap yields null, which would otherwise throw
        // NullPointerException.
        if(liveFluencyMap==null)
        {
            return;
        }
        LogUtils.error("UnionFluencySA liveFluencyMap ="+liveFluencyMap.size());
    }
}
