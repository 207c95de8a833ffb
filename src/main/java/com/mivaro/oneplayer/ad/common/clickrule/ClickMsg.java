/*
 * Carries the deeplink and URL that an ad click hands back to the interacting side, plus one
 * boolean flag. Its getters and setters only read and write the public fields.
 */
package com.mivaro.oneplayer.ad.common.clickrule;

/**
 * description:广告超链后，需要回传给交互方的消息封装
 */
public class ClickMsg {
    /**
     * 交互功能deeplink
     */
    public String deepLink;

    /**
     * 交互功能url
     */
    public String url;


    /**
     * 是否URL形式的腾讯广告
     */
    public boolean isTencent;

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTencent() {
        return isTencent;
    }

    public void setIsTencent(boolean tencent) {
        isTencent = tencent;
    }
}
