/*
 * Routes the player's decoded video into an OpenGL external texture instead of a view. The
 * constructor creates the texture, wraps it in a SurfaceTexture and a Surface, and hands that
 * Surface to the parent player. Each new frame then triggers onFrameAvailable, which notifies the
 * registered listener. Video size from the size callback is stored under a lock and read back
 * through getVideoSize. release frees the player first, then the texture, the SurfaceTexture and
 * the Surface.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.slkmedia.mediaplayer.gpuimage.OpenGLUtils;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.view.Surface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TextureMediaPlayer extends MediaPlayer implements  SurfaceTexture.OnFrameAvailableListener
{
    public static final String TAG = "TextureMediaPlayer";
    public int mInputTextureId = -1;
    public SurfaceTexture mInputSurfaceTexture = null;
    public Surface mInputSurface = null;

    /**
     * Guards mVideoWidth and mVideoHeight, which the size callback writes and getVideoSize reads,
     * so the two are seen as a matching pair.
     */
    public Lock mTextureMediaPlayerLock = null;

    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    public VideoSize mVideoSize = new VideoSize();

    public interface OnVideoFrameAvailableListener
    {
        void onVideoFrameAvailable();
    }

    public OnVideoFrameAvailableListener mOnVideoFrameAvailableListener = null;

    public void setOnVideoFrameAvailableListener(OnVideoFrameAvailableListener onVideoFrameAvailableListener)
    {
        mOnVideoFrameAvailableListener = onVideoFrameAvailableListener;
    }

    /**
     * Internal size listener installed by the constructor. It records the new size under the lock
     * and then calls enableRender(true) on the reporting player.
     */
    public MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
    {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1)
        {
            mTextureMediaPlayerLock.lock();
            mVideoWidth = i;
            mVideoHeight = i1;
            mTextureMediaPlayerLock.unlock();

            String Width = "Width : " + String.valueOf(i);
            String Height = "Height :" + String.valueOf(i1);

            mediaPlayer.enableRender(true);
        }
    };

    public TextureMediaPlayer(MediaPlayerOptions mediaPlayerOptions, String vrConfig, OnNativeCrashListener onNativeCrashListener, int expectIfmtUrlType, Context context)
    {
        super(mediaPlayerOptions, vrConfig, onNativeCrashListener,expectIfmtUrlType,context);

        if(mInputTextureId == -1)
        {
            mInputTextureId = OpenGLUtils.getExternalOESTextureID();
            mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
            // Registering this object means every frame written into the Surface produces a call
            // to onFrameAvailable.
            mInputSurfaceTexture.setOnFrameAvailableListener(this);

            mInputSurface = new Surface(mInputSurfaceTexture);
        }

        super.setSurface(mInputSurface);
        super.setScreenOnWhilePlaying(true);
        super.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);

        mTextureMediaPlayerLock = new ReentrantLock();

    }
    public SurfaceTexture getInputSurfaceTexture()
    {
        return mInputSurfaceTexture;
    }

    public int getInputTextureId()
    {
        return mInputTextureId;
    }

    /**
     * Returns the same VideoSize instance on every call, refilled each time, so a caller that
     * keeps it will see later calls overwrite it. Both values are 0 until the first size callback.
     */
    public VideoSize getVideoSize()
    {
        mTextureMediaPlayerLock.lock();
        mVideoSize.width = mVideoWidth;
        mVideoSize.height = mVideoHeight;
        mTextureMediaPlayerLock.unlock();

        return mVideoSize;
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {

        // Only notifies the listener; this method does not update the texture image itself.
        if(mOnVideoFrameAvailableListener != null)
        {

            mOnVideoFrameAvailableListener.onVideoFrameAvailable();
        }

    }

    @Override
    public void release()
    {
        super.release();
        // Each resource is freed once and its field reset to -1 or null, so a second release skips
        // it. glDeleteTextures acts on the GL context current on the calling thread.
        if(mInputTextureId != -1)
        {

            int[] textures = new int[1];
            textures[0] = mInputTextureId;

            GLES20.glDeleteTextures(1, textures, 0);
            mInputTextureId = -1;
        }

        if(mInputSurfaceTexture != null)
        {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }

        if(mInputSurface != null)
        {
            mInputSurface.release();
            mInputSurface = null;
        }
    }

    public static class VideoSize
    {
        public int width = 0;
        public int height = 0;
    };

}
