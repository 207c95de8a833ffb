package com.zalnera.sdk.pplibrary.bean;

/**
 * Reply of queryQRStatus; no field of it is read in the SDK.
 */
public class QrStatusResponse {
}
