/*
 * Reacts to connectivity broadcasts. On each one it tells AdPreloadManager whether the network is
 * mobile. When the broadcast's NetworkInfo reports a connection, it flushes the offline tracking
 * log through StatisticsInfoManager and retries ad monitor requests through AdMonitorManager. The
 * isRegisted flag keeps regist and unRegist from registering twice or unregistering a receiver
 * that is not registered.
 */
package com.mivaro.oneplayer.ad.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.oneplayer.ad.monitor.AdMonitorManager;
import com.mivaro.oneplayer.ad.preload.AdPreloadManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

public class UnicomReceiver extends BroadcastReceiver {

    /**
     * Changed only by regist and unRegist on this instance.
     */
    public boolean isRegisted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean is3g = NetworkUtils.isMobileNetwork(context);
            // Runs for every connectivity broadcast, connected or not.
            AdPreloadManager.getInstance(context).updateNetState(is3g);
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                LogUtils.error(networkInfo.toString());
            }
            // A broadcast without the NetworkInfo extra is treated like a disconnect, and nothing
            // is sent.
            if (networkInfo != null && networkInfo.isConnected()) {
                LogUtils.error("网络连接，不通知");
                //是用统计log发送
                new StatisticsInfoManager().sendLogToServer(context.getApplicationContext());
                //重试发送Ad log
                new AdMonitorManager(context).send();
            } else {
                LogUtils.error("网络断开，不通知");
            }
        }
    }

    public void regist(Context context) {
        try {
            if (!isRegisted) {
                IntentFilter intentFilter1 = new IntentFilter();
                intentFilter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.getApplicationContext().registerReceiver(this, intentFilter1);
                // Set only after registerReceiver returns, so a failed registration leaves the
                // flag false and a later call can try again.
                isRegisted = true;
            }
        } catch (Exception e) {
            LogUtils.error("UnicomReceiver registerReceiver " + e);
        }
    }

    public void unRegist(Context context) {
        try {
            if (isRegisted) {
                // 与注册时使用同一个 Application Context
                context.getApplicationContext().unregisterReceiver(this);
                isRegisted = false;
            }
        } catch (Exception e) {
            LogUtils.error("UnicomReceiver unregisterReceiver " + e);
            // Also cleared on failure, so a later regist is not blocked.
            isRegisted = false;
        }
    }
}
