/*
 * Takes eight string fields describing a playback error, logs them in one line at error level, and
 * hands them to sendStatistics as a map keyed by the parameter names.
 */
package com.zalnera.unionsdk.statistics;

import com.zalnera.sdk.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UnionStatistics {

    public static final String EVENTNAME = "ppplaylog";


    public static void sendErrorStatistics(String playtype,String playid,String domainid,String ccid,String rid,
                                           String actiontime,String playstatus,String errorcode)
    {
        // String concatenation prints a null argument as the text null, so the log never throws on
        // missing fields.
        LogUtils.error("sendErrorStatistics: "+" playtype ="+playtype+
                                               ",playid ="+playid+
                                               ",domainid ="+domainid+
                                               ",ccid ="+ccid+
                                               ",rid ="+rid+
                                               ",actiontime ="+actiontime+
                                               ",playstatus ="+playstatus+
                                               ",errorcode ="+errorcode);
        // HashMap accepts null values, so a null argument is stored under its key rather than
        // skipped. The map's iteration order is not the order of the put calls.
        Map<String,String> argMap = new HashMap<>();
        argMap.put("playtype",  playtype );
        argMap.put("playid",  playid );
        argMap.put("domainid",  domainid );
        argMap.put("ccid",  ccid );
        argMap.put("rid",  rid );
        argMap.put("actiontime",  actiontime );
        argMap.put("playstatus",  playstatus);
        argMap.put("errorcode",  errorcode );
        sendStatistics(argMap);
    }

    public static void sendStatistics(Map<String, String> argMap)
    {

    }
}
