/*
 * Gives one shared CarrierSDK per process through getInstance and otherwise returns fixed results.
 * isP2pEnabled is always true, and the session and parameter getters return null. The setters and
 * init store nothing, and the Context is not kept.
 */
package com.zalnera.sdk.carrieroperator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnera.sdk.carrieroperator.model.CarrierParams;

import java.util.Map;

public class CarrierSDK {

    public static CarrierSDK mInstance;

    public CarrierSDK(Context context) {

    }
    public static CarrierSDK getInstance(Context context) {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both passed the first check from each creating an instance.
        if (mInstance == null) {
            synchronized (CarrierSDK.class) {
                if (mInstance == null) {
                    mInstance = new CarrierSDK(context);
                }
            }
        }
        return mInstance;
    }

    public void init(String epgdomain) {

    }

    public boolean isP2pEnabled() {

        return true;
    }

    public void setDeviceId(String deviceid) {

    }

    public void setSdkInterfaceImplement(CarrierInterface ci) {

    }

    public ConfirmSession getConfirmSession(@NonNull CarrierParams carrierParams) {

        return null;
    }


    public void removeConfirmSession(ConfirmSession session) {


    }

    public Map<String, String> getStatisticsParams() {
        return null;

    }

    public Map<String, String> getPlayOrDownloadParams(boolean isPlay, SourceType st){
        return null;
    }



}
