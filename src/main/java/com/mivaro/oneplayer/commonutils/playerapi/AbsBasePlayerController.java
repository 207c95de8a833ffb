/*
 * Declares, with no state or code of its own, everything a player implementation must offer: a
 * view, one listener, prepare and preload, transport controls, position and state queries,
 * looping, volume, rate, buffering, clip concatenation, scaling, screenshots and recording.
 * Subclasses decide all behavior, so these methods promise only their signatures and the units and
 * values their comments give.
 */
package com.mivaro.oneplayer.commonutils.playerapi;

import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;

/**
 * The player API the control layer drives: one kernel player (PlayerControl) or the player core behind it.
 */
public abstract class AbsBasePlayerController {

    public abstract View getView();

    public abstract void setOnPlayerListener(PlayerListener listener);

    /** Opens url from startPos (ms); cacheType / dataCacheTimeMs selects the buffering. */
    public abstract void prepareAsync(String url, int cacheType, boolean isLive);

    /**
     * Overload that starts at startPos, in ms as stated above; the three-argument form gives no
     * start position.
     */
    public abstract void prepareAsync(String url, int startPos, int cacheType, boolean isLive);

    public abstract void preload(String url);

    public abstract void start();

    public abstract void pause();

    /** @param clearDisplay false keeps the last frame on screen */
    public abstract void stop(boolean clearDisplay);

    public abstract void release();

    public abstract void seekTo(int position);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    /** One of Constant.PlayState. */
    public abstract int getCurrentPlayState();

    public abstract void setLooping(boolean looping);

    public abstract void setVolume(float volume);

    public abstract void setPlayRate(float rate);

    public abstract void setDataCacheTimeMs(int timeMs);

    public abstract void setConcatClip(int currentClipEndPosition, int nextClipStartPosition);

    public abstract void setConcatClip(int currentClipEndPosition, int nextClipStartPosition, boolean isAccurate);

    public abstract void setVideoScaleRate(float scaleRate);

    public abstract void setVideoScaleRate50();

    public abstract void setVideoScaleRate70();

    /** One of Constant.ScreenFitType. */
    public abstract void setVideoScalingMode(int mode);

    public abstract int getVideoScalingMode();

    public abstract void grabDisplayShot(String imageFile);

    public abstract void accurateRecordStart(String outPath);

    /**
     * Takes a full AccurateRecorderOptions, whose url may be a file or a publish target, where the
     * String overload gives only an output path.
     */
    public abstract void accurateRecordStart(AccurateRecorderOptions options);

    public abstract void accurateRecordStop(boolean cancel);
}
