/*
 * Single-method callback, so it can be given as a lambda; a non-zero error means failure.
 */
package com.zalnera.unionsdk.interfaces;

/**
 * End of a download opened by P2PSDK.downloadOpen; 0 means success.
 */
public interface DownloadOpenCallback {
    void invoke(long error);
}
