/*
 * Checks connectivity: true only when ConnectivityManager has an active network that is connected;
 * no service or no network gives false.
 */
package com.torbedor.utils

import android.content.Context
import android.net.ConnectivityManager

/** True when the active network is connected. */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    return manager.activeNetworkInfo?.isConnected == true
}
