package com.mivaro.oneplayer.utils.basemode;

/**
 * Result of an HTTP call: the status code (0 when no response came) and its message.
 */
public class BaseModel {

    protected int errorCode;
    protected String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
