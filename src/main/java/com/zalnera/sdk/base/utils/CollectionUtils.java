/*
 * Joins a map's entries into a query-style string, with no URL encoding.
 */
package com.zalnera.sdk.base.utils;

import java.util.Map;

public class CollectionUtils {

    /**
     * Flattens a map to "k1=v1&k2=v2" in the map's order; a null value becomes "".
     */
    public static String flatMap(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The separator goes before every entry except the first: {a=1, b=null} becomes
            // "a=1&b=", and a null or empty map gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
