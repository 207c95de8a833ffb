/*
 * Registered as the provider at /main/ITypeFaceManagerProviderImpl, it forwards each of its four
 * calls to a JDK dynamic proxy built once per instance. The proxy hands every interface call to
 * DynamicProxy, together with the reader component's provider, which may be null, and an
 * EmptyTypeFaceManagerProvider.
 */
package com.torbedor.tv.provider.reader

import android.graphics.Typeface
import com.torbedor.app.api.ITypeFaceManagerProvider
import com.torbedor.app.reader.bridge.api.readComponentBridge
import com.torbedor.router.annotation.Provider
import java.lang.reflect.Proxy

/**
 * Same pattern as BitmapMgrProvider: the reader component's font provider, falling back to
 * EmptyTypeFaceManagerProvider when it is missing or a call fails.
 */
@Provider(path = "/main/ITypeFaceManagerProviderImpl")
class TypeFaceManagerProvider : ITypeFaceManagerProvider {

    private val delegate: ITypeFaceManagerProvider = run {
        // runCatching turns a failure of readComponentBridge into a null outer provider instead of
        // a failed construction.
        val outer = runCatching { readComponentBridge() }.getOrNull()?.createProvider("/main/ITypeFaceManagerProviderImpl")
        Proxy.newProxyInstance(
            ITypeFaceManagerProvider::class.java.classLoader,
            arrayOf(ITypeFaceManagerProvider::class.java),
            DynamicProxy(outer, EmptyTypeFaceManagerProvider())
        ) as ITypeFaceManagerProvider
    }

    override fun getHyFontPath(name: String?): String? = delegate.getHyFontPath(name)

    override fun getTypeFace(name: String?, style: Int): Typeface? = delegate.getTypeFace(name, style)

    override fun isHyFontSupport(name: String?): Boolean = delegate.isHyFontSupport(name)

    override fun isSystemFontSupport(name: String?): Boolean = delegate.isSystemFontSupport(name)
}
