/*
 * Connects the player bridge to an H5 page shown in a WebView. The constructor builds the player's
 * parameters from the container's context. setWebViewSetting then exposes a JsBridge to page
 * scripts under the name "android" and routes playback events back into that same WebView. The
 * parameters start from the shared builder in PlayerSDKHelper, turn on the pre, mid, end and pause
 * ads, and give no parent view for mid or pause ads. Until setWebViewSetting is called, no WebView
 * is held and the WebView-based playing callback is not installed.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalnera.sdk.pplibrary.mobile.callback.SampleIAdStatusCallback;
import com.zalnera.sdk.pplibrary.mobile.callback.SampleIAppInfoProvider;
import com.zalnera.sdk.pplibrary.mobile.init.PlayerSDKHelper;
import com.zalnera.sdk.pplibrary.mobile.player.PlayerBridge;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;

import java.util.Map;

public class PlayerBridgeH5 extends PlayerBridge {
    /**
     * Assigned only by setWebViewSetting, so it stays null until that call.
     */
    public WebView webView;
    public String TAG = PlayerBridgeH5.class.getSimpleName();

    /**
     * The script interface and the playing callback are both bound to the WebView passed in, so
     * page calls and player events go through one view.
     */
    public void setWebViewSetting(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new JsBridge(this), "android");
        setPlayingCallBack(new WebAbsPlayingCallBack(webView));
    }

    public PlayerBridgeH5(ViewGroup videoViewContainer) {
        // getPlayerParam is static so it can run inside the super call, before this object exists.
        // The container's context is what the info provider later returns from getContext.
        super(videoViewContainer, getPlayerParam(videoViewContainer.getContext()));
    }


    /**
     * Each call builds a new PlayerParam. The anonymous provider captures the context, so the
     * context stays referenced for as long as the built parameters are.
     */
    public static PlayerParam getPlayerParam(final Context context){
        PlayerParam.Builder builder = PlayerSDKHelper.getPlayerParamBuilder();
        builder.playerType(2);
        builder.viewType(1);
        builder.codec(1);
        //设置IAppInfoProvider
        builder.outerInfoProvider(new SampleIAppInfoProvider() {
            @Override
            public boolean disableCarrierCheck() {
                return super.disableCarrierCheck();
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public int getPreInvalidateReason() {
                return super.getPreInvalidateReason();
            }

            @Override
            public Map<String, String> getSnsStatisticsMap() {
                return super.getSnsStatisticsMap();
            }

            @Override
            public long[] position() {
                return super.position();
            }

            @Override
            public boolean skipTitlesAndTrailers() {
                return super.skipTitlesAndTrailers();
            }

            @Override
            public boolean videoCanPlay() {
                return super.videoCanPlay();
            }

            // All four ad switches return true here, whatever the base provider would return; the
            // remaining overrides defer to the base class.
            @Override
            public boolean preAdEnable() {
                return true;
            }

            @Override
            public boolean endAdEnable() {
                return true;
            }

            @Override
            public boolean pauseAdEnable() {
                return true;
            }

            @Override
            public boolean midAdEnable() {
                return true;
            }

            @Override
            public ViewGroup getMidAdParent() {
                // Returning null gives mid and pause ads no parent view from this provider.
                return null;
            }

            @Override
            public ViewGroup getPauseAdParent() {
                return null;
            }


        });
        //设置preAdCallback
        builder.preAd(new SampleIAdStatusCallback() {
            @Override
            public void onAdPlayerPrepared() {
                super.onAdPlayerPrepared();
            }

            @Override
            public void onCountDown(AdCountDownMsg msg) {
                super.onCountDown(msg);
                String countDownText = "onCountDown: "+msg.getLeftTime();
            }
        });
        // The end-ad callback overrides only onAdPlayerPrepared, and that override just defers to
        // the base class.
        builder.endAd(new SampleIAdStatusCallback() {
            @Override
            public void onAdPlayerPrepared() {
                super.onAdPlayerPrepared();
            }
        });


        return builder.build();
    }


}
