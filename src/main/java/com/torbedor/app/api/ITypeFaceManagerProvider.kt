/*
 * A router IProvider in which every font name is nullable. Hy fonts have a path lookup and a
 * support check of their own, apart from system fonts.
 */
package com.torbedor.app.api

import android.graphics.Typeface
import com.torbedor.router.api.IProvider

/**
 * Fonts for the reader engine.
 */
interface ITypeFaceManagerProvider : IProvider {

    fun getHyFontPath(name: String?): String?

    fun getTypeFace(name: String?, style: Int): Typeface?

    fun isHyFontSupport(name: String?): Boolean

    fun isSystemFontSupport(name: String?): Boolean
}
