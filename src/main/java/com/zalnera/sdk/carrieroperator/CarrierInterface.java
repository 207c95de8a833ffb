package com.zalnera.sdk.carrieroperator;

/**
 * Host-side implementation handed to CarrierSDK.setSdkInterfaceImplement; the SDK calls none of
 * its members yet.
 */
public interface CarrierInterface {
}
