// Stand-in for the XKX ad SDK (a programmatic ad SDK; not served): one ad request per play index, then
// the exposure / click / playback reports of that ad. The stand-in has no ads: every load answers a
// null response on the main thread, and the reports go nowhere.
package com.mivaro.oneplayer.utils.xkxsdk.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class XKXSdkWrapper {

    /** The SDK position ids asked for an ad, in order. */
    public static final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    public int posType;

    /** Answer of {@link #loadXKXAd}; adResponse is null when there is no ad. */
    public interface OnXKXResponseListener {
        void onResponse(int playIndex, XKXAdResponse adResponse);
    }

    public XKXSdkWrapper(int posType) {
        this.posType = posType;
    }

    public void loadXKXAd(final int playIndex, String positionId, final OnXKXResponseListener listener) {
        requested.add(positionId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(playIndex, null);
            }
        });
    }

    public void onAdClick(int playIndex, View clickView) {
    }

    public void onAdExposure(int playIndex, View adView) {
    }

    public void onVideoStart(int playIndex) {
    }

    public void onVideoComplete(int playIndex) {
    }

    public void onVideoError(int playIndex, int what, int extra) {
    }

    /** time: played seconds when the ad was closed. */
    public void onVideoClose(int playIndex, int time) {
    }

    public void onVideoFullScreen(int playIndex, int type) {
    }
}
