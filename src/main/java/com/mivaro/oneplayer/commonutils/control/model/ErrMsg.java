/*
 * Describes a player error as a category (what), a detail code (extra), a source and a message.
 * The ERR_ and P2P_ constants are category codes, but this class does not check which field
 * receives them. toString prints all four fields for logging.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * 播放器错误信息
 */
public class ErrMsg {

    /**
     * 0 is also the value every int field has after the no-argument constructor.
     */
    public static final int ERR_NO = 0;
    public static final int ERR_STREAMING = 1; // Streaming Error
    public static final int ERR_PLAYER = 2; // PlayerKernel Error
    public static final int P2P_ERROR = 3; // P2P SDK error
    public static final int ERR_BOX_PLAY = 4; // 获取盒子播放器链接
    public static final int ERR_PLAYER_SDK = 5; // 播放器SDK错误
    public int what; // 错误类型
    public int extra; // 错误的详细code
    public int source; // 错误来源
    public String errMsg; // 错误提示信息

    public ErrMsg() {
    }

    /**
     * Stores the arguments as given without checks, so errMsg may be null.
     */
    public ErrMsg(int what, int extra, int source, String errMsg) {
        this.what = what;
        this.extra = extra;
        this.source = source;
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getExtra() {
        return extra;
    }

    public int getSource() {
        return source;
    }

    public int getWhat() {
        return what;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    /**
     * errMsg is shown in single quotes; a null message prints as 'null'.
     */
    @Override
    public String toString() {
        return "ErrMsg{" +
                "what=" + what +
                ", extra=" + extra +
                ", source=" + source +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
