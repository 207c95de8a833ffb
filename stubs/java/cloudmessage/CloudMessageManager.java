// Stand-in for ByteDance APM's cloud-message manager (remote commands to the app; not served).
// Without the service there are no commands to fetch: a connectivity change is only counted.
package cloudmessage;

import android.util.Log;

public class CloudMessageManager {

    private static final CloudMessageManager INSTANCE = new CloudMessageManager();

    private volatile int connectivityChanges;

    public static CloudMessageManager getInstance() {
        return INSTANCE;
    }

    public void onConnectivityChanged() {
        connectivityChanges++;
        Log.d("CloudMessage", "connectivity changed (" + connectivityChanges + ")");
    }
}
