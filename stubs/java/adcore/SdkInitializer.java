// Stand-in for the vendor ad SDK's initializer (not served): remembers the application and
// configuration and reports the start as done.
package adcore;

import android.app.Application;

import app.adcore.AdManager;
import app.adcore.SdkConfig;

public class SdkInitializer {
    public static SdkConfig sConfig;

    public static void start(Application application, SdkConfig config, AdManager.InitCallback callback) {
        sConfig = config;
        AdManager.setApplication(application);
        if (callback != null) {
            callback.onCallBack();
        }
    }
}
