/*
 * Declares the main video's events, in declaration order: the play-info request and answer, the
 * play string and url, prepare, start and first key frame, completion and loop, then running
 * events such as state, seek, buffering, size, errors, quality (ft) changes, rate, skips,
 * screenshots, recording, statistics, buffer levels and the carrier status. SimpleIPlayerCallBack
 * gives every method an empty body and answers false to the two boolean queries, so a listener
 * overrides only what it needs. A new interface method also needs a body in the adapter, or every
 * concrete listener built on it fails to compile.
 */
package com.mivaro.oneplayer.commonutils.control.callback;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Main-video events that the control core sends to its listeners (statistics, bridge, helpers).
 */
public interface IPlayerCallBack {

    void onRequestPlayInfoStart();

    void onPlayInfo(BoxPlayInfo playInfo, PlayInfo info);

    void onBoxplaySuccess();

    void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> retMap, String playUrl, long payloadTime);

    void onPrepared();

    void onPrepareTimeout();

    void onStarted(PlaySource playSource, Map<String, String> map);

    void onGotFirstKeyFrame(int duration, SNStatsStartPlayParams snStatsStartPlayParams);

    void onStartAndShowIndeed();

    void onStartIndeed();

    void onCompletion(PlaySource playSource);

    void onVideoLoop();

    void onStateChange(int state);

    void onSeekComplete();

    void onBufferingUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    /**
     * Takes a list, so one report can carry several ErrMsg entries; the boolean answer is the
     * listener's claim on the error.
     */
    boolean onError(ArrayList<ErrMsg> errMsgs);

    boolean onInfo(int what, int extra);

    void onFtChanged(int ft);

    /**
     * Carries no ft, so a listener that needs to know which switch failed must remember the ft it
     * requested.
     */
    void onFtChangedFail();

    void onFtFinalPlay(int ft);

    void onPlayRate(float rate);

    void onSkipTitlesOrTrailers(int position, boolean isHeader);

    void onGrabDisPlayShot(boolean success);

    void onRecordSuccess();

    void onRecordFail(int error);

    /**
     * Has the same parameters as StatsCallback.onStatisticInfo: two string maps and an int type.
     */
    void onStatisticInfo(Map<String, String> map, Map<String, String> extraMap, int type);

    void onRealBufferDuration(int duration, int state, int bufferSize);

    void onDownloadVideoPlay();

    void onFullBufferComplete();

    void onMaxBufferComplete(int bufferingTime);

    /**
     * Receives the SDK's ConfirmStatus, the same type CarrierManager passes to ICarrierCallBack.
     */
    void onCarrierStatusChanged(ConfirmStatus status);

    /** Does nothing for every event; listeners override what they need. */
    abstract class SimpleIPlayerCallBack implements IPlayerCallBack {

        @Override
        public void onRequestPlayInfoStart() {
        }

        @Override
        public void onPlayInfo(BoxPlayInfo playInfo, PlayInfo info) {
        }

        @Override
        public void onBoxplaySuccess() {
        }

        @Override
        public void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> retMap, String playUrl,
                                        long payloadTime) {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPrepareTimeout() {
        }

        @Override
        public void onStarted(PlaySource playSource, Map<String, String> map) {
        }

        @Override
        public void onGotFirstKeyFrame(int duration, SNStatsStartPlayParams snStatsStartPlayParams) {
        }

        @Override
        public void onStartAndShowIndeed() {
        }

        @Override
        public void onStartIndeed() {
        }

        @Override
        public void onCompletion(PlaySource playSource) {
        }

        @Override
        public void onVideoLoop() {
        }

        @Override
        public void onStateChange(int state) {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public boolean onError(ArrayList<ErrMsg> errMsgs) {
            // Answers false unless overridden, so the adapter never claims an error.
            return false;
        }

        @Override
        public boolean onInfo(int what, int extra) {
            // Also false, so info events are never claimed by default.
            return false;
        }

        @Override
        public void onFtChanged(int ft) {
        }

        @Override
        public void onFtChangedFail() {
        }

        @Override
        public void onFtFinalPlay(int ft) {
        }

        @Override
        public void onPlayRate(float rate) {
        }

        @Override
        public void onSkipTitlesOrTrailers(int position, boolean isHeader) {
        }

        @Override
        public void onGrabDisPlayShot(boolean success) {
        }

        @Override
        public void onRecordSuccess() {
        }

        @Override
        public void onRecordFail(int error) {
        }

        @Override
        public void onStatisticInfo(Map<String, String> map, Map<String, String> extraMap, int type) {
        }

        @Override
        public void onRealBufferDuration(int duration, int state, int bufferSize) {
        }

        @Override
        public void onDownloadVideoPlay() {
        }

        @Override
        public void onFullBufferComplete() {
        }

        @Override
        public void onMaxBufferComplete(int bufferingTime) {
        }

        /**
         * The adapter drops the carrier status, so a listener that must react to the carrier has
         * to override this.
         */
        @Override
        public void onCarrierStatusChanged(ConfirmStatus status) {
        }
    }
}
