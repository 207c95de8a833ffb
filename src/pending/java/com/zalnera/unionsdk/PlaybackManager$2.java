package com.zalnera.unionsdk;

import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.streaming.OpenCallBack;
import com.zalnera.unionsdk.streaming.Response;

/**
 * Callback for changeFt's next stream request; stores the new URL, serial number and channel item
 * before telling the listener.
 */
public class PlaybackManager$2 implements OpenCallBack {
    public final PlaybackManager playbackManager;
    public final OnPlayInfoListener listener;
    public final PlaybackSession session;
    public final boolean isPPYUN;

    public PlaybackManager$2(PlaybackManager playbackManager, OnPlayInfoListener listener, PlaybackSession session, boolean isPPYUN) {
        this.playbackManager = playbackManager;
        this.listener = listener;
        this.session = session;
        this.isPPYUN = isPPYUN;
    }

    @Override
    public void invoke(long handle, final long error, Response info) {
        LogUtils.error("getNextStreaming handle=" + handle + ", error=" + error);
        if (handle != 0 && error == 0 && info != null && info.bipInfo != null && info.playInfo != null && info.playUrl != null) {
            // 取好新的播放地址
            session.url = info.playUrl;
            session.serialnum = playbackManager.getSerialNum(session.url);
            session.playinfo = info.playInfo;
            // Added before the ft check below, so an ft error still leaves this serial number
            // registered.
            BipHelper.serialNumList.add(session.serialnum);
            if (isPPYUN) {
                session.mt = playbackManager.getMtFromUrl(info.playUrl);
                // ppyun sessions take the item from the URL's mt and the protocol guessed from the
                // stored URL, which was just replaced.
                session.channelItem = session.boxplay.getMt(session.mt, playbackManager.getRealProtocol(handle));
            } else {
                playbackManager.updateResponseInfo(session, info);
                if (false == "0123".contains(session.ft)) {
                    listener.onError(1001, "url ft = " + session.ft, info);
                    return;
                }
            }
            if (playbackManager.p2pSdkWrapper != null) {
                playbackManager.p2pSdkWrapper.setPlayInfo(info.playUrl, session.ppType, info.playInfo);
            }
            listener.onSuccess(session.url,info, session);
        } else {
            // When the failure is a null info, this line throws instead of reporting.
            listener.onError((int) error, info.getErrorMessage(), info);
        }
    }

}
