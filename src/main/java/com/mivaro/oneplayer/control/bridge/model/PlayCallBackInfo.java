/*
 * Carries the state of one playback for callbacks: an id, the url, whether it is a trial or live,
 * and the duration and current position as ints. There is no validation, and each field keeps
 * Java's default (null, false, 0) until a setter or a direct write fills it.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * ClassName: PlayCallBackInfo <br/>
 */
public class PlayCallBackInfo {
    public String id;

    public boolean isTry;

    public boolean isLive;

    public String url;

    public int duration;

    public int currentPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isTry() {
        return isTry;
    }

    /**
     * The parameter is named aTry because try is a Java keyword; it writes the isTry field.
     */
    public void setTry(boolean aTry) {
        isTry = aTry;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
