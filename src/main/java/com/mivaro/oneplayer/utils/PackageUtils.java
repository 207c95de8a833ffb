package com.mivaro.oneplayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Package / permission helpers.
 */
public class PackageUtils {

    /** True when every one of the permissions is granted to this process. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
