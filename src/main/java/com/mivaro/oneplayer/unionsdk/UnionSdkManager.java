/*
 * Bridges the app's UnionSdkWrapper interface to an external streaming SDK helper. Each override
 * converts the app's parameter and status types into the SDK's and calls either the helper
 * instance or the helper's static methods. It then converts results such as StreamingSDKResult,
 * error sources and pre-play info back into the app's StreamingResult, ErrorSource and
 * UnionPrePlayInfo. Several overrides call the superclass first and then the helper, so base-class
 * handling runs before the SDK call. The single helper created in the constructor serves every
 * instance-based call.
 */
package com.mivaro.oneplayer.unionsdk;

import android.content.Context;

import com.zalnera.sdk.PPTVSdkHelper;
import com.zalnera.sdk.base.model.ErrorSourceEnum;
import com.zalnera.sdk.base.model.PPTVPrePlayInfo;
import com.zalnera.unionsdk.ChangFtCallBack;
import com.zalnera.unionsdk.interfaces.PPboxPlayStatus;
import com.zalnera.unionsdk.streaming.StreamingSDKResult;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.unionsdk.sdk.ErrorSource;
import com.mivaro.oneplayer.utils.unionsdk.sdk.FtChangeCallBack;
import com.mivaro.oneplayer.utils.unionsdk.sdk.PpboxPlayStatus;
import com.mivaro.oneplayer.utils.unionsdk.sdk.StreamingResult;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionPrePlayInfo;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkListenter;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkWrapper;

/**
 * 管理UnionSdk功能实现
 */
public class UnionSdkManager extends UnionSdkWrapper {
    /**
     * Created once per manager. Signing, ft changes, closing, play-URL lookup and state updates
     * all go through this one instance.
     */
    public PPTVSdkHelper helper;

    public UnionSdkManager() {
        helper = new PPTVSdkHelper();
    }

    @Override
    public void UnblockForLicense() {
        // Logs an error and delegates only to the base class; the helper is not called here.
        LogUtils.error("没有这个方法或者类 --> UnblockForLicense");
        super.UnblockForLicense();
    }

    @Override
    public String antiHotlinkingSign(String url) {
        LogUtils.error("-------UnionSdkmodule antiHotlinkingSign");
        // Starts as null, so when the helper throws (caught below) the method returns null instead
        // of a signed URL.
        String str = null;
        try {
            str = helper.antiHotlinkingSign(url);
        } catch (Exception e) {
            LogUtils.error("没有这个方法或者类");
        }
        return str;
    }

    @Override
    public StreamingResult changeFt(Context context, String url, String liveKey, int sdkFt, String sdkSysVer) {
        super.changeFt(context, url, liveKey, sdkFt, sdkSysVer);
        StreamingSDKResult result = helper.changeFt(context, url, liveKey, sdkSysVer);
        // A StreamingResult is always returned. When the helper yields null, it carries only the
        // new object's default fields, so callers must inspect those fields.
        StreamingResult changeFt = new StreamingResult();
        if (result != null) {
            changeFt.setErrCode(result.getErrorCode());
            changeFt.setUrl(result.getUrl());
        }
        return changeFt;
    }

    @Override
    public void changeFtSeamless(String url, String name, String pwd, String clientKey, String sdkSysVer, final FtChangeCallBack ftChangeCallBack) {
        super.changeFtSeamless(url, name, pwd, clientKey, sdkSysVer, ftChangeCallBack);
        // Adapter that hands the SDK's seamless-switch outcomes to the caller's FtChangeCallBack,
        // translating the error source on failure.
        ChangFtCallBack callBack = new ChangFtCallBack() {
            @Override
            public void onChangFtSeamlessSuccess(String url) {
                ftChangeCallBack.onChangFtSeamlessSuccess(url);
            }

            @Override
            public void onChangFtSeamlessFail(String url, int errorCode, ErrorSourceEnum errorSource) {
                ErrorSource errorSource1;
                // UNKNOWN maps to 0, STREAMSDK_ERROR to 1, PLAYER_ERROR to 2 and P2P_ERROR to 3.
                // Any other value, including null, also becomes 0, so 0 covers both unknown and
                // unmapped sources.
                if (errorSource == ErrorSourceEnum.UNKNOWN) {
                    errorSource1 = new ErrorSource(0);
                } else {
                    if (errorSource == ErrorSourceEnum.STREAMSDK_ERROR) {
                        errorSource1 = new ErrorSource(1);
                    } else {
                        if (errorSource == ErrorSourceEnum.PLAYER_ERROR) {
                            errorSource1 = new ErrorSource(2);
                        } else {
                            if (errorSource == ErrorSourceEnum.P2P_ERROR) {
                                errorSource1 = new ErrorSource(3);
                            } else {
                                errorSource1 = new ErrorSource(0);
                            }
                        }
                    }
                }
                ftChangeCallBack.onChangFtSeamlessFail(url, errorCode, errorSource1);
            }
        };
        // The wrapping callback is given to the helper instead of the caller's, so every outcome
        // passes through the translation above.
        helper.changeFtSeamless(url, name, pwd, clientKey, sdkSysVer, callBack);
    }

