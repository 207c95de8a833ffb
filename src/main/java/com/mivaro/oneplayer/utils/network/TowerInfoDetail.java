/*
 * Plain holder of one cell's identity and signal, which toJson writes out as a flat JSON object
 * string.
 */
package com.mivaro.oneplayer.utils.network;

import org.json.JSONObject;

/**
 * One cell tower the device sees, reported with play statistics.
 */
public class TowerInfoDetail {

    public String mcc;
    public String mnc;
    /** Location / tracking area code. */
    public int lac;
    public long cid;
    /** Signal strength in dBm. */
    public int signal;

    /**
     * Stores the arguments as given; null codes are allowed and are handled only in toJson.
     */
    public TowerInfoDetail(String mcc, String mnc, int lac, long cid, int signal) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.signal = signal;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // mcc and mnc stay strings, so leading zeros such as "01" survive. A null becomes "",
            // so every key is always present.
            json.put("mcc", mcc == null ? "" : mcc);
            json.put("mnc", mnc == null ? "" : mnc);
            json.put("lac", lac);
            json.put("cid", cid);
            json.put("signal", signal);
        } catch (Exception e) {
            // keys are fixed strings; put does not fail for them
        }
        return json.toString();
    }
}
