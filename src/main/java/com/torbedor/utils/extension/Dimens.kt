package com.torbedor.utils.extension

import android.content.res.Resources

/** This value in dp, as pixels. */
fun Float.getDp(): Float = this * Resources.getSystem().displayMetrics.density
