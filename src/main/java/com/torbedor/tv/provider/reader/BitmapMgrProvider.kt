/*
 * Routes the reader engine's bitmap requests to a bitmap provider supplied by the reader
 * component. The delegate is built once, when the instance is constructed. Each override passes
 * its arguments unchanged to a DynamicProxy. The proxy calls the outer provider's public method
 * with the same name and parameter types. If that call throws, it logs the error and calls
 * EmptyBitmapMgrProvider instead.
 */
package com.torbedor.tv.provider.reader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.torbedor.app.api.IBitmapMgrProvider
import com.torbedor.app.reader.bridge.api.readComponentBridge
import com.torbedor.router.annotation.Provider
import com.torbedor.router.api.IProvider
import java.lang.reflect.Proxy

@Provider(path = "/main/IBitmapMgrProviderImpl")
class BitmapMgrProvider : IProvider, IBitmapMgrProvider {
    /**
     * If the bridge lookup throws or returns null, outer is null. Every call then fails inside the
     * proxy and falls back to the empty provider, which logs an error each time.
     */
    private val delegate: IBitmapMgrProvider = run {
        // Only readComponentBridge() is wrapped in runCatching, so an exception from
        // createProvider is not caught here.
        val outer = runCatching { readComponentBridge() }.getOrNull()?.createProvider("/main/IBitmapMgrProviderImpl")
        val provider = EmptyBitmapMgrProvider()
        Proxy.newProxyInstance(
            IBitmapMgrProvider::class.java.classLoader,
            arrayOf(IBitmapMgrProvider::class.java),
            DynamicProxy(outer, provider)
        ) as IBitmapMgrProvider
    }

    override fun getBitmapWH(width: Int, height: Int, config: Bitmap.Config?): Bitmap? {
        return delegate.getBitmapWH(width, height, config)
    }

    override fun drawBookSideToBitmap(
        canvas: Canvas,
        rectL: RectF?,
        rectR: RectF?
    ) {
        return delegate.drawBookSideToBitmap(canvas, rectL, rectR)
    }

    override fun getBitmapWH_BgGL(
        width: Int,
        height: Int,
        color: Int,
        style: Int,
        rectLeft: RectF?,
        rectMiddle: RectF?,
        rectRight: RectF?
    ): Bitmap? {
        return delegate.getBitmapWH_BgGL(width, height, color, style, rectLeft, rectMiddle, rectRight)
    }

    override fun getBitmapWH_BgGL(
        width: Int,
        height: Int,
        picPath: String?,
        style: Int,
        rectLeft: RectF?,
        rectMiddle: RectF?,
        rectRight: RectF?
    ): Bitmap? {
        return delegate.getBitmapWH_BgGL(width, height, picPath, style, rectLeft, rectMiddle, rectRight)
    }
}
