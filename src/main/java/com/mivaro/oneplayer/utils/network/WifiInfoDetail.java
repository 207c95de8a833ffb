/*
 * Plain holder of one scanned access point's name, hardware address and level, which toJson writes
 * out as a flat JSON object string.
 */
package com.mivaro.oneplayer.utils.network;

import org.json.JSONObject;

/**
 * One Wi-Fi access point seen in a scan, reported with play statistics.
 */
public class WifiInfoDetail {

    public String ssid;
    public String bssid;
    /** Signal level in dBm. */
    public int level;

    public WifiInfoDetail(String ssid, String bssid, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null name becomes "", so the JSON always has all three keys.
            json.put("ssid", ssid == null ? "" : ssid);
            json.put("bssid", bssid == null ? "" : bssid);
            json.put("level", level);
        } catch (Exception e) {
            // keys are fixed strings; put does not fail for them
        }
        return json.toString();
    }
}
