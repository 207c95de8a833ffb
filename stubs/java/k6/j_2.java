// Stand-in for the ZY ad SDK's (obfuscated) context holder (ad SDK; not served).
package k6;

import android.content.Context;

public class j_2 {

    private static Context sContext;

    public static void c(Context context) {
        // The context is stored and never read in this stub.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
