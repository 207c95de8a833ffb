/*
 * A service that starts a new thread on each start. The thread runs a logcat command through
 * ShellUtils, writing thread-time output to a file on the SD card. Binding is not offered, since
 * onBind returns null.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class PlayService extends Service {
  public String TAG = "ServiceActivity";

  public void log() {
    ArrayList<String> strArr = new ArrayList<String>();
    strArr.add("logcat -v threadtime>/mnt/sdcard/logcat.txt");
    ShellUtils.execCommand(strArr, false);
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  public void onCreate() {
    super.onCreate();
    TLog.v(TAG, "ServiceonCreate");
  }

  public void onDestroy() {
    super.onDestroy();
    TLog.v(TAG, "ServiconDestroy");
  }

  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    Thread thread = new Thread(new Runnable() {

      @Override
      public void run() {
        log();
      }
    });
    thread.start();
    TLog.v(TAG, "ServiceonStart");
  }

}
