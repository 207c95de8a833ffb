/*
 * Base of the confirmation states; a state is told apart only by its concrete subclass, which also
 * gives the text of toString.
 */
package com.zalnera.sdk.carrieroperator.status;

/**
 * State of a carrier confirmation reported to ICarrierSdkCallBack.onStatusChanged; the subclass
 * tells which state.
 */
public abstract class ConfirmStatus {

    @Override
    public String toString() {
        // Prints only the subclass name, for example "ConfirmChoiceStatus", so log lines show
        // which state arrived.
        return getClass().getSimpleName();
    }
}
