/*
 * Extends the player SDK bridge with ad handling through an AdManagerProxy created for each
 * instance. The constructor also adds a one-pixel FrameLayout to the target container and hands
 * it, with the container's context, to the AdManager singleton. Each play method builds its
 * request and, when ads are enabled, passes it to playAfterAdCompleted instead of calling play
 * directly. resume and destroy run the parent's logic first and then notify the proxy.
 * changeStreamFt gates two stream values behind login and VIP status.
 */
package com.zalnera.sdk.pplibrary.mobile.player;

import app.adcore.AdManager;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;
import com.zalnera.sdk.pplibrary.mobile.ad.AdContainer;
import com.zalnera.sdk.pplibrary.mobile.ad.AdListener;
import com.zalnera.sdk.pplibrary.mobile.ad.AdManagerProxy;
import com.zalnera.sdk.pplibrary.mobile.ad.IAdManager;
import com.zalnera.sdk.pplibrary.utils.TLog;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;

public class PlayerBridge extends PlayerSDKBridge implements IAdManager{

    public static final String TAG = "Jerome-PlayerBridge";
    public AdManagerProxy adManager;

    public PlayerBridge(ViewGroup mSdkTargetContainer, PlayerParam playerParam) {
        super(mSdkTargetContainer, playerParam);

        adManager = new AdManagerProxy(mSdkTargetContainer.getContext());
        FrameLayout frameLayout = new FrameLayout(mSdkTargetContainer.getContext());
        mSdkTargetContainer.addView(frameLayout);
        // addView gives the child default layout params, so this is non-null; shrinking them to
        // 1x1 makes the ad host view occupy a single pixel.
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = 1;
        layoutParams.height = 1;
        frameLayout.setLayoutParams(layoutParams);
        AdManager.getInstance().attachContext(mSdkTargetContainer.getContext(), frameLayout);
    }

    @Override
    public void setAdListener(AdListener listener) {
        adManager.setAdListener(listener);
    }

    @Override
    public void setAdContainer(AdContainer container) {
        adManager.setAdContainer(container);
    }

    @Override
    public void setAdEnable(boolean enable) {
        adManager.setAdEnable(enable);
    }

    @Override
    public void resume() {
        super.resume();
        // Runs after super.resume, so the player resumes before the ad side is notified.
        adManager.onActivityResumed(null);
    }

    @Override
    public void destroy() {
        super.destroy();
        adManager.onActivityDestroyed(null);
    }

    /**
     * Video requests always use isAudio false and ft 0.
     */
    public void playVod(String vid) {
        VodRequest request = new VodRequest();
        request.vid = vid;
        request.isAudio = false;
        request.ft = 0;
        if (adManager.getAdEnable())
            adManager.playAfterAdCompleted(this, request);
        else
            play(request);
    }

    public void playUrl(String url) {
        TLog.d(TAG, "playUrl: url=" + url);
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = url;
        if (adManager.getAdEnable())
            adManager.playAfterAdCompleted(this, request);
        else
            play(request);
    }

    public void playLiveFromSid(String sid) {
        LiveRequest request = new LiveRequest();
        request.sectionId = sid;
        if (adManager.getAdEnable())
            adManager.playAfterAdCompleted(this, request);
        else
            play(request);
    }

    public void playLiveFromVid(String vid) {
        LiveRequest request = new LiveRequest();
        request.videoId = vid;
        if (adManager.getAdEnable())
            adManager.playAfterAdCompleted(this, request);
        else
            play(request);
    }

    /**
     * Returns 0 when the stream is switched, 1 when ft is 3 or 4 and no user is logged in, and 2
     * when the user is logged in but not VIP. For example, ft 4 with a logged-in user whose data
     * has isVip false returns 2 without calling changeFt, while ft 1 always switches and returns
     * 0.
     */
    public int changeStreamFt(int ft) {
        if (ft == 3 || ft == 4) {
            if (UserInfoManager.getInstance().isLogined()) {
                // Missing user info or missing data counts as not VIP, giving 2.
                if (UserInfoManager.getInstance().getUserInfo() != null
                        && UserInfoManager.getInstance().getUserInfo().getData() != null
                        && UserInfoManager.getInstance().getUserInfo().getData().isVip) {
                    changeFt(ft);
                    return 0;
                }
                return 2;
            } else {
                return 1;
            }
        }
        changeFt(ft);
        return 0;
    }
}
