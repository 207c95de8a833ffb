package com.zalnera.sdk.pplibrary.bean.order;

/**
 * Reply of querySignInfo; no field of it is read in the SDK.
 */
public class SignInfoResponse {
}
