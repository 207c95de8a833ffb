/*
 * Gathers device and environment values for the SDK: MAC addresses, Android ID, serial numbers, a
 * hashed device key, system properties, app version data, manufacturer, model and screen size.
 * Most lookups chain fallbacks, moving to the next source whenever TextUtils.isEmpty reports
 * nothing found. MAC sources include sysfs address files, NetworkInterface, WifiManager and
 * MACUtils, and system properties come through reflection or the getprop binary. Failures are
 * mostly swallowed and reported as "" or null, so callers must handle both. Several methods read
 * PpSdkConfig.application and need it set before they are called.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.zalnera.sdk.pplibrary.common.PpSdkConfig;
import com.mivaro.newstatistics.StatisticsTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Has no fields and only static methods, so every call reads its value from the system again.
 */
public final class DeviceUtils {

    /**
     * Tries eth0 first (getWiredAddress), then the wlan0 sysfs file, then getWirelessAddress. If
     * the result is still empty or the placeholder, it queries the wlan0 interface. The result can
     * be null when that last step finds nothing, unlike getMacAddress, which always yields a
     * string.
     */
    public static String MacAddress() {
        String macSerial = getWiredAddress();
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = getMacAddrInFile("/sys/class/net/wlan0/address");
        }
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = getWirelessAddress();
        }
        // This fixed all-zero-style literal is treated the same as an empty result.
        if (TextUtils.isEmpty(macSerial) || "02:00:00:00:00:00".equals(macSerial)) {
            macSerial = getNewMac("wlan0");
        }
        return macSerial;
    }

    /**
     * Joins Android ID, serial and Wi-Fi MAC, with each null replaced by "", and hashes them
     * through getMD5String into a 40-character hex string. It returns "" if hashing throws.
     */
    public final static String generateUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        if (androidId == null){
            androidId = "";
        }
        String deviceSerial;
        // From API level 9 the serial comes from Build.SERIAL. Below that it comes from the
        // reflective lookup in getDeviceSerial.
        if (Build.VERSION.SDK_INT >= 9) {
            deviceSerial = Build.SERIAL;
            if (deviceSerial == null) {
                deviceSerial = "";
            }
        }else {
            deviceSerial = getDeviceSerial();
        }
        String macAddress = "";
        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        if (wifiInfo != null){
            macAddress = wifiInfo.getMacAddress();
            if (macAddress == null){
                macAddress = "";
            }
        }
        String mString;
        try {
            // The concatenation order is part of the key: reordering the three parts changes the
            // hash, and so the id, for every device.
            mString = androidId+deviceSerial+macAddress;
            return getMD5String(mString);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId() {
        return android.provider.Settings.Secure.getString(PpSdkConfig.application.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getBluetoothMac() {
        return MACUtils.getBluetoothMac();
    }

    /**
     * NO_WRAP keeps the Base64 output on one line with no trailing newline. getBytes uses the
     * platform default charset.
     */
    public static String getDeviceId(boolean isBase64Encoded) {

        String deviceId = getDeviceId();
        return isBase64Encoded ? new String(Base64.encode(deviceId.getBytes(), Base64.NO_WRAP)) : deviceId;

    }
    /**
     * Returns the "vid" entry from StatisticsTools' system data, or "" when the map is null or
     * lacks the key. The cast assumes the stored value is a String.
     */
    public static String getDeviceId() {
        String vid = "";
        Map mp = StatisticsTools.getSystemData();
        if (mp != null && mp.containsKey("vid")) {
            vid = (String) mp.get("vid");
        }
        return vid;
    }

    /**
     * Joins three parts with '|'. If the model property is empty the result looks like
     * "Maker||device".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + '|' + getSystemPropty("persist.sys.Model") +  '|' + Build.DEVICE;
    }

    /**
     * Calls Build's getString through reflection, first for persist.sys.sn and then for
     * ro.serialno when the first is empty.
     */
    @SuppressLint("MissingPermission")
    public static final String getDeviceSerial(){
        String serial = null;
        try{
            Class<?> c = Class.forName("android.os.Build");
            Class<?> clzStr = Class.forName("java.lang.String");
            Method get = c.getDeclaredMethod("getString", clzStr);
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }

            serial = (String) get.invoke(new Build(), "persist.sys.sn");
            if (TextUtils.isEmpty(serial)) {
                serial = (String) get.invoke(new Build(), "ro.serialno");
            }

            // A serial beginning with "123456" is discarded as null. Any reflection failure yields
            // "" instead, so callers can see either null or "" for no serial.
            if (!TextUtils.isEmpty(serial) && serial.startsWith("123456")) {
                serial = null;
            }
        }catch(Exception e){
            e.printStackTrace();
            serial = "";
        }
        return serial;
    }

    /**
     * Returns "" without READ_PHONE_STATE instead of letting the telephony call throw. Any other
     * failure also yields "".
     */
    public static String getISP(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Does not check the permission first. A SecurityException or any other exception is caught
     * and turned into "".
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(anyOf = {"android.permission.READ_PHONE_STATE"})
    public static String getImei() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)PpSdkConfig.application.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Despite the name, it digests with SHA-1. Each of the 20 digest bytes is written as two
     * lowercase hex digits (for example 0x0a becomes "0a"), giving 40 characters. The finally
     * block closes the Formatter whether or not formatting succeeds.
     */
    public static String getMD5String(String mString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] mode = MessageDigest.getInstance("SHA-1").digest(mString.getBytes("utf-8"));
        Formatter formatter = new Formatter();
        try {
            for(byte b: mode)
            {
                formatter.format("%02x", b);
            }
            return formatter.toString();
        }finally{
            formatter.close();
        }
    }

    /**
     * Reads only the first line and strips spaces, so "00:11 :22" becomes "00:11:22". A missing
     * file, an empty file (where readLine returns null) or any other exception makes it return
     * null.
     */
    public static String getMacAddrInFile(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
            String macAddr = br.readLine().replaceAll(" ", "");

            // an address made only of zeros counts as missing
            if (macAddr.replaceAll("-", "").replaceAll(":", "").matches("0*")) {
                return null;
            }
            return macAddr;
        } catch (Exception e) {
        } finally {
            // Both readers are closed only when the file stream was opened. Close errors are
            // ignored.
            if (fis != null) {
                try {
                    fis.close();
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Tries the MACUtils wired, Wi-Fi and Bluetooth lookups in that order, and returns "" rather
     * than null when all are empty.
     */
    public static String getMacAddress() {
        String macSerial = getWriedMac();
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = getWiFiMac();
        }
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = getBluetoothMac();
        }
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = "";
        }
        return macSerial;
    }

    public static String getManufacturer() {
        String deviceManu = "";
        try {
            // URL-encodes the manufacturer, so a space becomes '+'. If encoding fails it returns
            // "".
            deviceManu = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (Exception e) {
        }
        return deviceManu;
    }

    /**
     * Build.MODEL is URL-encoded, but the persist.sys.Model and ro.product.model fallbacks are
     * returned as read, without encoding.
     */
    public static String getModel() {
        String deviceType = "";
        try {
            deviceType = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(deviceType) || "unknown".equals(deviceType)) {
            deviceType = getSystemPropty("persist.sys.Model");
        }
        if(TextUtils.isEmpty(deviceType) || "unknown".equals(deviceType)) {
            deviceType = getSystemPropty("ro.product.model");
        }
        return deviceType;
    }

    /**
     * Matches the interface name case-insensitively. Each byte becomes two uppercase hex digits
     * plus a colon, then the trailing colon is removed, so bytes 0x00, 0x1A, 0x2B give "00:1A:2B".
     * It returns null when no interface matches, the hardware address is null, or enumeration
     * throws.
     */
    public static String getNewMac(String localName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(localName)) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }

                // Guards the trailing-colon removal, so an empty address array yields "" instead
                // of an index error.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs /system/bin/getprop with stderr merged into stdout and keeps the last line read. The
     * default survives only if the command prints nothing or starting or reading it throws an
     * IOException.
     */
    public static String getPropFromBuildProp(String propName, String defaultVal) {
        String resultVal = defaultVal;
        Process process = null;
        BufferedReader reader = null;

        try {

            ProcessBuilder builder = new ProcessBuilder("/system/bin/getprop", propName);
            builder.redirectErrorStream(true);
            process = builder.start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                resultVal = line;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {

            // Destroys the child process in finally so it is not left running after the read.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {

                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resultVal;
    }


    /**
     * Formats the current display metrics as width x height, for example "1920x1080".
     */
    public static String getScreenScale() {
        Resources resources = PpSdkConfig.application.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width + "x" + height;
    }

    /**
     * Uses "" as the default, so empty and unknown values always fall through to getprop.
     */
    public static String getSystemPropty(String propName) {
        return getSystemPropty(propName, "");
    }

    /**
     * Synchronized on the class, as is getVersionName. It returns 0 if the package lookup fails.
     */
    public static synchronized int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager packageMgr = ctx.getPackageManager();
            PackageInfo pgInfo = packageMgr.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pgInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns "" if the package lookup throws.
     */
    public static synchronized String getVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager packageMgr = ctx.getPackageManager();
            PackageInfo pgInfo = packageMgr.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pgInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionName;
    }

    public static String getWiFiMac() {
        return MACUtils.getWiFiMac();
    }

    /**
     * Any failure, including PpSdkConfig.application being unset, is swallowed and returns "".
     */
    public static String getWifiMacAddress() {
        String macAddress = "";
        try {
            WifiManager wifiMan = (WifiManager) PpSdkConfig.application.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Tries the eth0 sysfs file, then the eth0 interface when the file value is empty or the
     * placeholder. It never returns null and logs the value it chose.
     */
    public static String getWiredAddress() {
        String address = getMacAddrInFile("/sys/class/net/eth0/address");
        if (TextUtils.isEmpty(address) || "02:00:00:00:00:00".equals(address)) {
            address = getNewMac("eth0");
        }
        if(TextUtils.isEmpty(address)){
            address = "";
        }
        TLog.d("InfoUtils", "[getWiredAddress] addr:" + address);
        return address;
    }

    /**
     * Tries the wlan0 file, then WifiManager, then the wlan0 interface when the value is still
     * empty or the placeholder. It can return null.
     */
    public static String getWirelessAddress() {
        String address = getMacAddrInFile("/sys/class/net/wlan0/address");
        if(TextUtils.isEmpty(address)) {
            address = getWifiMacAddress();
        }
        if(TextUtils.isEmpty(address) || "02:00:00:00:00:00".equals(address)) {
            address = getNewMac("wlan0");
        }
        TLog.d("InfoUtils", "[getWirelessAddress] address:" + address);
        return address;
    }

    public static String getWriedMac() {
        return MACUtils.getWriedMac();
    }

    @SuppressLint("PrivateApi")
    public static String getSystemPropty(String propName, String defaultVal) {

        String systemProp = defaultVal;
        // Reflection on SystemProperties runs only at API level 19 and below. Above that,
        // systemProp keeps defaultVal, so with a non-empty default such as "x" on API 28, "x" is
        // returned without querying getprop.
        if ((android.os.Build.VERSION.SDK_INT <= 19)) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method getm = c.getMethod("get",  String.class);
                systemProp = (String) getm.invoke(null,  propName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty or "unknown" values fall back to getprop, which still receives defaultVal to
        // return if it reads nothing.
        if (TextUtils.isEmpty(systemProp) || "unknown".equals(systemProp)) {
            systemProp = getPropFromBuildProp(propName, defaultVal);
        }
        return systemProp;

    }
}
