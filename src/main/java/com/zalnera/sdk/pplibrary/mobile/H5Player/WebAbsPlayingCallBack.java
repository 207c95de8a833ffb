/*
 * Forwards player events to an H5 page. Each overridden callback first runs the base
 * AbsPlayingCallback behaviour, then hands an event name and its payload to H5Tools along with the
 * WebView given at construction. Events with one value go through onAssembleData. Events with two
 * values go through onAssembleMapData, with a key name for each value. The callback name passed is
 * always the method's own name.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.webkit.WebView;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;

public class WebAbsPlayingCallBack extends AbsPlayingCallback {
    public String TAG = WebAbsPlayingCallBack.class.getSimpleName();
    /**
     * May be null. Only onStartPlay checks for this before forwarding; the other methods pass it
     * to H5Tools as it is.
     */
    public WebView webView;

    public WebAbsPlayingCallBack(WebView webView) {
        this.webView = webView;
    }

    public void onAssembleData(String callBackName, Object o) {
        H5Tools.onAssembleData(webView, callBackName, o);
    }

    /**
     * The tags name the two values in order; for example, onVideoSizeChanged passes "width" for w
     * and "height" for h.
     */
    public void onAssembleMapData(String callBackName, Object param1, Object param2, String... tags) {
        H5Tools.onAssembleMapData(webView, callBackName, param1, param2, tags);
    }

    /**
     * 缓存进度
     */
    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        onAssembleData("onBufferingUpdate", percent);
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(PlayCallBackInfo info) {
        super.onCompletion(info);
        onAssembleData("onCompletion", info);
        String completionText = "onCompletion: " + info.toString();
    }

    /**
     * 播放异常
     */
    @Override
    public void onError(ArrayList<ErrMsg> msgs) {
        super.onError(msgs);
        onAssembleData("onError", msgs);
        String errorText = "onError: " + msgs.toString();
    }

    @Override
    public void onFirstFramePrepare(int serialNum, SNStatsStartPlayParams snStartPlayParams) {
        // The first-frame data reaches only the base class; nothing is forwarded to the page.
        super.onFirstFramePrepare(serialNum, snStartPlayParams);
    }

    @Override
    public void onFtChanged(int ft) {
        super.onFtChanged(ft);
        onAssembleData("onFtChanged", ft);
    }

    @Override
    public void onFtFinalPlay(int ft) {
        super.onFtFinalPlay(ft);
        onAssembleData("onFtFinalPlay", ft);
    }

    @Override
    public void onGotPlayerUrl(String url, long num) {
        super.onGotPlayerUrl(url, num);
        // The URL and the serial number are sent under the keys playStr and serialNum, with the
        // long boxed as an Object.
        onAssembleMapData("onGotPlayerUrl", url, num, "playStr", "serialNum");
    }

    @Override
    public void onGrabDisPlayShot(boolean isPositon) {
        // Unlike the other overrides, this one does not call the base implementation before
        // forwarding.
        onAssembleData("onGrabDisPlayShot", isPositon);
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // Events with no payload pass null as the data object.
        onAssembleData("onSeekComplete", null);
    }

    @Override
    public void onSkipTitlesOrTrailers(int skipType, boolean skiped) {
        super.onSkipTitlesOrTrailers(skipType, skiped);
        // The key strings are spelled exactly as the page receives them, including "skiped".
        onAssembleMapData("onSkipTitlesOrTrailers", skipType, skiped, "skipType", "skiped");
    }

    @Override
    public void onStartAndShowIndeed() {
        super.onStartAndShowIndeed();
        onAssembleData("onStartAndShowIndeed", null);
    }

    @Override
    public void onStartIndeed() {
        super.onStartIndeed();
        onAssembleData("onStartIndeed", null);
    }

    @Override
    public void onStartPlay(PlayCallBackInfo callBackForH5) {
        super.onStartPlay(callBackForH5);
        if (webView != null) {
            onAssembleData("onStartPlay", callBackForH5);
        }
    }

    @Override
    public void onStatusChanged(int stage) {
        super.onStatusChanged(stage);
        onAssembleData("onStatusChanged", stage);
    }

    @Override
    public void onStreamingDataUpdate(BaseStreamData sreamingData) {
        super.onStreamingDataUpdate(sreamingData);
        onAssembleData("onStreamingDataUpdate", sreamingData);
    }

    @Override
    public void onVideoSizeChanged(final int w, final int h) {
        super.onVideoSizeChanged(w, h);
        onAssembleMapData("onVideoSizeChanged", w, h, "width", "height");
    }
}
