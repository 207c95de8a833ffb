/*
 * Wraps one OnePlayerView behind the AbsBasePlayerController API and turns each call into a
 * state-checked delegation. Every public method first checks that the view exists. It then reads
 * the view's integer play state through getCurrentPlayState and lets the call through only in the
 * states the matching private predicate allows; otherwise it logs the state name and returns a
 * fallback. The usual order is setOnPlayerListener, then prepareAsync (stop, set the data source
 * with live or on-demand buffer limits, then prepare), then start after the prepared callback,
 * then pause, seekTo or stop, and finally release, which drops the view so later calls only log.
 * Most kernel exceptions are caught and logged rather than thrown.
 */
package com.mivaro.oneplayer.player.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.player.base.OnePlayerView;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;

/**
 * <p>
 * 播放器对外提供的功能的实现类
 * </p>
 */
public class ControlCore extends AbsBasePlayerController {

    /**
     * 修正SeekTo播放位置,预留播放缓冲时间
     */
    public static final int SEEK_FIX_PARAM = 5000;

    /**
     * 内核播放器
     */
    public OnePlayerView mPlayerView;

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * 参数项
     */
    public PlayerOptions mOptions;

    /**
     * 播放器名称
     */
    public String mPlayerName;

    /**
     * Builds and initializes the view from options before any other method can run, so the rest of
     * the class can rely on mPlayerView being set until release. The view is created with the
     * plain name, and mPlayerName then gets the view's toString appended, so log lines from
     * instances sharing a name can be told apart.
     */
    public ControlCore(Context context, PlayerOptions options) {
        mContext = context;
        mPlayerName = options.mPlayerName;
        mOptions = options;
        mPlayerView = new OnePlayerView(context, options.mPlayerName);
        mPlayerView.initialize(options.mMediaPlayerOptionsBean, options.mPlayerContainer, options.isControlAudioManager);
        mPlayerName += mPlayerView.toString();
    }

