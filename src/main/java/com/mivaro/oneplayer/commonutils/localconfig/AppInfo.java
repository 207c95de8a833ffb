/*
 * Holds one host app's registration data as public fields with matching getters and setters.
 * GlobalConfig stores instances keyed by appId and serves the current app's values from them.
 * paramIllegal logs the fields and reports whether a required field is missing, and toString
 * builds a similar summary for logging.
 */
package com.mivaro.oneplayer.commonutils.localconfig;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;

/**
 * Define: 播放器 整体配置信息
 *
 */
public class AppInfo {
    /**
     * Key under which GlobalConfig.registerAppInfo stores this object; when it is null or empty,
     * the object is not stored at all.
     */
    public String appId;
    public String appPlt;
    public String appVerName;
    @Deprecated
    public String adPlatfrom;
    public String mipChannel;
    public String platform;
    public String channel;
    public String appVerCode;
    public String contCoprChl;//版权方标识
    public String terminalCategory; //端类型
    public String cdnJumpType; //CDN协议请求方式
    /**
     * Defaults to false. GlobalConfig.isAdPreloadEnable also returns false when no app is
     * registered, so the two cases look the same to callers.
     */
    public boolean adPreloadEnable; //视频广告预加载使能
    /**
     * Held by reference. GlobalConfig.setScenes appends into this same list when one is already
     * set.
     */
    public ArrayList<String> scenes; //业务线

    public String getAdPlatfrom() {
        return adPlatfrom;
    }

    public void setAdPlatfrom(String adPlatfrom) {
        this.adPlatfrom = adPlatfrom;
    }

    public String getMipChannel() {
        return mipChannel;
    }

    public void setMipChannel(String mipChannel) {
        this.mipChannel = mipChannel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getContCoprChl() {
        return contCoprChl;
    }

    public void setContCoprChl(String contCoprChl) {
        this.contCoprChl = contCoprChl;
    }

    public String getAppPlt() {
        return appPlt;
    }

    public void setAppPlt(String appPlt) {
        this.appPlt = appPlt;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public String getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(String terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public String getCdnJumpType() {
        return cdnJumpType;
    }

    public void setCdnJumpType(String cdnJumpType) {
        this.cdnJumpType = cdnJumpType;
    }

    public boolean isAdPreloadEnable() {
        return adPreloadEnable;
    }

    public void setAdPreloadEnable(boolean adPreloadEnable) {
        this.adPreloadEnable = adPreloadEnable;
    }

    public ArrayList<String> getScenes() {
        return scenes;
    }

    /**
     * Stores the given list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setScenes(ArrayList<String> scenes) {
        this.scenes = scenes;
    }



    /**
     * Returns true when appId or appVerName is null or empty; every other field is only logged,
     * never checked. For example, appId "a1" with appVerName "" returns true. The log includes
     * adPreloadEnable but leaves out terminalCategory, cdnJumpType and scenes.
     */
    public boolean paramIllegal() {
        LogUtils.error(" appInfo: " +
                " appId: " + appId +
                " appPlt: " + appPlt +
                " appVerName: " + appVerName +
                " adPlatfrom: " + adPlatfrom +
                " mipChannel: " + mipChannel +
                " platform: " + platform +
                " channel: " + channel +
                " appVerCode: " + appVerCode +
                " contCoprChl: " + contCoprChl +
                " adPreloadEnable： " + adPreloadEnable
        );
        return TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(appVerName);
    }

    /**
     * Unlike the paramIllegal log, this includes terminalCategory and cdnJumpType but leaves out
     * adPreloadEnable and scenes.
     */
    @Override
    public String toString() {
        return " appInfo: " +
                " appId: " + appId +
                " appPlt: " + appPlt +
                " appVerName: " + appVerName +
                " adPlatfrom: " + adPlatfrom +
                " mipChannel: " + mipChannel +
                " platform: " + platform +
                " channel: " + channel +
                " appVerCode: " + appVerCode +
                " contCoprChl: " + contCoprChl +
                " terminalCategory: " + terminalCategory +
                " cdnJumpType: " + cdnJumpType;
    }
}
