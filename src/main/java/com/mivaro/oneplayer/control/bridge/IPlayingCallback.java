/*
 * Main-video events a host listens to: start, first frame, state, seek, bit-stream (ft) changes,
 * buffering, info codes, errors and completion. AbsPlayingCallback gives each an empty default, so
 * a host can override only some of them.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;

/**
 * Main-video events a host receives from PlayerSDKBridge.
 */
public interface IPlayingCallback {
    void onStartPlay(PlayCallBackInfo info);

    void onCompletion(PlayCallBackInfo info);

    void onGrabDisPlayShot(boolean isSuccess);

    void onStreamingDataUpdate(BaseStreamData streamData);

    void onFirstFramePrepare(int duration, SNStatsStartPlayParams snStartPlayParams);

    void onStartAndShowIndeed();

    void onStartIndeed();

    void onStatusChanged(int state);

    void onSeekComplete();

    void onFtChanged(int ft);

    void onFtFinalPlay(int ft);

    /**
     * Errors arrive as a list, so one report can carry several ErrMsg entries.
     */
    void onError(ArrayList<ErrMsg> errMsgs);

    void onInfo(int what, int extra);

    void onBufferingUpdate(int percent);
}