    @Override
    public void closeStream(String play_url) {
        super.closeStream(play_url);
        // The base class runs first, then the helper closes the stream for the same URL.
        helper.closeStream(play_url);
    }

    @Override
    public int getDownLoadSpeed(String play_url) {
        // Static SDK calls like this one and the two below do not use the helper instance.
        return PPTVSdkHelper.getDownLoadSpeed(play_url);
    }

    @Override
    public String getPPBoxPeerStartDataStatic(int proxy) {
        return PPTVSdkHelper.getPPBoxPeerStartDataStatic(proxy);
    }

    @Override
    public String getPPBoxPeerStartTimeStatic(int proxy) {
        return PPTVSdkHelper.getPPBoxPeerStartTimeStatic(proxy);
    }

    @Override
    public StreamingResult getPlayUrl(Context context, String liveKey, String sdkSysVer) {
        // Any exception is caught and turns into a null return, including a null result from the
        // helper, whose getters would then throw. Unlike changeFt, callers must therefore
        // null-check the return.
        StreamingResult streamingResult = null;
        try {
            StreamingSDKResult result = helper.getPlayUrl(context, liveKey, sdkSysVer);
            streamingResult = new StreamingResult();
            streamingResult.setErrCode(result.getErrorCode());
            streamingResult.setUrl(result.getUrl());
            streamingResult.setDrmVideo(result.isDrmVideo());
        } catch (Exception e) {
            LogUtils.error("没有这个方法或者类");
            return null;
        }
        return streamingResult;
    }

    @Override
    public UnionPrePlayInfo getUnionPrePlayInfo(String url) {
        // Copies only the two P2P timing fields into a fresh app-side object.
        PPTVPrePlayInfo pptvPrePlayInfo = PPTVSdkHelper.getPPTVPrePlayInfo(url);
        UnionPrePlayInfo unionPrePlayInfo = new UnionPrePlayInfo();
        unionPrePlayInfo.p2pBeginTime = pptvPrePlayInfo.p2pBeginTime;
        unionPrePlayInfo.p2pEndTime = pptvPrePlayInfo.p2pEndTime;
        return unionPrePlayInfo;
    }

    @Override
    public void setListenter(final UnionSdkListenter unionSdkListenter) {
        // Only hands the listener to the base class; nothing is registered with the helper here.
        super.setListenter(unionSdkListenter);
    }

    @Override
    public void setPlayerState(String platStream, PpboxPlayStatus state) {
        super.setPlayerState(platStream, state);
        // Compares getPlayStatus() against the four constants CLOSED, PLAYING, BUFFERING and
        // PAUSED. A null state or any other status leaves this null, so the helper is skipped,
        // although the base class has already been told.
        PPboxPlayStatus ppboxPlayStatus = null;
        if (state != null) {
            if (state.getPlayStatus() == PpboxPlayStatus.PPBOX_CLOSED) {
                ppboxPlayStatus = com.zalnera.unionsdk.interfaces.PPboxPlayStatus.PPBOX_CLOSED;
            } else if (state.getPlayStatus() == PpboxPlayStatus.PPBOX_PLAYING) {
                ppboxPlayStatus = com.zalnera.unionsdk.interfaces.PPboxPlayStatus.PPBOX_PLAYING;
            } else if (state.getPlayStatus() == PpboxPlayStatus.PPBOX_BUFFERING) {
                ppboxPlayStatus = com.zalnera.unionsdk.interfaces.PPboxPlayStatus.PPBOX_BUFFERING;
            } else if (state.getPlayStatus() == PpboxPlayStatus.PPBOX_PAUSED) {
                ppboxPlayStatus = com.zalnera.unionsdk.interfaces.PPboxPlayStatus.PPBOX_PAUSED;
            }
        }
        if (ppboxPlayStatus != null) {
            helper.setPlayerState(platStream, ppboxPlayStatus);
        }
    }

    @Override
    public void setUnionSdkListener() {
        // Like stopDrmProxy below, this override adds nothing beyond the base-class behaviour.
        super.setUnionSdkListener();
    }

    @Override
    public void stopDrmProxy() {
        super.stopDrmProxy();
    }
}
