/*
 * Finds a module's version string, first from a properties asset named after the module, then from
 * the host app's package version name.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ConfigReader {

    /**
     * Version of a module from its asset "<module>.properties" (key "version"); without it, the
     * host app's version name; "" when neither is there.
     */
    public static String version(Context context, String module) {
        InputStream in = null;
        try {
            in = context.getAssets().open(module + ".properties");
            Properties properties = new Properties();
            properties.load(in);
            String version = properties.getProperty("version");
            if (version != null) {
                // A file that loads but lacks the key falls through to the package version, just
                // as a missing file does.
                return version;
            }
        } catch (Exception ignored) {
            // no config for this module
        } finally {
            // The stream is closed on every path, including when open or load throws.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and a failed lookup both give "", so callers never get null.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
