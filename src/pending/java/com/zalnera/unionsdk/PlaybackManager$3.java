package com.zalnera.unionsdk;

import com.zalnera.sdk.base.model.ErrorSourceEnum;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.bean.ChangeFtInfo;
import com.zalnera.unionsdk.streaming.OpenCallBack;
import com.zalnera.unionsdk.streaming.Response;

/**
 * Callback for changeFtSeamless: on success the new URL goes to the p2p SDK to replace the stream
 * under the existing serial number.
 */
public class PlaybackManager$3 implements OpenCallBack {

    public final PlaybackManager playbackManager;
    public final ChangFtCallBack ftCallBack;
    public final ChangeFtInfo ftInfo;
    public final PlaybackSession session;

    public PlaybackManager$3(PlaybackManager playbackManager, ChangFtCallBack ftCallBack, ChangeFtInfo ftInfo, PlaybackSession session) {
        this.playbackManager = playbackManager;
        this.ftCallBack = ftCallBack;
        this.ftInfo = ftInfo;
        this.session = session;
    }


    @Override
    public void invoke(long handle, final long error, Response info) {
        LogUtils.error("getNextStreaming handle=" + handle + ", error=" + error);
        if (handle != 0 && error == 0 && info != null && info.bipInfo != null && info.playInfo != null && info.playUrl != null) {
            // The switch_force flag is appended with "&", so the play URL is assumed to already
            // have a query string.
            String player_url = info.playUrl + "&switch_force=" + session.switchForce;
            LogUtils.error("getNextStreaming switchstream player_url=" + player_url + ",mSerialNum =" + ftInfo.serialNum + ",info.playInfo ="
                    + info.playInfo);
            // Assumes the p2p wrapper is set; the serial number passed is the old one from the
            // request, not one read from the new URL.
            playbackManager.p2pSdkWrapper.switchStream(
                    "" + ftInfo.serialNum,
                    player_url,
                    info.playInfo,
                    new PlaybackManager$3$1(this));
        } else {
            if (ftCallBack != null) {
                // Stream request failures are also reported as P2P errors.
                ftCallBack.onChangFtSeamlessFail(ftInfo.item.getResolution(), (int)error, ErrorSourceEnum.P2P_ERROR);
            }
        }
    }
}
