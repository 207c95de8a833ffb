/*
 * Static helpers over Android SharedPreferences. remove and getEditor(ctx) work on the app's
 * default preference file. The setPreferences and getPreference overloads open a named private
 * file on every call and write or read one typed value. Every write uses commit(), so it completes
 * on the calling thread before returning.
 */
package com.mivaro.oneplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivaro.oneplayer.utils.log.LogUtils;

public final class PreferencesUtils  {

    public static class Preferences {
        /**
         * Key name for a stored device id; nothing in this class reads or writes it.
         */
        public static final String PREF_DEVICE_ID = "PREF_DEVICE_ID";
    }

    public static SharedPreferences getPreferences(final Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static SharedPreferences.Editor getEditor(final Context ctx) {
        return getPreferences(ctx).edit();
    }
    
    /**
     * Opens a named private file, unlike getEditor(ctx), which edits the default file.
     */
    public static SharedPreferences.Editor getEditor(final Context ctx, String preferenceName) {
        return ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
    }
    
    /**
     * Acts only on the default preference file, so a key written through the named-file setters is
     * not removed here. Errors are logged instead of thrown.
     */
    public static void remove(Context ctx, String key) {
        try {
            SharedPreferences.Editor e = getEditor(ctx);
            e.remove(key);
            e.commit();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
    
    public static void setPreferences(Context ctx, String prefName, String key, int value) {
        // Each setter commits a single key synchronously and discards commit's boolean result, so
        // the caller gets no signal on a failed write.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void setPreferences(Context ctx, String prefName, String key, long value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public static void setPreferences(Context ctx, String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public static void setPreferences(Context ctx, String prefName, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * The getters return defValue when the key is absent. A key stored with another type makes
     * SharedPreferences throw ClassCastException, e.g. reading an int key through the long
     * overload.
     */
    public static int getPreference(Context ctx, String prefName, String key, int defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
    }
    
    public static long getPreference(Context ctx, String prefName, String key, long defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defValue);
    }
    
    public static boolean getPreference(Context ctx, String prefName, String key, boolean defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
    
    public static String getPreference(Context ctx, String prefName, String key, String defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
