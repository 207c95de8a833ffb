/*
 * Holds the union SDK's shared state as public statics. getConfigHelper copies the engine settings
 * out of the init map and flattens the whole map into a config URI. updatePlayParam keeps the last
 * user seen in a play request, and the collections record open connections and per-play data.
 * Nothing here is reset, so values last until they are overwritten. serialNumList is a
 * synchronized list, while the two maps are plain HashMaps.
 */
package com.zalnera.unionsdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.base.utils.CollectionUtils;
import com.zalnera.unionsdk.bean.VideoStatus;
import com.zalnera.unionsdk.consts.Consts;
import com.zalnera.unionsdk.consts.PPTVSdkParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state of the union SDK: the engine config taken from UnionSdk.init, the serial
 * numbers of the open local connections, and per-play records (by vvid, and DRM URL to stream
 * URL).
 */
public class BipHelper {

    /** Play state per vvid, for error statistics. */
    public static Map<String, VideoStatus> videoStatuses = new HashMap<>();
    /** Serial numbers of the local (P2P) connections that are open. */
    public static List<Long> serialNumList = Collections.synchronizedList(new ArrayList<Long>());
    /** DRM proxy URL -> resolved stream URL. */
    public static Map<String, String> drmMap = new HashMap<>();

    public static String s_libPath;
    /** "pptv://config/?k=v&..." handed to the streaming SDK. */
    public static String s_config_uri;
    public static String s_configPath;
    public static String s_diskLimit;
    public static String s_diskPath;
    public static String s_uploadType;
    public static String s_p2pSavedataMode;

    public static String last_vvid;
    public static String userName_from_sn;
    public static String userToken_from_sn;

    /**
     * Takes the engine settings out of the init map and builds the config URI of the streaming
     * SDK from the whole map.
     */
    public static void getConfigHelper(Context context, Map<String, String> map) {
        // A null map counts as empty: all five settings become null, and the URI is the prefix
        // plus flatMap's result for an empty map.
        Map<String, String> config = map == null ? new HashMap<String, String>() : map;
        // Each call replaces all five settings, so a key missing from the map overwrites an
        // earlier value with null.
        s_configPath = config.get(PPTVSdkParam.Config_ConfigPath);
        s_diskLimit = config.get(PPTVSdkParam.Config_DiskLimit);
        s_diskPath = config.get(PPTVSdkParam.Config_DiskPath);
        s_uploadType = config.get(PPTVSdkParam.Config_UploadType);
        s_p2pSavedataMode = config.get(PPTVSdkParam.Config_P2PSavedataMode);
        // The whole map goes into the URI, including the keys copied out above.
        s_config_uri = Consts.Config_Prefix + CollectionUtils.flatMap(config);
    }

    /**
     * Keeps the user of the play request ("username", "token") for the requests that follow.
     */
    public static void updatePlayParam(String request) {
        if (TextUtils.isEmpty(request)) {
            return;
        }
        // The request is read as a URI. A request whose query has both parameters, such as
        // "...?username=a&token=b", sets both fields.
        Uri uri = Uri.parse(request);
        String userName = uri.getQueryParameter(PPTVSdkParam.Player_UserName);
        String token = uri.getQueryParameter(PPTVSdkParam.Player_Token);
        // An empty or missing value keeps the previous one, so a request without credentials does
        // not clear the stored user.
        if (!TextUtils.isEmpty(userName)) {
            userName_from_sn = userName;
        }
        if (!TextUtils.isEmpty(token)) {
            userToken_from_sn = token;
        }
    }
}
