/*
 * Serves as the fallback info-bar painter used when the reader component's painter is unavailable
 * or fails. Both of its calls do nothing.
 */
package com.torbedor.tv.provider.reader

import android.graphics.Canvas
import com.torbedor.app.api.IPaintInfoBarProvider
import com.torbedor.iReader.JNI.ui.JNIInformation
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea

internal class EmptyPaintInfoBarProvider : IPaintInfoBarProvider {
    override fun setPaintParam(color: Int, textSize: Float) {
        // 默认啥也不做
    }

    override fun drawToCanvas(
        info: JNIInformation?,
        canvas: Canvas?,
        area: JNIInformationbarArea?,
        clear: Boolean
    ) {
        // 默认啥也不做
    }
}
