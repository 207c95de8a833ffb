package com.zalnera.unionsdk;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.base.enums.PlayType;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.streaming.OpenCallBack;
import com.zalnera.unionsdk.streaming.Response;

/**
 * Callback for the first open of a non-ppyun stream; sets play type, ids, resolution list and
 * serial number, then reports success or error to the listener.
 */
public class PlaybackManager$1 implements OpenCallBack {
    public final PlaybackManager playbackManager;
    public final OnPlayInfoListener listener;
    public final PlaybackSession session;

    public PlaybackManager$1(PlaybackManager playbackManager, OnPlayInfoListener listener, PlaybackSession session) {
        this.playbackManager = playbackManager;
        this.listener = listener;
        this.session = session;

    }


    @Override
    public void invoke(long mHandle, final long error, Response info) {
        // Every field checked here is used below; a failure with a null info throws in the else
        // branch at getErrorMessage.
        if (mHandle != 0 && error == 0 && info != null && info.bipInfo != null && info.playInfo != null && info.playUrl != null) {
            session.serialnum = playbackManager.getSerialNum(info.playUrl);

            if (2 != session.cp && 3 != session.cp) {
                Uri baseUri = Uri.parse(info.playUrl);

                // session.boxplay is only parsed further down, so here it still holds whatever was
                // set before.
                if (session.boxplay != null && session.boxplay.channel != null) {
                    if ("4".equals(session.boxplay.channel.vt)) {
                        session.playType = PlayType.LIVE;
                    } else {
                        session.playType = PlayType.VOD;
                    }
                }

                String playlink = baseUri.getQueryParameter("playlink");
                if (TextUtils.isEmpty(playlink) == false) {
                    session.bwtype = "-1";
                    final String BWTYPE = "bwtype=";
                    int bwtypeIndex = playlink.indexOf(BWTYPE);
                    if (bwtypeIndex >= 0) {
                        // Only one character after "bwtype=" is kept, e.g. "bwtype=3" gives "3";
                        // this throws if playlink ends right after "bwtype=".
                        session.bwtype = playlink.substring(bwtypeIndex + BWTYPE.length(), bwtypeIndex + BWTYPE.length() + 1);
                    }
                }
            } else {
                if (info.playUrl.startsWith("rtmp://")) {
                    session.playType = PlayType.LIVE;
                } else {
                    session.playType = PlayType.VOD;
                }
            }
            // Live playback needs isLiveStart set to 1; otherwise the listener gets an error and
            // every session's serial number is closed.
            if (session.isLiveStart != 1 && session.playType == PlayType.LIVE) {
                LogUtils.error("onPlayInfoErrorCode error= " + session.isLiveStart);
                listener.onError((int) error, info.getErrorMessage(), info);
                playbackManager.closeSerialNum();
                return;
            }

            session.boxplay = playbackManager.parsePlayInfo(info.playInfo);
            session.isWebChannel = session.boxplay != null && session.boxplay.isWebChannel;
            if (session.boxplay == null || session.boxplay.dtList == null || session.boxplay.channel == null) {
                LogUtils.error("getBoxPlay error");
                listener.onError((int) error, info.getErrorMessage(), info);
                playbackManager.closeSerialNum();
                return;
            }
            // Reference comparison with the literal, which matches only when ppType was assigned
            // that same constant in parsePlayParam.
            if (session.ppType != "phone.android.cloudplay") {
                LogUtils.error("channel.id =" + session.boxplay.channel.id);
                session.cid = session.boxplay.channel.id;
                if (session.playType == PlayType.LIVE) {
                    if (false == "0".equals(session.boxplay.channel.sectionId)) {
                        session.sid = session.boxplay.channel.sectionId;
                        LogUtils.error("openStreaming s_sid =" + session.sid);
                    }
                }
            }

            session.url = info.playUrl;
            session.playinfo = info.playInfo;

            session.resolutions.clear();
            if (null != session.boxplay.oldResolutions) {
                for (int i = 0; i < session.boxplay.oldResolutions.size(); ++i) {
                    // Only resolutions "0" to "3", or an empty one, are offered as choices.
                    if ("0123".contains(session.boxplay.oldResolutions.get(i).getResolution())) {
                        session.resolutions.add(session.boxplay.oldResolutions.get(i));
                    }
                }
            }


            playbackManager.updateResponseInfo(session, info);

            if (false == "0123".contains(session.ft)) {
                listener.onError(1001, "url ft = " + session.ft, info);
                return;
            }
            if (playbackManager.p2pSdkWrapper != null) {
                playbackManager.p2pSdkWrapper.setPlayInfo(session.url, session.ppType, session.playinfo);
            }
            // The serial number is registered only on success, so error paths before this leave
            // nothing to remove.
            BipHelper.serialNumList.add(session.serialnum);
            LogUtils.error("after openStreamSDK serialNumList =" + BipHelper.serialNumList.size());
            listener.onSuccess(session.url, info, session );
        } else {
            LogUtils.error("openStreaming error=" + error);
            listener.onError((int) error, info.getErrorMessage(), info);
            playbackManager.closeSerialNum(session.handle);

        }


    }
}
