/*
 * Stores string values in a private SharedPreferences file named after StatisticsTools' canonical
 * class name, reached through a lazily created shared instance. Reads go through getString. Writes
 * go through putString or remove, and each one is applied at once through commitChanges. The
 * append overloads read the current value, join new text onto it with the separator !#@#!, and
 * write the whole string back. When the store was built with a null context, every read and write
 * logs a warning and does nothing, and reads return the default value.
 */
package com.mivaro.newstatistics.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.newstatistics.StatisticsTools;

import java.util.List;

public class EventStore {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public static EventStore instance;
    public static final String TAG = StatisticsTools.class.getCanonicalName();

    public EventStore(Context context) {
        // With a null context both fields stay null, and the editor null checks below rely on
        // that.
        if (context != null) {
            preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * 获取本类对象
     *
     * @param context
     * @return EventStore
     */
    public static EventStore getInstance(Context context) {
        // Only the first caller's context is used. Later calls get the same instance whatever
        // context they pass, so a first call with null leaves the store without preferences for
        // good.
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * get string
     */
    private String getString(String k, String defValue) {
        String value = defValue;

        if (editor == null) {
            Logger.warn("Preferences", "Settings are null");
            return value;
        }

        try {
            // Exceptions here, such as a value of another type stored under the key, are logged
            // and the default is returned. The key must not be null.
            value = preferences.getString(k.toString(), defValue);
        } catch (Exception e) {
            Logger.error("Preferences", e.toString(), e);
        }

        return value;
    }

    /**
     * put string
     */
    private boolean putString(String k, String v) {

        if (editor == null) {
            Logger.warn("Preferences", "Settings are null");
            return false;
        }

        editor.putString(k.toString(), v);
        // Every put is flushed right away, so each put or append call results in its own write.
        commitChanges();
        return true;
    }

    /**
     * get
     *
     * @param key key
     */
    public final String get(String key) {
        String value = getString(key, "");
        Logger.debug("Preferences", "get key:" + key + "=" + value);
        return value;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void commitChanges() {

        if (editor == null) {
            Logger.warn("Preferences", "Settings are null");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // apply updates memory at once and writes to disk in the background. commit, used only
            // below API level 9, writes synchronously.
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * save append v1
     *
     * @param key   key
     * @param value value
     */
    public final void append(String key, String value) {
        String cache = getString(key, "");
        StringBuffer saveData = new StringBuffer();

        // Example: with "a" stored and value "b", the key becomes "a!#@#!b". With nothing stored
        // it becomes just "b", so no leading separator is written.
        if (!TextUtils.isEmpty(cache)) {
            saveData.append(cache);
            saveData.append("!#@#!");
            saveData.append(value);
            value = saveData.toString();
        }

        // Empties the buffer so it can be reused for the log message.
        saveData.delete(0, saveData.length());

        Logger.debug("Preferences", saveData.append("save append v1:").append(key).append('=').append(value).toString());
        putString(key, value);
    }

    /**
     * save append v2
     *
     * @param key    key
     * @param values values
     */
    public final void append(String key, List<String> values) {
        String cache = getString(key, "");
        StringBuffer sBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(cache)) {
            sBuffer.append(cache);
            sBuffer.append("!#@#!");
        }

        // Example: "a" stored plus the list ["b","c"] gives "a!#@#!b!#@#!c". An empty list with
        // "a" stored gives "a!#@#!", and an empty list with nothing stored gives "".
        for (int i = 0; i < values.size(); i++) {
            sBuffer.append(values.get(i));
            if (i < values.size() - 1) {
                sBuffer.append("!#@#!");
            }
        }

        putString(key, sBuffer.toString());
        Logger.debug("Preferences", "save append v2 :" + key + "=" + sBuffer);
    }

    /**
     * remove
     *
     * @param key key
     */
    public final void remove(String key) {
        Logger.debug("Preferences", new StringBuffer().append("remove key:").append(key).toString());


        if (editor == null) {
            Logger.warn("Preferences", "Settings are null");
            return;
        }

        // Like putString, the removal is applied at once through commitChanges.
        editor.remove(key);

        commitChanges();
    }

    /**
     * overwrite
     *
     * @param key key
     * @param v   value
     */
    public final void put(String key, String v) {
        Logger.debug("Preferences", new StringBuffer().append("save cover key:").append(key).append('=').append(v).toString());
        putString(key, v);
    }

}
