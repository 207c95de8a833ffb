/*
 * Runs the Alipay authV2 call on the thread that aliPayAuthor starts, using the top activity from
 * ActivityStack, then posts the result map to the action's main-looper handler inside an
 * AliPayAuthResultRunnable. Holding the action, auth string and observer lets the reply reach the
 * observer that asked for it.
 */
package com.torbedor.tv.web.impl;

import app.callback.Observer2;

import com.alipay.sdk.app.AuthTask;
import com.torbedor.utils.ActivityStack;

import java.util.Map;

public class AliPayAuthRunnable implements Runnable {
    public final H5JavascriptAction action;
    public final String authInfo;
    public final Observer2 callback;

    public AliPayAuthRunnable(H5JavascriptAction h5JavascriptAction, String info, Observer2 observer) {
        this.action = h5JavascriptAction;
        this.authInfo = info;
        this.callback = observer;
    }

    @Override
    public void run() {
        AuthTask authTask = new AuthTask(ActivityStack.getInstance().getTopActivity());
        Map<String, String> result = authTask.authV2(authInfo, true);
        action.handler.post(new AliPayAuthResultRunnable(this, result));
    }
}
