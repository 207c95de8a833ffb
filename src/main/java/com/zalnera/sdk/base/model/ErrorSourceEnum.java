/*
 * Tags an error with the layer it came from, or UNKNOWN when none applies.
 */
package com.zalnera.sdk.base.model;

/**
 * Which part of the play chain an error came from.
 */
public enum ErrorSourceEnum {
    UNKNOWN,
    STREAMSDK_ERROR,
    PLAYER_ERROR,
    P2P_ERROR
}
