/*
 * Plays one native ad before the content and then starts the content. playAfterAdCompleted stores
 * the player bridge and request and calls init, which checks the container and the enable flag.
 * requestAds then fetches a position id from the server, and initNativeVideoAD loads a single ad
 * with it. The loaded ad is posted to mHandler, which shows the poster, binds the ad and, for
 * video ads, binds the video listener that starts the 500 ms countdown ticks. Completion, video
 * error, no ad, a failed request, or disabling ads all hide the container and call
 * playerSDKBridge.play(request). Activity resume resumes the ad, and activity destroy destroys it
 * and clears the handler.
 */
package com.zalnera.sdk.pplibrary.mobile.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zalnera.sdk.pplibrary.sender.ErrorResponseModel;
import com.zalnera.sdk.pplibrary.sender.HttpSenderCallback;
import com.zalnera.sdk.pplibrary.sender.SenderManager;
import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.zalnera.sdk.pplibrary.utils.DeviceUtils;
import com.zalnera.sdk.pplibrary.utils.TLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdManagerProxy implements IAdManager, Application.ActivityLifecycleCallbacks {
    public static final String TAG = "Tobin-AdManagerProxy";
    public static final int AD_COUNT = 1;    //这次请求广告条数
    /**
     * Message codes for H. MSG_INIT_AD carries the loaded NativeUnifiedADData in obj;
     * MSG_VIDEO_START has no payload.
     */
    public static final int MSG_INIT_AD = 100;
    public static final int MSG_VIDEO_START = 101;

    /**
     * Parsed from the server response in requestAds, and only then passed to NativeUnifiedAD.
     */
    public String mPosId;
    public NativeUnifiedAD mAdManager;
    public AdContainer mContainer;
    public MediaView mMediaView;
    public ImageView mImagePoster;
    public Context context;
    /**
     * First ad of the last load, assigned in onADLoaded before the message is posted. The
     * countdown and lifecycle callbacks read it.
     */
    public NativeUnifiedADData mAdData;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread. The proxy must
     * therefore be built on a thread with a Looper for H's view updates.
     */
    public H mHandler = new H();
    /**
     * Set once the ad path ends and the content has been started; only playAfterAdCompleted resets
     * it to false.
     */
    public boolean adCompleted;
    /**
     * Whole seconds left in the video ad. It keeps its last value after the ticks stop.
     */
    public long countdown;
    public AdListener adListener;
    public boolean enable = true;
    /**
     * Ad position in ms at the previous tick, used to spot a stalled video.
     */
    public long oldPosition;
    public PlayerSDKBridge playerSDKBridge;
    /**
     * The content request that is played once the ad path ends.
     */
    public BaseRequest request;


    /**
     * 队列消息 用于更新ui
     */
    public class H extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData adData = (NativeUnifiedADData) msg.obj;
                    TLog.d(TAG, String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)", adData.getPictureWidth(), adData.getPictureHeight()));
                    initAd(adData);
                    TLog.d(TAG, "handleMessage: 拉取广告成功");
                    TLog.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel() + " , videoDuration = " + adData.getVideoDuration());
                    break;
                case MSG_VIDEO_START:
                    // Needs setAdContainer to have filled mImagePoster and mMediaView first.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdData != null) {
                long currentPosition = mAdData.getVideoCurrentPosition();
                // An unchanged position means playback has stalled, so only the log runs and the
                // listener hears nothing this tick.
                if (oldPosition == currentPosition) {
                    TLog.i(TAG, "玩命加载中...");
                } else {
                    // Example: a 15000 ms ad at position 4200 gives 10800 / 1000.0 = 10.8, which
                    // rounds to 11 seconds.
                    countdown = Math.round((mAdData.getVideoDuration() - currentPosition) / 1000.0);
                    if (adListener != null) {
                        adListener.onLoading(false);
                        adListener.onCountdown(countdown);
                    }
                }
                oldPosition = currentPosition;

                // Reschedules itself while mAdData is set; releaseCountDown or onActivityDestroyed
                // stop the loop.
                mHandler.postDelayed(countDownRunnable, 500);
            }
        }
    };

    public AdManagerProxy(Context context) {
        this.context = context;
    }

    /**
     * Without a container or with ads off no ad can show, so the content starts at once.
     */
    private void init() {
        if (mContainer == null) {
            TLog.e("AdContainer is null");
            releaseAd();
            return;
        }
        if (!enable) {
            TLog.e("AdEnable is false");
            releaseAd();
            return;
        }
        // Only path that actually fetches an ad; both checks above go straight to the content
        // instead.
        requestAds();
    }

    private void initAd(NativeUnifiedADData nativeUnifiedADData) {
        renderAdUi(nativeUnifiedADData);

        // 可点击的view
        List<View> clickViews = new ArrayList<>();
        // The click list is empty, so no extra views are registered for clicks.
        nativeUnifiedADData.bindAdToView(context, mContainer, null, clickViews);

        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                TLog.d(TAG, "onADExposed: ");
            }

            @Override
            public void onADStatusChanged() {
                TLog.d(TAG, "onADStatusChanged: ");
            }

            @Override
            public void onADError(final AdError error) {
                // Errors on the bound ad are only reported; unlike video errors, they neither
                // release the ad nor start the content.
                TLog.d(TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                if (adListener != null) {
                    adListener.onError(error);
                }
            }

            @Override
            public void onADClicked() {

            }
        });

        // 2: 视频广告
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            // initAd already runs in handleMessage, so this view switch runs on a later pass of
            // the queue, after bindMediaView returns.
            mHandler.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(nativeUnifiedADData);
        }
    }

    private void bindMediaView(NativeUnifiedADData adData) {
        VideoOption videoOption = new VideoOption.Builder().build();

        adData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                TLog.d(TAG, "onVideoInit: ");
                if (adListener != null) {
                    adListener.onInit();
                }
            }

            @Override
            public void onVideoLoading() {
                TLog.d(TAG, "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                TLog.d(TAG, "onVideoReady");
            }

            @Override
            public void onVideoStart() {
                TLog.d(TAG, "onVideoStart");
                //开始计数更新剩余广告时间
                mHandler.post(countDownRunnable);
                if (adListener != null) {
                    adListener.onStart();
                }
            }

            @Override
            public void onVideoPause() {
                TLog.d(TAG, "onVideoPause: ");
            }

            @Override
            public void onVideoStop() {
                TLog.d(TAG, "onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                TLog.d(TAG, "onVideoClicked");
            }

            @Override
            public void onVideoError(AdError error) {
                TLog.d(TAG, "onVideoError: ");
                releaseCountDown();
                if (adListener != null) {
                    adListener.onError(error);
                }
                releaseAd();
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                TLog.d(TAG, "onVideoLoaded: ");
            }

            @Override
            public void onVideoCompleted() {
                TLog.d(TAG, "onVideoCompleted: ");
                releaseCountDown();
                if (adListener != null) {
                    adListener.onCompleted();
                }
                // Same steps as releaseAd except stopVideo: marks completion, hides the container
                // and plays the saved request.
                adCompleted = true;
                mContainer.setVisibility(View.GONE);
                if (playerSDKBridge != null) {
                    playerSDKBridge.play(request);
                }
            }

            @Override
            public void onVideoResume() {
                TLog.d(TAG, "onVideoResume: ");
            }
        });
    }

    // 拉取广告
    private void initNativeVideoAD() {
        TLog.d(TAG, "initNativeVideoAD: ");
        // The container is shown before the load. Only releaseAd or video completion hide it
        // again.
        mContainer.setVisibility(View.VISIBLE);

        mAdManager = new NativeUnifiedAD(context, mPosId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                TLog.d(TAG, "onADLoaded: ads=" + ads);
                // Only the first ad is used, in line with AD_COUNT of 1. A null or empty list
                // posts nothing.
                if (ads != null && ads.size() > 0) {
                    Message message = Message.obtain();
                    message.what = MSG_INIT_AD;
                    mAdData = ads.get(0);
                    message.obj = mAdData;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onNoAD(final AdError error) {
                TLog.d(TAG, "onNoAD: " + error.getErrorMsg());
                if (adListener != null) {
                    adListener.onError(error);
                }
                // With no ad to show, the content starts directly.
                releaseAd();
            }
        });

        mAdManager.loadData(AD_COUNT);
    }

    /**
     * Common exit for a missing container, disabled ads, server failure, no ad and video error.
     * Each call stops the ticks and the video, reports onCompleted, hides the container and plays
     * the request if a bridge was given.
     */
    private void releaseAd() {
        releaseCountDown();
        if (mAdData != null) {
            mAdData.stopVideo();
        }
        if (adListener != null) {
            adListener.onCompleted();
        }
        adCompleted = true;
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }

        if (playerSDKBridge != null) {
            playerSDKBridge.play(request);
        }
    }

    private void releaseCountDown() {
        if (mHandler != null && countDownRunnable != null) {
            mHandler.removeCallbacks(countDownRunnable);
        }
    }

    private void renderAdUi(NativeUnifiedADData adData) {
        // Glide loads the picture URL into the poster view, tied to the stored context.
        Glide.with(context).load(adData.getImgUrl()).into(mImagePoster);
    }


    private void requestAds() {

        String equipmention = DeviceUtils.getModel();
        String client = DeviceUtils.getVersionName(context);
        String channel = UrlValue.CHNNNEL;
        String language = DeviceUtils.getLanguage();
        String devicetype = DeviceUtils.getModel();
        String androidid = DeviceUtils.getDeviceId(true);
        String imei = DeviceUtils.getDeviceId(true);
        String osversion = Build.VERSION.RELEASE;
        String carrier = DeviceUtils.getISP(context);
        String density = DeviceUtils.getScreenScale();

        String manufacturer = "";
        String encodedAndroidId = "";
        // 仅在编码全部成功时才填写
        String sysVersion = "";
        try {
            // A null or empty carrier is sent unencoded.
            String carrierUrl = carrier;
            if (!TextUtils.isEmpty(carrier)) {
                carrierUrl = URLEncoder.encode(carrier, "UTF-8");
            }
            carrier = carrierUrl;

            // Encoded because the manufacturer string goes into the request.
            manufacturer = URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8");

            String andoridIdStr = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID is sent as empty; the catch below handles only
            // UnsupportedEncodingException.
            String androidIdBase64 = andoridIdStr == null ? ""
                    : new String(Base64.encode(andoridIdStr.getBytes(), Base64.NO_WRAP));
            // The Base64 text is URL-encoded as well, because Base64 output can contain +, / and
            // =.
            encodedAndroidId = URLEncoder.encode(androidIdBase64, "UTF-8");
            sysVersion = Build.VERSION.RELEASE;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // On success, the position id is parsed from the XML response and the ad load starts at
        // once. On failure, the server error becomes an AdError for the listener and the ad path
        // is released.
        SenderManager.getTvSportsSender().requestPosId(new HttpSenderCallback<String>() {
            @Override
            public void onFail(ErrorResponseModel model) {
                TLog.d(TAG, "onFail: " + model.getMessage());
                super.onFail(model);
                if (adListener != null) {
                    adListener.onError(new AdError(model.getCode(), model.getMessage()));
                }
                releaseAd();
            }

            @Override
            public boolean onSuccess(String response) {
                TLog.d(TAG, "onSuccess: result=" + response);

                mPosId = AdUtils.parseStringXml(response);
                initNativeVideoAD();
                return super.onSuccess(response);
            }
        }, "300001", "0", "32", manufacturer, equipmention, client, channel, manufacturer,
                language, encodedAndroidId, devicetype, sysVersion, androidid, imei, "android", osversion,
                carrier, "2", "", "1", "1", density);

    }


    @Override
    public void setAdContainer(AdContainer adContainer) {
        // Passing null clears the container but leaves mMediaView and mImagePoster at their
        // previous values.
        mContainer = adContainer;

        if (mContainer != null) {
            mMediaView = mContainer.getMediaView();
            mImagePoster = mContainer.getImageView();
        }
    }

    public boolean getAdEnable() {
        return enable;
    }

    @Override
    public void setAdEnable(boolean enable) {
        this.enable = enable;
        // Turning ads off midway ends the ad path at once, unless it has already finished. Turning
        // them on affects only the next playAfterAdCompleted.
        if (!enable && !adCompleted) {
            releaseAd();
        }
    }

    /**
     * setAdContainer must come first, or init releases at once and the content starts without an
     * ad.
     */
    public void playAfterAdCompleted(PlayerSDKBridge playerSDKBridge, BaseRequest request) {
        TLog.d(TAG, "");
        this.playerSDKBridge = playerSDKBridge;
        this.request = request;
        adCompleted = false;
        init();
    }

    @Override
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (mAdData != null) {
            if (!enable) {
                return;
            }
            // Example: with adCompleted true and a last countdown of 3, the ad is still resumed;
            // with countdown 0, it is not.
            if (!adCompleted || countdown > 0) {
                mAdData.resume();
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (mAdData != null) {
            mAdData.destroy();
        }
        // The null token removes both pending countdown ticks and queued H messages.
        mHandler.removeCallbacksAndMessages(null);
    }
}
