/*
 * Reads the device's network state, its MAC address, and nearby Wi-Fi and cell data, always
 * returning a value instead of throwing. The connection queries all go through activeInfo, which
 * yields null for a null context, a missing service or any failure. Each caller treats null, or a
 * network that is not connected, as offline. getNetworkState and getConnectionType share
 * mobileGeneration to turn a cellular subtype into a generation. The MAC, Wi-Fi and cell readers
 * catch exceptions and fall back to an empty string or an empty list.
 */
package com.mivaro.oneplayer.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network state of the device for requests and statistics.
 */
public class NetworkUtils {

    /**
     * Built once, when the class loads, with the platform release and device model filled in.
     * HttpUtils sends it from httpGetForPlay, httpGets and httpGetForAD.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
            + Build.MODEL + ") OnePlayerSDK";

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        // A SecurityException, for example when ACCESS_NETWORK_STATE is not granted, is caught
        // here, so callers see the device as offline instead of crashing.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        // Both tests need a connected network, so Wi-Fi that is present but not connected returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** ConnectivityManager type of the connected network (TYPE_MOBILE 0, TYPE_WIFI 1, ...); -1 when offline. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /** "wifi", "ethernet", "2g", "3g", "4g", "5g", "mobile" for another cellular kind, or "none". */
    public static String getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only cellular networks are split by generation. Any other type not listed, such as a
        // VPN, is reported as "mobile" and not as "none".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return mobileGeneration(info.getSubtype());
            default:
                return "mobile";
        }
    }

    /** OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular, 4 2G, 5 3G, 6 4G, 7 5G. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                // Reuses the strings from mobileGeneration, so the two methods stay consistent. An
                // LTE subtype gives "4g" and then 6, while an unrecognized subtype gives "mobile"
                // and falls through to 3.
                String gen = mobileGeneration(info.getSubtype());
                if ("2g".equals(gen)) {
                    return 4;
                } else if ("3g".equals(gen)) {
                    return 5;
                } else if ("4g".equals(gen)) {
                    return 6;
                } else if ("5g".equals(gen)) {
                    return 7;
                }
                return 3;
            default:
                // Types other than Ethernet, Wi-Fi and cellular count as unknown here, unlike
                // getNetworkState, which calls them "mobile".
                return 0;
        }
    }

    /**
     * Groups TelephonyManager subtypes into generations. IWLAN counts as 4g, and any subtype not
     * listed, including NETWORK_TYPE_UNKNOWN, gives "mobile".
     */
    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff"; "" when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is read; if it is absent, the loop ends and "" is
            // returned. A null interface list makes Collections.list throw, and the catch turns
            // that into "" as well.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xFF gives a value from 0 to 255, so each byte prints as two hex digits;
                    // for example, -1 becomes "ff" and 10 becomes "0a".
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** MAC address without separators, upper case. */
    public static String getMacAddressPure(Context context) {
        // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", and an unreadable address stays
        // "".
        return getMacAddress(context).replace(":", "").toUpperCase();
    }

    /** Access points of the last Wi-Fi scan; empty without permission or Wi-Fi. */
    public static List<WifiInfoDetail> getWiFiDetailList(Context context) {
        List<WifiInfoDetail> list = new ArrayList<>();
        try {
            // A null context throws here and ends in the catch, which returns the empty list.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return list;
            }
            // Returns the results the system already holds. No new scan is started, so the list
            // may be stale or empty.
            List<ScanResult> results = wm.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    list.add(new WifiInfoDetail(r.SSID, r.BSSID, r.level));
                }
            }
        } catch (Exception e) {
            // missing location permission: no list
        }
        return list;
    }

    /** Cells the modem reports (GSM, WCDMA, LTE); empty without permission. */
    public static List<TowerInfoDetail> getTowerInfoDetailList(Context context) {
        List<TowerInfoDetail> list = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getAllCellInfo may return null, which yields an empty list.
            List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
            if (cells == null) {
                return list;
            }
            for (CellInfo cell : cells) {
                // Only LTE, WCDMA and GSM cells are kept; other kinds, such as CDMA or NR, are
                // skipped. LTE stores its TAC and CI in the lac and cid fields, and the other two
                // store their LAC and CID there.
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    list.add(new TowerInfoDetail(id.getMccString(), id.getMncString(), id.getTac(), id.getCi(),
                            ((CellInfoLte) cell).getCellSignalStrength().getDbm()));
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    list.add(new TowerInfoDetail(id.getMccString(), id.getMncString(), id.getLac(), id.getCid(),
                            ((CellInfoWcdma) cell).getCellSignalStrength().getDbm()));
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    list.add(new TowerInfoDetail(id.getMccString(), id.getMncString(), id.getLac(), id.getCid(),
                            ((CellInfoGsm) cell).getCellSignalStrength().getDbm()));
                }
            }
        } catch (Exception e) {
            // missing location permission: no list
        }
        return list;
    }
}
