package com.zalnera.sdk.pplibrary.bean;

/**
 * Reply of getGoodsList; no field of it is read in the SDK.
 */
public class GoodsListResponse {
}
