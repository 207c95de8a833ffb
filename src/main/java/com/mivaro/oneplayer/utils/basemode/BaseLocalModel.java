package com.mivaro.oneplayer.utils.basemode;

/**
 * HTTP result with the response body and, when the call failed with an exception, its kind.
 */
public class BaseLocalModel extends BaseModel {

    /** No exception. */
    public static final int EXP_NONE = 0;
    /** Other I/O failure. */
    public static final int EXP_IO = 1;
    /** Timed out. */
    public static final int EXP_TIMEOUT = 4;
    /** Host could not be resolved. */
    public static final int EXP_DNS = 5;
    /** TLS / certificate failure. */
    public static final int EXP_SSL = 6;

    protected String data;
    protected int expType = EXP_NONE;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }
}
