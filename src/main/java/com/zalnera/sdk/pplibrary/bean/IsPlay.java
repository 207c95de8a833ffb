package com.zalnera.sdk.pplibrary.bean;

/**
 * Reply of sendGetValid; no field of it is read in the SDK.
 */
public class IsPlay {
}
