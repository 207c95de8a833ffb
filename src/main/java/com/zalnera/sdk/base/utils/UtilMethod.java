/*
 * Reports the device's preferred ABI, falling back to the older CPU_ABI field when the list is
 * missing or empty.
 */
package com.zalnera.sdk.base.utils;

import android.os.Build;

public class UtilMethod {

    /** First supported ABI of the device, e.g. "arm64-v8a". */
    public static String getCpuArch() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }
}
