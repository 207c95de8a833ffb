/*
 * Receives an upload's success flag together with its message.
 */
package com.mivaro.newstatistics.httputils;

/**
 * Result of a timely custom event: whether the upload succeeded, and the message given with it.
 */
public interface SendResultCallback {

    void sendResultCallback(boolean isSuccess, String message);
}
