/*
 * Declares an abstract settings contract whose setters all return DPLSetting, so calls can be
 * chained on one object, plus string constants for on, off, enabled and level values.
 */
package com.torbedex.ad.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DPLSetting {
    /**
     * These flags are strings rather than booleans, and ON and ENABLED share the same value, so
     * either passes an identical setting.
     */
    public static final String VALUE_ON = "1";
    public static final String VALUE_OFF = "0";
    public static final String VALUE_ENABLED = "1";
    public static final String VALUE_LEVEL_THREE = "3";

    /**
     * Source-retained marker annotations with no members, dropped at compile time and absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppStartType {
    }


    public abstract DPLSetting setAppId(String appId);

    public abstract DPLSetting setChannel(String channel);

    public abstract DPLSetting setVersion(String version);

    public abstract DPLSetting setPlatform(int platformType);

    public abstract DPLSetting setDeviceId(String deviceId);

    /**
     * Age is a boxed Integer, so null can be passed as well as a number.
     */
    public abstract DPLSetting setAge(Integer age);

    public abstract DPLSetting setGender(String gender);

    /**
     * All three coordinates are boxed Doubles, so any of them may be null.
     */
    public abstract DPLSetting setLocation(Double latitude, Double longitude, Double altitude);

    public abstract DPLSetting setCity(String city);

    /**
     * Region is given as an integer province code rather than a name.
     */
    public abstract DPLSetting setRegion(Integer provinceCode);

    public abstract DPLSetting setKeyword(String keywords);

    public abstract DPLSetting setCategory(String categories);

    public abstract DPLSetting setTag(String tags);

    public abstract DPLSetting setNetworkType(int networkType);

    public abstract DPLSetting setCarrier(String carrier);

    public abstract DPLSetting setScreenOrientation(int screenOrientation);

    public abstract DPLSetting setLanguage(String language);

    public abstract DPLSetting setAdSlotCount(int adSlotCount);
}
