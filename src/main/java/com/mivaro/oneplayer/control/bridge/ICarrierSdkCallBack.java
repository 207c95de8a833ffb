/*
 * Single-method listener that receives each ConfirmStatus change of the carrier confirmation.
 */
package com.mivaro.oneplayer.control.bridge;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

/**
 * Tells the host how the mobile-operator (carrier) confirmation goes.
 */
public interface ICarrierSdkCallBack {
    void onStatusChanged(ConfirmStatus status);
}
