/*
 * Builds the kernel player by reflection, so a build without the player module still runs and
 * simply gets null.
 */
package com.mivaro.oneplayer.utils.playerkernel;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;

/**
 * Makes the kernel player. The implementation lives in the player module and is looked up by name, so this
 * module does not depend on it.
 */
public class PlayerKernelHelper {

    public static final String KERNEL_CLASS = "com.mivaro.oneplayer.baseplayer.PlayerKernelManager";

    /** A new kernel player loading its native libraries from libPath (null: default); null when unavailable. */
    public static PlayerKernelWrapper getPlayerKernelWrapper(Context context, String libPath) {
        try {
            Class<?> clazz = Class.forName(KERNEL_CLASS);
            // The class needs a public (Context, String) constructor. A missing class or
            // constructor, a failed cast, and an exception or Error inside the constructor all end
            // in the catch. Each call makes a new player.
            return (PlayerKernelWrapper) clazz.getConstructor(Context.class, String.class).newInstance(context, libPath);
        } catch (Throwable e) {
            LogUtils.error("PlayerKernelHelper: cannot create " + KERNEL_CLASS + ": " + e);
            return null;
        }
    }
}
