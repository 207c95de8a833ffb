/*
 * Process-wide holder of the reader modules' network settings: init creates it once, getInstance
 * returns it, and the base URL can be changed later from any thread.
 */
package com.torbedor.readBasics.net.network;

import android.app.Application;

/**
 * Network settings of the reader modules: the application, debug flag and base URL of their
 * requests.
 */
public class NetworkClient {

    private static volatile NetworkClient sInstance;

    private final Application mApplication;
    private final boolean mDebug;
    private volatile String mBaseUrl = "";

    private NetworkClient(Application application, boolean debug) {
        mApplication = application;
        mDebug = debug;
    }

    /**
     * Only the first call creates the client; later calls are ignored, even with a different
     * application or debug flag.
     */
    public static synchronized void init(Application application, boolean debug) {
        if (sInstance == null) {
            sInstance = new NetworkClient(application, debug);
        }
    }

    /** The client set up by init; throws when init has not run. */
    public static NetworkClient getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("NetworkClient.init must be called first");
        }
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        // Null is stored as an empty string, so getBaseUrl never returns null.
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }
}
