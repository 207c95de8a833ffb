/*
 * Relays carrier ConfirmStatus changes from ICarrierCallBack to every ICarrierSdkCallBack
 * registered through the constructor or setOutCarrierCallBack. Listeners sit in a public list, are
 * notified in registration order with the same status object, and can be taken out again with
 * clearCarrierCallBack.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.control.bridge.ICarrierSdkCallBack;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 其它相关的接口实现
 */
public class CarrierCallBackImpl implements ICarrierCallBack {

    public List<ICarrierSdkCallBack> absCarrierSdkCallBack = new ArrayList<ICarrierSdkCallBack>();

    public CarrierCallBackImpl(ICarrierSdkCallBack callback) {
        toAbsCallBack(callback);
    }

    /**
     * Unlike the ad bridge, null is not rejected here: a null callback is stored and
     * onStatusChanged later skips it. Duplicates are kept too, so such a listener is notified once
     * per registration.
     */
    private void toAbsCallBack(ICarrierSdkCallBack callback) {
        if (absCarrierSdkCallBack != null) {
            absCarrierSdkCallBack.add(callback);
        }
        LogUtils.info("toAbsCallBack size: " + absCarrierSdkCallBack.size());
    }

    /**
     * Matches entries by reference, then List.remove drops the first element equal to callback.
     */
    public void clearCarrierCallBack(ICarrierSdkCallBack callback) {
        if (absCarrierSdkCallBack != null) {
            for (int index = 0; index < absCarrierSdkCallBack.size(); index++) {
                if (absCarrierSdkCallBack.get(index) == callback) {
                    absCarrierSdkCallBack.remove(callback);
                }
            }
        }
        LogUtils.info("clearCarrierCallBack size: " + absCarrierSdkCallBack.size());
    }

    /**
     * status 状态改变
     */
    @Override
    public void onStatusChanged(ConfirmStatus status) {
        LogUtils.info("CarrierCallBackImpl onStatusChanged");
        if (absCarrierSdkCallBack != null) {
            for (int index = 0; index < absCarrierSdkCallBack.size(); index++) {
                if (absCarrierSdkCallBack.get(index) != null) {
                    absCarrierSdkCallBack.get(index).onStatusChanged(status);
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so earlier listeners keep receiving status changes.
     */
    public void setOutCarrierCallBack(ICarrierSdkCallBack callback) {
        toAbsCallBack(callback);
    }
}
