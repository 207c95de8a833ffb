/*
 * Declares the single callback through which a carrier confirmation reports its status.
 */
package com.mivaro.oneplayer.carrier;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

/**
 * Receives the state of a carrier (mobile-operator) confirmation.
 */
public interface ICarrierCallBack {
    void onStatusChanged(ConfirmStatus status);
}
