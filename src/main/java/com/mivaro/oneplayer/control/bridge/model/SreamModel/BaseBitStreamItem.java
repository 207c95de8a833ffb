/*
 * Describes one selectable bitrate entry: the numeric ft, its display text ftn and the rid used as
 * its id. MipBitStreamData extends it with the media detail of each entry.
 */
package com.mivaro.oneplayer.control.bridge.model.SreamModel;

/**
 * ClassName: BaseBitStreamItem<br/>
 * Description:  BaseBitStreamItem<br/>
 */
public class BaseBitStreamItem {

    /**码率**/
    public int ft;

    /**码率展示**/
    public String ftn;

    /**用于id**/
    public String rid;

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public String getFtn() {
        return ftn;
    }

    public void setFtn(String ftn) {
        this.ftn = ftn;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
