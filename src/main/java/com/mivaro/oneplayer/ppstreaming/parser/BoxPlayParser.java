package com.mivaro.oneplayer.ppstreaming.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Parses the JSON answer of the boxplay interface into a BoxPlayInfo; the JSON keys are the field
 * names of BoxPlayInfo and its beans. The raw answer is kept in rawPlayString, and its resource
 * section (data.program.media.resourceInfo) as sent in resourceJsonStr, both handed on to the
 * streaming SDK.
 */
public class BoxPlayParser {

    private static final Gson GSON = new Gson();

    /**
     * Returns null for empty input or a reply that is not a BoxPlayInfo JSON object.
     */
    public static BoxPlayInfo parseBoxPlayInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            BoxPlayInfo boxPlayInfo = GSON.fromJson(json.trim(), BoxPlayInfo.class);
            if (boxPlayInfo == null) {
                return null;
            }
            boxPlayInfo.rawPlayString = json;
            JsonElement resource = JsonParser.parseString(json.trim());
            for (String key : new String[]{"data", "program", "media", "resourceInfo"}) {
                resource = resource != null && resource.isJsonObject() ? resource.getAsJsonObject().get(key) : null;
            }
            boxPlayInfo.resourceJsonStr = resource == null ? null : resource.toString();
            return boxPlayInfo;
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.error("ppStreaming: parse boxPlay json error: " + e.getMessage());
            return null;
        }
    }
}
