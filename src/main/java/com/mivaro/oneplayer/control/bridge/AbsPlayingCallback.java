/*
 * Gives every IPlayingCallback event an empty body and adds nine more host events with no-op
 * defaults, so a host extends this class and overrides only what it wants. No state is held; an
 * event a subclass does not override is dropped without effect. The extra events cover skipped
 * titles or trailers, the resolved play URL, statistics maps, buffer sizes, playback of downloaded
 * videos and video size changes.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;
import java.util.Map;

/**
 * IPlayingCallback with the extra events only this subclass receives; a host overrides the
 * events it wants.
 */
public abstract class AbsPlayingCallback implements IPlayingCallback {
    @Override
    public void onStartPlay(PlayCallBackInfo info) {
    }

    @Override
    public void onCompletion(PlayCallBackInfo info) {
    }

    @Override
    public void onGrabDisPlayShot(boolean isSuccess) {
    }

    @Override
    public void onStreamingDataUpdate(BaseStreamData streamData) {
    }

    @Override
    public void onFirstFramePrepare(int duration, SNStatsStartPlayParams snStartPlayParams) {
    }

    @Override
    public void onStartAndShowIndeed() {
    }

    @Override
    public void onStartIndeed() {
    }

    @Override
    public void onStatusChanged(int state) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onFtChanged(int ft) {
    }

    @Override
    public void onFtFinalPlay(int ft) {
    }

    @Override
    public void onError(ArrayList<ErrMsg> errMsgs) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    /** A title or trailer was skipped (isSkipTitles) at position. */
    public void onSkipTitlesOrTrailers(int position, boolean isSkipTitles) {
    }

    /** The play URL handed to the player and its start time. */
    public void onGotPlayerUrl(String playUrl, long startTime) {
    }

    /**
     * Two name-to-value statistics maps plus a type code; the default ignores all three.
     */
    public void onStatisticInfo(Map<String, String> enPlayStats, Map<String, String> httpStats, int type) {
    }

    public void onRealBufferDuration(int realBufferMs, int minBufferMs, int maxBufferMs) {
    }

    public void onDownloadVideoPlay() {
    }

    public void onFullBufferComplete() {
    }

    public void onMaxBufferComplete(int maxBufferMs) {
    }

    /**
     * Width and height are passed as received; the default does nothing with them.
     */
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }
}
