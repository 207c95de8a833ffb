/*
 * Guards the P2P engine start so that the process starts it only once successfully.
 */
package com.zalnera.sdk.pplibrary.mobile.ppbox;

import android.content.Context;

import com.zalnera.sdk.pplibrary.utils.TLog;
import com.zalnera.unionsdk.P2PSdkWrapper;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;

/**
 * PPBox (P2P engine) helpers.
 */
public class Helpers {
    public static final String TAG = "Helpers";
    /**
     * Set only by startP2PEngine; it stays false after a failed start.
     */
    public static boolean p2pEngineStarted;

    /**
     * Starts the process-wide P2P engine with the lib and log paths the player SDK was built with.
     * Once it has started, later calls do nothing; a failed start is tried again on the next call.
     */
    public static synchronized boolean startP2PEngine(Context context) {
        // A null context returns the current state without trying a start, which is false before
        // any success.
        if (p2pEngineStarted || context == null) {
            return p2pEngineStarted;
        }
        // Prefers the application context, so an activity passed in is not the context handed to
        // the engine.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        p2pEngineStarted = P2PSdkWrapper.getInstance().startP2PEngine(app,
                GlobalConfig.getLibPath(), GlobalConfig.getLogDir(app));
        TLog.d(TAG, "startP2PEngine: " + p2pEngineStarted);
        return p2pEngineStarted;
    }
}
