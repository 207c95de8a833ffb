// Stand-in for Umeng U-Verify's (obfuscated) request callback (not served).
package com.umeng.umverify.c;

public interface c {
    /** The server's response body. */
    void a(String response);

    /** The request failed. */
    void a();
}
