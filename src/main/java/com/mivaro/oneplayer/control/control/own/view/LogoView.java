/*
 * Shows an image read from a file path and, when the configuration changes, resizes and
 * repositions it inside its parent. Callers set the path, the BoxPlayInfo, the width scale and the
 * optional companion TextView through the setters beforehand. The resize runs 200 ms later and
 * reads the parent's measured size. It decodes a scaled bitmap and takes new layout params from
 * ViewHelper. When hasMUrl is set and the TextView is still alive, that view's params are updated
 * relative to this one.
 */
package com.mivaro.oneplayer.control.control.own.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * @Description logo view
 */
@SuppressLint("AppCompatCustomView")
public class LogoView extends ImageView {

    public String         filePath;
    public BoxPlayInfo    boxPlay;
    /**
     * Fraction of the parent's measured width given to the image; zero or below keeps the bitmap's
     * own width.
     */
    public double         widthScale;
    public boolean        hasMUrl;
    /**
     * Held weakly so this view does not keep the TextView alive; the delayed task checks get()
     * before each use.
     */
    public WeakReference<TextView> pMUrlViewRef;

    public LogoView(Context context) {
        super(context);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBoxPlay(BoxPlayInfo boxPlay) {
        this.boxPlay = boxPlay;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHasMUrl(boolean hasMUrl) {
        this.hasMUrl = hasMUrl;
    }

    public void setPMUrlView(TextView pMUrlView) {
        this.pMUrlViewRef = new WeakReference<TextView>(pMUrlView);
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final ViewGroup parent = (ViewGroup) getParent();
        // A missing parent, an empty path or no BoxPlayInfo skips the resize entirely.
        if (parent == null || TextUtils.isEmpty(this.filePath) || boxPlay == null) {
            return;
        }
        // Posted 200 ms later, so the parent width and height used below are read then rather than
        // at the moment of the change.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int parentWidth = parent.getMeasuredWidth();
                int parentHeight = parent.getMeasuredHeight();
                int[] bitmapSize = ImageUtils.getBitmapSize(filePath);
                int newWidth = bitmapSize[0];
                int newHeight = bitmapSize[1];
                if (widthScale > 0) {
                    newWidth = (int) (parentWidth * widthScale);
                }
                // Guards the division on the next line; a zero width leaves the current bitmap and
                // layout untouched.
                if (bitmapSize[0] == 0)
                    return;
                // Keeps the aspect ratio with integer division, e.g. a 400x100 file, parent width
                // 1080 and widthScale 0.25 give 270 and 270*100/400 = 67.
                newHeight = newWidth * newHeight / bitmapSize[0];
                Bitmap bitmap = ImageUtils.getSmallBitmap(filePath, newWidth, newHeight);
                setImageBitmap(bitmap);
                setLayoutParams(ViewHelper.getLogoLayoutParam(parent, newWidth, newHeight, parentWidth, parentHeight, boxPlay));

                if (hasMUrl && pMUrlViewRef != null && pMUrlViewRef.get() != null) {
                    // Reads the current parent again, shadowing the one captured before the post.
                    ViewGroup parent = (ViewGroup) getParent();
                    ViewHelper.updateMUrlViewParams(parent, true, LogoView.this, pMUrlViewRef.get());
                }

            }
        }, 200);

    }

}
