/*
 * Maps integer message codes to enum constants, with NULL (-1) as the placeholder for unknown
 * values.
 */
package com.zalnera.sdk.pplibrary.common;

/**
 * 通用消息码返回值
 *
 */

public enum MsgCode {

    //占位没值
    NULL(-1),

    VIP_BUG_SUSSES(1001), // 开通VIP之后通知用户信息回调
    ACTIVITY_BUYVIP_ONRESULT(10002), //开通VIP唤起的的Activity
    ACTIVITY_ONDESTROY(10003), //SDK退出竞彩 Activity
    PROHIBIT(10004); //禁用竞彩

    public int code = -1;

    MsgCode(int code) {
        this.code = code;

    }



    /**
     * Linear scan over values(). For example, 10004 returns PROHIBIT and 5 returns NULL.
     */
    public static MsgCode getByValue(int value) {
        for (MsgCode enumObj : MsgCode.values()) {
            if (value == enumObj.getValue()) {
                return enumObj;
            }
        }
        return NULL;
    }


    public int getValue() {
        return this.code;
    }

}
