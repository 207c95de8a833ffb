/*
 * Declares a player that takes SurfaceTexture targets together with their width and height.
 * Instead of per-event MediaPlayer listeners it has one VideoViewListener. Its calls follow
 * MediaPlayer's names, but StrategyOptions and AccurateRecorderOptions take the place of the long
 * parameter lists.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;

import java.util.Map;

/**
 * A player that renders into a SurfaceTexture handed in by its owner.
 */
public interface VideoTextureViewInterface {
    void Finalize();
    void Setup();
    /**
     * This overload takes MediaPlayerOptions plus the crash listener and Context, the same pieces
     * as MediaPlayer's full constructor; the next overload leaves the options out.
     */
    void initialize(MediaPlayer.MediaPlayerOptions optionsDto, String innnerId, OnNativeCrashListener onNativeCrashListener, Context context);
    void initialize(String innnerId, OnNativeCrashListener onNativeCrashListener, Context context);
    void setDataSource(String path, int playType);
    /**
     * StrategyOptions bundles the cache and reconnect values that MediaPlayer's eleven-argument
     * setDataSource takes one by one.
     */
    void setDataSource(String path, int identify, MediaPlayer.StrategyOptions strategyDto);
    void setDataSource(Context context, String path, int identify, int playType, Map<String, String> headers);
    void setDataSource(String path, int identify, int playType);
    void setDataSource(String path, int identify, int playType, int fix);
    void setVariablePlayRateOn(boolean on);
    void setVolume(float vol);
    void start();
    void pause();
    void prepare();
    void prepareAsync();
    void prepareAsyncWithStartPos(int startPosMs);
    void prepareAsyncWithStartPos(int startPosMs, boolean continuePlay);
    void prepareAsyncWithStartPos(int startPosMs, boolean continuePlay, int preDecodeKeyframeMs);
    void preLoadDataSource(String dataSourceInfo, int readSize);
    void delPreLoadDataSource(String dataSourceInfo);
    void seekTo(int ms);
    void stop(boolean async);
    void setLooping(boolean looping);
    boolean isPlaying();
    int getCurrentPosition();
    int getDuration();
    void release();
    /**
     * Both surface methods carry the target size along with the SurfaceTexture, unlike
     * MediaPlayer's Surface methods.
     */
    void resizeSurfaceTexture(SurfaceTexture surface, int width, int height);
    void setSurfaceTexture(SurfaceTexture surface, int width, int height);
    void setFilter(int index, String config);
    void setVideoScalingMode(int scaleMode);
    void setVideoScaleRate(float scaleRate);
    void setVideoRotationMode(int rotateMode);
    void setPlayRate(float playRate);
    long getTcpSpeed(int type);
    YUVData getLastRenderYUVData();
    void backWardRecordAsync(String savePath);
    void accurateRecordStart(String publishUrl);
    /**
     * The options object gathers the values that MediaPlayer's long accurateRecordStart overload
     * takes as separate arguments.
     */
    void accurateRecordStart(MediaPlayer.AccurateRecorderOptions accurateRecorderOptions);
    void accurateRecordStop(boolean async);
    void grabDisplayShot(String saveImagePath);
    void setMultiDataSource(MediaSource[] sources, int mediaInfoIndex);
    void setConcatClip(int clipStart, int clipEnd, boolean continuePlay);
    void cancelSetConcatClip();
    void backWardForWardRecordStart();
    void backWardForWardRecordEndAsync(String savePath);
    /**
     * The eight VideoViewListener callbacks cover every MediaPlayer listener except timed text.
     */
    void setListener(VideoViewListener videoViewListener);
    void setDataCacheTimeMs(int dataCacheTimeMs);
    void seekTo(int ms, boolean accurate);
    void seekToSource(int ms);
    long getDownLoadSize();
    long getPreloadDownLoadSize();
    String getSourceRemoteAddr();
    String getPreloadRemoteAddr();
}
