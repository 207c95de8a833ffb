package com.mivaro.oneplayer.control.control.own.utils;

/**
 * Called by OvertimeTask when its delay runs out.
 */
public interface ITimeTaskCallBack {
    void callBack();
}
