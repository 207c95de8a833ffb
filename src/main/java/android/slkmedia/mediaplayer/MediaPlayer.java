/*
 * Wraps one engine behind MediaPlayerInterface and forwards each call to it after a null check, so
 * with no engine the controls do nothing and the getters return 0, null or false. The constructor
 * builds the engine and loads its native library at most once per process; any Throwable there
 * leaves mPlayer null. Data-source calls keep the engine's refusals in mSourceError instead of
 * throwing them. Every prepare variant asks canPrepare and, when it fails, posts an error to the
 * main thread. The expected order is: construct, set listeners and a data source, prepare, play,
 * then release.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * The player the video views hold. It picks an engine by {@link MediaPlayerOptions#mediaPlayerMode}
 * (1: SystemMediaPlayer on android.media.MediaPlayer, 2: PrivateMediaPlayer, or SLKMediaPlayer when
 * isUseNewPrivateMediaPlayerCore is set or for any other mode) and forwards every call to it.
 * When a native engine cannot be loaded, preparing reports {@link #MEDIA_ERROR_ENGINE_UNAVAILABLE}
 * through the OnErrorListener; when the engine refuses a data source, preparing reports
 * {@link #MEDIA_ERROR_SOURCE_UNAVAILABLE}.
 */
public class MediaPlayer {
    public static final String TAG = "MediaPlayer";

    public static final int SYSTEM_MEDIA_PLAYER_MODE = 1;
    public static final int PRIVATE_MEDIA_PLAYER_MODE = 2;

    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROP = 2;

    /** Error "what" when the engine's native library could not be loaded ("unknown error"). */
    public static final int MEDIA_ERROR_ENGINE_UNAVAILABLE = 88201;
    /** Error "what" when the engine refused the data source ("加载视频源失败"). */
    public static final int MEDIA_ERROR_SOURCE_UNAVAILABLE = 88302;

    /**
     * One flag per native library, read and written only under the MediaPlayer.class lock. Each
     * flag is set only after its loadMediaLibrary call returns, so a load that throws leaves it
     * false and the next construction tries again.
     */
    private static boolean sSLKLibraryLoaded = false;
    private static boolean sPrivateLibraryLoaded = false;

    /**
     * Null when construction failed or after release; every forwarding method checks it, so this
     * one field decides between a live engine and a no-op.
     */
    public MediaPlayerInterface mPlayer = null;
    /**
     * Never null after construction, because a null options argument is replaced by a default
     * instance.
     */
    public MediaPlayerOptions mOptions;
    /**
     * Holds the Throwable that stopped engine construction; it is set together with mPlayer =
     * null.
     */
    public Throwable mEngineError = null;
    /** Why the engine refused the last data source; preparing then reports it. */
    public Exception mSourceError = null;

    /**
     * Kept here as well as on the engine because reportEngineError must reach the listener even
     * when no engine exists.
     */
    public OnErrorListener mOnErrorListener = null;

