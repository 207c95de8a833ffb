/*
 * JSON helper that flattens one object level into a string map.
 */
package com.zalnera.unionsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {

    /**
     * Top-level members of a JSON object as strings (nested values as their JSON text); null for
     * empty or malformed input.
     */
    public static Map<String, String> jsonToMap(String json) {
        // Null or empty input returns null, not an empty map, so callers must null-check the
        // result.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into text and nested objects or arrays into
                // JSON text, e.g. {"a":1,"b":{"c":2}} gives a="1" and b="{"c":2}".
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
