/*
 * Declares one playback contract that both a wrapping video view and its inner views implement.
 * Callers such as InfoCollectorInterface can therefore work with any of them without knowing the
 * concrete class. getView hands out the View to place on screen. The rest covers the source and
 * prepare calls, transport control, position queries, recording, preloading, filters and play
 * rate, and diagnostics such as download size and TCP speed.
 */
package android.slkmedia.mediaplayerwidget;

import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.YUVData;
import android.view.View;

import java.util.Map;

/**
 * What SLKVideoView and the inner video views (VideoView, GLVideoView, VideoTextureView) offer.
 */
public interface VideoViewInterface {
    View getView();
    void initialize();
    void initialize(MediaPlayer.MediaPlayerOptions options);
    void setVideoScalingMode(int scalingMode);
    void setVideoRotationMode(int rotationMode);
    void setVideoScaleRate(float scaleRate);
    void setListener(VideoViewListener l);
    void setLooping(boolean looping);
    void grabDisplayShot(String path);
    void setVolume(float audioGain);
    /**
     * The setDataSource overloads always take the address and a timeout. They differ only in the
     * extras: a retry count, a cache time, request headers, a local cache file path, or a
     * MediaPlayer.StrategyOptions bundle.
     */
    void setDataSource(String remoteAddress, int timeout);
    void setDataSource(String remoteAddress, int timeout, int retryCount);
    void setDataSource(String remoteAddress, int timeout, int retryCount, int dataCacheTimeMs);
    void setDataSource(String remoteAddress, int timeout, int retryCount, Map<String, String> headers);
    void setDataSource(String url, int timeout, String localCacheFilePath, int retryCount);
    void setDataSource(String url, int timeout, String localCacheFilePath, int retryCount, Map<String, String> headers);
    void setDataSource(String url, int timeout, String localCacheFilePath, MediaPlayer.StrategyOptions strategyOptions);
    void setDataSource(String remoteAddress, int timeout, MediaPlayer.StrategyOptions strategyOptions);
    void setMultiDataSource(MediaSource[] sourceList, int timeout);
    void prepare();
    void prepareAsync();
    /**
     * These variants add a start position to prepareAsync. One pairs it with an accuracy flag; the
     * other pairs it with a pre-render flag and a forced prepare timeout.
     */
    void prepareAsyncWithStartPos(int startPos);
    void prepareAsyncWithStartPos(int startPos, boolean isAccurate);
    void prepareAsyncWithStartPos(int startPos, boolean isPrerenderPausedFrame, int forcePrepareTimeOut);
    void start();
    void pause();
    void stop(boolean keepLastFrame);
    void release();
    void seekTo(int msec);
    void seekTo(int msec, boolean bAccurate);
    void seekToSource(int msec);
    boolean isPlaying();
    int getCurrentPosition();
    int getDuration();
    /**
     * Recording calls pair by name. accurateRecordStart takes options or a plain file path and is
     * ended by accurateRecordStop. backWardForWardRecordStart is ended by
     * backWardForWardRecordEndAsync, which receives the output path.
     */
    void accurateRecordStart(MediaPlayer.AccurateRecorderOptions accurateRecorderOptions);
    void accurateRecordStart(String filePath);
    void accurateRecordStop(boolean isForceStopManual);
    void backWardRecordAsync(String filePath);
    void backWardForWardRecordStart();
    void backWardForWardRecordEndAsync(String filePath);
    void setDataCacheTimeMs(int cacheTimeMs);
    String getSourceRemoteAddr();
    long getDownLoadSize();
    long getTcpSpeed(int second);
    void setFilter(int type, String param);
    void setVariablePlayRateOn(boolean var);
    void setPlayRate(float rate);
    long getPreloadDownLoadSize();
    /**
     * The preload calls take a URL apart from the data source that is playing.
     * getPreloadRemoteAddr and getPreloadDownLoadSize are the matching queries.
     */
    void preLoadDataSource(String url);
    void delPreLoadDataSource(String url);
    String getPreloadRemoteAddr();
    void preLoadDataSource(String url, int timeout);
    void setConcatClip(int startPos, int endPos, boolean onlyTexture);
    void cancelSetConcatClip();
    YUVData getLastRenderYUVData();
}
