/*
 * Carries an Alipay auth result back to the main-looper handler, where run() hands the result map
 * and the original observer to H5JavascriptAction.parAliToken.
 */
package com.torbedor.tv.web.impl;

import java.util.Map;

public class AliPayAuthResultRunnable implements Runnable {
    public final AliPayAuthRunnable runnable;
    public final Map authResult;

    public AliPayAuthResultRunnable(AliPayAuthRunnable aliPayAuthResult, Map map) {
        this.runnable = aliPayAuthResult;
        this.authResult = map;
    }

    @Override
    public void run() {
        AliPayAuthRunnable authRunnable = runnable;
        authRunnable.action.parAliToken(authResult, authRunnable.callback);
    }
}
