/*
 * Turns ImageOptions into one Glide request: placeholder, size, decode format and a chain of
 * CenterCrop, an optional CircleCrop and a custom effect pass. An ImageView is loaded directly;
 * any other View gets the drawable as its background. The effect pass's key decides both its
 * disk-cache identity and its equality, so every option that changes its output has to appear in
 * the key.
 */
package com.torbedor.app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.torbedor.app.image.api.IImageLoader
import com.torbedor.app.image.api.ImageOptions
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import java.security.MessageDigest

/** [IImageLoader] on Glide. */
@Module("image")
@Route(path = "/main/image/loader")
class GlideImageLoader : IImageLoader {

    override fun load(view: View, url: String?, options: ImageOptions) {
        var request = RequestOptions()
        if (options.placeholderRes != 0) request = request.placeholder(options.placeholderRes)
        // When both placeholders are set, the drawable is applied last, and Glide then uses the
        // drawable.
        options.placeholderDrawable?.let { request = request.placeholder(it) }
        // The size is overridden only when both sides are positive; for example, width 100 with
        // height 0 loads at the target's own size.
        if (options.width > 0 && options.height > 0) request = request.override(options.width, options.height)
        // Any other non-null config, for example ALPHA_8, asks for ARGB_8888, and null leaves
        // Glide's default.
        if (options.config == Bitmap.Config.RGB_565) request = request.format(DecodeFormat.PREFER_RGB_565)
        else if (options.config != null) request = request.format(DecodeFormat.PREFER_ARGB_8888)
        val transforms = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        if (options.circle) transforms.add(CircleCrop())
        transforms.add(EffectTransformation(options))
        request = request.transform(*transforms.toTypedArray())
        val builder = Glide.with(view).load(url).apply(request)
        if (view is ImageView) {
            builder.into(view)
        } else {
            builder.into(object : CustomViewTarget<View, Drawable>(view) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    getView().background = resource
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    getView().background = errorDrawable
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    getView().background = placeholder
                }
            })
        }
    }

    /** Gray, blur, corners, mask colour / drawable and border, drawn in that order. */
    private class EffectTransformation(private val o: ImageOptions) : BitmapTransformation() {

        /**
         * Holds every option the pass reads. The mask enters through its hashCode, so two mask
         * instances of the same look give different keys.
         */
        private val key = "GlideImageLoader.Effect:${o.isGray}:${o.blurRadius}:${o.radii?.joinToString()}:" +
                "${o.circle}:${o.maskColor}:${o.mask?.hashCode()}:${o.borderWidth}:${o.borderColor}"

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            var source = toTransform
            // The blur runs before clipping, so the rounded or circular clip later cuts the
            // blurred edges.
            if (o.blurRadius > 0f) source = blur(source, o.blurRadius)
            val w = source.width
            val h = source.height
            val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
            val clip = Path()
            val radii = o.radii
            when {
                o.circle -> clip.addOval(rect, Path.Direction.CW)
                // radii gives one radius per corner, in Path order: top-left, top-right,
                // bottom-right, bottom-left. Each radius is used for both x and y, so [8,8,0,0]
                // rounds only the top, and fewer than four entries throws.
                radii != null -> clip.addRoundRect(
                    rect,
                    floatArrayOf(
                        radii[0].toFloat(), radii[0].toFloat(), radii[1].toFloat(), radii[1].toFloat(),
                        radii[2].toFloat(), radii[2].toFloat(), radii[3].toFloat(), radii[3].toFloat()
                    ),
                    Path.Direction.CW
                )
                else -> clip.addRect(rect, Path.Direction.CW)
            }
            canvas.save()
            // save and restore keep the clip to the image and the masks, so the border drawn after
            // restore is not clipped.
            canvas.clipPath(clip)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            if (o.isGray) paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            canvas.drawBitmap(source, 0f, 0f, paint)
            // maskColor 0 means no colour mask. drawColor blends over the image, so a translucent
            // colour tints it.
            if (o.maskColor != 0) canvas.drawColor(o.maskColor)
            o.mask?.let { it.setBounds(0, 0, w, h); it.draw(canvas) }
            canvas.restore()
            if (o.borderWidth > 0f) {
                val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeWidth = o.borderWidth
                    color = o.borderColor
                }
                // The stroke is centred on its path, so an inset of half the width keeps it inside
                // the bitmap; for example, width 4 on 100×100 strokes the rectangle from 2 to 98.
                val half = o.borderWidth / 2
                val inner = RectF(half, half, w - half, h - half)
                when {
                    o.circle -> canvas.drawOval(inner, border)
                    // drawRoundRect takes a single radius, so the border rounds every corner by
                    // radii[0].
                    radii != null -> canvas.drawRoundRect(inner, radii[0].toFloat(), radii[0].toFloat(), border)
                    else -> canvas.drawRect(inner, border)
                }
            }
            return result
        }

        /** Blur by scaling down by the radius and back up with filtering. */
        private fun blur(source: Bitmap, radius: Float): Bitmap {
            // The radius is used as the scale-down factor, clamped to 1..25; for example, radius 4
            // on 200×100 scales to 50×25 and back.
            val factor = radius.coerceIn(1f, 25f)
            // coerceAtLeast(1) keeps very small bitmaps valid, since createScaledBitmap rejects a
            // side of zero.
            val w = (source.width / factor).toInt().coerceAtLeast(1)
            val h = (source.height / factor).toInt().coerceAtLeast(1)
            val small = Bitmap.createScaledBitmap(source, w, h, true)
            return Bitmap.createScaledBitmap(small, source.width, source.height, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(key.toByteArray(CHARSET))
        }

        /**
         * equals and hashCode follow key, so Glide treats passes with the same options as the same
         * transformation when caching.
         */
        override fun equals(other: Any?) = other is EffectTransformation && other.key == key

        override fun hashCode() = key.hashCode()
    }
}
