/*
 * Gathers device, network and app facts as plain values for reporting: identifiers, network type,
 * proxy and VPN presence, MAC address, screen size, user agent and build strings. Every method is
 * static and independent, and many catch failures and return a default such as "", 0 or false.
 * Some take a Context, while others read the application from AdManager. getMacAddress chooses
 * between two address lookups by SDK level, and getUserAgent falls back to getSystemInfo, which
 * joins the version, brand, model and OS getters.
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import app.adcore.AdManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备相关信息
 */
public class DeviceInfo2 {

    public static String getSdkVersion() {
        // A fixed string held in the class, not read from the device or the host app.
        return "1.5.3";
    }

    /**
     * Scans the running app processes for the entry whose pid equals this process's pid. Returns
     * null for a null context or when no entry matches.
     */
    public static String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            // Matching on pid is what identifies the calling process among all the processes
            // listed.
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Equals the literal 29 that getDeviceId2 compares SDK_INT against.
     */
    public static final int ANDROID_Q_SDK_INT = 29;

    /**
     * 获取设备标识：Android Q 及以上取 android_id，否则取 IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            // The branch is chosen by SDK level alone, so on 29 and above no phone permission is
            // checked.
            if (Build.VERSION.SDK_INT >= 29) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                // Without READ_PHONE_STATE the method returns "" at once instead of calling
                // getDeviceId.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }

            // A null id becomes "", so callers only need an emptiness check.
            if (deviceId == null || "".equals(deviceId)) {
                return "";
            }

            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the value assigned before the failure is returned, or
        // "" if none was.
        return deviceId;
    }


    /**
     * check if has network,wifi,2g(GPRS,EDGE),3g(UMTS,HSDPA)
     *
     * @param context context
     * @return int:0:no network,1:ethernet,2:WIFI,3:other mobile,4:2G,5:3G,6:4G
     */
    public static int getNetworkType(Context context) {
        try {
            // A null service is treated the same as no network.
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return NetworkType.LEVEL_0;
            }
            final NetworkInfo info = cm.getActiveNetworkInfo();

            // A missing active network, or one neither connected nor connecting, gives level 0.
            if (info == null || !info.isConnectedOrConnecting()) {
                return NetworkType.LEVEL_0;//网络断开
            }
            int nType = info.getType();
            // Type 0 is ConnectivityManager's mobile type, and its subtype then chooses the level.
            if (nType == 0) {
                int nSubType = info.getSubtype();
                // e.g. LTE gives 6, HSPA gives 5, EDGE gives 4, and any subtype not listed here
                // falls through to 3.
                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NetworkType.LEVEL_5;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NetworkType.LEVEL_4;
                    case 11://iDen网路
                        return NetworkType.LEVEL_4;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.LEVEL_6;
                }
                // Covers mobile subtypes that match no case above.
                return NetworkType.LEVEL_3;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.LEVEL_2;
            } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
                return NetworkType.LEVEL_1;
            } else {
                // Any other transport, e.g. Bluetooth, is reported as 0, the same as no network.
                return NetworkType.LEVEL_0;
            }
        } catch (SecurityException e) {
            // A SecurityException is logged and reported as level 0.
            Logger.logInfo("\u6743\u9650\u9519\u8bef\uff0c\u8bf7\u6dfb\u52a0\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
            return NetworkType.LEVEL_0;
        } catch (Exception e) {
            Logger.logInfo("\u83b7\u53d6\u7f51\u7edc\u72b6\u6001\u53d1\u9001\u5f02\u5e38");
        }
        // Reached only after some other exception has been logged above, and reported as 0.
        return NetworkType.LEVEL_0;
    }

    /**
     * 判断是否是平板设备
     *
     * @param context context
     * @return true or false
     */
    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits, so large and xlarge screens both pass the
        // comparison and count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断设备是否没有电话功能
     *
     * @param context context
     * @return true or false
     */
    public static boolean isPhoneTypeNone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Phone type 0 is PHONE_TYPE_NONE, a device with no telephony radio.
        return telephonyManager.getPhoneType() == 0;
    }


    /**
     * 判断wifi、数据连接
     *
     * @param context context
     * @return 有已连接的网络返回true
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        } else {
            try {
                final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    return false;
                }
                // Walks every network the manager reports, not only the active one, and returns
                // true at the first one in CONNECTED state; any Throwable gives false.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {

            }
            return false;
        }
    }

    /**
     * 代理检测
     *
     * 1. 代理检测 2. VPN检测
     */
    public static boolean isNetworkProxied() {
        // Checks stop at the first hit: system proxy settings, then any available VPN network,
        // then a connected VPN network.
        if (isProxyEnabled()) {
            return true;
        }

        if (hasVpnConnection(AdManager.getApplication())) {
            return true;
        }

        if (hasConnectedVpn(AdManager.getApplication())) {
            return true;
        }
        return false;
    }


    public static boolean isProxyEnabled() {
        String proxyAddress;
        int proxyPort;
        // From SDK 14 the proxy is read from JVM system properties; older releases ask
        // android.net.Proxy for the application's host and port.
        boolean isAfterSDK13 = android.os.Build.VERSION.SDK_INT >= 14;

        if (isAfterSDK13) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which counts as no proxy below.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(AdManager.getApplication());
            proxyPort = android.net.Proxy.getPort(AdManager.getApplication());
        }

        boolean isProxyEnabled = true;
        // A proxy counts only when both host and port are set, e.g. a host with port "8080" gives
        // true, and a host with no port gives false.
        if (TextUtils.isEmpty(proxyAddress) || proxyPort == -1) {
            isProxyEnabled = false;
        }

        return isProxyEnabled;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasVpnConnection(Context context) {
        // True when any VPN-type network is available, even if not connected; hasConnectedVpn
        // requires a live connection.
        return hasNetworkType(context, ConnectivityManager.TYPE_VPN);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasConnectedVpn(Context context) {
        // Stricter than hasVpnConnection, because the network must be connected.
        return hasConnectedNetworkType(context, ConnectivityManager.TYPE_VPN);
    }


    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasNetworkType(Context context, int networkTypeIn) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service means no network of the requested type is reported.
        if (connectivityManager == null) {
            return false;
        }

        // From Lollipop each Network is resolved to its NetworkInfo, while older releases read
        // getAllNetworkInfo directly; null infos are skipped in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (final Network network : connectivityManager.getAllNetworks()) {
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null
                        && networkInfo.getType() == networkTypeIn
                        && networkInfo.isAvailable()) {
                    return true;
                }
            }
        } else {
            for ( NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                if (networkInfo != null
                        && networkInfo.getType() == networkTypeIn
                        && networkInfo.isAvailable()) {
                    return true;
                }
            }
        }

        // No network of the requested type that is available was found.
        return false;
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasConnectedNetworkType(Context context, int networkTypeIn) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        // Same walk as hasNetworkType, but isConnected takes the place of isAvailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (final Network network : connectivityManager.getAllNetworks()) {
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null
                        && networkInfo.getType() == networkTypeIn
                        && networkInfo.isConnected()) {
                    return true;
                }
            }
        } else {
            for ( NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                if (networkInfo != null
                        && networkInfo.getType() == networkTypeIn
                        && networkInfo.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Integer codes returned by getNetworkType, with the meanings listed in its comment.
     */
    public class NetworkType {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;
        public static final int LEVEL_6 = 6;
    }

    /**
     * 获取应用版本
     *
     * 取自packagemanager
     *
     * @param context context
     * @return app version
     */
    public static String getAppVersion(Context context) {
        // "1.0" survives only when the package lookup throws NameNotFoundException; a null
        // versionName from the lookup is returned as null.
        String version = "1.0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        return version;
    }


    public static String getBrand() {
        String brand = "";
        try {
            // Read from a static build field, so the empty default is kept only if that read
            // throws.
            brand = android.os.Build.BRAND;
        } catch (Exception e) {
        }

        return brand;
    }

    /**
     * 获取运营商名称
     *
     * @param context context
     * @return operator name
     */
    public static String getOperatorName(Context context) {
        // "" is returned when the telephony service or the operator lookup throws, e.g. when
        // getSystemService gives null and the call fails.
        String netOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            netOperator = tm.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return netOperator;
    }

    public static String getLanguage2() {
        String language = "";
        try {
            // Gives the language code of the default locale, e.g. "en".
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }

        return language;
    }

    public static String getManufacturer() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;

        } catch (Exception e) {
        }

        return manufacturer;
    }


    /**
     * 获取UUID
     *
     * @param context context
     * @return uuid
     */
    public static String generateUuid(Context context) {
        String uuid = "";

        try {
            // A 13-digit millisecond count followed by the 36-character UUID text gives a
            // 49-character value; the Context is not read.
            uuid = String.valueOf(System.currentTimeMillis()) + UUID.randomUUID().toString();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return uuid;
    }


    /**
     * 屏幕宽高
     *
     * @param context context
     * @return width+“x”+height
     */
    public static String getScreenResolution(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Fills the metrics from the default display, e.g. 1080 by 1920 pixels gives
            // "1080x1920".
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels + "x" + dm.heightPixels;

        } catch (Exception e) {
            // catch Exception, avoid process being killed
        }

        // Reached only when the lookup above throws.
        return "";
    }

    /**
     * 判断网络是否连接
     *
     * @param context context
     * @return 有已连接的网络返回true
     */
    public static boolean isNetworkConnected(Context context) {
        // Same scan as isNetworkAvailable: true at the first network reported as CONNECTED, false
        // on null input or any Throwable.
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 获取mac地址
     *
     * @param context context
     * @return mac地址，去掉冒号并转为大写
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            // From Marshmallow the address is read from the wlan0 interface, and on earlier
            // releases it comes from WifiManager.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                macAddress = getWlanMac();
            } else {
                macAddress = getWifiMacAddress(context);
            }
            // Non-blank results lose their colons and are uppercased, e.g. "a1:b2:c3:d4:e5:f6"
            // becomes "A1B2C3D4E5F6"; blank results are returned as they came.
            if (!StringUtils.isBlank(macAddress)) {
                macAddress = macAddress.replace(":", "");
                macAddress = macAddress.toUpperCase();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return macAddress;
    }

    /**
     * 获取wifi mac地址
     *
     * @param context context
     * @return mac地址
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getWifiMacAddress(Context context) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Returns "" when the Wi-Fi service or its connection info is missing.
            if (wifi ==null) return mac;

            WifiInfo info = wifi.getConnectionInfo();
            if (info ==null) return mac;

            // Holds whatever WifiInfo returns, including null, since nothing here replaces it.
            mac = info.getMacAddress();

        } catch (Exception e) {
            Logger.logException(e);
        }

        return mac;
    }

    public static String getWlanMac() {
        String Mac = "";
        try {
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            // Only the interface named wlan0, in any letter case, is used; if there is none the
            // loop ends and "" is returned.
            for (NetworkInterface intf : interfaceList) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    // An interface with no hardware address gives "" at once.
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte becomes two lowercase hex digits and a colon; a negative byte
                        // still prints as two digits, e.g. -1 gives "ff", because %x treats a Byte
                        // as unsigned.
                        buf.append(String.format("%02x:", aMac));
                    }
                    if (buf.length() > 0) {
                        // Drops the trailing colon, so six bytes give 17 characters.
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return Mac;
    }

    /**
     * Same wlan0 lookup and formatting as getWlanMac, with the same empty results.
     */
    public static String getWlanMacFallback() {
        String Mac = "";
        try {
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaceList) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        buf.append(String.format("%02x:", aMac));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return Mac;
    }



    public static String getUserAgent() {

        StringBuffer ua = new StringBuffer();
        try {
            String userAgent;
            // From SDK 17 the WebView default user agent is used; on earlier releases, or if that
            // call throws, the http.agent system property is used.
            boolean hasWebViewUa = Build.VERSION.SDK_INT >= 17;
            try {
                if (hasWebViewUa)
                    userAgent = WebSettings.getDefaultUserAgent(AdManager.getApplication());
                else
                    userAgent = System.getProperty("http.agent");
            } catch (Exception ex) {
                userAgent = System.getProperty("http.agent");
            }

            // A null agent throws here and is handled by the outer catch.
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                // Keeps printable ASCII from space to tilde, and writes any other character as
                // backslash-u plus four hex digits, e.g. a tab becomes that prefix plus 0009, so
                // the result holds only printable ASCII.
                if (c > 0x1f && c < 0x7f) {
                    ua.append(c);
                } else {
                    ua.append(String.format("\\u%04x", (int) c));
                }
            }
        }
        catch (Exception e) {
            // The getSystemInfo string is appended after any characters already copied before the
            // failure.
            e.printStackTrace();
            ua.append(getSystemInfo());
        }
        return ua.toString();
    }

    public static String getSystemInfo() {
        String system = "Android";
        String version = getAppVersion(AdManager.getApplication());
        String model = getModel();
        String os = getOsVersion();
        StringBuilder ua = new StringBuilder();
        // The parts are joined with slashes, except that brand and model run together, e.g.
        // version 2.1, brand Acme, model X1 and OS 9 give "Android/2.1/AcmeX1/9".
        ua.append(system).append("/").append(version).append("/").append(getBrand())
                .append(model).append("/").append(os);
        return ua.toString();
    }

    //获取手机型号
    public static String getModel() {
        String model = "";
        try {
            // A static build field, so the empty default is kept only if this read throws.
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return model;
    }
    //返回Android版本号，如4.3.2
    public static String getOsVersion() {
        String osVersion = "";
        try {
            // Returns the release string reported by the build, or "" if that read throws.
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return osVersion;
    }

}
