/*
 * Wraps LogUtils so every player log line carries the fixed tag and the media kernel's version
 * code, formatted as tag::version::message.
 */
package com.mivaro.oneplayer.player.utils;

import android.slkmedia.mediaplayer.Version;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 功能：日志工具类
 */
public class PlayerLogUtils {

    public static final String TAG = "player_tag";

    /**
     * Each level method builds the same prefix and forwards it to the LogUtils method of that
     * level, fetching the version code on every call.
     */
    public static void debug(String msg) {
        LogUtils.debug(TAG + "::" + Version.getVersionCode() + "::" + msg);
    }

    public static void info(String msg) {
        LogUtils.info(TAG + "::"  + Version.getVersionCode() + "::" + msg);
    }

    public static void warn(String msg) {
        LogUtils.warn(TAG + "::"  + Version.getVersionCode() + "::" + msg);
    }

    public static void error(String msg) {
        LogUtils.error(TAG + "::" + Version.getVersionCode() + "::" + msg);
    }

    /**
     * The throwable is passed through unchanged so LogUtils can record it with the message.
     */
    public static void error(String msg, Throwable throwable) {
        LogUtils.error(TAG + "::" + Version.getVersionCode() + "::" + msg,throwable);
    }

    public static void verbose(String msg) {
        LogUtils.verbose(TAG + "::"   + Version.getVersionCode() + "::" + msg);
    }
}
