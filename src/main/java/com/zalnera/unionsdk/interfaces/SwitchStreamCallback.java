/*
 * serialnum is a String here but a long in PlaybackSession, so convert before comparing.
 */
package com.zalnera.unionsdk.interfaces;

/**
 * Result of P2PSDK.switchStream for the stream it names; 0 means success.
 */
public interface SwitchStreamCallback {
    void invoke(String serialnum, long error);
}
