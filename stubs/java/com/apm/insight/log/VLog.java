// Stand-in for ByteDance APM Insight's VLog (log collection; not served). Writes to the Android log.
package com.apm.insight.log;

import android.util.Log;

public class VLog {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
}
