// Stand-in for Qihoo 360 RePlugin (plugin framework; not served). No plugin is installed here:
// fetchContext answers null and startActivity refuses, so callers take their "plugin absent" path.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pluginconfig.Preferences;

public class RePlugin {

    private static final String TAG = "RePlugin";

    private static Application sHost;
    private static Preferences sConfig;

    public static class App {
        /** Attaches the framework to the host application with its configuration. */
        public static void attachBaseContext(Application app, Preferences config) {
            sHost = app;
            sConfig = config != null ? config : new Preferences();
            if (sConfig.isDebugMode()) {
                Log.d(TAG, "attachBaseContext: " + app.getPackageName());
            }
        }
    }

    /** The plugin's context, or null when the plugin is not installed (always, here). */
    public static Context fetchContext(String pluginName) {
        return null;
    }

    /** An intent whose component names the plugin (as package) and the activity class in it. */
    public static Intent createIntent(String pluginName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, className));
        return intent;
    }

    /** Starts a plugin activity; false when the plugin named by the intent's component is absent. */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        if (context == null || cn == null || fetchContext(cn.getPackageName()) == null) {
            Log.w(TAG, "startActivity: plugin not installed: " + (cn == null ? null : cn.getPackageName()));
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
