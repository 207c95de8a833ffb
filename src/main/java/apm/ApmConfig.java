/*
 * Static settings that must be filled before ApmSdk.init runs, since init reads them once.
 */
package apm;

/**
 * Settings handed to the APM SDK by ApmSdk.init.
 */
public class ApmConfig {
    public static long versionCode;
    public static String versionName;
    public static String appId;
    public static String appSecret;
}
