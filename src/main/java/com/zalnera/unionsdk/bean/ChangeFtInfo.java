/*
 * Value holder for a resolution switch, with a toString meant for logging.
 */
package com.zalnera.unionsdk.bean;

import com.zalnera.sdk.base.model.playinfo.ChannelItem;

/**
 * A resolution switch request: the session handle, its current serial number, the item to switch
 * to and the position (ms) to resume from.
 */
public class ChangeFtInfo {
    public ChannelItem item;
    public long handle;
    public long serialNum;
    public long seekTime;
    public boolean isppyun;

    @Override
    public String toString() {
        // Guards against a null item, so logging works before an item is set and prints ft=null in
        // that case.
        return "ChangeFtInfo{ft=" + (item == null ? null : item.getResolution()) + ", handle=" + handle
                + ", serialNum=" + serialNum + ", seekTime=" + seekTime + ", isppyun=" + isppyun + "}";
    }
}
