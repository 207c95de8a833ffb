/*
 * Holds an ad in a frame that fills itself with two full-size children when constructed. The first
 * is a MediaView for video ads; the second is an ImageView for the poster, added after the
 * MediaView and so drawn on top of it. Every constructor chains to the three-argument one, which
 * calls initView once, so both getters return non-null views after construction.
 */
package com.zalnera.sdk.pplibrary.mobile.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 用来展示广告的容器
 */
public class AdContainer extends NativeAdContainer {
    public ImageView imageView;
    public MediaView mediaView;

    public AdContainer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both children match the parent's size. FIT_CENTER keeps the whole poster visible with its
     * aspect ratio, centred in the frame.
     */
    private void initView(Context context) {
        //视频
        mediaView = new MediaView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaView.setLayoutParams(params);
        addView(mediaView);

        //图片
        imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public AdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
