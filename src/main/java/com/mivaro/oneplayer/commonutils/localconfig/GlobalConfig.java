/*
 * Keeps process-wide player settings in static fields: an environment code, location strings, a
 * device id, log and library paths, and a registry of AppInfo objects keyed by appId.
 * registerAppInfo both stores an AppInfo and makes its appId the current one. The per-app getters
 * read from the AppInfo the current appid selects, and they return null or false until a
 * registration with a non-empty appId has happened. getUuid finds a device id through several
 * fallbacks and saves what it finds. Several getters take a Context they do not use.
 */
package com.mivaro.oneplayer.commonutils.localconfig;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.DefaultConstants;
import com.mivaro.oneplayer.utils.PackageUtils;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Define: 播放器 整体配置信息
 *
 */
public class GlobalConfig {
    /**
     * Starts from DefaultConstants.DEF_ENVIRONMENT. The four is* checks compare it with fixed
     * codes, so at most one of them returns true, and none does for any other value.
     */
    public static String env = DefaultConstants.DEF_ENVIRONMENT;

    /**
     * appId索引信息
     */
    public static HashMap<String, AppInfo> appInfoHashMap = new HashMap<>();

    public static String latitude;
    public static String longitude;
    public static String accuracy;
    /**
     * Checked first by getUuid when non-empty. getUuid never assigns it, so an id it finds later
     * is not kept here.
     */
    public static String uuid;
    /*当前appid*/
    public static String appid;

    /**
     * When non-empty, replaces the cache-folder default in DirectoryManager.getPlayerLogDir.
     */
    public static String logDir;
    public static String previousID;
    public static String libPath;


    /**
     * The literal is the receiver of equals, so a null env makes all four checks return false
     * instead of throwing.
     */
    public static boolean isSit() {
        return "sit".equals(env);
    }

    public static boolean isXzPre() {
        return "xz".equals(env);
    }

    public static boolean isXgPre() {
        return "xg".equals(env);
    }

    public static boolean isPrd() {
        return "prd".equals(env);
    }

    public static void setEnvironment(String environment) {
        env = environment;
    }

    public static String getLatitude(Context context) {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        GlobalConfig.latitude = latitude;
    }

    public static String getLongitude(Context context) {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        GlobalConfig.longitude = longitude;
    }

    public static String getAccuracy(Context context) {
        return accuracy;
    }

    public static void setAccuracy(String accuracy) {
        GlobalConfig.accuracy = accuracy;
    }

    /**
     * Looks in this order: the in-memory uuid from setUuid, the id saved under PREF_DEVICE_ID, the
     * telephony device id if READ_PHONE_STATE is granted, and finally a new random UUID. An id
     * from either of the last two steps is saved to preferences, so later calls stop at step two.
     * For example, without the permission, the first call generates and saves a UUID, and every
     * later call returns that same string.
     */
    public static String getUuid(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        SharedPreferences sp = PreferencesUtils.getPreferences(context);
        String deviceId = sp.getString("PREF_DEVICE_ID", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        if (PackageUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                // Any exception here is logged and leaves deviceId at the empty preference
                // default, which leads on to the random UUID.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                LogUtils.error("getUuid:: " + e);
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }

        SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
        // commit writes synchronously, so the id is saved before it is returned.
        editor.putString("PREF_DEVICE_ID", deviceId).commit();
        return deviceId;
    }

    public static void setUuid(String uuid) {
        GlobalConfig.uuid = uuid;
    }

    public static String getAppid() {
        return appid;
    }

    public static void setAppId(String appid) {
        GlobalConfig.appid = appid;
    }

    public static String getLogDir(Context context) {
        return logDir;
    }

    public static void setLogDir(String logDir) {
        GlobalConfig.logDir = logDir;
    }

    public static String getPreviousID() {
        return previousID;
    }

    public static void setPreviousID(String previousID) {
        GlobalConfig.previousID = previousID;
    }

    public static String getLibPath() {
        return libPath;
    }

    public static void setLibPath(String libPath) {
        GlobalConfig.libPath = libPath;
    }

    /**
     * Ignored for a null AppInfo or an empty appId. Otherwise it replaces any earlier entry with
     * the same appId and makes that appId current, so the latest registration decides what the
     * per-app getters return.
     */
    public static void registerAppInfo(AppInfo appInfo) {
        if (null != appInfo && !TextUtils.isEmpty(appInfo.getAppId())){
            appid = appInfo.getAppId();
            appInfoHashMap.put(appInfo.getAppId(), appInfo);
        }
    }

    /**
     * False for an empty id and for any id never stored by registerAppInfo.
     */
    public static boolean isAppRegistered(String appId) {
        return !TextUtils.isEmpty(appId) && null != appInfoHashMap.get(appId);
    }

    /**
     * Same pattern as the getters that follow: null when there is no current appid or no AppInfo
     * stored under it; otherwise the field's value, which is logged first.
     */
    public static String getAdPlatform(Context context) {
        if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            LogUtils.error("appInfo: " + "getAdPlatfrom: " + appInfo.getAdPlatfrom());
            return appInfo.getAdPlatfrom();
        }
        return null;
    }

