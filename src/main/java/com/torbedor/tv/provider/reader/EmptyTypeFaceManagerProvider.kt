/*
 * Inert ITypeFaceManagerProvider used as a fallback target: both support checks answer false and
 * getTypeFace gives null, whatever name or style is passed.
 */
package com.torbedor.tv.provider.reader

import android.graphics.Typeface
import com.torbedor.app.api.ITypeFaceManagerProvider

/**
 * Fallback when the reader's font provider is missing or fails: no font path, no typeface, no
 * font supported.
 */
internal class EmptyTypeFaceManagerProvider : ITypeFaceManagerProvider {
    override fun getHyFontPath(name: String?): String? = ""

    override fun getTypeFace(name: String?, style: Int): Typeface? = null

    override fun isHyFontSupport(name: String?): Boolean = false

    override fun isSystemFontSupport(name: String?): Boolean = false
}
