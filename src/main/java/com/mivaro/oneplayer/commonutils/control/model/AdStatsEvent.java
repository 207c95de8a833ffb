/*
 * Holds four string fields for an ad statistics event (aid, errorCode, posId, vvid), with getters
 * and setters and no checks.
 */
package com.mivaro.oneplayer.commonutils.control.model;

public class AdStatsEvent {
    public String aid;
    /**
     * Kept as text, unlike the int codes in ErrMsg, so callers must convert any numeric code.
     */
    public String errorCode;
    public String posId;
    public String vvid;


    public String getAid() {
        return aid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPosId() {
        return posId;
    }

    public String getVvid() {
        return vvid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }
}
