/*
 * Groups several ChannelItem lists under an integer type whose named values are OLD, MIDDLE,
 * NEWPPYUN and WEBCHANNEL. All lists start as null; three have setters, while resolutions has only
 * a getter. BoxPlay2 creates one instance per response object.
 */
package com.zalnera.sdk.base.model.playinfo;

import java.io.Serializable;
import java.util.List;

public class Resolution implements Serializable {

    public static final int OLD = 0;
    public static final int MIDDLE = 1;
    public static final int NEWPPYUN = 2;
    public static final int WEBCHANNEL = 3;

    public int type;
    
    public List<ChannelItem> oldChannelInfos;
    
    public List<ChannelItem> middleChannelInfos;
    
    public List<ChannelItem> ppyunChannelInfos;

    public List<ChannelItem> resolutions;

    /**
     * Empty body, so calling it changes no state.
     */
    public static void init() {

    }

    public List<ChannelItem> getResolutions() {
        return resolutions;
    }

    public void setMiddleChannelInfos(List<ChannelItem> middleChannelInfos) {
        this.middleChannelInfos = middleChannelInfos;
    }

    public void setOldChannelInfos(List<ChannelItem> oldChannelInfos) {
        this.oldChannelInfos = oldChannelInfos;
    }

    public void setPpyunChannelInfos(List<ChannelItem> ppyunChannelInfos) {
        this.ppyunChannelInfos = ppyunChannelInfos;
    }

    public void setType(int type) {
        this.type = type;
    }
}
