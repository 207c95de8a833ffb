/*
 * Mutable report filled field by field by the engine through setters that only assign, so speeds,
 * codes and CDN names arrive exactly as the engine set them.
 */
package com.zalnera.unionsdk.interfaces;

/**
 * Final report of a P2P download; resultCode is the engine's return code (0 = valid).
 */
public class DownloadResult {
    public long resultCode;
    /**
     * Field names keep the engine's spelling, such as bakup_cdn, and each setter mirrors its field
     * name exactly.
     */
    public String bakup_cdn;
    /**
     * An int here, while PlaybackSession keeps bwtype as a String, so convert when copying between
     * them.
     */
    public int bwtype;
    public String cur_cdn;
    public long cur_max_speed;
    public long error_code;
    public long his_max_speed;
    public String main_cdn;
    public String reason;
    public long speed_limit;

    /**
     * Plain assignment with no range or sign check; the other setters work the same way.
     */
    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public void setBakup_cdn(String bakup_cdn) {
        this.bakup_cdn = bakup_cdn;
    }

    public void setBwtype(int bwtype) {
        this.bwtype = bwtype;
    }

    public void setCur_cdn(String cur_cdn) {
        this.cur_cdn = cur_cdn;
    }

    public void setCur_max_speed(long cur_max_speed) {
        this.cur_max_speed = cur_max_speed;
    }

    public void setError_code(long error_code) {
        this.error_code = error_code;
    }

    public void setHis_max_speed(long his_max_speed) {
        this.his_max_speed = his_max_speed;
    }

    public void setMain_cdn(String main_cdn) {
        this.main_cdn = main_cdn;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSpeed_limit(long speed_limit) {
        this.speed_limit = speed_limit;
    }
}
