/*
 * Ties an activity's AppLifecycleManager registration to its lifetime: attach registers it and
 * installs an application-wide activity listener that undoes both registrations when that activity
 * is destroyed.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torbedor.utils.AppLifecycleManager;

/**
 * Joins the launcher activity to the app's foreground/background events: an activity that is an
 * AppLifecycleManager.Callback is registered until it is destroyed.
 */
public class LaunchActivityHelper {

    public static void attach(final Activity activity) {
        // Activities that do not implement the callback are left alone and nothing is registered.
        if (!(activity instanceof AppLifecycleManager.Callback)) {
            return;
        }
        final AppLifecycleManager.Callback callback = (AppLifecycleManager.Callback) activity;
        AppLifecycleManager.getInstance().register(callback);
        final Application app = activity.getApplication();
        // This listener sees every activity of the application, hence the identity check below.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Compares by identity, so another instance of the same class, such as one
                // re-created after rotation, does not unregister this one.
                if (a == activity) {
                    AppLifecycleManager.getInstance().unregister(callback);
                    // The listener also removes itself, so the Application no longer holds the
                    // destroyed activity through it.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }
        });
    }
}
