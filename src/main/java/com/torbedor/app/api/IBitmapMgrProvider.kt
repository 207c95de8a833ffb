/*
 * Declares the bitmaps the reader engine asks its host for. The two getBitmapWH_BgGL overloads
 * differ only in taking a colour or a picture path, and every getter may return null.
 */
package com.torbedor.app.api

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

/**
 * Bitmaps for the reader engine (page buffers, page backgrounds, book side).
 */
interface IBitmapMgrProvider {

    /**
     * config may be null, which leaves the bitmap format to the implementation.
     */
    fun getBitmapWH(width: Int, height: Int, config: Bitmap.Config?): Bitmap?

    fun drawBookSideToBitmap(canvas: Canvas, rectL: RectF?, rectR: RectF?)

    /** Page background in a colour. */
    fun getBitmapWH_BgGL(
        width: Int, height: Int, color: Int, bookSideType: Int,
        rectL: RectF?, rectM: RectF?, rectR: RectF?
    ): Bitmap?

    /** Page background from a picture. */
    fun getBitmapWH_BgGL(
        width: Int, height: Int, path: String?, bookSideType: Int,
        rectL: RectF?, rectM: RectF?, rectR: RectF?
    ): Bitmap?
}
