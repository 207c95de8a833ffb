/*
 * Plain data holder that AdCallBackImpl fills from a ClickMsg when an ad is clicked and hands on
 * unchanged to each non-null registered listener; fields are public and also reachable through
 * getters and setters with no checks.
 */
package com.mivaro.oneplayer.control.bridge.adModel;

/**
 * 点击广告跳转广告口模型
 */
public class AdClickMsg {
    /**
     * 广告类型
     */
    public int adType;
    public boolean isTencent;
    public String  url;
    public String  deepLink;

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
