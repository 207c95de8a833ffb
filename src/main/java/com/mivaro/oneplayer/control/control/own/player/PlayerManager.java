/*
 * prepare stores the play string and asks the kernel player to prepare it asynchronously. start
 * then plays at once, or sets mStartWhenPrepared so the listener's onPrepared starts it. The
 * mPrepared, mStarted, mRendered and mCompleted flags are reset by prepare and stop, set from
 * PlayerListener events, and read by the commands to choose a path. Volume, looping, rate and
 * similar settings live in fields and are reapplied after each prepare. Watchdog messages go to
 * the core's mControlHandler and are cleared on stop, error, completion and destroy, and every
 * host event is posted through forEachCallBack.
 */
package com.mivaro.oneplayer.control.control.own.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IEndAdControl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.flow.bean.StopFlow;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.player.PlayerControl;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main-video player of a ControlCore: plays the play string through a kernel PlayerControl in the
 * container, keeps the play state the commands ask about, arms the control handler's watchdogs and
 * reports the player events to the core's IPlayerCallBack list.
 */
public class PlayerManager {
    /**
     * Name handed to each PlayerControl this class creates.
     */
    public static final String PLAYER_NAME = "主视频";

    /** Info codes of the kernel: buffering start/end and the first rendered frame. */
    private static final int INFO_BUFFERING_START = 401;
    private static final int INFO_BUFFERING_END = 402;
    private static final int INFO_RENDERING_START = 403;
    /**
     * INFO_FIRST_FRAME is handled exactly like INFO_RENDERING_START: either one leads to
     * onFirstFrame.
     */
    private static final int INFO_FIRST_FRAME = 603;

    /**
     * Single-shot hook: onPrepared clears mPreparedCallback before calling it, so it runs at most
     * once per prepare.
     */
    public interface PreparedCallback {
        void onPrepared();
    }

    /**
     * Weak, so the container can go away; getContext and detachView check get() for null.
     */
    public final WeakReference<ViewGroup> mContainerRef;
    public final ControlCore mControlCore;
    /**
     * Replaced by getOrCreatePlayer when it reports STATE_ERROR, and null after destroy.
     */
    public AbsBasePlayerController mPlayerControl;
    /**
     * Cleared when onPrepared runs it, by stop with forgetSource and by destroy; resume hands it
     * to the next prepare.
     */
    public PreparedCallback mPreparedCallback;

    /**
     * Last prepared play string; stop(…, false) keeps it so resume can prepare it again.
     */
    public String mPlayUrl;
    /**
     * Start of the current prepare; seekTo before preparation overwrites it, and resume falls back
     * to it.
     */
    public long mStartPosition;
    /**
     * Set by onPrepared; cleared by prepare, stop, stopBySwitchCommand and destroy.
     */
    public boolean mPrepared;
    /**
     * Pending start: set by start or resume before preparation and consumed by onPrepared. pause,
     * stop and error drop it.
     */
    public boolean mStartWhenPrepared;
    /**
     * Guards the one-time onStarted report and ad set-up in startPlayer; reset on prepare and stop
     * so a restart reports again.
     */
    public boolean mStarted;
    /**
     * Set by the first rendering info. It keeps onFirstFrame to one report and keeps startPlayer
     * from re-arming the first-frame watchdog; only prepare clears it.
     */
    public boolean mRendered;
    /**
     * Set by onCompletion and cleared by prepare.
     */
    public boolean mCompleted;

    /**
     * -1 means not set, and applySettings then uses the flow manager's volume.
     */
    public float mVolume = -1;
    /**
     * Only values above 0 are applied by applySettings.
     */
    public float mPlayRate = -1;
    /**
     * Values of 0 or below make applySettings fall back to the flow manager's scale rate.
     */
    public float mScaleRate = -1;
    public int mVideoScalingMode = Constant.ScreenFitType.VIDEO_SCALE_MODE_FIT;
    /**
     * Until setVideoScalingMode sets this, getVideoScalingMode asks the player and applySettings
     * leaves the mode alone.
     */
    public boolean mScalingModeSet;
    /**
     * Boxed, so null means never set and applySettings falls back to the flow manager's looping
     * flag.
     */
    public Boolean mLooping;
    /**
     * applySettings applies it only when it is above 0.
     */
    public int mDataCacheTimeMs = -1;

    public PlayerManager(WeakReference<ViewGroup> containerRef, ControlCore controlCore) {
        mContainerRef = containerRef;
        mControlCore = controlCore;
    }

