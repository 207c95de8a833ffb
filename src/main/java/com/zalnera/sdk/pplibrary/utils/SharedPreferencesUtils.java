/*
 * A singleton over one SharedPreferences file at a time. getInstance keeps the file name and
 * preferences in static fields, so all callers share them. Asking for another name switches every
 * holder of the instance to that file. The typed get and put pick an accessor from the runtime
 * type of the default or the value.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtils {
	public static SharedPreferencesUtils sInstance;
	public static String sSPname;
	public static SharedPreferences sPreferences;

	public static SharedPreferencesUtils getInstance(Context context, String sp_name) {
		if (sInstance == null) {
			sInstance = new SharedPreferencesUtils();
		}
		// The file is reopened only when the name is empty or differs, or nothing is open yet.
		// Mode 0 is MODE_PRIVATE.
		if (TextUtils.isEmpty(sSPname) || !(sSPname.equals(sp_name)) || sPreferences == null) {
			sSPname = sp_name;
			sPreferences = context.getSharedPreferences(sp_name, 0);
		}
		return sInstance;
		
	}

	public Object get(String key, Object defaultObject) {
		if (defaultObject instanceof Boolean) {
			return sPreferences.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sPreferences.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sPreferences.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sPreferences.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof String) {
			return sPreferences.getString(key, (String) defaultObject);
		}
		// Any other type, including a null default, returns null instead of a stored value.
		return null;
	}


	/**
	 * Every accessor needs getInstance to have run first, or sPreferences is null.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return sPreferences.getBoolean(key, defaultValue);
	}

	public SharedPreferences.Editor getEditor() {
		return sPreferences.edit();
	}

	public int getInt(String key, int defValue) {
		return sPreferences.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sPreferences.getString(key, defValue);
	}

	public void put(String key, Object value) {
		SharedPreferences.Editor editor = sPreferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		// A value of an unsupported type adds nothing, but the edit is still committed
		// synchronously.
		editor.commit();
	}

}
