/*
 * Serves as the fallback bitmap provider used when the reader component's provider is unavailable
 * or fails. Of its methods, only getBitmapWH can return a bitmap.
 */
package com.torbedor.tv.provider.reader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.torbedor.app.api.IBitmapMgrProvider

internal class EmptyBitmapMgrProvider : IBitmapMgrProvider {
    override fun getBitmapWH(width: Int, height: Int, config: Bitmap.Config?): Bitmap? {
        // A null config becomes ARGB_8888. If createBitmap throws, for example for a width or
        // height of 0, the result is null.
        return runCatching { Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888) }.getOrNull()
    }

    override fun drawBookSideToBitmap(
        canvas: Canvas,
        rectL: RectF?,
        rectR: RectF?
    ) {
        // 默认啥也不做
    }

    override fun getBitmapWH_BgGL(
        width: Int, height: Int,
        color: Int,
        bookSideType: Int,
        rectL: RectF?,
        rectM: RectF?,
        rectR: RectF?
    ): Bitmap? {
        // No background is drawn; callers receive null.
        return null
    }

    override fun getBitmapWH_BgGL(
        width: Int, height: Int,
        path: String?,
        bookSideType: Int,
        rectL: RectF?,
        rectM: RectF?,
        rectR: RectF?
    ): Bitmap? {
        // The picture-path variant also returns null, so callers must handle a missing background.
        return null
    }
}
