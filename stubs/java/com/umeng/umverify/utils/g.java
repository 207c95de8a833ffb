// Stand-in for Umeng U-Verify's (obfuscated) config (not served). The real upload address is hidden
// in the SDK; this answers a placeholder host, or the local stand-in server when the system
// property server.url is set.
package com.umeng.umverify.utils;

public class g {
    public static String b() {
        String base = System.getProperty("server.url");
        return (base != null && !base.isEmpty() ? base : "https://umverify.example") + "/umverify/log";
    }
}
