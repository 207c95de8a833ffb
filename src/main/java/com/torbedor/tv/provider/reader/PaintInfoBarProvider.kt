/*
 * Routes the reader engine's info-bar painting to a painter supplied by the reader component. Each
 * override passes its arguments unchanged to a DynamicProxy built once, at construction. The proxy
 * falls back to EmptyPaintInfoBarProvider whenever the outer painter is missing or its call
 * throws.
 */
package com.torbedor.tv.provider.reader

import android.graphics.Canvas
import com.torbedor.app.api.IPaintInfoBarProvider
import com.torbedor.app.reader.bridge.api.readComponentBridge
import com.torbedor.iReader.JNI.ui.JNIInformation
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea
import com.torbedor.router.annotation.Provider
import com.torbedor.router.api.IProvider
import java.lang.reflect.Proxy

@Provider(path = "/main/IPaintInfoBarProviderImpl")
class PaintInfoBarProvider : IProvider, IPaintInfoBarProvider {

    /**
     * The proxy is created once per instance, so the reader component is looked up only at
     * construction.
     */
    private val delegate: IPaintInfoBarProvider = run {
        // A null bridge or a null result from createProvider leaves outer null. Painting then
        // silently becomes a no-op, with an error logged on each call.
        val outer = runCatching { readComponentBridge() }.getOrNull()?.createProvider("/main/IPaintInfoBarProviderImpl")
        val provider = EmptyPaintInfoBarProvider()
        Proxy.newProxyInstance(
            IPaintInfoBarProvider::class.java.classLoader,
            arrayOf(IPaintInfoBarProvider::class.java),
            DynamicProxy(outer, provider)
        ) as IPaintInfoBarProvider
    }

    override fun setPaintParam(color: Int, textSize: Float) {
        return delegate.setPaintParam(color, textSize)
    }

    override fun drawToCanvas(
        info: JNIInformation?,
        canvas: Canvas?,
        area: JNIInformationbarArea?,
        clear: Boolean
    ) {
        return delegate.drawToCanvas(info, canvas, area, clear)
    }
}