    public static String getMipChannel(Context context) {
       if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            LogUtils.error("appInfo: " + "getMipChannel: " + appInfo.getMipChannel());
            return appInfo.getMipChannel();
        }
        return null;
    }

    public static String getPlatform(Context context) {
        if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            LogUtils.error("appInfo: " + "getPlatform: " + appInfo.getPlatform());
            return appInfo.getPlatform();
        }
        return null;
    }

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            LogUtils.error("appInfo: " + "getChannel: " + appInfo.getChannel());
            return appInfo.getChannel();
        }
        return null;
    }

    public static String getAppVer(Context context) {
        if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            LogUtils.error("appInfo: " + "getAppVerName: " + appInfo.getAppVerName());
            return appInfo.getAppVerName();
        }
        return null;
    }

    /**
     * Unlike its neighbours, this getter does not log the value.
     */
    public static String getAppPlt(Context context) {
        if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            return appInfo.getAppPlt();
        }
        return null;
    }

    public static String getAppCode(Context context) {
        if (TextUtils.isEmpty(appid)){
            return null;
        }
        AppInfo appInfo = appInfoHashMap.get(appid);
        if (null != appInfo){
            LogUtils.error("appInfo: " + "getAppVerCode: " + appInfo.getAppVerCode());
            return appInfo.getAppVerCode();
        }
        return null;
    }

    public static String getTerminalCategory(){
        if (!TextUtils.isEmpty(appid)){
            AppInfo appInfo = appInfoHashMap.get(appid);
            if (null != appInfo){
                LogUtils.error("appInfo: " + "getTerminalCategory: " + appInfo.getTerminalCategory());
                return appInfo.getTerminalCategory();
            }
        }
        return null;
    }

    public static String getCdnJumpType(){
        if (!TextUtils.isEmpty(appid)){
            AppInfo appInfo = appInfoHashMap.get(appid);
            if (null != appInfo){
                LogUtils.error("appInfo: " + "getCdnJumpType: " + appInfo.getCdnJumpType());
                return appInfo.getCdnJumpType();
            }
        }
        return null;
    }

    /**
     * Returns false rather than null when nothing is registered for the current appid.
     */
    public static boolean isAdPreloadEnable(){
        if (!TextUtils.isEmpty(appid)){
            AppInfo appInfo = appInfoHashMap.get(appid);
            if (null != appInfo){
                LogUtils.error("appInfo: " + "isAdPreloadEnable: " + appInfo.isAdPreloadEnable());
                return appInfo.isAdPreloadEnable();
            }
        }
        return false;
    }

    public static ArrayList<String> getScenes(){
        if (!TextUtils.isEmpty(appid)){
            AppInfo appInfo = appInfoHashMap.get(appid);
            if (null != appInfo){
                LogUtils.error("appInfo: " + "getScenes: " + (appInfo.getScenes()==null?0:appInfo.getScenes().size()));
                return appInfo.getScenes();
            }
        }
        return null;
    }

    /**
     * Works on the given appId, not the current one, and does nothing if that id is empty or
     * unregistered. If the AppInfo already has a list, the new entries are appended to it,
     * duplicates included. Otherwise the passed list itself is stored, so later changes to the
     * caller's list also change the stored scenes.
     */
    public static void setScenes(String appId, ArrayList<String> scenes) {
        if (!TextUtils.isEmpty(appId)){
            AppInfo appInfo = appInfoHashMap.get(appId);
            if (null != appInfo){
                if (appInfo.getScenes() != null){
                    appInfo.getScenes().addAll(scenes);
                }else {
                    appInfo.setScenes(scenes);
                }
            }
        }
    }

}
