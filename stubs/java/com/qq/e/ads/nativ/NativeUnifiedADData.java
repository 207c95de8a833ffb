// Stand-in for the Tencent ad SDK (com.qq.e, not served): one loaded native ad. The stand-in
// never loads an ad, so nothing implements this.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getImgUrl();

    int getPictureWidth();

    int getPictureHeight();

    int getAdPatternType();

    int getECPM();

    String getECPMLevel();

    int getVideoDuration();

    int getVideoCurrentPosition();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                      List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void stopVideo();

    void destroy();
}
