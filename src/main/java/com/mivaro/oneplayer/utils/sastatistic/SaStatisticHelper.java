/*
 * Supplies one shared statistics wrapper, created by reflection on first use so the app runs with
 * or without the statistics module. It also hands out a fresh key-name object for each record
 * kind. When the module is missing, the wrapper accepts every call and sends nothing.
 */
package com.mivaro.oneplayer.utils.sastatistic;

import android.content.Context;

import com.mivaro.oneplayer.utils.BuildConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.sastatistic.sdk.AdInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.HeartBeatInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.InitParam;
import com.mivaro.oneplayer.utils.sastatistic.sdk.PlayInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.PlayOnLineInfoKeys;
import com.mivaro.oneplayer.utils.sastatistic.sdk.SaStatisticWrapper;

import java.util.Map;

/**
 * Gives the statistics implementation (BuildConfig.statspkg + ".SaStatisticManager", looked up by name so this
 * module does not depend on it) and the key names of its records.
 */
public class SaStatisticHelper {

    /**
     * The package comes from the build configuration, so the class name looked up is fixed for
     * each build.
     */
    public static final String MANAGER_CLASS = BuildConfig.statspkg + ".SaStatisticManager";

    /**
     * Declared volatile so the double-checked locking below publishes a fully built wrapper.
     */
    private static volatile SaStatisticWrapper wrapper;

    /** The shared wrapper; when the statistics module is missing, one that sends nothing. */
    public static SaStatisticWrapper getSaStatisticWrapper() {
        if (wrapper == null) {
            synchronized (SaStatisticHelper.class) {
                if (wrapper == null) {
                    // create runs at most once. A failed lookup is not retried, and the no-op
                    // wrapper is kept for the rest of the process.
                    wrapper = create();
                }
            }
        }
        return wrapper;
    }

    private static SaStatisticWrapper create() {
        try {
            // Class.newInstance needs a public no-argument constructor. Anything thrown, including
            // Errors from loading the class, selects the fallback.
            return (SaStatisticWrapper) Class.forName(MANAGER_CLASS).newInstance();
        } catch (Throwable e) {
            LogUtils.error("SaStatisticHelper: no statistics module " + MANAGER_CLASS + ": " + e);
            return new SaStatisticWrapper() {
                @Override
                public void init(InitParam param) {
                }

                @Override
                public String getVid() {
                    // Returns "" rather than null, so callers can use the vid without a null
                    // check.
                    return "";
                }

                @Override
                public void setCustomEvent(String eventId, String eventName, Map eventParam) {
                }

                @Override
                public void setTypeParams(Context context, int dataType, String appName, Map globalParam, Map param) {
                }
            };
        }
    }

    /**
     * Each getter builds a new keys object on every call; none are cached.
     */
    public static PlayInfoKeys getRealPlayInfoKeys() {
        return new PlayInfoKeys();
    }

    public static PlayOnLineInfoKeys getRealPlayOnLineInfoKeys() {
        return new PlayOnLineInfoKeys();
    }

    public static HeartBeatInfoKeys getRealHeartBeatInfoKeys() {
        return new HeartBeatInfoKeys();
    }

    public static AdInfoKeys getRealAdInfoKeys() {
        return new AdInfoKeys();
    }
}
