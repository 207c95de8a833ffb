package com.zalnera.sdk.carrieroperator.model;

/**
 * Parameters of a carrier confirmation (CarrierSDK.getConfirmSession).
 */
public class CarrierParams {
}
