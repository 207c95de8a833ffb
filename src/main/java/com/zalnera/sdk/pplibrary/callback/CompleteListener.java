/*
 * Single callback carrying the init verdict and a message for the host.
 */
package com.zalnera.sdk.pplibrary.callback;

/**
 * Result of PpSdkConfig.init: prohibit is true when the SDK may not be used.
 */
public interface CompleteListener {
    void initComplete(boolean prohibit, String msg);
}
