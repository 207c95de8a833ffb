package com.zalnera.sdk.pplibrary.bean;

/**
 * Reply of getQRCodeNumber; no field of it is read in the SDK.
 */
public class QRCodeResponse {
}
