/*
 * Adapts the platform android.media.MediaPlayer to MediaPlayerInterface so it can stand in for the
 * package's own player. Each listener setter stores the caller's listener in a field and registers
 * a matching internal platform listener. That internal listener forwards the event with
 * mMediaPlayer as the player argument instead of the platform instance. Info events are translated
 * to this player's own codes on the way through. Calls with a platform equivalent go to super with
 * the extra arguments dropped, and the rest have empty bodies or return 0 or null.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class SystemMediaPlayer extends android.media.MediaPlayer implements  MediaPlayerInterface
{
    /**
     * Wrapper object handed as the player argument to every forwarded callback, so listeners
     * receive the object they registered on rather than this platform instance.
     */
    public MediaPlayer mMediaPlayer;

    /**
     * Only stores the wrapper. The internal platform listeners are registered later, one at a
     * time, by the setter methods, so no event is forwarded before its setter runs.
     */
    public SystemMediaPlayer(MediaPlayer mediaPlayer)
    {
        mMediaPlayer = mediaPlayer;
    }

    @Override
    public void enableRender(boolean render)
    {

    }

    @Override
    public void resizeSurface(Surface surface) {
        // Swaps the platform player's output to the new surface; no other state in this class
        // changes.
        super.setSurface(surface);
    }

    @Override
    public void resizeDisplay(SurfaceHolder sh) {
        // Same as resizeSurface, but the target is given through a SurfaceHolder via setDisplay.
        super.setDisplay(sh);
    }

    @Override
    public void setPlayRate(float rate)
    {
        // PlaybackParams exists only from API 23, so on older devices the rate request is ignored
        // and playback keeps its current speed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            // allowDefaults lets properties not set here fall back to defaults, so only the speed
            // is changed; for example, rate 1.5f asks for 1.5x playback.
            PlaybackParams pbp = new PlaybackParams().allowDefaults();
            pbp.setSpeed(rate);
            super.setPlaybackParams(pbp);
        }
    }

    @Override
    public void grabDisplayShot(String path)
    {

    }

    @Override
    public long getDownLoadSize()
    {
        // The platform player exposes no download counter, so callers always read 0 here.
        return 0;
    }

    @Override
    public void setDataCacheTimeMs(int nDataCacheTimeMs) {

    }

    @Override
    public void setVolume(float volume)
    {
        // The single volume is applied to both the left and right channels; for example, 0.5f
        // becomes setVolume(0.5f, 0.5f).
        super.setVolume(volume, volume);
    }

    @Override
    public void prepareAsyncWithStartPos(int startPost, boolean bConAutoPlay,  int type) throws IllegalStateException
    {
        // The start position, auto-play flag and type are not used. Preparation is asynchronous,
        // and its end is reported through the listener set by setOnPreparedListener.
        super.prepareAsync();
    }

    @Override
    public void setDataSource(String url, int urlType, int expectIfmt, int playerType) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
    {
        // Only the URL reaches the platform player; urlType, expectIfmt and playerType have no
        // effect here.
        super.setDataSource(url);
    }

    @Override
    public void delPreLoadDataSource(String url)
    {

    }

    @Override
    public void prepareAsyncWithStartPos(int startPost, boolean bConAutoPlay) throws IllegalStateException
    {
        // Same as the three-argument form: only prepareAsync is called.
        super.prepareAsync();
    }

    @Override
    public void prepareAsyncWithStartPos(int startPost) throws IllegalStateException
    {
        super.prepareAsync();
    }

    @Override
    public void setDataSource(String url, String backUrl, int urlType, int expectIfmt, int playerType, int isUseCyc, float accurateSeekThresholdSec, int accurateMaxWaitMs, int backupIfmt, int extraOption, Map<String, String> map) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
    {
        // Of all these options only the primary url is passed on; backUrl, the map, and the seek
        // and format settings are not used.
        super.setDataSource(url);
    }

    @Override
    public void preLoadDataSource(String url, int seekPos)
    {

    }

    @Override
    public void setVideoRotationMode(int degree) {

    }

    @Override
    public void setDataSource(Context context, String url, int urlType, int expectIfmt, Map<String, String> cookies) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
    {
        // The string is parsed into a Uri, and the cookies map is passed as the headers argument
        // of the platform call.
        super.setDataSource(context, Uri.parse(url), cookies);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        // The caller's listener is kept in a field and the internal translator is registered
        // instead, so info codes can be remapped before delivery.
        mOnInfoListener = listener;
        super.setOnInfoListener(mSystemOnInfoListener);
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener)
    {
        mOnBufferingUpdateListener = listener;
        // Same wrapping pattern as the other setters: the platform instance only ever sees the
        // internal forwarder.
        super.setOnBufferingUpdateListener(mSystemOnBufferingUpdateListener);
    }

    @Override
    public void seekToSource(int msec) throws IllegalStateException
    {

    }

    @Override
    public void preSeek(int seekPos, int openFlags)
    {

    }

    @Override
    public void setLooping(boolean looping)
    {
        super.setLooping(looping);
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        mOnSeekCompleteListener = listener;
        super.setOnSeekCompleteListener(mSystemOnSeekCompleteListener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        mOnPreparedListener = listener;
        super.setOnPreparedListener(mSystemOnPreparedListener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        mOnCompletionListener = listener;
        super.setOnCompletionListener(mSystemCompletionListener);
    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException
    {

    }

    @Override
    public void backWardForWardRecordEndAsync(String path) throws IllegalStateException
    {

    }

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener)
    {

    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener)
    {
        mOnVideoSizeChangedListener = listener;
        super.setOnVideoSizeChangedListener(mSystemOnVideoSizeChangedListener);
    }

    @Override
    public void setGPUImageFilter(int type, String value)
    {

    }

    @Override
    public void setVideoScalingMode(int mode)
    {
        // Scaling modes are applied only on API 16 and above; below that the call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            // Maps this interface's values to platform modes: 1 scales to fit and 2 scales to fit
            // with cropping. Any other value, including 0, leaves the current mode unchanged.
            switch (mode)
            {
                case 1:
                    super.setVideoScalingMode(android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    break;
                case 2:
                    super.setVideoScalingMode(android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    break;
                default:
                    //do nothing
                    break;
            }
        }
    }

    @Override
    public long getTcpSpeed(int reset)
    {
        return 0;
    }

    @Override
    public void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener listener)
    {
        // Only stored; none of the platform listeners in this class forward to it.
        mOnMediaPlayerEventListener = listener;
    }

    @Override
    public String getSourceRemoteAddr()
    {
        return null;
    }

    @Override
    public void setVideoScaleRate(float rate)
    {

    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
        // As with the other setters, the platform instance sees only mSystemErrorListener, never
        // the caller's listener.
        super.setOnErrorListener(mSystemErrorListener);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException
    {
        super.seekTo(msec);
    }

    @Override
    public void stop(boolean sync) throws IllegalStateException
    {
        // The sync flag has no effect; this always calls the platform stop.
        super.stop();
    }

    /**
     * The caller's listener stays null until its setter runs. Each forwarder checks for null, so a
     * platform event arriving with no listener set is dropped.
     */
    public MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    public android.media.MediaPlayer.OnBufferingUpdateListener mSystemOnBufferingUpdateListener = new android.media.MediaPlayer.OnBufferingUpdateListener()
    {
        @Override
        public void onBufferingUpdate(android.media.MediaPlayer mediaPlayer,  final int i) {
            if (mOnBufferingUpdateListener != null)
            {
                // The percentage i is passed through unchanged; only the player argument is
                // swapped for the wrapper.
                mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, i);
            }
        }
    };

    public MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    public android.media.MediaPlayer.OnCompletionListener mSystemCompletionListener = new android.media.MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(android.media.MediaPlayer mediaPlayer) {
            if (mOnCompletionListener != null)
            {
                // Completion is delivered with the wrapper as the player, so the caller can use
                // the same object it configured.
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    public MediaPlayer.OnErrorListener mOnErrorListener = null;
    public android.media.MediaPlayer.OnErrorListener mSystemErrorListener = new android.media.MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(android.media.MediaPlayer mediaPlayer, int i, int i1) {
            if (mOnErrorListener != null)
            {
                // The caller's return value decides whether the platform treats the error as
                // handled.
                return mOnErrorListener.onError(mMediaPlayer, i, i1);
            }

            // With no listener set, false is returned, and by the platform's contract the
            // completion listener is then called.
            return false;
        }
    };

    public MediaPlayer.OnInfoListener mOnInfoListener = null;
    public android.media.MediaPlayer.OnInfoListener mSystemOnInfoListener = new android.media.MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(android.media.MediaPlayer mediaPlayer, int what, int extra) {
            // With no listener set, nothing is translated and false is returned.
            if (mOnInfoListener != null)
            {
                // map system info codes onto this player's own info codes
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START)
                {
                    // A platform buffering-start event is reported as 401 with extra forced to 0.
                    // Likewise, buffering end becomes 402, not-seekable becomes 404 and rendering
                    // start becomes 403.
                    return mOnInfoListener.onInfo(mMediaPlayer, 401 ,0);
                }
                else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END)
                {
                    return mOnInfoListener.onInfo(mMediaPlayer, 402 ,0);
                }
                else if (what == android.media.MediaPlayer.MEDIA_INFO_NOT_SEEKABLE)
                {
                    return mOnInfoListener.onInfo(mMediaPlayer, 404 ,0);
                }
                else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && what ==  android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                {
                    return mOnInfoListener.onInfo(mMediaPlayer, 403 ,0);
                }
                else
                {
                    // Any other code passes through with its original what and extra, so a
                    // listener can see both translated codes and raw platform codes.
                    return mOnInfoListener.onInfo(mMediaPlayer, what, extra);
                }
            }

            return false;
        }
    };

    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = null;

    public MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    public android.media.MediaPlayer.OnPreparedListener mSystemOnPreparedListener = new android.media.MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(android.media.MediaPlayer mediaPlayer) {
            if (mOnPreparedListener != null)
            {
                // Fires once asynchronous preparation finishes, with the wrapper as the player
                // argument.
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
        }
    };

    public MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    public android.media.MediaPlayer.OnSeekCompleteListener mSystemOnSeekCompleteListener = new android.media.MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(android.media.MediaPlayer mediaPlayer) {
            if (mOnSeekCompleteListener != null)
            {
                // Forwarded after each seekTo finishes on the platform player.
                mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
            }
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    public android.media.MediaPlayer.OnVideoSizeChangedListener mSystemOnVideoSizeChangedListener = new android.media.MediaPlayer.OnVideoSizeChangedListener()
    {
        @Override
        public void onVideoSizeChanged(android.media.MediaPlayer mediaPlayer, int width, int height)
        {
            if (mOnVideoSizeChangedListener != null)
            {
                // Width and height arrive unchanged from the platform callback.
                mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, width, height);
            }
        }
    };

    @Override
    public void accurateRecordInputVideoFrame(byte[] data, int width, int height, int format, int timestemp)
    {

    }

    @Override
    public void setVariablePlayRateOn(boolean isOn)
    {

    }

    @Override
    public long getPreloadDownLoadSize()
    {
        return 0;
    }

    @Override
    public String getPreloadRemoteAddr()
    {
        return null;
    }

    @Override
    public YUVData getLastRenderYUVData()
    {
        return null;
    }

    @Override
    public void seamlessSwitchStream(String url)
    {

    }

    public void setConcatClip(int in, int out) throws IllegalStateException
    {

    }

    @Override
    public void setConcatClip(int in, int out, boolean loop_play) throws IllegalStateException
    {

    }

    @Override
    public void cancelSetConcatClip() throws IllegalStateException
    {

    }

    @Override
    public void setMultiDataSource(MediaSource[] multiMediaSource, int startPlayIndex) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
    {

    }

    @Override
    public void seekTo(final int position, boolean frameAccuratePlay) throws IllegalStateException
    {
        // The frame-accurate flag has no effect; this is a plain platform seek to position
        // milliseconds.
        super.seekTo(position);
    }

    @Override
    public void accurateRecordStop(boolean isTrailerEnd)
    {

    }

    @Override
    public void backWardRecordAsync(String path) throws IllegalStateException
    {

    }

    @Override
    public void accurateRecordStart(String path, boolean isDisableVideo, boolean isH265, int width, int height, int fps, int videoBitrateKb, int audioBitrateHz)
    {

    }

    @Override
    public void accurateRecordStart(String path)
    {

    }
}
