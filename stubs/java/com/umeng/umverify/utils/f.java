// Stand-in for Umeng U-Verify's (obfuscated) logger (not served).
package com.umeng.umverify.utils;

import android.util.Log;

public class f {
    public static void a(String msg) {
        Log.d("UMVerify", String.valueOf(msg));
    }

    public static void b(String msg) {
        Log.e("UMVerify", String.valueOf(msg));
    }
}
