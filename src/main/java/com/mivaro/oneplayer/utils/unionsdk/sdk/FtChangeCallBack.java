/*
 * Each method reports a seamless switch to quality ft, and the failure method adds the error code
 * and its source.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

/**
 * Result of a seamless quality switch.
 */
public interface FtChangeCallBack {

    void onChangFtSeamlessSuccess(String ft);

    void onChangFtSeamlessFail(String ft, int errorCode, ErrorSource errorSource);
}
