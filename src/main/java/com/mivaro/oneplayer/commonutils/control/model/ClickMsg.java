/*
 * Carries the data for an ad click: the ad type code, a landing url, a deep link and a boolean
 * flag, with getters and setters.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * 广告点击消息事件对象
 */
public class ClickMsg {
    public int adType;
    public String url;
    /**
     * Both url and deepLink are stored; choosing between them is left to whoever handles the
     * click.
     */
    public String deepLink;
    public boolean isTencent;

    public int getAdType() {
        return adType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTencent() {
        return isTencent;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setIsTencent(boolean tencent) {
        isTencent = tencent;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
