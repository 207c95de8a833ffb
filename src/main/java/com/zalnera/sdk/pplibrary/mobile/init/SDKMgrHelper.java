/*
 * Builds one process-wide PlayerSDK and keeps it in sPlayerSDK. The SDK is configured from a fixed
 * AppInfo, an optional native library path, the app version, the channel, optional location
 * values, the device id and two scene names, and is then initialised. The location setters and
 * clean forward to whatever instance the last initBridge call stored, so they depend on initBridge
 * having run first.
 */
package com.zalnera.sdk.pplibrary.mobile.init;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.pplibrary.common.PpSdkConfig;
import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.zalnera.sdk.pplibrary.utils.DeviceUtils;
import com.mivaro.oneplayer.commonutils.localconfig.AppInfo;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKMgrHelper {
    /**
     * Null until initBridge runs, and replaced on each later call.
     */
    public static PlayerSDK sPlayerSDK;
    public static final String APP_ID = "com.zalnera.androidphone";
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static void initBridge(Context context, String latitude, String longitude, String accuracy) {
        // A repeat call cleans the old instance before a new one replaces it.
        if (sPlayerSDK != null) {
            sPlayerSDK.clean();
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setAppPlt("aph");
        appInfo.setAppId("com.zalnera.androidphone");
        appInfo.setAdPlatfrom("3003");
        appInfo.setMipChannel("sn.cultural");
        appInfo.setTerminalCategory("19");
        appInfo.setPlatform("android3");

        PlayerSDK.Builder builder = new PlayerSDK.Builder(context);
        builder.setAppInfo(appInfo);

        String libPath = context.getDir("external_package", Context.MODE_PRIVATE).getAbsolutePath() + "/pptv/player_plugin/raw";
        String log = "setLibPath: " + libPath;
        boolean isSoExist = new File(libPath).exists();
        log += " isSoExist: " + isSoExist;
        // An explicitly configured PpSdkConfig.mLibPath wins. The private-directory path is used
        // only if it exists on disk, and with neither, no lib path is set on the builder.
        if (!TextUtils.isEmpty(PpSdkConfig.mLibPath)) {
            log = "setLibPath: " + PpSdkConfig.mLibPath;
            builder.setLibPath(PpSdkConfig.mLibPath);
        } else if (isSoExist) {
            builder.setLibPath(libPath);
        }
        builder.setAppVerCode(DeviceUtils.getVersionCode(context) + "");
        builder.setAppVerName(DeviceUtils.getVersionName(context));
        builder.setChannel(UrlValue.CHNNNEL);
        // TextUtils.isEmpty covers both null and "", so missing coordinates are left out of the
        // builder rather than passed through.
        if (!TextUtils.isEmpty(latitude)) {
            builder.setLatitude(latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            builder.setLongitude(longitude);
        }
        if (!TextUtils.isEmpty(accuracy)) {
            builder.setAccuracy(accuracy);
        }
        builder.setUuid(DeviceUtils.getDeviceId(true));

        ArrayList<String> scenes = new ArrayList<>();
        scenes.add("small.pptv");
        scenes.add("default.oneplayer");
        builder.setScenes(scenes);

        sPlayerSDK = builder.build();
        // init runs on the built instance before updateAppInfo pushes the same AppInfo to it
        // again.
        sPlayerSDK.init();
        sPlayerSDK.updateAppInfo(appInfo);
    }

    public static void setAccuracy(String accuracy) {
        sPlayerSDK.setAccuracy(accuracy);
    }

    public static void setLongitude(String longitude) {
        sPlayerSDK.setLongitude(longitude);
    }

    public static void clean() {
        sPlayerSDK.clean();
    }

    public static void setLatitude(String latitude) {
        sPlayerSDK.setLatitude(latitude);
    }
}