    /**
     * Null when the container is gone, which blocks player creation and setMaxBuffering.
     */
    private Context getContext() {
        ViewGroup container = mContainerRef != null ? mContainerRef.get() : null;
        return container != null ? container.getContext() : null;
    }

    /** The kernel player; a new one replaces a player that ran into an error. */
    private AbsBasePlayerController getOrCreatePlayer() {
        // A player not in the error state is reused, so one PlayerControl normally serves several
        // prepares.
        if (mPlayerControl != null && mPlayerControl.getCurrentPlayState() != Constant.PlayState.STATE_ERROR) {
            return mPlayerControl;
        }
        Context context = getContext();
        if (context == null) {
            LogUtils.error("PlayerManager no container, cannot create player");
            return null;
        }
        // The errored player is detached from the container and released before its replacement is
        // built.
        if (mPlayerControl != null) {
            detachView();
            mPlayerControl.release();
        }
        mPlayerControl = new PlayerControl(context, PLAYER_NAME, mControlCore.getPlayerConfig());
        // Every kernel event of the new player is routed through mPlayerListener.
        mPlayerControl.setOnPlayerListener(mPlayerListener);
        return mPlayerControl;
    }

    /**
     * Same as the three-argument form with no PreparedCallback.
     */
    public void prepare(String playStr, long startPosition) {
        prepare(playStr, startPosition, null);
    }

    /**
     * Sets the play string and prepares it from startPosition (ms); start() plays it once prepared.
     * The prepare time-out of the core is armed here.
     */
    public void prepare(String playStr, long startPosition, PreparedCallback preparedCallback) {
        LogUtils.error("PlayerManager prepare() url: " + playStr + " start: " + startPosition);
        mPreparedCallback = preparedCallback;
        mPlayUrl = playStr;
        mStartPosition = startPosition;
        // Every play-state flag starts again from false, so a new prepare forgets any earlier
        // start, render or completion.
        mPrepared = false;
        mStarted = false;
        mRendered = false;
        mCompleted = false;
        mStartWhenPrepared = false;
        // Watchdogs of the previous play are removed first, so none can fire against this one.
        removeWatchdogs();
        AbsBasePlayerController player = getOrCreatePlayer();
        // With no container there is no player; the state is already reset, and no time-out is
        // armed.
        if (player == null) {
            return;
        }
        mControlCore.getFlowManage().traceMainVideoPreparing(true);
        mControlCore.sendStartTimeoutMsgDelay();
        // startPosition is narrowed to int for the kernel; the last argument says whether the core
        // plays live.
        player.prepareAsync(playStr, (int) startPosition, 0, mControlCore.isLive());
    }

    /** Starts the prepared video, or starts it as soon as it is prepared. */
    public void start() {
        // Before any prepare, or after destroy, the call is ignored.
        if (mPlayerControl == null) {
            return;
        }
        if (mPrepared) {
            startPlayer();
        } else {
            mStartWhenPrepared = true;
        }
    }

    private void startPlayer() {
        mStartWhenPrepared = false;
        // The view is attached on every start, resumes included.
        mPlayerControl.start();
        ViewHelper.attachPlayer(mContainerRef.get(), mPlayerControl.getView(), mControlCore, false);
        // removeWatchdogs removes the core's TIMER messages again on stop, error and completion.
        mControlCore.startTimer();
        if (!mRendered) {
            // First-frame watchdog; a pause takes it off and the next start arms it again.
            mControlCore.mControlHandler.removeMessages(ControlCore.STATE_GOT_FIRST_KEY_FRAME_TIME_OUT);
            mControlCore.mControlHandler.sendEmptyMessageDelayed(ControlCore.STATE_GOT_FIRST_KEY_FRAME_TIME_OUT,
                    SettingConfig.PlayerInfo.getVideoloadtimeout(getContext()));
        }
        // Resumes after a pause stop here; the steps below run once per prepare.
        if (mStarted) {
            return;
        }
        mStarted = true;
        mControlCore.getFlowManage().traceLiveSeekComplete();
        // Values are gathered before posting, so the UI-thread callbacks see the source as it was
        // at start.
        final PlaySource playSource = buildPlaySource();
        // Without a carrier manager the options are an empty map.
        final Map<String, String> options = mControlCore.getCarrierManager() != null
                ? mControlCore.getCarrierManager().getStatCarrierMap(getContext()) : new HashMap<String, String>();
        final boolean downloadVideo = isDownloadVideo();
        forEachCallBack(new CallBackAction() {
            @Override
            public void run(IPlayerCallBack callBack) {
                callBack.onStarted(playSource, options);
                if (downloadVideo) {
                    callBack.onDownloadVideoPlay();
                }
            }
        });
        startAds();
    }

