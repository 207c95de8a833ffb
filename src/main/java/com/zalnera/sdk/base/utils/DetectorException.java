/*
 * Defines an unchecked exception type that carries no message or cause.
 */
package com.zalnera.sdk.base.utils;

public final class DetectorException extends RuntimeException {

    /**
     * Constructor a DetectorException .
     */
    public DetectorException() {
        super();
    }
}