    /**
     * 开始准备播放
     *
     * @param startPos 从startPos开始播放
     */
    private void prepareAsyncWithStartPos(int startPos) {
        if (mPlayerView != null) {
            // Allowed in any state except ERROR (-1) and IDLE (0), per isInInitializeState;
            // otherwise nothing is prepared and only the state name is logged.
            if (isInInitializeState()) {
                try {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::prepareAsyncWithStartPos： " + startPos);

                    // A throw from the kernel is logged and swallowed, so the caller gets neither
                    // a return value nor an exception that signals a failed prepare.
                    mPlayerView.prepareAsyncWithStartPos(startPos);
                } catch (Exception e) {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::prepareAsyncWithStartPos失败!", e);
                }
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用prepareAsyncWithStartPos");
            }
        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 添加拼接前后夹的时间点
     */
    @Override
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition) {
        if (mPlayerView != null) {
            // The state is read only to label the log line; the clip points are passed on in every
            // state with no check.
            int playState = getCurrentPlayState();
            mPlayerView.setConcatClip(currentClipEndPosition, nextClipStartPosition);
            LogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState)
                    + "currentClipEndPosition: " + currentClipEndPosition + " nextClipStartPosition: " + nextClipStartPosition);

        }

    }

    @Override
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition, boolean isAccurate) {
        if (mPlayerView != null) {
            int playState = getCurrentPlayState();
            // Same as the two-argument form, with isAccurate forwarded unchanged; there is no
            // state gate and no try/catch, so a kernel exception reaches the caller.
            mPlayerView.setConcatClip(currentClipEndPosition, nextClipStartPosition, isAccurate);
            LogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState)
                    + "currentClipEndPosition: " + currentClipEndPosition + " nextClipStartPosition: " + nextClipStartPosition + ("isAccurate:" + isAccurate));
        }
    }

    /**
     * 设置直播缓存时间
     */
    @Override
    public void setDataCacheTimeMs(int timeMs) {
        if (mPlayerView != null) {
            int playState = getCurrentPlayState();
            // Forwarded in any state without a guard; the state is read only for the log text.
            mPlayerView.setDataCacheTimeMs(timeMs);
            LogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "setDataCacheTimeMs: " + timeMs);

        }

    }

    /**
     * 准备播放,需等到onPrepared 回调后,调用 PlayerView.start()方法才会播放
     *
     * @param url       视频地址
     * @param cacheType 缓存的类型 参考PlayerConst 取值
     * @param isLive    是否是直播
     */
    @Override
    public void prepareAsync(String url, int cacheType, boolean isLive) {
        try {
            // Passing -1 as startPos makes the four-argument overload take the plain prepareAsync
            // branch, because only startPos > 0 selects a start position.
            prepareAsync(url, -1, cacheType, isLive);
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::prepareAsync失败!", e);
        }
    }

    /**
     * 准备播放,需等到onPrepared 回调后,调用 PlayerView.start()方法才会播放
     *
     * @param url       视频地址
     * @param startPos  开始播放的位置,默认传-1即可
     * @param cacheType 缓存的类型 参考PlayerConst 取值
     * @param isLive    是否是直播
     */
    @Override
    public void prepareAsync(String url, int startPos, int cacheType, boolean isLive) {
        if (mPlayerView != null) {
            // stop(false) runs first without clearing the display. It acts only from PREPARING
            // through PLAY_COMPLETED, excluding STOPED. For a fresh IDLE player it just logs that
            // stop is not allowed, and the flow continues either way.
            stop(false);
            int bufferTimeMax;
            int bufferTimeStartPlay;

            // Buffer limits come from SettingConfig and differ between live and on-demand sources;
            // both values are read on every call, so changed settings apply to the next prepare.
            if (isLive) {
                bufferTimeMax = SettingConfig.PlayerInfo.getLiveBufferDurationMax(mContext);
                bufferTimeStartPlay = SettingConfig.PlayerInfo.getLiveBufferDurationStartPlay(mContext);
            } else {
                bufferTimeMax = SettingConfig.PlayerInfo.getVodBufferDurationMax(mContext);
                bufferTimeStartPlay = SettingConfig.PlayerInfo.getVodBufferDurationStartPlay(mContext);
            }

            // setDataSource accepts only IDLE or STOPED; in any other state the source is not set,
            // and preparing is still attempted below.
            setDataSource(url, cacheType, bufferTimeMax, bufferTimeStartPlay);
            // A startPos of 0 or below, including the default -1, prepares from the beginning; for
            // example, 30000 goes to prepareAsyncWithStartPos while 0 goes to prepareAsync.
            if (startPos > 0) {
                prepareAsyncWithStartPos(startPos);
            } else {
                prepareAsync();
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 正式开始准备播放,需等到onPrepared 回调后,调用 PlayerView.start()方法才会播放
     */
    private void prepareAsync() {
        if (mPlayerView != null) {
            // Same gate as prepareAsyncWithStartPos: a player still reporting IDLE at this point
            // is not prepared, and the call is only logged.
            if (isInInitializeState()) {
                try {
                    mPlayerView.prepareAsync();
                } catch (Exception e) {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::prepareAsync失败!", e);
                }
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用prepareAsync");
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 配置播放器
     *
     * @param url                 视频地址
     * @param cacheType           缓存的类型 参考PlayerConst 取值
     * @param bufferTimeMax       最大缓冲时长
     * @param bufferTimeStartPlay 起播缓冲时长
     */
    private void setDataSource(String url, int cacheType, int bufferTimeMax, int bufferTimeStartPlay) {
        if (mPlayerView != null) {
            try {
                // Only IDLE (0) and STOPED (6) accept a new source; each helper reads the state
                // afresh, so these are two separate queries to the view.
                if (isIdleState() || isStopedState()) {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::cacheType= " + cacheType);

                    mPlayerView.setDataSource(url, cacheType, bufferTimeMax, bufferTimeStartPlay);
                } else {
                    int playState = getCurrentPlayState();
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setDataSource");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::setDataSource失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 预加载数据源
     */
    @Override
    public void preload(String url) {
        if (mPlayerView != null) {
            try {
                // Preloading needs a state other than ERROR and IDLE, the same gate the prepare
                // paths use, so it is refused while the player reports IDLE.
                if (isInInitializeState()) {
                    mPlayerView.preLoadDataSource(url);
                } else {
                    int playState = getCurrentPlayState();
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用preload");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::preload失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 从指定位置开始播放视频
     *
     * @param position 从哪里开始播放
     */
    @Override
    public void seekTo(int position) {
        if (mPlayerView != null) {
            try {
                // Seeking requires a state outside -1 to 2, that is PREPARED, PLAYING, PAUSED,
                // STOPED or PLAY_COMPLETED; getDuration below applies the same gate, so here it is
                // asked in a state where it can answer.
                if (isInPlaybackState()) {
                    int duration = getDuration();
                    // Targets within the last SEEK_FIX_PARAM (5000) of the duration are pulled
                    // back. With duration 60000, a seek to 58000 becomes 55000. With duration
                    // 3000, any position above -2000 becomes max(0, -2000) = 0.
                    if (duration > 0 && position > duration - SEEK_FIX_PARAM) {
                        //修正seek点
                        position = Math.max(0, duration - SEEK_FIX_PARAM);
                    }
                    // A negative duration, such as the -1 getDuration returns when the view
                    // throws, forces a seek to 0; a duration of exactly 0 matches neither branch
                    // and leaves position as passed.
                    if (duration < 0) {
                        //修正seek点
                        position = 0;
                    }
                    mPlayerView.seekTo(position);
                } else {
                    int playState = getCurrentPlayState();
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用seekTo方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::seekTo失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 返回播放的绝对位置
     */
    @Override
    public int getCurrentPosition() {
        // Returns -1 when there is no view, when the state is before PREPARED or ERROR, or when
        // the view throws, so callers must read -1 as "no position" rather than a real one.
        if (mPlayerView == null) {
            PlayerLogUtils.debug("播放器::" + mPlayerName + "::mPlayerView is null !");
            return -1;
        }
        try {
            if (isInPlaybackState()) {
                // The debug log queries the view separately from the returned call, so the logged
                // and returned values come from two different reads.
                PlayerLogUtils.debug("播放器::" + mPlayerName + "::getCurrentPosition： " + mPlayerView.getCurrentPosition());
                return mPlayerView.getCurrentPosition();
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.debug("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用getCurrentPosition!");
            }
        } catch (Exception e) {
            PlayerLogUtils.debug("播放器::" + mPlayerName + "::getCurrentPosition失败!" + e);
        }
        return -1;
    }

    /**
     * 返回播放的视频总时长
     */
    @Override
    public int getDuration() {
        // Uses the same -1 fallback as getCurrentPosition for a missing view, a non-playback state
        // or a throw; seekTo relies on this -1 to reset its target to 0.
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return -1;
        }
        try {
            if (isInPlaybackState()) {
                return mPlayerView.getDuration();
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用getCurrentPosition!");
            }
        } catch (Exception e) {
            PlayerLogUtils.error("getDuration失败!", e);
        }
        return -1;
    }

    /**
     * 暂停播放
     * 需要再次调用start方法才能继续播放
     */
    @Override
    public void pause() {
        if (mPlayerView != null) {
            try {
                // Pause reaches the view only while isPlaying reports true; pausing a paused,
                // prepared or errored player is logged and ignored.
                if (isPlaying()) {
                    mPlayerView.pause();
                } else {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::播放器不在播放，请先调用start方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::pause失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        if (mPlayerView != null) {
            try {
                // Start is forwarded whenever isPlaying is false, with no check that the player is
                // prepared; in ERROR, isPlaying returns false, so start still reaches the view.
                if (!isPlaying()) {
                    mPlayerView.start();
                } else {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::播放器正在播放，请先调用pause方法!");
                }

            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::start失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop(boolean clearDisplay) {
        if (mPlayerView != null) {
            // Stop runs only from PREPARING (2) through PLAY_COMPLETED (7), excluding STOPED (6),
            // so a second stop is logged rather than repeated; in IDLE, INITIALIZE or ERROR
            // nothing is stopped.
            if (isInPreparingState() && !isStopedState()) {
                try {
                    mPlayerView.stop(clearDisplay);
                } catch (Exception e) {
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::stop失败!", e);
                }
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用stop");
            }
        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 当渲染页面发生变化时,需要重新设置视频画面
     *
     * @return 返回视频播放器View
     */
    @Override
    public View getView() {
        // Returns null after release, so callers attaching the view to a layout must check for
        // null.
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return null;
        }
        return mPlayerView.getView();
    }

    /**
     * 释放资源,注意 此资源在销毁时调用,为彻底释放播放器的方法
     */
    @Override
    public void release() {
        if (mPlayerView != null) {
            try {
                mPlayerView.release();
                // The reference is cleared only after release returns normally; if release throws,
                // mPlayerView stays set and a later release call tries again.
                mPlayerView = null;
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::release失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 设置循环播放
     *
     * @param isLooping 是否循环播放
     */
    @Override
    public void setLooping(boolean isLooping) {
        // Ignored without a log once the view is gone, unlike most setters here, which log the
        // null case.
        if (mPlayerView != null) {
            mPlayerView.setLooping(isLooping);
        }
    }

    /**
     * 接口。返回播放器当前状态
     *
     * @return 返回播放器当前状态
     */
    @Override
    public int getCurrentPlayState() {
        // A missing view and a throwing view both report 0 (IDLE), so every state predicate below
        // treats a released or failing player as idle rather than as ERROR.
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return 0;
        }
        try {
            return mPlayerView.getCurrentPlayState();
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::getCurrentPlayState失败!", e);
        }
        return 0;
    }

    /**
     * 播放器监听类
     *
     * @param playerListener 播放器监听
     */
    @Override
    public void setOnPlayerListener(PlayerListener playerListener) {
        // The listener goes straight to the view with no state check, so it can be set before
        // prepareAsync; after release the call is only logged.
        if (mPlayerView != null) {
            mPlayerView.setOnPlayerListener(playerListener);
        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /*
     * 设置音量
     */
    @Override
    public void setVolume(float volume) {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setVolume::volume=" + volume);
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        try {
            // Volume is applied only in states other than ERROR and IDLE, so setting it on a
            // player that still reports IDLE is refused.
            if (isInInitializeState()) {
                // Only the lower bound is clamped: -0.3 becomes 0.0, while 0.5 or any larger value
                // passes unchanged.
                if (volume < 0.0f) {
                    volume = 0.0f;
                }
                PlayerLogUtils.error("播放器::" + mPlayerName + "::真正执行::setVolume::volume=" + volume);
                mPlayerView.setVolume(volume);
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setVolume");
            }
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::setVolume失败!", e);
        }
    }


    /**
     * 设置播放速率 1.0为标准速率
     */
    @Override
    public void setPlayRate(float playRate) {
        if (mPlayerView != null) {
            try {
                // Play rate, with 1.0 as normal speed, uses the same ERROR/IDLE gate and is
                // forwarded unchanged, with no range check here.
                if (isInInitializeState()) {
                    mPlayerView.setPlayRate(playRate);
                } else {
                    int playState = getCurrentPlayState();
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setPlayRate");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::setPlayRate失败!", e);
            }

        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 播放内核初始化后设置缩放比例
     *
     * @param scaleRate 缩放比例
     */
    @Override
    public void setVideoScaleRate(float scaleRate) {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setVideoScaleRate::scaleRate=" + scaleRate);
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        try {
            // Scale rate is forwarded as given once the state is past IDLE; setVideoScaleRate50
            // and setVideoScaleRate70 are fixed-value shortcuts of this same call.
            if (isInInitializeState()) {
                mPlayerView.setVideoScaleRate(scaleRate);
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setVideoScaleRate");
            }
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::setVideoScaleRate失败!", e);
        }
    }

    /**
     * 设成50%缩放比例进行显示
     */
    @Override
    public void setVideoScaleRate50() {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setVideoScaleRate50");
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        try {
            if (isInInitializeState()) {
                // Same gate as setVideoScaleRate, with a fixed rate of 0.5.
                mPlayerView.setVideoScaleRate(0.5f);
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setVideoScaleRate50");
            }
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::setVideoScaleRate50失败!", e);
        }
    }

    /**
     * 设成70%缩放比例进行显示
     */
    @Override
    public void setVideoScaleRate70() {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setVideoScaleRate70");
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        try {
            if (isInInitializeState()) {
                // Same gate with a fixed rate of 0.7; a later setVideoScalingMode call resets it
                // to 1.0.
                mPlayerView.setVideoScaleRate(0.7f);
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setVideoScaleRate70");
            }
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::setVideoScaleRate70失败!", e);
        }
    }

    /**
     * 播放内核初始化后设置视频缩放模式,同时将缩放比例重置为1.0
     *
     * @param videoScalingMode MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT 或 MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROP
     */
    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        try {
            if (isInInitializeState()) {
                // The scale rate is reset to 1.0 before the mode is applied, so an earlier 0.5 or
                // 0.7 does not carry into the new mode; if this first call throws, the mode is not
                // set.
                mPlayerView.setVideoScaleRate(1.0f);
                mPlayerView.setVideoScalingMode(videoScalingMode);
            } else {
                int playState = getCurrentPlayState();
                PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用setVideoScalingMode");
            }
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::setVideoScalingMode失败!", e);
        }

    }

    /**
     * 返回当前播放的视频缩放模式
     *
     * @return MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT 或 MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROP
     */
    @Override
    public int getVideoScalingMode() {
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            // Falls back to VIDEO_SCALING_MODE_SCALE_TO_FIT for a missing view or an ERROR/IDLE
            // state, so the fallback looks the same as a real scale-to-fit mode.
            return MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        }
        // There is no try/catch here, so an exception from the view reaches the caller.
        if (isInInitializeState()) {
            return mPlayerView.getVideoScalingMode();
        } else {
            int playState = getCurrentPlayState();
            PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用getVideoScalingMode");
        }
        return MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    }

    /**
     * 准确录制开始 注意：准确录制结束后才能调用停止
     *
     * @param pushStreamUrl 推流地址
     */
    @Override
    public void accurateRecordStart(String pushStreamUrl) {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::accurateRecordStart::url=" + pushStreamUrl);
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        // Recording starts only in PREPARED or later states; the URL is passed on as given, and
        // with no try/catch, kernel exceptions reach the caller.
        if (isInPlaybackState()) {
            mPlayerView.accurateRecordStart(pushStreamUrl);
        } else {
            int playState = getCurrentPlayState();
            PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState)
                    + "状态不能调用accurateRecordStart::url= " + pushStreamUrl);
        }
    }

    /**
     * 准确录制开始 注意：准确录制结束后才能调用停止
     *
     * @param options 录制参数
     */
    @Override
    public void accurateRecordStart(AccurateRecorderOptions options) {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::accurateRecordStart::options=" + options.toString());
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        if (isInPlaybackState()) {
            // The public AccurateRecorderOptions is copied field by field into the kernel's
            // AccurateRecorderOptionsBean; a field added to one type is not forwarded unless a
            // matching line is added here.
            AccurateRecorderOptionsBean accurateRecorderOptionsBean = new AccurateRecorderOptionsBean();

            accurateRecorderOptionsBean.hasAudio = options.isHasAudio();
            accurateRecorderOptionsBean.hasVideo = options.isHasVideo();
            accurateRecorderOptionsBean.publishUrl = options.getUrl();
            accurateRecorderOptionsBean.publishFps = options.getFps();
            accurateRecorderOptionsBean.publishVideoWidth = options.getVideoWidth();
            accurateRecorderOptionsBean.publishVideoHeight = options.getVideoHeight();
            accurateRecorderOptionsBean.publishBitrateKbps = options.getBitrateKbps();
            accurateRecorderOptionsBean.publishMaxKeyFrameIntervalMs = options.getMaxKeyFrameIntervalMs();
            mPlayerView.accurateRecordStart(accurateRecorderOptionsBean);
        } else {
            int playState = getCurrentPlayState();
            PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState)
                    + "状态不能调用accurateRecordStart::options= " + options.toString());
        }
    }

    /**
     * 准确录制结束
     *
     * @param cancel 是否取消录制
     */
    @Override
    public void accurateRecordStop(boolean cancel) {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::accurateRecordStop::isCancel=" + cancel);
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return;
        }
        // Uses the same PREPARED-or-later gate as accurateRecordStart and forwards cancel
        // unchanged; whether a recording is actually running is not checked here.
        if (isInPlaybackState()) {
            mPlayerView.accurateRecordStop(cancel);
        } else {
            int playState = getCurrentPlayState();
            PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState)
                    + "状态不能调用accurateRecordStop::isCancel= " + cancel);
        }
    }

    /**
     * 获取快照
     *
     * @param fullFilePath 请传入完整路径 例如 String testImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/img/test.jpg";
     */
    @Override
    public void grabDisplayShot(String fullFilePath) {
        if (mPlayerView != null) {
            try {
                // Snapshots require PREPARED or later; the path, which should be a full file path
                // as the doc shows, is passed to the view without checks.
                if (isInPlaybackState()) {
                    mPlayerView.grabDisplayShot(fullFilePath);
                } else {
                    int playState = getCurrentPlayState();
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::" + getStringTypePlayState(playState) + "状态不能调用grabDisplayShot");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::grabDisplayShot失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
        }
    }

    /**
     * 当前是否是播放状态
     *
     * @return true 正在播放
     * false 未在播放
     */
    @Override
    public boolean isPlaying() {
        if (mPlayerView == null) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::mPlayerView is null !");
            return false;
        }
        try {
            // ERROR returns false without asking the view; every other state, including IDLE, is
            // answered by the view itself.
            if (isErrorState()) {
                PlayerLogUtils.error("播放器::" + mPlayerName + "::error 状态不能调用isPlaying!");
                return false;
            } else {
                return mPlayerView.isPlaying();
            }
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + mPlayerName + "::isPlaying失败!", e);
            return false;
        }
    }


    /**
     * [方法简要描述]:根据播放状态 判断当前是否为已初始化的播放状态
     *
     * @return true:不是ERROR或IDLE状态
     * false:ERROR或IDLE状态
     */

    private boolean isInInitializeState() {
        int playState = getCurrentPlayState();
        // True for every state except ERROR (-1) and IDLE (0), including unknown codes; because
        // getCurrentPlayState returns 0 for a missing or failing view, such a view never counts as
        // initialized.
        if (playState != -1 && playState != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * [方法简要描述]:根据播放状态 判断当前是否为可以进行播放操作的播放状态
     *
     * @return true:不是ERROR、IDLE、INITIALIZE或PREPARING状态
     * false:其余情况
     */

    private boolean isInPlaybackState() {
        // True for 3 to 7 and any unknown code; -1, 0, 1 and 2 (ERROR, IDLE, INITIALIZE,
        // PREPARING) are excluded, so getDuration and seekTo wait until the player is prepared.
        int playState = getCurrentPlayState();
        return !(playState == -1 ||
                playState == 0 ||
                playState == 1 ||
                playState == 2);
    }

    /**
     * [方法简要描述]:根据播放状态 判断当前是否已进入准备阶段
     *
     * @return true:不是ERROR、INITIALIZE或IDLE状态
     * false:其余情况
     */

    private boolean isInPreparingState() {
        // Unlike isInPlaybackState, PREPARING (2) counts here, so stop can interrupt a prepare in
        // progress.
        int playState = getCurrentPlayState();
        return !(playState == -1 ||
                playState == 1 ||
                playState == 0);
    }

    /**
     * [方法简要描述]:根据播放状态 判断当前播放状态是否为idle
     *
     * @return true:IDLE状态
     * false:其余情况
     */
    private boolean isIdleState() {
        // Also true for a missing or failing view, because getCurrentPlayState falls back to 0.
        int playState = getCurrentPlayState();
        return playState == 0;
    }

    /**
     * True only for -1; a failing view reports 0, not -1, so an exception while reading the state
     * never counts as ERROR here.
     */
    private boolean isErrorState() {
        int playState = getCurrentPlayState();
        return playState == -1;
    }

    /**
     * [方法简要描述]:根据播放状态 判断当前播放状态是否为stoped
     *
     * @return true:STOPED状态
     * false:其余情况
     */
    private boolean isStopedState() {
        int playState = getCurrentPlayState();
        // 6 is STOPED, which setDataSource accepts alongside IDLE and stop refuses.
        return playState == 6;
    }

    /**
     * Maps the integer states used by the predicates above to names for log text; any value
     * outside -1 to 7 gets a fixed unknown-state label, so unexpected codes still log without
     * failing.
     */
    private String getStringTypePlayState(int playState) {
        switch (playState) {
            case -1:
                return "STATE_ERROR";
            case 0:
                return "STATE_IDLE";
            case 1:
                return "STATE_INITIALIZE";
            case 2:
                return "STATE_PREPARING";
            case 3:
                return "STATE_PREPARED";
            case 4:
                return "STATE_PLAYING";
            case 5:
                return "STATE_PAUSED";
            case 6:
                return "STATE_STOPED";
            case 7:
                return "STATE_PLAY_COMPLETED";
            default:
                return "未知的播放状态!";
        }
    }

}
