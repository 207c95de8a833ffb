/*
 * Holds process-wide static values in nested groups; Ext keeps a version string that starts empty.
 */
package com.zalnera.sdk.base.model;

/**
 * Process-wide SDK context values.
 */
public class PPTVContext {
    public static class Ext {
        /** Version of the union SDK, set by UnionSdk.init. */
        public static String version = "";
    }
}
