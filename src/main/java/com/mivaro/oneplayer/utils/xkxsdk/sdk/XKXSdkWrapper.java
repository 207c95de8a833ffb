package com.mivaro.oneplayer.utils.xkxsdk.sdk;

import android.view.View;

/**
 * The XKX programmatic ad SDK as the ad module sees it: one ad request per play index, then the
 * exposure / click / playback reports of that ad.
 */
public abstract class XKXSdkWrapper {

    /** Answer of {@link #loadXKXAd}; adResponse is null when there is no ad. */
    public interface OnXKXResponseListener {
        void onResponse(int playIndex, XKXAdResponse adResponse);
    }

    public abstract void loadXKXAd(int playIndex, String positionId, OnXKXResponseListener listener);

    public abstract void onAdClick(int playIndex, View clickView);

    public abstract void onAdExposure(int playIndex, View adView);

    public abstract void onVideoStart(int playIndex);

    public abstract void onVideoComplete(int playIndex);

    public abstract void onVideoError(int playIndex, int what, int extra);

    /** time: played seconds when the ad was closed. */
    public abstract void onVideoClose(int playIndex, int time);

    public abstract void onVideoFullScreen(int playIndex, int type);
}