    /** Mid-roll, end-roll and pause-ad parameters of a box-play video, once it plays. */
    private void startAds() {
        BoxPlayInfo boxPlayInfo = mControlCore.getBoxPlayInfo();
        // Only box-play videos carry ad parameters; other videos skip all three.
        if (boxPlayInfo == null) {
            return;
        }
        PlayHelper.handleMiddleAd(boxPlayInfo, mControlCore);
        PlayHelper.handleEndAd(boxPlayInfo, mControlCore);
        PlayHelper.handlePauseAd(boxPlayInfo, mControlCore);
    }

    public void pause() {
        // Drops a pending start so a later onPrepared won't play a paused video.
        mStartWhenPrepared = false;
        if (mPlayerControl != null && mPlayerControl.isPlaying()) {
            mPlayerControl.pause();
        }
        // The stuck watchdog is dropped too, and only the first-frame one returns on the next
        // start.
        mControlCore.mControlHandler.removeMessages(ControlCore.STUCK_TIME_OUT);
        mControlCore.mControlHandler.removeMessages(ControlCore.STATE_GOT_FIRST_KEY_FRAME_TIME_OUT);
    }

    /** Continues a paused video; a finished one, or one stopped keeping its source (a carrier stop), is played again. */
    public void resume() {
        if (mPlayerControl == null) {
            return;
        }
        int state = mPlayerControl.getCurrentPlayState();
        // Stopped, completed and errored players need a fresh prepare. A completed video restarts
        // at 0. With a core stop position of 42000 it restarts at 42000, and with 0 or -1 at
        // mStartPosition.
        if (state == Constant.PlayState.STATE_STOPED || state == Constant.PlayState.STATE_PLAY_COMPLETED
                || state == Constant.PlayState.STATE_ERROR) {
            // If stop forgot the source there is nothing to replay, and resume does nothing.
            if (!TextUtils.isEmpty(mPlayUrl)) {
                int stopPosition = mControlCore.getStopPosition();
                prepare(mPlayUrl, state == Constant.PlayState.STATE_PLAY_COMPLETED ? 0
                        : (stopPosition > 0 ? stopPosition : mStartPosition), mPreparedCallback);
                // prepare has just cleared mPrepared, so this start only sets mStartWhenPrepared.
                start();
            }
        } else if (mPrepared) {
            startPlayer();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void stop() {
        // The last frame is cleared unless the core keeps it, and the source is always forgotten.
        stop(!mControlCore.isKeepLastFrame(), true);
    }

    /**
     * @param clearDisplay  clear the last frame
     * @param forgetSource  forget the play string; false keeps it so resume() can play it again
     *                      (a carrier stop)
     */
    public void stop(boolean clearDisplay, boolean forgetSource) {
        LogUtils.error("PlayerManager stop() clear: " + clearDisplay + " forget: " + forgetSource);
        removeWatchdogs();
        mStartWhenPrepared = false;
        // Clearing mPrepared makes any later start wait for a new onPrepared; mRendered and
        // mCompleted stay until the next prepare.
        mPrepared = false;
        mStarted = false;
        if (mPlayerControl != null) {
            mPlayerControl.stop(clearDisplay);
        }
        if (forgetSource) {
            mPreparedCallback = null;
            mPlayUrl = null;
        }
    }

    /** Stops the old stream of a bit-stream switch; the last frame stays until the new one plays. */
    public void stopBySwitchCommand() {
        // Does what stop(false, false) does, without the log line.
        removeWatchdogs();
        mStartWhenPrepared = false;
        mPrepared = false;
        mStarted = false;
        if (mPlayerControl != null) {
            mPlayerControl.stop(false);
        }
    }

    public void destroy() {
        removeWatchdogs();
        mPrepared = false;
        mStarted = false;
        mStartWhenPrepared = false;
        // mPlayUrl is kept, but with mPlayerControl null, start and resume return at once.
        mPreparedCallback = null;
        if (mPlayerControl != null) {
            // detachView reads the view before release and hands its removal to the UI thread.
            detachView();
            mPlayerControl.release();
            mPlayerControl = null;
        }
    }

    private void detachView() {
        // Callers only call this while mPlayerControl is non-null.
        final View view = mPlayerControl.getView();
        final ViewGroup container = mContainerRef.get();
        if (view == null || container == null) {
            return;
        }
        mControlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                // The container info drops mainPlayerView only if it still points at this view, so
                // a newer view is left in place.
                if (mControlCore.getContainerInfo() != null && mControlCore.getContainerInfo().mainPlayerView == view) {
                    mControlCore.getContainerInfo().mainPlayerView = null;
                }
            }
        });
    }

    public void seekTo(long position) {
        if (mPlayerControl == null) {
            return;
        }
        // The seek is still sent to the player below even when it is not yet prepared.
        if (!mPrepared) {
            // Not prepared yet: the position is where the video starts.
            mStartPosition = position;
        }
        mPlayerControl.seekTo((int) position);
    }

    /** The main video is over: the flow completes and the callbacks hear of it. */
    public void onCompletion() {
        mCompleted = true;
        removeWatchdogs();
        mControlCore.getFlowManage().setAndGoComplete();
        // -1 fails resume's stopPosition > 0 test, so an old stop position is not reused.
        mControlCore.setStopPosition(-1);
        // Built now, so the source carries the position at completion.
        final PlaySource playSource = buildPlaySource();
        forEachCallBack(new CallBackAction() {
            @Override
            public void run(IPlayerCallBack callBack) {
                callBack.onCompletion(playSource);
            }
        });
    }

    /** A player error (or a watchdog's): playback stops with the error and the callbacks get it. */
    public void onError(ErrMsg errMsg) {
        LogUtils.error("PlayerManager onError() " + errMsg);
        removeWatchdogs();
        // The flow moves to its error stop before the error callbacks run.
        mStartWhenPrepared = false;
        mControlCore.getFlowManage().setAndGoStop(StopFlow.ERROR_STOP);
        PlayHelper.errorCallBack(errMsg, mControlCore);
    }

    /**
     * Clears the start time-out and the first-frame, stuck and timer messages; prepare, stop,
     * switch stop, destroy, completion and error all call it.
     */
    private void removeWatchdogs() {
        mControlCore.removeStartTimeoutMsg();
        if (mControlCore.mControlHandler != null) {
            mControlCore.mControlHandler.removeMessages(ControlCore.STATE_GOT_FIRST_KEY_FRAME_TIME_OUT);
            mControlCore.mControlHandler.removeMessages(ControlCore.STUCK_TIME_OUT);
            mControlCore.mControlHandler.removeMessages(ControlCore.TIMER);
        }
    }

    /**
     * Without a player, position and duration read 0 and the state reads STATE_IDLE.
     */
    public int getCurrentPosition() {
        return mPlayerControl != null ? mPlayerControl.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayerControl != null ? mPlayerControl.getDuration() : 0;
    }

    public int getCurrentState() {
        return mPlayerControl != null ? mPlayerControl.getCurrentPlayState() : Constant.PlayState.STATE_IDLE;
    }

    public String getRealPlayUrl() {
        return mPlayUrl;
    }

    public int getVideoScalingMode() {
        // The player's own mode is returned until setVideoScalingMode runs. After that, or with no
        // player, the stored mode (FIT by default) is returned.
        return mPlayerControl != null && !mScalingModeSet ? mPlayerControl.getVideoScalingMode() : mVideoScalingMode;
    }

    public View getView() {
        return mPlayerControl != null ? mPlayerControl.getView() : null;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isRendered() {
        return mRendered;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isVideoPlaying() {
        return mPlayerControl != null && mPlayerControl.isPlaying();
    }

    public boolean isDownloadVideoPlaying() {
        return isDownloadVideo() && isVideoPlaying();
    }

    private boolean isDownloadVideo() {
        // A download is either viewFrom VIEW_FROM_DOWNLOAD or a non-empty download path.
        PlayInfo playInfo = mControlCore.getPlayInfo();
        return playInfo != null && (PlaySource.VIEW_FROM_DOWNLOAD.equals(playInfo.getViewFrom())
                || !TextUtils.isEmpty(playInfo.getDownloadPath()));
    }

    /**
     * Runs every second while a VOD plays: reports the skipped opening once playback is past it, and
     * skips the trailer (the video completes) when the host wants titles and trailers skipped.
     */
    public void handleSkip(ControlCore controlCore) {
        if (!isVideoPlaying() || controlCore.getAppInfoProvider() == null
                || !controlCore.getAppInfoProvider().skipTitlesAndTrailers()) {
            return;
        }
        final FlowManage flowManage = controlCore.getFlowManage();
        final int position = getCurrentPosition();
        // Point positions are multiplied by 1000 to compare with the player position; for example
        // a point of 90 gives 90000.
        final int titleEnd = PlayHelper.getPointPosition(controlCore, 1) * 1000;
        final int trailerStart = PlayHelper.getPointPosition(controlCore, 2) * 1000;
        // Fires once, guarded by isSkipedStart, and only when start skipping is wanted; a titleEnd
        // of 0 or below disables it. With titleEnd 90000 and position 91000 the report carries
        // 90000.
        if (flowManage.isShouldSkipStart() && !flowManage.isSkipedStart() && titleEnd > 0 && position >= titleEnd) {
            flowManage.setSkipedStart(true);
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onSkipTitlesOrTrailers(titleEnd, true);
                }
            });
        }
        // Unlike the title check, this one ignores isShouldSkipStart. With trailerStart 1200000, a
        // position of 1200500 stops the player with its last frame kept, and playerCompleted then
        // plays a ready end-roll before completion.
        if (!flowManage.isSkipedEnd() && trailerStart > 0 && position >= trailerStart) {
            flowManage.setSkipedEnd(true);
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    // The report carries the current position, not trailerStart.
                    callBack.onSkipTitlesOrTrailers(position, false);
                }
            });
            mPlayerControl.stop(false);
            playerCompleted();
        }
    }

    /**
     * Each setter stores the value first, so applySettings can reapply it to a player prepared
     * later; with no player only the field changes.
     */
    public void setPlayerVolume(float volume) {
        mVolume = volume;
        if (mPlayerControl != null) {
            mPlayerControl.setVolume(volume);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayerControl != null) {
            mPlayerControl.setLooping(looping);
        }
    }

    public void setDataCacheTimeMs(int timeMs) {
        mDataCacheTimeMs = timeMs;
        if (mPlayerControl != null) {
            mPlayerControl.setDataCacheTimeMs(timeMs);
        }
    }

    /**
     * Clip settings are not stored, so without a player they are lost.
     */
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition) {
        if (mPlayerControl != null) {
            mPlayerControl.setConcatClip(currentClipEndPosition, nextClipStartPosition);
        }
    }

    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition, boolean continuePlay) {
        if (mPlayerControl != null) {
            mPlayerControl.setConcatClip(currentClipEndPosition, nextClipStartPosition, continuePlay);
        }
    }

    /** Back to the full buffer (after a pre-buffering start). */
    public void setMaxBuffering() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Goes through setDataCacheTimeMs, so the maximum is also reapplied after later prepares;
        // live and VOD have separate maxima.
        setDataCacheTimeMs(mControlCore.isLive() ? SettingConfig.PlayerInfo.getLiveBufferDurationMax(context)
                : SettingConfig.PlayerInfo.getVodBufferDurationMax(context));
    }

    public void setPlayRate(final float rate) {
        mPlayRate = rate;
        if (mPlayerControl != null) {
            mPlayerControl.setPlayRate(rate);
        }
        // onPlayRate is reported even when no player exists.
        forEachCallBack(new CallBackAction() {
            @Override
            public void run(IPlayerCallBack callBack) {
                callBack.onPlayRate(rate);
            }
        });
    }

    public void setVideoScaleRate(float rate) {
        mScaleRate = rate;
        if (mPlayerControl != null) {
            mPlayerControl.setVideoScaleRate(rate);
        }
    }

    public void setVideoScalingMode(int mode) {
        mVideoScalingMode = mode;
        // From now on applySettings and getVideoScalingMode use the stored mode.
        mScalingModeSet = true;
        if (mPlayerControl != null) {
            mPlayerControl.setVideoScalingMode(mode);
        }
    }

    /** Saves the current frame to path; the callbacks hear whether a player could take it. */
    public void grabDisplayShot(String path) {
        // Needs a player, a prepared video and a non-empty path; true only means the request
        // reached the player.
        final boolean taken = mPlayerControl != null && mPrepared && !TextUtils.isEmpty(path);
        if (taken) {
            mPlayerControl.grabDisplayShot(path);
        }
        forEachCallBack(new CallBackAction() {
            @Override
            public void run(IPlayerCallBack callBack) {
                callBack.onGrabDisPlayShot(taken);
            }
        });
    }

    /**
     * The recording calls do nothing when no player exists.
     */
    public void accurateRecordStart(String url) {
        if (mPlayerControl != null) {
            mPlayerControl.accurateRecordStart(url);
        }
    }

    public void accurateRecordStart(AccurateRecorderOptions options) {
        if (mPlayerControl != null) {
            mPlayerControl.accurateRecordStart(options);
        }
    }

    public void accurateRecordStop(boolean cancel) {
        if (mPlayerControl != null) {
            mPlayerControl.accurateRecordStop(cancel);
        }
    }

    /** Settings made before the player existed or was prepared. */
    private void applySettings() {
        // Manager values win over the flow manager's: mVolume -1 with a flow volume of 0.5 gives
        // 0.5. A negative result leaves the player's volume alone.
        float volume = mVolume >= 0 ? mVolume : mControlCore.getFlowManage().getVideoVolume();
        if (volume >= 0) {
            mPlayerControl.setVolume(volume);
        }
        boolean looping = mLooping != null ? mLooping : mControlCore.getFlowManage().isIsLooping();
        // Looping is always set, taken from mLooping or the flow manager.
        mPlayerControl.setLooping(looping);
        float scaleRate = mScaleRate > 0 ? mScaleRate : mControlCore.getFlowManage().getScaleRate();
        if (scaleRate > 0) {
            mPlayerControl.setVideoScaleRate(scaleRate);
        }
        if (mScalingModeSet) {
            mPlayerControl.setVideoScalingMode(mVideoScalingMode);
        }
        if (mPlayRate > 0) {
            mPlayerControl.setPlayRate(mPlayRate);
        }
        if (mDataCacheTimeMs > 0) {
            mPlayerControl.setDataCacheTimeMs(mDataCacheTimeMs);
        }
    }

    private PlaySource buildPlaySource() {
        PlaySource playSource = new PlaySource();
        playSource.setUrl(mPlayUrl);
        PlayInfo playInfo = mControlCore.getPlayInfo();
        if (playInfo != null) {
            // The cid is the PlayInfo's vid.
            playSource.setCid(playInfo.getVid());
        }
        playSource.setLive(mControlCore.isLive());
        playSource.setCurrentPosition(getCurrentPosition());
        playSource.setDuration(getDuration());
        Context context = getContext();
        // Without a player config, both player and decode types are -1.
        if (mControlCore.getPlayerConfig() != null) {
            playSource.setPlayerType(mControlCore.getPlayerConfig().getPlayerType(context));
            playSource.setDecodeType(mControlCore.getPlayerConfig().getDecodeType(context));
        } else {
            playSource.setPlayerType(-1);
            playSource.setDecodeType(-1);
        }
        return playSource;
    }

    /** The kernel finished the video: an end-roll that is ready plays first, then the video completes. */
    private void playerCompleted() {
        IAdControl endAdControl = mControlCore.getEndAdControl();
        // Only an IEndAdControl that is available and not yet played puts completion off; any
        // other control, or none, completes at once.
        if (endAdControl instanceof IEndAdControl && endAdControl.isAvailable()
                && !((IEndAdControl) endAdControl).hasPlayed()) {
            // EndAdControlImpl.adFinish calls onCompletion once the end-roll is over.
            ((IEndAdControl) endAdControl).prepareAd();
            return;
        }
        onCompletion();
    }

    /**
     * Lets forEachCallBack apply one event to each IPlayerCallBack.
     */
    private interface CallBackAction {
        void run(IPlayerCallBack callBack);
    }

    private void forEachCallBack(final CallBackAction action) {
        final List<IPlayerCallBack> callBacks = mControlCore.getPlayerCallBacks();
        // A null list means nobody to tell, and nothing is posted.
        if (callBacks == null) {
            return;
        }
        mControlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                IPlayerCallBack[] copy;
                // The list is copied under its own lock, so listeners added or removed during
                // delivery don't disturb the loop.
                synchronized (callBacks) {
                    copy = callBacks.toArray(new IPlayerCallBack[0]);
                }
                for (IPlayerCallBack callBack : copy) {
                    // Null entries in the list are skipped.
                    if (callBack != null) {
                        action.run(callBack);
                    }
                }
            }
        });
    }

    private void onFirstFrame() {
        // Reports once per prepare; whichever of the two rendering infos comes second is ignored.
        if (mRendered) {
            return;
        }
        mRendered = true;
        mControlCore.mControlHandler.removeMessages(ControlCore.STATE_GOT_FIRST_KEY_FRAME_TIME_OUT);
        final int duration = getDuration();
        // Start stats are null when the core has no stats helper.
        final SNStatsStartPlayParams startPlayParams = mControlCore.getSnStatsBaseHelper() != null
                ? mControlCore.getSnStatsBaseHelper().getStartPlayParams() : null;
        forEachCallBack(new CallBackAction() {
            @Override
            public void run(IPlayerCallBack callBack) {
                // Each callback gets these three in this order.
                callBack.onGotFirstKeyFrame(duration, startPlayParams);
                callBack.onStartIndeed();
                callBack.onStartAndShowIndeed();
            }
        });
    }

    /**
     * Shared by every PlayerControl this class creates; it changes the state and passes the events
     * on.
     */
    public final PlayerListener mPlayerListener = new PlayerListener() {
        @Override
        public void onPrepared() {
            LogUtils.error("PlayerManager onPrepared()");
            mPrepared = true;
            // Preparation finished, so the start time-out comes off.
            mControlCore.removeStartTimeoutMsg();
            mControlCore.getFlowManage().traceMainVideoPreparing(false);
            // Settings go in before the callbacks and before any start, so playback begins with
            // the stored volume, rate and so on.
            applySettings();
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onPrepared();
                }
            });
            PreparedCallback preparedCallback = mPreparedCallback;
            // Cleared before it runs, so a prepare issued inside the callback keeps its own
            // callback.
            mPreparedCallback = null;
            if (preparedCallback != null) {
                preparedCallback.onPrepared();
            }
            // A start requested before preparation happens now.
            if (mStartWhenPrepared) {
                startPlayer();
            }
        }

        @Override
        public void onCompletion() {
            // With the flow manager's looping on, completion becomes a loop report, and neither
            // the end-roll nor onCompletion runs.
            if (mControlCore.getFlowManage().isIsLooping()) {
                forEachCallBack(new CallBackAction() {
                    @Override
                    public void run(IPlayerCallBack callBack) {
                        callBack.onVideoLoop();
                    }
                });
                return;
            }
            playerCompleted();
        }

        @Override
        public boolean onError(ErrMsg errMsg) {
            PlayerManager.this.onError(errMsg);
            // Every error is reported as handled after it goes through onError.
            return true;
        }

        @Override
        public boolean onInfo(final int what, final int extra) {
            // Buffering start arms the stuck watchdog with the current position as obj, and
            // buffering end disarms it. Buffering at 30000 ms posts STUCK_TIME_OUT carrying 30000
            // after the configured stuck time-out.
            if (what == INFO_BUFFERING_START) {
                mControlCore.mControlHandler.removeMessages(ControlCore.STUCK_TIME_OUT);
                mControlCore.mControlHandler.sendMessageDelayed(
                        mControlCore.mControlHandler.obtainMessage(ControlCore.STUCK_TIME_OUT, getCurrentPosition()),
                        SettingConfig.PlayerInfo.getVideoStuckTimeout(getContext()));
            } else if (what == INFO_BUFFERING_END) {
                mControlCore.mControlHandler.removeMessages(ControlCore.STUCK_TIME_OUT);
            } else if (what == INFO_RENDERING_START || what == INFO_FIRST_FRAME) {
                onFirstFrame();
            }
            // Every info code, handled or not, is passed on.
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onInfo(what, extra);
                }
            });
            return true;
        }

        @Override
        public void onSeekComplete() {
            // The flow is told of the seek before the callbacks hear of it.
            mControlCore.getFlowManage().traceVodSeekComplete();
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onSeekComplete();
                }
            });
        }

        @Override
        public void onBufferingUpdate(final int percent) {
            // The percentage is also stored in PlayInfo for later queries.
            if (mControlCore.getPlayInfo() != null) {
                mControlCore.getPlayInfo().setMainVideoBufferPercentage(percent);
            }
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onBufferingUpdate(percent);
                }
            });
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onVideoSizeChanged(width, height);
                }
            });
        }

        @Override
        public void onStateChange(final int state) {
            forEachCallBack(new CallBackAction() {
                @Override
                public void run(IPlayerCallBack callBack) {
                    callBack.onStateChange(state);
                }
            });
        }
    };
}
