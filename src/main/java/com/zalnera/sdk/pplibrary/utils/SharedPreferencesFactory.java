/*
 * Wraps one named, private SharedPreferences file. It keeps the application context and opens the
 * file lazily on the first getSharedPreferences call, then returns that same object on later
 * calls.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理多个sharedpreference文件类[确保唯一的一个sharedpreferece]
 */
public class SharedPreferencesFactory {
  public  String key;
  public SharedPreferences sharedPreferences;
  public Context mContext;

  public SharedPreferencesFactory(Context context,String key) {
    this.key = key;
    this.mContext = context.getApplicationContext();
  }

  public SharedPreferences getSharedPreferences(){
    if(sharedPreferences == null){
      sharedPreferences = mContext.getSharedPreferences(key,Context.MODE_PRIVATE);
    }
    return sharedPreferences;
  }
}
