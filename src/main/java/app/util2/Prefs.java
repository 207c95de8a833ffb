/*
 * Reads and writes strings in the private preferences file named by FILE.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one SharedPreferences file.
 */
public final class Prefs {

    public static final String FILE = "app_prefs";

    private Prefs() {
    }

    /** The stored value, or "" when none. */
    public static String readString(Context context, String key) {
        // A missing key and a stored empty string both read as "".
        return prefs(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
