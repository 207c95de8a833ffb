/*
 * Single-method callback registered through P2PSDK.setLiveFluencyCallbackFun; the report arrives
 * as raw JSON text.
 */
package com.zalnera.unionsdk.interfaces;

/**
 * Live fluency report of the P2P engine, as JSON.
 */
public interface LiveFluencyCallback {
    void invoke(String json);
}
