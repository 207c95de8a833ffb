/*
 * Enumerates two constants, SESSION and BIT_STREAM, with no fields.
 */
package com.zalnera.sdk.carrieroperator;

/**
 * 鉴权类型
 *
 */
public enum ConfirmType {
    SESSION,
    BIT_STREAM
}
