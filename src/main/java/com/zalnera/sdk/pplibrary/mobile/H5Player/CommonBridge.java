/*
 * Base object exposed to a WebView's JavaScript. It holds the PlayerBridgeH5 that subclasses
 * drive, and jsLog lets page scripts write to logcat at error level.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class CommonBridge {
    /**
     * 播放器
     */
    public PlayerBridgeH5 playerBridgeH5;

    public String TAG = CommonBridge.class.getSimpleName();

    public CommonBridge(PlayerBridgeH5 playerBridgeH5) {
        this.playerBridgeH5 = playerBridgeH5;
    }

    /**
     * Lets the same bridge object be pointed at a different player after construction.
     */
    public void setPlayerBridgeH5(PlayerBridgeH5 playerBridgeH5) {
        this.playerBridgeH5 = playerBridgeH5;
    }

    @JavascriptInterface
    public void jsLog(String msg) {
        Log.e(TAG, msg);
    }
}
