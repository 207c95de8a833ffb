/*
 * Abstract contract for the kernel player that the SDK codes against: playback control, data
 * sources, recording, snapshots, rendering settings and a listener. PlayerKernelHelper loads the
 * implementation by name at runtime, and every abstract method must be implemented there. Events
 * flow back through the VideoViewListener given to setListener. Only clip concatenation has a body
 * here, and by default it only logs, so kernels without it still compile and run.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

import android.view.View;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.Map;

/**
 * The kernel player as the SDK sees it; the implementation (baseplayer.PlayerKernelManager) wraps the
 * slkmedia video view. Made by {@link com.mivaro.oneplayer.utils.playerkernel.PlayerKernelHelper}.
 */
public abstract class PlayerKernelWrapper {

    public abstract String getSourceRemoteAddr();
    public abstract View getView();
    public abstract boolean isPlaying();
    public abstract int getCurrentPosition();
    public abstract int getDuration();
    public abstract long getDownLoadSize();
    public abstract long getTcpSpeed(int sourceIndex);
    public abstract void accurateRecordStart(AccurateRecorderOptionsBean accurateRecorderOptionsBean);
    public abstract void accurateRecordStart(String filePath);
    public abstract void accurateRecordStop(boolean savingFile);
    public abstract void backWardForWardRecordEndAsync(String filePath);
    public abstract void backWardForWardRecordStart();
    public abstract void backWardRecordAsync(String filePath);
    public abstract void grabDisplayShot(String filePath);
    public abstract void initialize();
    /**
     * The initialize overloads are separate abstract methods and do not call one another here, so
     * the implementation decides how each shorter form relates to the longer ones.
     */
    public abstract void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean);
    public abstract void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean, int usbVideoDecoder);
    public abstract void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean, int usbVideoDecoder, boolean accurateRecordEnable);
    public abstract void pause();
    public abstract void preLoadDataSource(String dnsAddress);
    public abstract void preLoadDataSource(String dnsAddress, int type);
    public abstract void prepare();
    public abstract void prepareAsync();
    public abstract void prepareAsyncWithStartPos(int startPos);
    public abstract void prepareAsyncWithStartPos(int startPos, boolean accurateSeek);
    public abstract void release();
    public abstract void seekTo(int time);
    public abstract void seekTo(int time, boolean accurateSeek);
    public abstract void seekToSource(int sourceIndex);
    public abstract void setDataCacheTimeMs(int dataCacheTimeMs);
    /**
     * setDataSource has eight abstract overloads that differ in source type, start and end
     * position, header string, header map and strategy options. Each one must be implemented.
     */
    public abstract void setDataSource(String dnsAddress, int type, String headerTypeStr, int startPos);
    public abstract void setDataSource(String dnsAddress, int type, String headerTypeStr, int startPos, Map<String, String> headers);
    public abstract void setDataSource(String path, int startPos);
    public abstract void setDataSource(String path, int startPos, String headerTypeStr, StrategyOptionsBean strategyOptionsBean);
    public abstract void setDataSource(String path, int startPos, int endPos);
    public abstract void setDataSource(String path, int type, StrategyOptionsBean strategyOptionsBean);
    public abstract void setDataSource(String path, int type, int startPos, Map<String, String> headers);
    public abstract void setDataSource(String path, int type, int startPos, int endPos);
    public abstract void setFilter(int filterType, String filterConfigPath);
    public abstract void setListener(VideoViewListener videoViewListener);
    public abstract void setLooping(boolean enable);
    public abstract void setMultiDataSource(MediaSourceBean[] sources, int startPos);
    public abstract void setPlayRate(float playRate);
    public abstract void setVariablePlayRateOn(boolean enable);
    public abstract void setVideoRotationMode(int mode);
    public abstract void setVideoScaleRate(float scaleRate);
    public abstract void setVideoScalingMode(int mode);
    public abstract void setVolume(float leftVolume);
    public abstract void start();
    public abstract void stop(boolean cleanTargetState);

    /**
     * Joins the current clip (ending at currentClipEndPosition, ms) to the next one (from
     * nextClipStartPosition). A kernel without clip concatenation ignores it.
     */
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition) {
        // Passes isAccurate as false, so a subclass that overrides only the three-argument form
        // covers both calls.
        setConcatClip(currentClipEndPosition, nextClipStartPosition, false);
    }

    /**
     * The default only logs an error, with no exception and no return value, so callers cannot
     * tell the join was skipped. Subclasses that support concatenation override this method.
     */
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition, boolean isAccurate) {
        LogUtils.error("PlayerKernelWrapper: setConcatClip not supported by " + getClass().getName());
    }
}
