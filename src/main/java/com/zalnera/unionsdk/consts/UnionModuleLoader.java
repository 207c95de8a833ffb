/*
 * Creates optional module implementations reflectively, so nothing here depends on those classes
 * at compile time.
 */
package com.zalnera.unionsdk.consts;

import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.interfaces.IDrmController;
import com.zalnera.unionsdk.interfaces.P2PSDK;

/**
 * Loads the optional union SDK modules by class name; a module that is absent gives null, which
 * P2PSdkWrapper and DrmController treat as "not available".
 */
public class UnionModuleLoader {

    public static final String P2P = "com.zalnera.unionsdk.p2psdk.P2PSDKImpl";

    public static final String DRM = "com.zalnera.unionsdk.drm.DrmControllerImpl";

    public static P2PSDK loadP2P() {
        // The cast throws ClassCastException if the class exists but does not implement P2PSDK.
        return (P2PSDK) load(P2P);
    }

    public static IDrmController loadDrmController() {
        return (IDrmController) load(DRM);
    }

    private static Object load(String className) {
        try {
            // Needs a public no-argument constructor, and every call builds a new instance because
            // nothing is cached.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            // A missing class logs only its name; the other reflective failures below also log the
            // exception.
            LogUtils.error("UnionModuleLoader: no module " + className);
        } catch (IllegalAccessException | InstantiationException e) {
            LogUtils.error("UnionModuleLoader: cannot load " + className, e);
        }
        return null;
    }
}
