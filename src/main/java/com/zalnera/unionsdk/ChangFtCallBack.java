/*
 * Callback pair for a seamless resolution switch; a failure also carries an error code and the
 * ErrorSourceEnum it came from.
 */
package com.zalnera.unionsdk;

import com.zalnera.sdk.base.model.ErrorSourceEnum;

/**
 * Result of a seamless resolution switch; the string is the requested resolution.
 */
public interface ChangFtCallBack {
    void onChangFtSeamlessSuccess(String ft);

    void onChangFtSeamlessFail(String ft, int errorCode, ErrorSourceEnum errorSource);
}
