/*
 * Splits the union SDK into abstract calls that every implementation must supply and concrete
 * defaults that only log or return neutral values, so a subclass overrides what its SDK supports.
 * The state shared by all implementations is three public fields: the DRM listener, the last
 * player state and a licence-unblocked flag. setListenter stores the listener that
 * setUnionSdkListener later reads, so they are called in that order.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * The union streaming SDK (play-link building, P2P, DRM) as the player sees it; implemented by
 * unionsdk.UnionSdkManager. The concrete methods here keep the state every implementation shares.
 */
public abstract class UnionSdkWrapper {

    /** Receives the DRM events; set by {@link #setListenter(UnionSdkListenter)}. */
    public UnionSdkListenter unionSdkListenter;
    /** Last player state reported per play stream. */
    public PpboxPlayStatus lastPlayerState;
    /**
     * Set only by UnblockForLicense and never cleared in this class.
     */
    public boolean licenseUnblocked;

    /** Builds the play url of request liveKey with the resource info sdkSysVer; null on failure. */
    public abstract StreamingResult getPlayUrl(Context context, String liveKey, String sdkSysVer);

    public abstract String antiHotlinkingSign(String url);

    /** Download speed of a play url (KB/s). */
    public abstract int getDownLoadSpeed(String playUrl);

    public abstract String getPPBoxPeerStartDataStatic(int proxy);

    public abstract String getPPBoxPeerStartTimeStatic(int proxy);

    public abstract UnionPrePlayInfo getUnionPrePlayInfo(String url);

    /**
     * By default this returns a new StreamingResult with default fields, never null, whatever the
     * arguments are.
     */
    public StreamingResult changeFt(Context context, String url, String liveKey, int sdkFt, String sdkSysVer) {
        LogUtils.debug("UnionSdkWrapper changeFt ft=" + sdkFt + " url=" + url);
        return new StreamingResult();
    }

    /**
     * By default this only logs: ftChangeCallBack is never called, so neither success nor failure
     * reaches the caller.
     */
    public void changeFtSeamless(String url, String name, String pwd, String clientKey, String sdkSysVer,
                                 FtChangeCallBack ftChangeCallBack) {
        LogUtils.debug("UnionSdkWrapper changeFtSeamless url=" + url);
    }

    public void closeStream(String playUrl) {
        LogUtils.debug("UnionSdkWrapper closeStream " + playUrl);
    }

    /**
     * Only stores the listener; nothing is handed on until setUnionSdkListener runs.
     */
    public void setListenter(UnionSdkListenter listenter) {
        this.unionSdkListenter = listenter;
    }

    /** Hands the listener set by setListenter to the SDK; implementations that bridge DRM events do it here. */
    public void setUnionSdkListener() {
        LogUtils.debug("UnionSdkWrapper setUnionSdkListener " + unionSdkListenter);
    }

    /**
     * playStream is ignored here. One field keeps the latest state for all streams, so a report
     * for one stream replaces the state of another.
     */
    public void setPlayerState(String playStream, PpboxPlayStatus state) {
        this.lastPlayerState = state;
    }

    public void stopDrmProxy() {
        LogUtils.debug("UnionSdkWrapper stopDrmProxy");
    }

    public void UnblockForLicense() {
        licenseUnblocked = true;
    }

    /**
     * Play url of a DRM program. Without a DRM module the url is played as given: the statistics listener
     * hears "no licence" (drmLicense 0, no error) and no custom event is sent.
     */
    public String getRealPlayUrl(Context context, String token, String url,
                                 IOnStatisticsResponseListener statisticsResponseListener,
                                 IOnCustomEventListener customEventListener) {
        LogUtils.error("UnionSdkWrapper getRealPlayUrl: no DRM module, url used as is");
        // The null check allows callers to pass no listener. customEventListener is never used
        // here, and url is returned unchanged, even when it is null.
        if (statisticsResponseListener != null) {
            statisticsResponseListener.onStatisticsResponse("", 0, 0);
        }
        return url;
    }
}
