/*
 * Reacts to each broadcast by handing a Runnable to b.a().a instead of doing the work inside
 * onReceive; the Runnable tells CloudMessageManager that connectivity changed.
 */
package com.monitor.cloudmessage.cc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.apm.c.b;
import com.bytedance.apm.util.j_2;

import cloudmessage.CloudMessageManager;

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        b.a().a(new Runnable() {
            @Override
            public final void run() {
                // The manager is told only when j_2.b(context) returns true; otherwise the
                // broadcast is ignored.
                if (j_2.b(context)) {
                    CloudMessageManager.getInstance().onConnectivityChanged();
                }
            }
        });
    }
}
