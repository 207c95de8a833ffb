/*
 * Holds three singletons that work over the application context from AppContext. DeviceIdStore
 * persists a device id in private SharedPreferences. Config reads the id the system reports now
 * and builds the description map for reports. The map carries the saved id from DeviceIdStore, not
 * the live one, so a report shows "" until saveDeviceId has run. Every method reaches the context
 * at call time, so the singletons can be created before ContextUtils.init.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;
import app.util2.DeviceInfo2;

/**
 * App-wide configuration on the application context: the device id as the system reports it,
 * the device id once saved, and the device description sent with reports.
 */
public final class AppConfig {

    public static final String PREFS = "app_config";
    public static final String KEY_DEVICE_ID = "device_id";

    /**
     * The instances are eager and stateless apart from SharedPreferences, so sharing them across
     * threads adds no state of their own.
     */
    private static final AppConfig INSTANCE = new AppConfig();
    private static final DeviceIdStore DEVICE_ID_STORE = new DeviceIdStore();
    private static final Config CONFIG = new Config();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static DeviceIdStore getDeviceIdStore() {
        return DEVICE_ID_STORE;
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /** True when the app is a debuggable build. */
    public boolean DEBUG() {
        Context context = getAppContext();
        // A null context, before ContextUtils.init, counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The saved device id, kept in SharedPreferences. */
    public static class DeviceIdStore {

        public boolean isDeviceIdDone() {
            // Both a missing key and a saved empty string read as "not done".
            return !TextUtils.isEmpty(getDeviceId());
        }

        public void saveDeviceId(String deviceId) {
            // apply writes to memory at once and to disk in the background. A getDeviceId right
            // after this already sees the new value.
            prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }

        /** The saved id, or "" before one is saved. */
        public String getDeviceId() {
            return prefs().getString(KEY_DEVICE_ID, "");
        }

        private SharedPreferences prefs() {
            // The preferences file is private to the app and is looked up anew on each call; the
            // context must already be set.
            return getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public static class Config {

        /** The id the system reports now (android id, or IMEI before Android Q); "" when none yet. */
        public String getDeviceId() {
            Context context = getAppContext();
            // This is the live value. Compare it with DeviceIdStore.getDeviceId to see whether the
            // saved id still matches.
            return context == null ? "" : DeviceInfo2.getDeviceId2(context);
        }

        /** Device and app description sent with every report. */
        public Map<String, Object> getConfigMap() {
            Context context = getAppContext();
            Map<String, Object> map = new HashMap<>();
            // The saved id is used here, so this entry stays "" until saveDeviceId has run.
            map.put("did", DEVICE_ID_STORE.getDeviceId());
            map.put("sdkVersion", DeviceInfo2.getSdkVersion());
            map.put("appVersion", DeviceInfo2.getAppVersion(context));
            map.put("os", DeviceInfo2.getOsVersion());
            map.put("brand", DeviceInfo2.getBrand());
            map.put("model", DeviceInfo2.getModel());
            map.put("net", DeviceInfo2.getNetworkType(context));
            map.put("resolution", DeviceInfo2.getScreenResolution(context));
            return map;
        }
    }
}
