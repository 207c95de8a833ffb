/*
 * Lets callers check outcome, message and code the same way without knowing the concrete reply
 * class.
 */
package com.zalnera.sdk.pplibrary.bean;

/**
 * Base of replies that report their own status.
 */
public abstract class StatusRootBean {
    public abstract boolean isSuccessful();

    public abstract String getMessage();

    public abstract int getStatusCode();
}
