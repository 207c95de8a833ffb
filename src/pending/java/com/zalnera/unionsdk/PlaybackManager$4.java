package com.zalnera.unionsdk;

import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.streaming.OpenCallBack;
import com.zalnera.unionsdk.streaming.Response;

/**
 * Callback for opening a ppyun stream; fills the session through whenPPYUNplay and passes the play
 * URL to the listener.
 */
public class PlaybackManager$4 implements OpenCallBack {
    public final PlaybackManager playbackManager;
    public final OnPlayInfoListener listener;
    public final PlaybackSession session;
    public PlaybackManager$4(PlaybackManager playbackManager, OnPlayInfoListener listener,PlaybackSession session) {
        this.playbackManager = playbackManager;
        this.listener = listener;
        this.session = session;
    }

    @Override
    public void invoke(long mHandle, final long error, Response info) {

        // These lines read info before any check, so a null response throws here.
        System.out.println("BipInfo:" + info.bipInfo);
        System.out.println("PlayInfo:" + info.playInfo);
        System.out.println("PlayUrl:" + info.playUrl);
        if (error != 0) {
            LogUtils.error("openStreaming error=" + error);
            listener.onError((int)error, info.getErrorMessage(), info);
            // Any error closes the serial numbers of all sessions, not only this one.
            playbackManager.closeSerialNum();
            return;
        }
        playbackManager.whenPPYUNplay(session, info);
        // Assumes the p2p wrapper is set, unlike the other callbacks, which check for null.
        playbackManager.p2pSdkWrapper.setPlayInfo(info.playUrl, session.ppType, session.playinfo);
        listener.onSuccess(info.playUrl, info, session);
    }
}
