// Stand-in for the vendor ad SDK's manager (not served): holds the application and the attached
// ad container; it shows no ads.
package app.adcore;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    public static AdManager sInstance;
    public static Application sApplication;

    public Context mContext;
    public ViewGroup mContainer;

    public interface InitCallback {
        void onCallBack();
    }

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void doNothing() {
    }

    public void attachContext(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }
}
