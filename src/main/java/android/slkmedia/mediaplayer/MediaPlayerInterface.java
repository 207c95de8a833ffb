/*
 * Defines the engine contract that the facade forwards to, one method for each facade call, taking
 * the same arguments. Through the facade these methods are called only while it holds an engine,
 * so an engine sees no call after its release. Data-source methods signal a refusal with
 * IOException, IllegalArgumentException or SecurityException, which the facade turns into a later
 * MEDIA_ERROR_SOURCE_UNAVAILABLE at prepare. IllegalStateException passes through to the caller
 * unchanged.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * What every player engine (SLKMediaPlayer, PrivateMediaPlayer, SystemMediaPlayer) offers the
 * MediaPlayer facade.
 */
public interface MediaPlayerInterface {
    /**
     * The facade's shorter overloads arrive here with zeros filled in; for example
     * setDataSource(path, type) becomes (path, type, 0, 0).
     */
    void setDataSource(String path, int mediaType, int flags, int cacheTime) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDataSource(Context context, String path, int mediaType, int options, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    /**
     * The facade passes its identify argument in the referer position.
     */
    void setDataSource(String path, String referer, int mediaType, int standardCacheMs, int bufferingEndCacheMs, int maxCacheMs, float dynamicPlayRate, int iterationMs, int reConnectTimes, int maxToleranceAsyncMs, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    /**
     * A refusal here blocks prepare in the same way as a refused single source.
     */
    void setMultiDataSource(MediaSource[] sources, int type) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDisplay(SurfaceHolder sh);

    void resizeDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void resizeSurface(Surface surface);

    /**
     * Called only when no refusal is pending from the last data-source call; otherwise the facade
     * posts an error instead of calling.
     */
    void prepare() throws IOException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void prepareAsyncWithStartPos(int startPos) throws IllegalStateException;

    void prepareAsyncWithStartPos(int startPos, boolean accurate) throws IllegalStateException;

    void prepareAsyncWithStartPos(int startPos, boolean accurate, int type) throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop(boolean sync) throws IllegalStateException;

    /**
     * The facade drops its reference right after this returns, so through the facade each engine
     * is released at most once.
     */
    void release();

    void reset();

    void seekTo(int msec) throws IllegalStateException;

    void seekTo(int msec, boolean accurate) throws IllegalStateException;

    void seekToSource(int msec) throws IllegalStateException;

    void preSeek(int msec, int flag);

    void seamlessSwitchStream(String url);

    boolean isPlaying();

    /**
     * Values are handed on as they are; the facade substitutes 0 or null only when it holds no
     * engine.
     */
    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    long getDownLoadSize();

    long getTcpSpeed(int flag);

    String getSourceRemoteAddr();

    long getPreloadDownLoadSize();

    String getPreloadRemoteAddr();

    void preLoadDataSource(String url, int seekPos);

    void delPreLoadDataSource(String url);

    YUVData getLastRenderYUVData();

    void setScreenOnWhilePlaying(boolean screenOn);

    void setWakeMode(Context context, int mode);

    void enableRender(boolean render);

    void setVolume(float volume);

    void setPlayRate(float rate);

    void setVariablePlayRateOn(boolean on);

    void setLooping(boolean looping);

    void setDataCacheTimeMs(int ms);

    void setVideoScalingMode(int mode);

    void setVideoScaleRate(float rate);

    void setVideoRotationMode(int mode);

    void setGPUImageFilter(int type, String value);

    void setConcatClip(int in, int out, boolean loop) throws IllegalStateException;

    void cancelSetConcatClip() throws IllegalStateException;

    void grabDisplayShot(String path);

    void accurateRecordStart(String path);

    void accurateRecordStart(String path, boolean hasVideo, boolean hasAudio, int width, int height, int bitrateKbps, int fps, int maxKeyFrameIntervalMs);

    void accurateRecordStop(boolean isTrailerEnd);

    void accurateRecordInputVideoFrame(byte[] data, int width, int height, int format, int timestamp);

    void backWardRecordAsync(String path) throws IllegalStateException;

    void backWardForWardRecordStart() throws IllegalStateException;

    void backWardForWardRecordEndAsync(String path) throws IllegalStateException;

    /**
     * Listeners receive the facade as their MediaPlayer argument, and engines are given the facade
     * in their constructors.
     */
    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    /**
     * The facade also keeps this listener for its own error posts, so both the engine and the
     * facade may call onError on the same object.
     */
    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener);

    void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener listener);
}
