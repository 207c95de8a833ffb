// Stand-in for Umeng U-Verify's (obfuscated) upload request (not served): url, JSON body, callback.
package com.umeng.umverify.c;

import org.json.JSONObject;

public class b {

    final String url;
    final JSONObject body;
    final c callback;

    public b(String url, JSONObject body, c callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }
}
