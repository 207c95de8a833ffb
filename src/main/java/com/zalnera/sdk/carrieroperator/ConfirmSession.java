package com.zalnera.sdk.carrieroperator;

/**
 * One carrier (mobile data) confirmation, created by CarrierSDK.getConfirmSession and released
 * by removeConfirmSession.
 */
public class ConfirmSession {
}