    /**
     * Bound to the main looper, so posted errors run on the main thread whichever thread called
     * prepare.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public MediaPlayer(String externalLibraryDirectory, OnNativeCrashListener onNativeCrashListener) {
        this(new MediaPlayerOptions(), externalLibraryDirectory, onNativeCrashListener, 0, null);
    }

    public MediaPlayer(MediaPlayerOptions options, String externalLibraryDirectory, OnNativeCrashListener onNativeCrashListener, int expectIfmtUrlType, Context context) {
        // A fresh MediaPlayerOptions has mediaPlayerMode PRIVATE_MEDIA_PLAYER_MODE, so a
        // default-built player takes the private branch.
        mOptions = options != null ? options : new MediaPlayerOptions();
        try {
            // Example: mode 1 needs no native library; mode 2 without the new-core flag loads the
            // private library; mode 2 with isUseNewPrivateMediaPlayerCore true, or mode 0, falls
            // to the SLK branch.
            if (mOptions.mediaPlayerMode == SYSTEM_MEDIA_PLAYER_MODE) {
                mPlayer = new SystemMediaPlayer(this);
            } else if (mOptions.mediaPlayerMode == PRIVATE_MEDIA_PLAYER_MODE && !mOptions.isUseNewPrivateMediaPlayerCore) {
                // Locking the class object makes the check and the load one step across threads
                // that build players at the same time, so loadMediaLibrary runs once.
                synchronized (MediaPlayer.class) {
                    if (!sPrivateLibraryLoaded) {
                        PrivateMediaPlayer.loadMediaLibrary(externalLibraryDirectory, onNativeCrashListener, mOptions.isLoadMediaStreamer);
                        sPrivateLibraryLoaded = true;
                    }
                }
                // The proxy flag is true only for a non-null, non-empty http_proxy, so an empty
                // string counts as no proxy.
                mPlayer = new PrivateMediaPlayer(this, 0, 0, 0, 0, mOptions.backupDir, "", mOptions.http_proxy != null && !mOptions.http_proxy.isEmpty(),
                        mOptions.http_proxy, false, null, 0);
            } else {
                synchronized (MediaPlayer.class) {
                    if (!sSLKLibraryLoaded) {
                        SLKMediaPlayer.loadMediaLibrary(externalLibraryDirectory, onNativeCrashListener, mOptions.isLoadMediaStreamer);
                        sSLKLibraryLoaded = true;
                    }
                }
                // Of the options, only externalRenderMode is passed to this constructor;
                // isLoadMediaStreamer was used for the library load above.
                mPlayer = new SLKMediaPlayer(this, 0, 0, 0, 0, "", "", false, "", false, null, 0, mOptions.externalRenderMode);
            }
        } catch (Throwable e) {
            // UnsatisfiedLinkError and the like: no engine; prepare reports the error.
            Log.e(TAG, "player engine unavailable: " + e);
            // Catching Throwable rather than Exception lets linkage errors from loading or
            // construction end up here instead of escaping the constructor.
            mEngineError = e;
            mPlayer = null;
        }
    }

    /** Posted, so the error arrives after the caller's prepare call has returned. */
    private void reportEngineError() {
        // The code is fixed when the Runnable is built: no engine gives
        // MEDIA_ERROR_ENGINE_UNAVAILABLE, and an engine with a pending refusal gives
        // MEDIA_ERROR_SOURCE_UNAVAILABLE; extra is always -1.
        final int what = mPlayer == null ? MEDIA_ERROR_ENGINE_UNAVAILABLE : MEDIA_ERROR_SOURCE_UNAVAILABLE;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the Runnable runs, so a listener set after prepare but
                // before the post runs still gets the error, and a null listener drops it.
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(MediaPlayer.this, what, -1);
                }
            }
        });
    }

    private boolean canPrepare() {
        // Example: the engine was built but the last setDataSource threw IOException, so
        // mSourceError is set and prepare calls reportEngineError instead of the engine.
        return mPlayer != null && mSourceError == null;
    }

    private void sourceRefused(Exception e) {
        Log.e(TAG, "data source refused: " + e);
        // The refusal is held, not rethrown, until the next data-source call clears it. Prepare
        // never clears it, so each repeated prepare posts the error again.
        mSourceError = e;
    }

    public void setDataSource(String path, int type) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        setDataSource(path, type, 0, 0);
    }

    public void setDataSource(String path, int type, int flags) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        setDataSource(path, type, flags, 0);
    }

    public void setDataSource(String path, int type, int flags, int cacheTime) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        // Clearing first means a new attempt forgets an earlier refusal, whether or not this one
        // succeeds.
        mSourceError = null;
        // With no engine nothing is recorded, and prepare will then report
        // MEDIA_ERROR_ENGINE_UNAVAILABLE.
        if (mPlayer == null) return;
        try {
            mPlayer.setDataSource(path, type, flags, cacheTime);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            sourceRefused(e);
        }
    }

    public void setDataSource(Context context, String path, int type, int flags, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mSourceError = null;
        if (mPlayer == null) return;
        try {
            mPlayer.setDataSource(context, path, type, flags, headers);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            sourceRefused(e);
        }
    }

    public void setDataSource(String path, String identify, int type, int standardCacheMs, int bufferingEndCacheMs, int maxCacheMs, float dynamicPlayRate, int iterationMs, int reConnectTimes, int maxToleranceAsyncMs, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mSourceError = null;
        if (mPlayer == null) return;
        try {
            mPlayer.setDataSource(path, identify, type, standardCacheMs, bufferingEndCacheMs, maxCacheMs, dynamicPlayRate, iterationMs, reConnectTimes, maxToleranceAsyncMs, headers);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            sourceRefused(e);
        }
    }

    /**
     * Same clear-then-catch pattern as setDataSource, so a refused play list also blocks prepare.
     */
    public void setMultiDataSource(MediaSource[] sources, int type) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mSourceError = null;
        if (mPlayer == null) return;
        try {
            mPlayer.setMultiDataSource(sources, type);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            sourceRefused(e);
        }
    }

    public void setDisplay(SurfaceHolder sh) {
        if (mPlayer != null) mPlayer.setDisplay(sh);
    }

    public void resizeDisplay(SurfaceHolder sh) {
        if (mPlayer != null) mPlayer.resizeDisplay(sh);
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) mPlayer.setSurface(surface);
    }

    public void resizeSurface(Surface surface) {
        if (mPlayer != null) mPlayer.resizeSurface(surface);
    }

    public void prepare() throws IOException, IllegalStateException {
        // Even this synchronous prepare reports a missing engine or a refused source through a
        // posted callback, never by throwing.
        if (canPrepare()) mPlayer.prepare(); else reportEngineError();
    }

    public void prepareAsync() throws IllegalStateException {
        if (canPrepare()) mPlayer.prepareAsync(); else reportEngineError();
    }

    public void prepareAsyncWithStartPos(int startPos) throws IllegalStateException {
        if (canPrepare()) mPlayer.prepareAsyncWithStartPos(startPos); else reportEngineError();
    }

    public void prepareAsyncWithStartPos(int startPos, boolean accurate) throws IllegalStateException {
        if (canPrepare()) mPlayer.prepareAsyncWithStartPos(startPos, accurate); else reportEngineError();
    }

    public void prepareAsyncWithStartPos(int startPos, boolean accurate, int type) throws IllegalStateException {
        if (canPrepare()) mPlayer.prepareAsyncWithStartPos(startPos, accurate, type); else reportEngineError();
    }

    public void start() throws IllegalStateException {
        // Unlike prepare, start and the other controls ignore mSourceError and go straight to the
        // engine whenever one exists.
        if (mPlayer != null) mPlayer.start();
    }

    public void pause() throws IllegalStateException {
        if (mPlayer != null) mPlayer.pause();
    }

    public void stop(boolean sync) throws IllegalStateException {
        if (mPlayer != null) mPlayer.stop(sync);
    }

    public void release() {
        if (mPlayer != null) {
            // Nulling after release makes a second release do nothing and turns every later
            // forwarding call into a no-op.
            mPlayer.release();
            mPlayer = null;
        }
        // Drops error callbacks still queued, so no earlier onError arrives after release returns;
        // a prepare called after release posts a new MEDIA_ERROR_ENGINE_UNAVAILABLE because
        // mPlayer is null.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        // reset keeps both the engine and mSourceError; only a new data-source call clears a
        // refusal.
        if (mPlayer != null) mPlayer.reset();
    }

    public void seekTo(int msec) throws IllegalStateException {
        if (mPlayer != null) mPlayer.seekTo(msec);
    }

    public void seekTo(int msec, boolean accurate) throws IllegalStateException {
        if (mPlayer != null) mPlayer.seekTo(msec, accurate);
    }

    public void seekToSource(int msec) throws IllegalStateException {
        if (mPlayer != null) mPlayer.seekToSource(msec);
    }

    public void preSeek(int msec, int flag) {
        if (mPlayer != null) mPlayer.preSeek(msec, flag);
    }

    public void seamlessSwitchStream(String url) {
        if (mPlayer != null) mPlayer.seamlessSwitchStream(url);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // With no engine, 0 stands in for position, duration and sizes, so callers cannot tell it
        // from a real zero.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    public long getDownLoadSize() {
        return mPlayer != null ? mPlayer.getDownLoadSize() : 0;
    }

    public long getTcpSpeed(int flag) {
        return mPlayer != null ? mPlayer.getTcpSpeed(flag) : 0;
    }

    public String getSourceRemoteAddr() {
        // Returns null here, not the 0 of the numeric getters, so callers must check before using
        // the string.
        return mPlayer != null ? mPlayer.getSourceRemoteAddr() : null;
    }

    public long getPreloadDownLoadSize() {
        return mPlayer != null ? mPlayer.getPreloadDownLoadSize() : 0;
    }

    public String getPreloadRemoteAddr() {
        return mPlayer != null ? mPlayer.getPreloadRemoteAddr() : null;
    }

    public void preLoadDataSource(String url, int seekPos) {
        if (mPlayer != null) mPlayer.preLoadDataSource(url, seekPos);
    }

    public void delPreLoadDataSource(String url) {
        if (mPlayer != null) mPlayer.delPreLoadDataSource(url);
    }

    public YUVData getLastRenderYUVData() {
        return mPlayer != null ? mPlayer.getLastRenderYUVData() : null;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mPlayer != null) mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setWakeMode(Context context, int mode) {
        if (mPlayer != null) mPlayer.setWakeMode(context, mode);
    }

    public void enableRender(boolean render) {
        if (mPlayer != null) mPlayer.enableRender(render);
    }

    public void setVolume(float volume) {
        if (mPlayer != null) mPlayer.setVolume(volume);
    }

    public void setPlayRate(float rate) {
        if (mPlayer != null) mPlayer.setPlayRate(rate);
    }

    public void setVariablePlayRateOn(boolean on) {
        if (mPlayer != null) mPlayer.setVariablePlayRateOn(on);
    }

    public void setLooping(boolean looping) {
        if (mPlayer != null) mPlayer.setLooping(looping);
    }

    public void setDataCacheTimeMs(int ms) {
        if (mPlayer != null) mPlayer.setDataCacheTimeMs(ms);
    }

    public void setVideoScalingMode(int mode) {
        if (mPlayer != null) mPlayer.setVideoScalingMode(mode);
    }

    public void setVideoScaleRate(float rate) {
        if (mPlayer != null) mPlayer.setVideoScaleRate(rate);
    }

    public void setVideoRotationMode(int mode) {
        if (mPlayer != null) mPlayer.setVideoRotationMode(mode);
    }

    public void setGPUImageFilter(int type, String value) {
        if (mPlayer != null) mPlayer.setGPUImageFilter(type, value);
    }

    public void setConcatClip(int in, int out, boolean loop) throws IllegalStateException {
        if (mPlayer != null) mPlayer.setConcatClip(in, out, loop);
    }

    public void cancelSetConcatClip() throws IllegalStateException {
        if (mPlayer != null) mPlayer.cancelSetConcatClip();
    }

    public void grabDisplayShot(String path) {
        if (mPlayer != null) mPlayer.grabDisplayShot(path);
    }

    public void accurateRecordStart(String path) {
        if (mPlayer != null) mPlayer.accurateRecordStart(path);
    }

    public void accurateRecordStart(String path, boolean hasVideo, boolean hasAudio, int width, int height, int bitrateKbps, int fps, int maxKeyFrameIntervalMs) {
        if (mPlayer != null) mPlayer.accurateRecordStart(path, hasVideo, hasAudio, width, height, bitrateKbps, fps, maxKeyFrameIntervalMs);
    }

    public void accurateRecordStop(boolean isTrailerEnd) {
        if (mPlayer != null) mPlayer.accurateRecordStop(isTrailerEnd);
    }

    public void accurateRecordInputVideoFrame(byte[] data, int width, int height, int format, int timestamp) {
        if (mPlayer != null) mPlayer.accurateRecordInputVideoFrame(data, width, height, format, timestamp);
    }

    public void backWardRecordAsync(String path) throws IllegalStateException {
        if (mPlayer != null) mPlayer.backWardRecordAsync(path);
    }

    public void backWardForWardRecordStart() throws IllegalStateException {
        if (mPlayer != null) mPlayer.backWardForWardRecordStart();
    }

    public void backWardForWardRecordEndAsync(String path) throws IllegalStateException {
        if (mPlayer != null) mPlayer.backWardForWardRecordEndAsync(path);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        // Only the error listener is also kept by the facade; this and the other setters hand
        // their listener to the engine alone, so with no engine it is dropped.
        if (mPlayer != null) mPlayer.setOnPreparedListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        // Stored before the null check so that an engine that failed to build can still be
        // reported.
        mOnErrorListener = listener;
        if (mPlayer != null) mPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        if (mPlayer != null) mPlayer.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        if (mPlayer != null) mPlayer.setOnCompletionListener(listener);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (mPlayer != null) mPlayer.setOnVideoSizeChangedListener(listener);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        if (mPlayer != null) mPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (mPlayer != null) mPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        if (mPlayer != null) mPlayer.setOnTimedTextListener(listener);
    }

    public void setOnMediaPlayerEventListener(OnMediaPlayerEventListener listener) {
        if (mPlayer != null) mPlayer.setOnMediaPlayerEventListener(listener);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        /**
         * The what code comes either from the engine or, from this class, as
         * MEDIA_ERROR_ENGINE_UNAVAILABLE or MEDIA_ERROR_SOURCE_UNAVAILABLE with extra -1.
         */
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnTimedTextListener {
        void onTimedText(MediaPlayer mp, String text);
    }

    public interface OnMediaPlayerEventListener {
        /**
         * The method name starts with a capital O, and implementers must match that spelling.
         */
        boolean OnMediaPlayerEvent(MediaPlayer mp, MPMediaPlayerEvent event);
    }

    /** An event of the player; eventType 1 carries SEI data in a Bundle. */
    public static class MPMediaPlayerEvent {
        public int eventType;
        public Bundle eventValue;
    }

    public static class MediaPlayerOptions {
        public int mediaPlayerMode = PRIVATE_MEDIA_PLAYER_MODE;
        public int recordMode = 0;
        public int videoDecodeMode = 0;
        public int externalRenderMode = 0;
        public int audioRenderMode = 0;
        /**
         * backupDir and http_proxy reach only the private engine's constructor, and
         * externalRenderMode only the SLK engine's.
         */
        public String backupDir = null;
        public boolean isLoadMediaStreamer = false;
        public boolean isAccurateSeek = false;
        public boolean isUseNewPrivateMediaPlayerCore = false;
        public String http_proxy = null;
        public boolean enableAsyncDNSResolver = false;
        public String identifyMediaFileDir = null;
    }

    /** Cache and reconnect strategy; negative values take the view's defaults. */
    public static class StrategyOptions {
        public int reConnectTimes = -1;
        public int bufferingEndCacheTimeMs = -1;
        public int standardDataCacheTimeMs = -1;
        public int maxDataCacheTimeMs = -1;
        public float dynamicPlayRate = -1;
        public int iterationTimeMs = -1;
        public int maxToleranceAsyncDurationMs = -1;
        public Map<String, String> headerInfo = null;
        public String identify = null;
    }

    public static class AccurateRecorderOptions {
        /**
         * The fields match, in order, the parameters of the long accurateRecordStart overload.
         */
        public String publishUrl = null;
        public boolean hasVideo = true;
        public boolean hasAudio = true;
        public int publishVideoWidth = 0;
        public int publishVideoHeight = 0;
        public int publishBitrateKbps = 0;
        public int publishFps = 0;
        public int publishMaxKeyFrameIntervalMs = 0;
    }
}
