/*
 * Enumerates two media kinds, VIDEO and AUDIO, with no fields.
 */
package com.zalnera.sdk.carrieroperator;

public enum  PlayType {
    VIDEO,
    AUDIO
}
