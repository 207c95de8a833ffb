/*
 * Singleton wrapper over one private SharedPreferences file for boolean, long and string flags.
 * Every call looks the file up through ContextUtils, so ContextUtils.init must have run first.
 * Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.torbedor.utils.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.utils.ContextUtils;

/**
 * Plain SharedPreferences store for app flags.
 */
public class SPHelperTemp {

    private static final String SP_NAME = "sp_helper_temp";
    private static final SPHelperTemp INSTANCE = new SPHelperTemp();

    public static SPHelperTemp getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // Fetched on every access rather than held in a field, so each call uses whatever context
        // ContextUtils has at that moment.
        return ContextUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
