/*
 * A TextureView that owns a MediaPlayer, hands it a Surface built from the view's own
 * SurfaceTexture, forwards playback calls to it and relays its callbacks. The texture listener
 * creates the Surface when the texture becomes available, and detaches and releases it when the
 * texture is destroyed. prepare and prepareAsync also push the current Surface, so the player gets
 * it whichever happens first. initialize must run before the other calls: until it does, each
 * wrapper either does nothing or returns 0 or false. Player events reach the VideoViewListener
 * given to setListener. The static library directory and crash listener are read each time
 * initialize builds a player.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class DeprecatedVideoTextureView extends TextureView {
    public static final String TAG ="DeprecatedVideoTextureView";

    public MediaPlayer mMediaPlayer = null;
    /**
     * Static, so it is shared by every view; only players built by later initialize calls use the
     * value.
     */
    public static String externalLibraryDirectory = null;

    /**
     * Static and passed into each MediaPlayer constructor, so replacing it affects only players
     * created afterwards.
     */
    public static OnNativeCrashListener mNativeCrashListener = null;
    /**
     * Ignores null or empty input, so a set directory can never be cleared back to null. Also
     * ignores a value equal to the current one, and otherwise stores its own String copy.
     */
    public static void setExternalLibraryDirectory(String dir)
    {
        if(null == dir || dir.isEmpty())
        {
            return;
        }

        if(null != externalLibraryDirectory && externalLibraryDirectory.equals(dir))
        {
            return;
        }

        externalLibraryDirectory = new String(dir);

    }

    public static void setOnNativeCrashListener(OnNativeCrashListener listener)
    {
        mNativeCrashListener = listener;
    }

    /**
     * Null until the texture becomes available and again after it is destroyed. prepare called
     * before the texture exists therefore passes null, and onSurfaceTextureAvailable attaches the
     * real Surface later.
     */
    public Surface                 mSurface                    = null;

    public TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Wraps the new texture and attaches it straight away when a player already exists;
            // otherwise prepare or prepareAsync attaches it later.
            mSurface = new Surface(surface);
            if(mMediaPlayer != null)
            {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        // Detaches the player before releasing the Surface, so the player stops holding a Surface
        // that is about to become invalid. Returning true lets the TextureView release the
        // SurfaceTexture itself.
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if(mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }

            mSurface.release();
            mSurface = null;

            return true;
        }

        // Passes the same Surface object again; the new width and height are not forwarded to the
        // player.
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if(mMediaPlayer != null)
            {
                mMediaPlayer.resizeSurface(mSurface);
            }
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public DeprecatedVideoTextureView(Context context) {
        super(context);
        // Each constructor registers the same listener, so Surface tracking works whichever
        // constructor layout inflation uses.
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * Like the other playback wrappers, this is a no-op before initialize. An
     * IllegalStateException is only printed, so the caller gets no sign of failure.
     */
    public void backWardForWardRecordEndAsync(String path) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(path);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardRecordAsync(String path) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardRecordAsync(path);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no player exists, which a caller cannot tell apart from a real position of 0.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        else {
            return 0;
        }
    }

    public int getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public void initialize() {
        // Builds the player from the static library directory and crash listener as they stand at
        // this moment. It keeps the screen on during playback and routes all eight player
        // callbacks to the forwarding listeners declared below.
        mMediaPlayer = new MediaPlayer(externalLibraryDirectory, mNativeCrashListener);
        mMediaPlayer.setScreenOnWhilePlaying(true);

        //设置mediaplayer监听事件
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);

    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        // Same wiring as the no-argument version, but the player is also given the options, the
        // literal 0 and this view's Context.
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 0, getContext());
        mMediaPlayer.setScreenOnWhilePlaying(true);

        //设置mediaplayer监听事件
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        else {
            return false;
        }
    }

    //暂停播放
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

    //同步准备播放资源
    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                // Pushes the Surface before preparing so the player can render. If the texture is
                // not ready yet, this passes null and the texture callback supplies the Surface
                // later.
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

    //异步准备播放资源
    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                // Same Surface hand-off as prepare. Only IllegalStateException can escape the call
                // here, because there is no IOException to catch.
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsync();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field turns every later wrapper call into a no-op and stops the texture
     * callbacks from touching the released player.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //顺序播放跳转
    public void seekTo(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void seekToSource(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(msec);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The clip index is passed through unchanged. Each of the four exception types is printed and
     * swallowed, so a bad path surfaces only as a later error or no playback.
     */
    public void setDataSource(String path,int nClipIndex) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path,nClipIndex);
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

    public void setFilter(int nFilterIndex,String strVendorVideoFilterConfig) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setGPUImageFilter(nFilterIndex,strVendorVideoFilterConfig);
        }
    }

    public VideoViewListener mVideoViewListener = null;
    public void setListener(VideoViewListener listener) {
        mVideoViewListener = listener;
    }

    /**
     * The clip count is passed separately from the array and is not checked against md.length
     * here.
     */
    public void setMultiDataSource(MediaSource[] md, int nClipNumber) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setMultiDataSource(md,nClipNumber);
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

    //设置播放速度
    public void setPlayRate(float rate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(rate);
        }
    }

    public void setVideoRotationMode(int nRotation) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(nRotation);
        }
    }

    public void setVideoScalingMode(int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScalingMode(mode);
        }
    }

    /**
     * A single value is forwarded, despite the parameter name.
     */
    public void setVolume(float leftVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume);
        }
    }

    //开始/继续播放
    public void start() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    //停止播放
    public void stop(boolean blockUntilStopped) {
        try {
            if (mMediaPlayer != null) {
                // The blocking flag is passed straight through; this wrapper adds no waiting of
                // its own.
                mMediaPlayer.stop(blockUntilStopped);
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each forwarding listener below drops its event when no VideoViewListener is set; events are
     * not queued for a listener set later.
     */
    public MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    public MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        // Always returns true, whether or not a VideoViewListener received the error.
        public boolean onError(MediaPlayer mp,int what, int arg1) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(what, arg1);
            }
            return true;
        }
    };

    public MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        // Always returns true, whether or not the info reached a VideoViewListener.
        public boolean onInfo(MediaPlayer mp,int what, int arg1) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(what, arg1);
            }
            return true;
        }
    };

    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = new MediaPlayer.OnMediaPlayerEventListener() {
        // Passes the event object through unchanged and always returns true.
        public boolean OnMediaPlayerEvent(MediaPlayer mp, MediaPlayer.MPMediaPlayerEvent event) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onMediaPlayerEvent(event);
            }
            return true;
        }
    };

    public MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp,int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width,height);
            }
        }
    };

    public MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp,int percent) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    public MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };
}
