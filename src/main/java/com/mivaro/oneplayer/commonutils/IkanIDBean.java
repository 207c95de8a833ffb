/*
 * Holds four int ids as plain get/set pairs with no checks; an id that was never set reads as 0,
 * so a caller cannot tell it from a real 0.
 */
package com.mivaro.oneplayer.commonutils;

/**
 * The ids packed into an M-site program id by {@link UrlHelper}.
 */
public class IkanIDBean {

    private int channelID;
    private int setID;
    private int cataID;
    private int source;

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getSetID() {
        return setID;
    }

    public void setSetID(int setID) {
        this.setID = setID;
    }

    public int getCataID() {
        return cataID;
    }

    public void setCataID(int cataID) {
        this.cataID = cataID;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
