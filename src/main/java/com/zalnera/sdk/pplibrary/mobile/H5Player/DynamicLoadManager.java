/*
 * Decides whether the plugin files for a PluginType are already on disk. It reads configcenter.txt
 * from the app's private files. It takes the dependencies object from the JSON string held in
 * configvalue and picks the entry for the device's CPU family. Every link listed there must have a
 * matching file in a per-architecture folder under the app's data directory. A lazily created
 * singleton fixes the context, the architecture and that folder for the life of the process.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicLoadManager {
    /**
     * Set once in the constructor to the app data directory plus the architecture name, "arm" or
     * "x86".
     */
    public String filePath = null;
    public static DynamicLoadManager instance = null;
    public static final String CPU_ARM = "arm";
    public static final String CPU_X86 = "x86";
    public static final String TEMP = ".temp";
    public static final String CONFIG_CENTER_FILENAME = "configcenter.txt";
    public String cpuArch;
    public Context mContext;

    /**
     * getType gives the key that isLocalExist looks up inside the architecture object of the
     * config.
     */
    public enum PluginType {
        /**
         * 云点播
         */
        CLOUD("cloud"),

        P2PSDK("p2psdk"),


        GAMECENTER("gamecenter"),

        PPKUAICHUAN("ppkuaichuan");

        public String type;

        PluginType(String t) {
            this.type = t;
        }

        public String getType() {
            return type;
        }
    }

    public DynamicLoadManager(Context context) {
        this.mContext = context;
        // cpuArch must be set first because filePath ends with it.
        cpuArch = getCpuArch();
        filePath = "/data/data/" + mContext.getPackageName() + "/" + cpuArch;
    }

    /**
     * Any ABI containing "arm" maps to arm, for example armeabi-v7a or arm64-v8a. Every other ABI,
     * including x86_64, maps to x86. An empty ABI defaults to arm.
     */
    public static String getCpuArch() {
        if (TextUtils.isEmpty(Build.CPU_ABI)) {
            return CPU_ARM;
        }
        return Build.CPU_ABI.toLowerCase().contains("arm") ? CPU_ARM : CPU_X86;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Later calls ignore
     * their context argument and reuse the first one.
     */
    public static synchronized DynamicLoadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicLoadManager(context);
        }
        return instance;
    }

    /**
     * Expects a shape like {"resultcode":1,"configvalue":"{\"dependencies\":{...}}"}, where
     * configvalue is itself a JSON string. It returns null when the file is missing, empty or not
     * JSON, when resultcode is not 1, when configvalue is empty, or when there is no dependencies
     * key. Every exception is swallowed.
     */
    private JSONObject getJsonObject(Context context) {
        FileInputStream fIS = null;
        BufferedInputStream bis = null;
        try {
            fIS = context.openFileInput(CONFIG_CENTER_FILENAME);
            bis = new BufferedInputStream(fIS);
            StringBuffer sb = new StringBuffer();
            byte[] buf = new byte[512];
            int len = -1;
            //read content from inputStream
            while ((len = bis.read(buf)) != -1) {
                sb.append(new String(buf, 0, len));
            }
            String conentValue = sb.toString();
            if (!TextUtils.isEmpty(conentValue)) {
                JSONObject json = new JSONObject(conentValue);
                int resultcode = json.optInt("resultcode");
                if (resultcode == 1) {
                    String configvalue = json.optString("configvalue");
                    if (!TextUtils.isEmpty(configvalue)) {
                        JSONObject config = new JSONObject(configvalue);
                        if (config.has("dependencies")) {
                            return config.getJSONObject("dependencies");
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // be closed.
            try {
                if (fIS != null) {
                    fIS.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }


    /**
     * Rereads and reparses the config file on every call. It returns true only when the type has
     * an array for this architecture and every listed file exists. A missing architecture, a
     * missing type, an empty link or any exception gives false.
     */
    public boolean isLocalExist(PluginType type) {
        try {
            JSONObject jsonObject = getJsonObject(mContext);
            if (jsonObject == null || !jsonObject.has(cpuArch)) {
                return false;
            }
            JSONObject arm = jsonObject.getJSONObject(cpuArch);
            JSONArray jsonArray = arm.optJSONArray(type.getType());
            if (jsonArray != null) {
                int length = jsonArray.length();
                int count = 0;
                for (int j = 0; j < length; j++) {
                    JSONObject obj = jsonArray.getJSONObject(j);
                    if (obj != null) {
                        String fileLink = obj.optString("link");
                        if (TextUtils.isEmpty(fileLink)) {
                            return false;
                        }

                        // Example: link "a/b/plugin.apk" gives fileName "plugin.apk". That is
                        // rewritten to "plugin.zip" and looked up as filePath/plugin.zip. A link
                        // with no slash gives index -1, so the whole link is used as the name.
                        int index = fileLink.lastIndexOf("/");
                        String fileName = fileLink.substring(index + 1);
                        if (fileName.toLowerCase().endsWith(".apk")) {
                            index = fileName.lastIndexOf(".");
                            String zipFileName = fileName.substring(0, index) + ".zip";
                            fileName = zipFileName;
                        }
                        File file = new File(filePath, fileName);
                        if (!file.exists()) {
                            return false;
                        }
                        count++;
                    }
                }
                // An empty array gives length 0 and count 0, so a type listed with no files counts
                // as present.
                if (count == length) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("", "" + e);
        }
        return false;
    }

    /**
     * Removes the named file and its partial download, named fileName + ".temp.pdd". For an .apk
     * name it also removes the sibling .zip that isLocalExist checks for.
     */
    private void deleteOldFile(String fileName) {
        File file = new File(filePath, fileName);
        if (file.exists()) {
            file.delete();
        }

        String tempPath = filePath + "/" + fileName + TEMP + ".pdd";
        File temp = new File(tempPath);
        if (temp.exists()) {
            temp.delete();
        }

        if (fileName.toLowerCase().endsWith(".apk")) {
            int index = fileName.lastIndexOf(".");
            String zipFileName = fileName.substring(0, index) + ".zip";
            File zipFile = new File(filePath + "/" + zipFileName);
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
    }


}
