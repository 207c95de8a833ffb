/*
 * Lets any view load an image by url through whatever loader the router provides under PATH. A
 * caller goes through View.loadImage, which builds a fresh ImageOptions from its block and hands
 * the view, url and options to the loader in one call. When the router has no loader, the call
 * does nothing. ImageOptions is a fluent builder whose setters return the same object, so options
 * chain inside the block.
 */
package com.torbedor.app.image.api

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

/** Image loading behind the router ("image" module). */
interface IImageLoader : IProvider {
    /** Into an ImageView as its image, into any other view as its background. */
    fun load(view: View, url: String?, options: ImageOptions)

    companion object {
        // Route that loadImage looks up; a loader must be registered under this exact path to be
        // found.
        const val PATH = "/main/image/loader"
    }
}

/** How an image is shown; a later call of the same option replaces the earlier one. */
class ImageOptions {
    var placeholderRes: Int = 0
        private set
    var placeholderDrawable: Drawable? = null
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var config: Bitmap.Config? = null
        private set
    var circle: Boolean = false
        private set
    /** Corner radii: top-left, top-right, bottom-right, bottom-left. */
    var radii: IntArray? = null
        private set
    var borderWidth: Float = 0f
        private set
    var borderColor: Int = 0
        private set
    var blurRadius: Float = 0f
        private set
    var isGray: Boolean = false
        private set
    var maskColor: Int = 0
        private set
    var mask: Drawable? = null
        private set

    /**
     * Only one placeholder is ever set: the resource form clears the drawable, and the drawable
     * form resets the resource to 0.
     */
    fun placeholder(res: Int) = apply { placeholderRes = res; placeholderDrawable = null }
    fun placeholder(drawable: Drawable?) = apply { placeholderDrawable = drawable; placeholderRes = 0 }
    fun size(size: Int) = apply { width = size; height = size }
    fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
    fun bitmapConfig(config: Bitmap.Config) = apply { this.config = config }
    fun circleCrop(circle: Boolean) = apply { this.circle = circle }
    /**
     * One radius fills all four corners, e.g. radius(8) gives [8, 8, 8, 8]; like the four-value
     * form, it replaces any earlier radii.
     */
    fun radius(radius: Int) = apply { radii = intArrayOf(radius, radius, radius, radius) }
    fun radius(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) =
        apply { radii = intArrayOf(topLeft, topRight, bottomRight, bottomLeft) }
    fun border(width: Float, color: Int) = apply { borderWidth = width; borderColor = color }
    fun blur(radius: Float) = apply { blurRadius = radius }
    fun gray(gray: Boolean) = apply { isGray = gray }
    fun maskColor(color: Int) = apply { maskColor = color }
    fun maskDrawable(drawable: Drawable?) = apply { mask = drawable }
}

/** Loads url into this view with the options set in block; nothing happens without a loader. */
fun View.loadImage(url: String?, block: ImageOptions.() -> Unit = {}) {
    insOrNull(IImageLoader::class, IImageLoader.PATH)?.load(this, url, ImageOptions().apply(block))
}
