/*
 * Collects device, network, SIM and app values for statistics reporting, holding an application
 * context in a lazily created singleton. Instance getters go through that context to the package
 * manager, settings, telephony and connectivity services and the event store. Static getters read
 * Build fields, /proc files, a shell command or network interfaces directly. Each getter catches
 * its own failures and falls back to "", or "none" for the network type, so a missing permission
 * blanks only that value. getVisitorId alone keeps state: it creates an id on first use and stores
 * it.
 */
package com.mivaro.newstatistics.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app values for the statistics system data ("sys"). Every getter answers "" rather
 * than throwing when a value cannot be read (missing permission, no interface, no SIM).
 */
public final class DeviceInfo2 {

    /**
     * Set by the first getInstance call; later calls return it even when they pass a different
     * context.
     */
    public static DeviceInfo2 instance;

    public final Context context;

    public DeviceInfo2(Context context) {
        // Keeping the application context stops the singleton from holding an activity; the given
        // context is used when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized, so threads racing on first use all get the same instance.
     */
    public static synchronized DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2(context);
        }
        return instance;
    }

    public final String getAppVersion() {
        try {
            // versionName is null when the manifest declares none; that becomes "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            Logger.error("DeviceInfo2", e.toString(), e);
            return "";
        }
    }

    /**
     * Created once from the time, a random number and the android id, then kept in the store
     * under "sa2_initvid", so the visitor keeps the same id across starts.
     */
    public final String getVisitorId() {
        EventStore store = EventStore.getInstance(context);
        // A stored empty value counts as missing, so a new id is generated and written over it.
        String vid = store.get("sa2_initvid");
        if (TextUtils.isEmpty(vid)) {
            vid = HashUtils.createId(getAndroidId());
            store.put("sa2_initvid", vid);
        }
        return vid;
    }

    @SuppressLint("HardwareIds")
    public final String getAndroidId() {
        try {
            // From Android 8 on, this value differs per app signing key and user.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Width "x" height in pixels, for example "1080x1920".
     */
    public final String getScreenResolution() {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Follows the current orientation, so a portrait 1080x1920 screen reports "1920x1080"
            // while in landscape.
            return dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMSI, operator name and ICCID of the SIM; the ids need READ_PHONE_STATE and stay "" without
     * it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final SimInfo getSimInfo() {
        SimInfo info = new SimInfo();
        // Without a telephony service the SimInfo keeps its "" defaults.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return info;
        }
        // Each field is read in its own try, so a SecurityException on the ids still leaves the
        // operator name, which needs no permission.
        try {
            info.carrier = emptyIfNull(tm.getSimOperatorName());
        } catch (Throwable ignored) {
        }
        try {
            info.imid = emptyIfNull(tm.getSubscriberId());
        } catch (Throwable ignored) {
        }
        try {
            info.icid = emptyIfNull(tm.getSimSerialNumber());
        } catch (Throwable ignored) {
        }
        return info;
    }

    /**
     * "wifi", "ethernet", "2g", "3g", "4g", "5g", "mobile" for another mobile subtype, or "none".
     */
    @SuppressLint("MissingPermission")
    public final String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is neither connected nor connecting, reports "none".
            if (info == null || !info.isConnectedOrConnecting()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return "ethernet";
            }
            // Types other than wifi, ethernet and mobile, such as Bluetooth or VPN, also report
            // "none".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "none";
            }
            // The subtype is the radio technology: LTE gives "4g", HSPA gives "3g", and unknown or
            // newer subtypes fall through to "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                // NR is a compile-time constant, so this case also compiles for older systems,
                // which simply never report it.
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "mobile";
            }
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * Needs READ_PHONE_STATE (and a privileged app from Android 10 on); "" otherwise.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId returns the IMEI or MEID depending on the phone type; a
            // SecurityException is caught as a Throwable and yields "".
            return tm == null ? "" : emptyIfNull(tm.getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * False for no address and for the fixed addresses Android hands out instead of the real one.
     */
    public final boolean isMacValid() {
        String mac = getMacAddress();
        // Reads wlan0 again on every call, so a result of "" or one of the two placeholders gives
        // false.
        return !TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac) && !"00:00:00:00:00:00".equals(mac);
    }

    public static String getOsVersion() {
        return emptyIfNull(Build.VERSION.RELEASE);
    }

    /**
     * The device model, sent as "di".
     */
    public static String getDeviceId() {
        return emptyIfNull(Build.MODEL);
    }

    /**
     * Total memory as /proc/meminfo gives it, for example "3809512 kB".
     */
    public static String getRam() {
        // Stops at the first MemTotal line and returns the text after the label unparsed, unit
        // included.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return line.substring("MemTotal:".length()).trim();
                }
            }
        } catch (Exception e) {
            Logger.error("DeviceInfo2", e.toString(), e);
        } finally {
            // Runs on every path, including the early return from inside the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    public static String getCpuArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS lists the preferred ABI first, for example "arm64-v8a"; the JVM's os.arch
        // property is the fallback.
        if (abis != null && abis.length > 0 && !TextUtils.isEmpty(abis[0])) {
            return abis[0];
        }
        return emptyIfNull(System.getProperty("os.arch"));
    }

    /**
     * The "Processor" entry of /proc/cpuinfo.
     */
    public static String getCpuModel() {
        // Returns whatever output ShellUtils.exec2 gives for this command, or "" when that output
        // is null.
        ShellUtils.CommandResult result = ShellUtils.exec2(new String[]{"cat /proc/cpuinfo"});
        return emptyIfNull(result.output);
    }

    public static String getBrand() {
        return emptyIfNull(Build.BRAND);
    }

    /**
     * Hardware address of wlan0 as lower-case hex pairs joined by ':', or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0, in any letter case, is examined.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(intf.getName())) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A wlan0 without a hardware address ends the search with "".
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    if (buf.length() > 0) {
                        buf.append(':');
                    }
                    // %02x formats a byte's unsigned value, so -1 prints as "ff" and 0x0a as "0a",
                    // giving a form like "aa:bb:cc:dd:ee:ff".
                    buf.append(String.format("%02x", b));
                }
                return buf.toString();
            }
        } catch (Exception e) {
            Logger.error("DeviceInfo2", e.toString(), e);
        }
        return "";
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Holder for the SIM values; each field starts as "" so an unread value is not null.
     */
    public static final class SimInfo {
        public String imid = "";
        public String carrier = "";
        public String icid = "";
    }
}
