/*
 * Builds the app's folder paths under FOLDER_NAME inside the external files dir, falling back to
 * the internal files dir, and creates each folder as it goes. workDir is computed when the class
 * loads; if ContextUtils has no context yet, it is "" and getCacheDir tries again.
 */
package com.torbedor.utils;

import java.io.File;

/**
 * App folders, under the app's external files dir (internal files dir when there is none).
 */
public class PATH {

    public static String FOLDER_NAME = "iReader";

    /** Root work folder, ending with a separator. */
    public static String workDir = "";

    static {
        workDir = getWorkDir();
    }

    private static String getWorkDir() {
        File base = null;
        if (ContextUtils.getContext() != null) {
            base = ContextUtils.getContext().getExternalFilesDir(null);
            if (base == null) {
                base = ContextUtils.getContext().getFilesDir();
            }
        }
        if (base == null) {
            return "";
        }
        File dir = new File(base, FOLDER_NAME);
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getCacheDir() {
        // Recomputes workDir when the class loaded before ContextUtils.init had set a context.
        if (workDir.isEmpty()) {
            workDir = getWorkDir();
        }
        File dir = new File(workDir, "cache");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
