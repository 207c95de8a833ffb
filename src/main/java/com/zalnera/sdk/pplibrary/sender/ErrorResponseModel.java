/*
 * Error value passed to onFail. A positive code is an HTTP status, a negative one marks a network
 * or parse failure, and message is never null.
 */
package com.zalnera.sdk.pplibrary.sender;

/**
 * Failure of a sender request: the HTTP status, or one of the negative codes below.
 */
public class ErrorResponseModel {
    /** No response (no network, time-out, refused). */
    public static final int CODE_NETWORK_ERROR = -1;
    /** The reply could not be parsed into the response bean. */
    public static final int CODE_PARSE_ERROR = -2;

    public int code;
    public String message;

    public ErrorResponseModel(int code, String message) {
        this.code = code;
        // Set to "" when null, so callers such as PpSdk can pass getMessage() on without a null
        // check.
        this.message = message == null ? "" : message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponseModel{code=" + code + ", message=" + message + "}";
    }
}
