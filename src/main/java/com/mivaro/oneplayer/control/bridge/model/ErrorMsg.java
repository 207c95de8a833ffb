/*
 * Holds one error report as plain mutable state: two integer codes, what and extra, the source
 * they belong to, and a text message. The fields are public, so the setters and direct assignment
 * change the same values.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * ClassName: ErrorMsg 错误码描述 <br/>
 */
public class ErrorMsg {

    public int what;

    public int extra;

    /** 错误来源 **/
    public int source;

    /** 错误在上述来源下的描述 **/
    public String errMsg;


    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
