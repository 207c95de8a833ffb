/*
 * Static, process-wide flags; the false defaults keep logging quiet until init sets them.
 */
package com.zalnera.sdk.pplibrary.common;

/**
 * Log switches of the SDK (TLog); debug is set by PpSdkConfig.debugEnable.
 */
public class SettingConfig {
    public static boolean debug = false;
    public static boolean logOpen = false;
}
