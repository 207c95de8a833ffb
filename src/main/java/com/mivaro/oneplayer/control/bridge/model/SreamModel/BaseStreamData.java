/*
 * Groups a list of bitrate entries with a live flag, and MipStreamData extends it. bitList stays
 * null until it is set, and the getter returns the stored list itself, so changes made through it
 * show here.
 */
package com.mivaro.oneplayer.control.bridge.model.SreamModel;

import java.util.ArrayList;

/**
 * ClassName: BaseStreamData<br/>
 * Description:   BaseStreamData<br/>
 */
public class BaseStreamData {

    public ArrayList<BaseBitStreamItem> bitList;
    public boolean isLive;

    public ArrayList<BaseBitStreamItem> getBitList() {
        return bitList;
    }

    public void setBitList(ArrayList<BaseBitStreamItem> bitList) {
        this.bitList = bitList;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }
}
