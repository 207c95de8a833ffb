/*
 * Creates the union SDK wrapper by reflection on first request and keeps it in one static field
 * shared by all callers.
 */
package com.mivaro.oneplayer.utils.unionsdk;

import com.mivaro.oneplayer.utils.BuildConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkWrapper;

/**
 * Gives the union SDK implementation (BuildConfig.unionsdkpkg + ".UnionSdkManager", looked up by name so this
 * module does not depend on it).
 */
public class UnionSdkHelper {

    public static final String MANAGER_CLASS = BuildConfig.unionsdkpkg + ".UnionSdkManager";

    private static volatile UnionSdkWrapper wrapper;

    /** The shared wrapper, or null when the union SDK module is missing. */
    public static UnionSdkWrapper getUnionSdkWrapper() {
        // The volatile field lets the first check skip the lock once the wrapper is set. The
        // second check, inside the lock, stops two threads from each creating an instance.
        if (wrapper == null) {
            synchronized (UnionSdkHelper.class) {
                if (wrapper == null) {
                    try {
                        wrapper = (UnionSdkWrapper) Class.forName(MANAGER_CLASS).newInstance();
                    } catch (Throwable e) {
                        // Any Throwable is only logged, including a missing class, a failed cast
                        // or a missing no-argument constructor. The wrapper stays null, so the
                        // next call tries the lookup again.
                        LogUtils.error("UnionSdkHelper: no union sdk module " + MANAGER_CLASS + ": " + e);
                    }
                }
            }
        }
        return wrapper;
    }
}
