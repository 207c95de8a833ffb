/*
 * Wraps a MediaPlayer behind VideoTextureViewInterface. One of the initialize overloads creates
 * the player and registers eight listener objects, which forward each player callback to the
 * single VideoViewListener given to setListener. setSurfaceTexture wraps a SurfaceTexture in the
 * Surface held in mSurface, and every prepare variant hands that Surface to the player just before
 * preparing, so the texture is normally attached before prepare. Nearly every other method
 * forwards to mMediaPlayer only when it is non-null, and prints some exceptions instead of
 * throwing them. After release the field is null, so later calls do nothing and the getters return
 * 0 or null.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class NativeGLVideoTextureView implements VideoTextureViewInterface {
    /**
     * Created by initialize and set back to null by release. The null checks below make any call
     * made before initialize or after release do nothing.
     */
    public MediaPlayer mMediaPlayer = null;
    /**
     * Wraps the SurfaceTexture last given to setSurfaceTexture. It is passed to the player at each
     * prepare call and released when the texture is detached.
     */
    public Surface mSurface = null;

    /**
     * Receives every forwarded event. When it is null, each listener below drops its event.
     */
    public VideoViewListener mVideoViewListener = null;

    /**
     * Each forwarding listener reads mVideoViewListener when the event arrives, not at
     * registration. Replacing it through setListener redirects later events without registering
     * anything with the player again.
     */
    public MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener(){
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    public MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(what, extra);
            }
            // Returns true whether or not a listener was present to receive the error.
            return true;
        }
    };

    public MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(what, extra);
            }
            // Same as onError: returns true even when no listener is set.
            return true;
        }
    };


    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = new MediaPlayer.OnMediaPlayerEventListener() {
        @Override
        public boolean OnMediaPlayerEvent(MediaPlayer mp, MediaPlayer.MPMediaPlayerEvent event) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onMediaPlayerEvent(event);
            }
            // Returns true unconditionally, like the error and info listeners.
            return true;
        }
    };

    public MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null){
                mVideoViewListener.onVideoSizeChanged(width, height);
            }
        }
    };

    public MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    public MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };

    /**
     * Builds nothing. The player exists only after one of the initialize overloads runs.
     */
    public NativeGLVideoTextureView() {
    }

    /**
     * Empty; creating and tearing down the player happen in initialize and release instead.
     */
    @Override
    public void Finalize() {
    }

    /**
     * Empty; the player is created in initialize.
     */
    @Override
    public void Setup() {
    }

    /**
     *
     * @param optionsDto 播放器硬解过程中一些常用参数
     * @param innnerId 内部推流的唯一标识
     * @param onNativeCrashListener collect crash handler
     * @param context ApplicationContext
     */
    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions optionsDto, String innnerId, OnNativeCrashListener onNativeCrashListener, Context context) {
        // Each call builds a new player and overwrites mMediaPlayer. release acts only on the
        // player currently in the field, so release the old instance before initializing again.
        mMediaPlayer = new MediaPlayer(optionsDto, innnerId, onNativeCrashListener, 0, context);
        mMediaPlayer.setScreenOnWhilePlaying(true);

        // Listeners are registered only here and in the other overload, so no events reach
        // mVideoViewListener before initialize.
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /**
     *
     * @param innnerId 内部推流的唯一标识
     * @param onNativeCrashListener collect crash handler
     * @param context ApplicationContext
     */
    @Override
    public void initialize(String innnerId, OnNativeCrashListener onNativeCrashListener, Context context) {
        // Builds the player from the id and crash listener only; the context argument is not
        // passed on. The listener registration that follows matches the other overload.
        mMediaPlayer = new MediaPlayer(innnerId, onNativeCrashListener);
        mMediaPlayer.setScreenOnWhilePlaying(true);

        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }


    @Override
    public void setDataSource(String path, int playType){
        // Does nothing if initialize has not run. The four caught exceptions are printed and not
        // rethrown, so a failed call returns normally and the caller cannot tell it failed.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, playType);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setDataSource(String path, int identify, MediaPlayer.StrategyOptions strategyDto) {
        if (mMediaPlayer != null) {
            try {
                //解决参数小于0 对播放器造成影响问题
                if (null == strategyDto) {
                    strategyDto = new MediaPlayer.StrategyOptions();
                }

                //标准缓存时间
                int standardDataCacheTimeMs  = strategyDto.standardDataCacheTimeMs < 0 ? 2000 : strategyDto.standardDataCacheTimeMs;

                //重新开始播放标准缓存值
                int bufferingEndCacheTimeMs = strategyDto.bufferingEndCacheTimeMs < 0 ? 500 : strategyDto.bufferingEndCacheTimeMs;

                //最大缓存时间
                int maxDataCacheTimeMs = strategyDto.maxDataCacheTimeMs < 0 ? 20000 : strategyDto.maxDataCacheTimeMs;

                //循环时长
                int iterationDurationMs = strategyDto.iterationTimeMs < 0 ? 30000 : strategyDto.iterationTimeMs;

                //敞开加速
                float startAccelerateRate = strategyDto.dynamicPlayRate < 1 ? 1.1f : strategyDto.dynamicPlayRate;

                //重连次数
                int reConnectTimes = strategyDto.reConnectTimes < 0 ? 0 : strategyDto.reConnectTimes;

                //最大容忍延迟时间
                int maxToleranceAsyncDurationMs = strategyDto.maxToleranceAsyncDurationMs < 0 ? 0 : strategyDto.maxToleranceAsyncDurationMs;


                // The two checks enforce bufferingEnd ≤ standard ≤ max, and standard itself is
                // never changed. Example: standard 1000, bufferingEnd 1500, max 800 becomes
                // bufferingEnd 1000 and max 1000.
                if (standardDataCacheTimeMs < bufferingEndCacheTimeMs) {
                    bufferingEndCacheTimeMs = standardDataCacheTimeMs;
                }

                if (standardDataCacheTimeMs > maxDataCacheTimeMs) {
                    maxDataCacheTimeMs = standardDataCacheTimeMs;
                }

                // Passes strategyDto.identify and this method's identify parameter as separate
                // arguments. headerInfo is forwarded without any check.
                mMediaPlayer.setDataSource(path, strategyDto.identify, identify, standardDataCacheTimeMs, bufferingEndCacheTimeMs, maxDataCacheTimeMs, startAccelerateRate, iterationDurationMs, reConnectTimes, maxToleranceAsyncDurationMs, strategyDto.headerInfo);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(Context context, String path, int identify, int playType, Map<String, String> headers){
        if (mMediaPlayer != null) {
            try {
                // Forwards context and headers unchanged, and prints the same four exceptions as
                // the other overloads.
                mMediaPlayer.setDataSource(context, path, identify, playType, headers);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String path, int identify, int playType) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, identify, playType);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String path, int identify, int playType, int fix) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, identify, playType, fix);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVariablePlayRateOn(boolean on) {
        // Forwards directly with no try block, so any exception from the player reaches the
        // caller.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVariablePlayRateOn(on);
        }
    }

    @Override
    public void setVolume(float vol){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(vol);
        }
    }

    @Override
    public void start() {
        // Only IllegalStateException is caught and printed; any other runtime exception from the
        // player propagates.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                // The surface is pushed just before preparing so the player renders to the current
                // texture. If setSurfaceTexture has not supplied a valid texture, mSurface is null
                // and null is passed.
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepare();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                // Same surface hand-off as prepare; the asynchronous result arrives through
                // mOnMediaPlayerPreparedListener.
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsync();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPosMs){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
                // startPosMs is forwarded as given, without range checks.
                mMediaPlayer.prepareAsyncWithStartPos(startPosMs);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPosMs, boolean continuePlay){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
                // continuePlay is passed through to the player unchanged.
                mMediaPlayer.prepareAsyncWithStartPos(startPosMs, continuePlay);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPosMs, boolean continuePlay, int preDecodeKeyframeMs){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
                // preDecodeKeyframeMs is forwarded as given; the surface is still set first.
                mMediaPlayer.prepareAsyncWithStartPos(startPosMs, continuePlay, preDecodeKeyframeMs);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void preLoadDataSource(String dataSourceInfo, int readSize){
        // There is no try block here, so exceptions from the player propagate to the caller.
        if (mMediaPlayer != null){
            mMediaPlayer.preLoadDataSource(dataSourceInfo, readSize);
        }
    }

    @Override
    public void delPreLoadDataSource(String dataSourceInfo){
        if (mMediaPlayer != null){
            mMediaPlayer.delPreLoadDataSource(dataSourceInfo);
        }
    }

    @Override
    public void seekTo(int ms) {
        try {
            if (mMediaPlayer != null) {
                // Only IllegalStateException is caught, and ms is forwarded without clamping to
                // the duration.
                mMediaPlayer.seekTo(ms);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop(boolean async) {
        try {
            if (mMediaPlayer != null) {
                // The async flag goes straight to the player; this method adds no waiting of its
                // own.
                mMediaPlayer.stop(async);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public boolean isPlaying() {
        // Returns false when no player exists.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 without a player, which looks the same as a real position of 0.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Returns 0 without a player, the same value a stream of unknown length might report.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void release() {
        // Nulling the field makes a second release a no-op. mSurface is not released here; that
        // happens only through setSurfaceTexture with a null texture or a non-positive size.
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void resizeSurfaceTexture(SurfaceTexture surface, int width, int height) {
        // The surface, width and height arguments are ignored; the stored mSurface is passed
        // instead. This relies on setSurfaceTexture having run first, otherwise null is passed.
        if (mMediaPlayer != null) {
            mMediaPlayer.resizeSurface(mSurface);
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surface, int width, int height) {
        // A null texture or a non-positive width or height counts as a detach. The player drops
        // the surface before the Surface is released, so it is not left holding a released
        // Surface.
        if (surface == null || width <=0 || height <=0){
            if (mMediaPlayer != null){
                mMediaPlayer.setSurface(null);
            }

            if (mSurface != null){
                mSurface.release();
                mSurface = null;
            }
        }else {
            // Each valid call wraps the texture in a new Surface and replaces mSurface. If no
            // player exists yet, the Surface is kept and applied at the next prepare call.
            mSurface = new Surface(surface);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }
    }

    @Override
    public void setFilter(int index, String config) {
        if (mMediaPlayer != null) {
            // Maps to setGPUImageFilter, passing index and config unchanged.
            mMediaPlayer.setGPUImageFilter(index, config);
        }
    }

    @Override
    public void setVideoScalingMode(int scaleMode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScalingMode(scaleMode);
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScaleRate(scaleRate);
        }
    }

    @Override
    public void setVideoRotationMode(int rotateMode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(rotateMode);
        }
    }

    @Override
    public void setPlayRate(float playRate){
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(playRate);
        }
    }

    @Override
    public long getTcpSpeed(int type){
        // Returns 0 without a player; type is passed on without checks.
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed(type) : 0;
    }

    @Override
    public YUVData getLastRenderYUVData(){
        // Returns null without a player, so callers must handle a null frame.
        return mMediaPlayer != null ? mMediaPlayer.getLastRenderYUVData() : null;
    }

    @Override
    public void backWardRecordAsync(String savePath){
        try {
            if (mMediaPlayer != null) {
                // Only IllegalStateException is caught; savePath is forwarded without checks.
                mMediaPlayer.backWardRecordAsync(savePath);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accurateRecordStart(String publishUrl){
        if (mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStart(publishUrl);
        }
    }

    @Override
    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions accurateRecorderOptions){
        if (mMediaPlayer != null) {
            // The options are read only when a player exists. In that case a null
            // accurateRecorderOptions throws NullPointerException, because its fields are unpacked
            // into positional arguments.
            mMediaPlayer.accurateRecordStart(accurateRecorderOptions.publishUrl,
                    accurateRecorderOptions.hasVideo,
                    accurateRecorderOptions.hasAudio,
                    accurateRecorderOptions.publishVideoWidth,
                    accurateRecorderOptions.publishVideoHeight,
                    accurateRecorderOptions.publishBitrateKbps,
                    accurateRecorderOptions.publishFps,
                    accurateRecorderOptions.publishMaxKeyFrameIntervalMs);
        }
    }

    @Override
    public void accurateRecordStop(boolean async){
        if (mMediaPlayer != null) {
            // Forwards with no try block, so exceptions reach the caller.
            mMediaPlayer.accurateRecordStop(async);
        }
    }

    @Override
    public void grabDisplayShot(String saveImagePath){
        if (mMediaPlayer != null) {
            // The path is forwarded unchanged and nothing is caught.
            mMediaPlayer.grabDisplayShot(saveImagePath);
        }
    }

    @Override
    public void setMultiDataSource(MediaSource[] sources, int mediaInfoIndex) {
        if (mMediaPlayer != null) {
            try {
                // sources and mediaInfoIndex go to the player unchecked; the same four exceptions
                // are printed and swallowed as in setDataSource.
                mMediaPlayer.setMultiDataSource(sources, mediaInfoIndex);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setConcatClip(int clipStart, int clipEnd, boolean continuePlay){
        try {
            if (mMediaPlayer != null) {
                // clipStart and clipEnd are forwarded without any ordering or range check.
                mMediaPlayer.setConcatClip(clipStart, clipEnd, continuePlay);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelSetConcatClip(){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.cancelSetConcatClip();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordStart(){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordEndAsync(String savePath){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(savePath);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(VideoViewListener videoViewListener) {
        // No null check: passing null stops all event forwarding, and a new listener takes effect
        // for the next event.
        mVideoViewListener = videoViewListener;
    }

    @Override
    public void setDataCacheTimeMs(int dataCacheTimeMs){
        try {
            if (mMediaPlayer != null) {
                // Only IllegalStateException is caught; a negative value is forwarded as is.
                mMediaPlayer.setDataCacheTimeMs(dataCacheTimeMs);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void seekTo(int ms, boolean accurate) {
        try {
            if (mMediaPlayer != null) {
                // The accurate flag is passed through. Like seekTo(int), only
                // IllegalStateException is caught.
                mMediaPlayer.seekTo(ms, accurate);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekToSource(int ms){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(ms);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getDownLoadSize(){
        // Returns 0 without a player.
        return mMediaPlayer != null ? mMediaPlayer.getDownLoadSize() : 0;
    }

    @Override
    public long getPreloadDownLoadSize(){
        return mMediaPlayer != null ? mMediaPlayer.getPreloadDownLoadSize() : 0;
    }

    @Override
    public String getSourceRemoteAddr(){
        // Returns null without a player, so callers must handle a missing address.
        return  mMediaPlayer != null ? mMediaPlayer.getSourceRemoteAddr() : null;
    }

    @Override
    public String getPreloadRemoteAddr(){
        return  mMediaPlayer != null ? mMediaPlayer.getPreloadRemoteAddr() : null;
    }
}
