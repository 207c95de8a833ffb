/*
 * Carries an error code and, when an HTTP answer was received, its status. The three constructors
 * differ only in whether a cause or a status goes into the message.
 */
package com.torbedex.ad.biz.storage.net;

/**
 * Failure of one HTTP task: code 501 for a transport failure (with its cause), 100 for a server
 * answer other than 200 (with that status in responseCode).
 */
public class HttpException extends Exception {

    public final int code;
    /** HTTP status of the answer, -1 when none was received. */
    public final int responseCode;

    public HttpException(int code) {
        super("code=" + code);
        this.code = code;
        this.responseCode = -1;
    }

    public HttpException(int code, Throwable cause) {
        super("code=" + code + ", " + cause, cause);
        this.code = code;
        this.responseCode = -1;
    }

    /**
     * This is the only constructor that records a status. For example, code 100 with status 404
     * gives the message "code=100, status=404".
     */
    public HttpException(int code, int responseCode) {
        super("code=" + code + ", status=" + responseCode);
        this.code = code;
        this.responseCode = responseCode;
    }

    public int getCode() {
        return code;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
