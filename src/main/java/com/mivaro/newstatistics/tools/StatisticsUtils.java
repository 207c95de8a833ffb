/*
 * Helpers for a compact local timestamp and for flattening a JSON object into a string map.
 */
package com.mivaro.newstatistics.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The type Statistics utils.
 */
public final class StatisticsUtils {

    public static String timestamp() {
        // The format gives 17 digits: a four-digit year, then month, day, 24-hour hour, minute,
        // second and milliseconds, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Parse json to map.
     *
     * @param jsonStr the json str
     * @return the map
     */
    public static Map<String,String> parseJsonToMap(String jsonStr) {
        Map<String,String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e){
            Logger.error("StatisticsUtils", e.toString(),e);
        }
        return map;
    }
}
