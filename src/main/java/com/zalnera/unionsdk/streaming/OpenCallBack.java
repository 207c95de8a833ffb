/*
 * Reports the stream handle with the outcome; info wraps the streaming SDK's answer.
 */
package com.zalnera.unionsdk.streaming;

/**
 * Result of StreamingSdkWrapper.openStream / nextStream; error 0 means success.
 */
public interface OpenCallBack {
    void invoke(long handle, long error, Response info);
}
