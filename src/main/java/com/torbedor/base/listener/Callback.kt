/*
 * Single-method interface, so callers of the ad provider can pass a lambda.
 */
package com.torbedor.base.listener

import android.os.Bundle

/**
 * Result callback of the ad provider: a result bundle and an optional extra object.
 */
fun interface Callback {
    fun onCallback(result: Bundle?, extra: Any?)
}
