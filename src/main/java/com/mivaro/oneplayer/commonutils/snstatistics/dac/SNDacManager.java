/*
 * Turns a statistics record into a DAC log request. toEntries reads the record's public instance
 * fields by reflection, sendDac adds the host's extra pairs, and send lets the shared DataLog
 * build the URL before a background GET fetches it. Nothing is retried, and a null record is
 * ignored.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.dac;

import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.http.OkHttpWrapperClient;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;
import com.zalnera.dac.logclient.DataLog;
import com.zalnera.dac.logclient.DataLogSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the DAC play logs: every public field of the record (and the host's extra map) becomes a
 * parameter, the DAC log client encodes them into the log URL, and the URL is fetched in the background.
 */
public class SNDacManager {

    /**
     * One DataLog for the CloudPlay source, shared by both record kinds and by every call.
     */
    private static final DataLog PLAY_LOG = new DataLog(DataLogSource.CloudPlay);

    public static void sendDac(SNDacParams params) {
        if (params == null) {
            return;
        }
        List<Map.Entry<String, String>> entries = toEntries(params);
        // Extra pairs come after the record fields, so a key equal to a field name is sent twice;
        // null keys and null values are dropped.
        if (params.fromOutExtMap != null) {
            for (Map.Entry<String, String> e : params.fromOutExtMap.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    entries.add(new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()));
                }
            }
        }
        send(entries);
    }

    public static void sendDacOnline(SNDacOnlineParams params) {
        if (params == null) {
            return;
        }
        send(toEntries(params));
    }

    @SuppressWarnings("unchecked")
    private static void send(List<Map.Entry<String, String>> entries) {
        // The URL is built on the caller's thread from strings already read, so later changes to
        // the record do not reach the request.
        final String url = PLAY_LOG.getLogUrl(entries.toArray(new Map.Entry[0]), null);
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", NetworkUtils.USER_AGENT);
                // Caching is disabled for this request, and the returned code is only logged.
                int code = HttpUtils.doHttp(new OkHttpWrapperClient.Builder()
                        .url(url)
                        .header(headers)
                        .enableCache(false)
                        .get()
                        .build()).getErrorCode();
                LogUtils.debug("SNDac send " + code + " " + url);
            }
        });
    }

    /** Public instance fields with a value (String, number or boolean), by field name. */
    private static List<Map.Entry<String, String>> toEntries(Object record) {
        List<Map.Entry<String, String>> entries = new ArrayList<>();
        // getFields also returns public fields inherited from superclasses, and its order is not
        // guaranteed, so the parameter order may vary.
        for (Field field : record.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            // Keeps String, primitives and Number wrappers; a boxed Boolean is not a Number and is
            // skipped, while a primitive boolean is sent as "true" or "false".
            if (!(type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type))) {
                continue;
            }
            try {
                Object value = field.get(record);
                // Primitives are never null, so an int left at 0 is still sent as "0"; only null
                // Strings and null wrappers drop out.
                if (value != null) {
                    entries.add(new AbstractMap.SimpleEntry<>(field.getName(), String.valueOf(value)));
                }
            } catch (IllegalAccessException e) {
                // public fields are readable
            }
        }
        return entries;
    }
}
