/*
 * Tracks network connectivity from broadcasts and passes connect and disconnect events to
 * registered listeners. Each broadcast asks NetworkUtil whether a network is available. Connect
 * events are debounced against the time of the previous connected broadcast. Every disconnected
 * broadcast is always forwarded and resets that time. Listeners live in a plain list that is read
 * during dispatch and changed by add and delete.
 */
package com.zalnera.sdk.pplibrary.initdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.sdk.pplibrary.utils.NetworkUtil;
import com.zalnera.sdk.pplibrary.utils.TLog;

import java.util.ArrayList;

public class NetworkReceiver extends BroadcastReceiver {
    public static final String TAG = "NetworkReceiver";
    public ArrayList<NetworkListener> mListeners = new ArrayList<>();
    /**
     * Time of the last connected broadcast. It is reset to 0 on disconnect, so the first connected
     * broadcast after a disconnect always notifies.
     */
    public long mNetworkConnectedTimMillis;
    public static final int NETWORK_CONNECTED_CHECK_UPDATE_TIME = 3000;

    /**
     * Registering the same listener twice has no effect, because contains uses equals.
     */
    public void addNetworkListener(NetworkListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void deleteNetworkListener(NetworkListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetConnected = NetworkUtil.isNetworkAvailable(context);
        if (isNetConnected) {
            long current = System.currentTimeMillis();
            // Example: connected broadcasts arrive at t=10000 and then t=12000. The gap of 2000 is
            // not above 3000, so the second one is silent. The timestamp still moves to 12000
            // below, so a run of broadcasts spaced under 3 s stays silent.
            if (current - mNetworkConnectedTimMillis > NETWORK_CONNECTED_CHECK_UPDATE_TIME) {
                for (NetworkListener l : mListeners) {
                    l.onNetworkConnected();
                }
            }
            // Updated even when no notification was sent, so the 3 s window is measured from the
            // latest connected broadcast.
            mNetworkConnectedTimMillis = current;
            TLog.d(TAG, "网络已连接");
        } else {
            mNetworkConnectedTimMillis = 0;
            for (NetworkListener l : mListeners) {
                l.onNetworkDisconnected();
            }
            TLog.d(TAG, "网络断开了");
        }
    }

    public interface NetworkListener {
        void onNetworkConnected();
        void onNetworkDisconnected();
    }
}
