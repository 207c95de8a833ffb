/*
 * Downloads a scene's settings on a background thread and writes each value into SharedPreferences
 * with a type chosen from its JSON type, so the typed SettingConfig getters can read them back.
 * getSettingData and updateData both go through request, which builds the query, sends one GET
 * and, on a 2xx answer with a body, hands the parsed object to save. No caller is told the result:
 * failures and exceptions are only logged, and values already stored stay until a later successful
 * fetch overwrites them.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Fetches the remote player settings of a scene and stores them in that scene's preferences file
 * (SETTING_CONFIG_NAME + scene + appid), which the SettingConfig getters read. The answer is a JSON object of
 * setting keys (optionally wrapped in "data"); values keep their JSON type, nested objects/arrays are kept as text.
 */
public class SettingBase {

    /** Settings server; the Java system property "server.url" replaces scheme and host when set. */
    public static final String SETTING_HOST = "https://config.oneplayer.example";
    public static final String SETTING_PATH = "/oneplayer/setting/v1";

    /** Keys whose getters read a long (the others are int / boolean / String). */
    private static final Set<String> LONG_KEYS = new HashSet<>(Arrays.asList(
            SettingConfig.Static.SETTING_HEARTBEATINTERVAL,
            SettingConfig.PlayerInfo.SETTING_VIDEOSTUCKTIMEOUT,
            SettingConfig.ConfigLoop.SETTING_CONFIGUREREQUESTPOLLINGINTERVAL,
            SettingConfig.ConfigLoop.SETTING_CONFIGUREREQUESTMINIMUMINTERVAL,
            SettingConfig.ConfigLoop.SETTING_CONFIGUREREQUESTSTARTPLAYTIMEOUT));

    /**
     * Reads the property on every request, so a change takes effect on the next fetch; an empty
     * value falls back to SETTING_HOST.
     */
    private static String host() {
        String serverUrl = System.getProperty("server.url");
        return TextUtils.isEmpty(serverUrl) ? SETTING_HOST : serverUrl;
    }

    /** Fetches the settings of sceneId in the background. */
    public void getSettingData(final Context context, final String sceneId) {
        request(context, sceneId, null);
    }

    /** Fetches the default scene's settings again for the user id uuid, in the background. */
    public void updateData(final Context context, final String uuid) {
        request(context, SettingConfig.defaultSceneId, uuid);
    }

    private void request(final Context context, final String sceneId, final String uuid) {
        // A null context or an empty scene id returns at once, with no fetch.
        if (context == null || TextUtils.isEmpty(sceneId)) {
            return;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder query = new StringBuilder();
                    // Every value is URL-encoded; a null appid or env is sent as the text "null"
                    // through String.valueOf.
                    query.append("sceneId=").append(URLEncoder.encode(sceneId, "UTF-8"));
                    query.append("&appid=").append(URLEncoder.encode(String.valueOf(GlobalConfig.getAppid()), "UTF-8"));
                    query.append("&env=").append(URLEncoder.encode(String.valueOf(GlobalConfig.env), "UTF-8"));
                    // An explicit uuid wins; getSettingData passes null, so it falls back to the
                    // stored user id.
                    String user = TextUtils.isEmpty(uuid) ? GlobalConfig.getUuid(context) : uuid;
                    query.append("&uuid=").append(URLEncoder.encode(String.valueOf(user), "UTF-8"));
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", NetworkUtils.USER_AGENT);
                    BaseLocalModel model = HttpUtils.httpGet(host() + SETTING_PATH, query.toString(), headers);
                    // Only 200..299 with a non-empty body counts, so a 204 or 304 ends here and
                    // leaves the stored settings as they were.
                    if (model.getErrorCode() < 200 || model.getErrorCode() >= 300 || TextUtils.isEmpty(model.getData())) {
                        LogUtils.error("setting getSettingData " + sceneId + " failed: " + model.getErrorCode()
                                + " " + model.getMessage());
                        return;
                    }
                    // A body that is not a JSON object throws JSONException, which is caught below
                    // like any other failure.
                    save(context, sceneId, new JSONObject(model.getData()));
                } catch (Exception e) {
                    LogUtils.error("setting getSettingData " + sceneId + " Exception: " + e);
                }
            }
        });
    }

    private void save(Context context, String sceneId, JSONObject json) {
        // Reads from "data" when it is an object, else from the top level, so {"data":{"k":1}} and
        // {"k":1} store the same value.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        // Scene and appid keep the files apart: scene "a" with appid 7 writes to
        // SETTING_CONFIG_NAME + "a7".
        String fileName = SettingConfig.SETTING_CONFIG_NAME + sceneId + GlobalConfig.getAppid();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            // A JSON null skips the key, so it neither clears nor overwrites the stored value.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof Boolean) {
                PreferencesUtils.setPreferences(context, fileName, key, (Boolean) value);
            } else if (value instanceof Number) {
                // A long key must be stored as a long, since SharedPreferences getLong throws
                // ClassCastException on a stored int.
                if (LONG_KEYS.contains(key)) {
                    PreferencesUtils.setPreferences(context, fileName, key, ((Number) value).longValue());
                } else {
                    // Other numbers are cut to int: 2.7 becomes 2, and 3000000000 wraps to
                    // -1294967296.
                    PreferencesUtils.setPreferences(context, fileName, key, ((Number) value).intValue());
                }
            } else {
                // Strings are stored as they are; nested objects and arrays are stored as their
                // JSON text.
                PreferencesUtils.setPreferences(context, fileName, key, value.toString());
            }
        }
        // length also counts the skipped nulls, so the logged number can exceed what was written.
        LogUtils.debug("setting saved " + data.length() + " values of scene " + sceneId);
    }
}
