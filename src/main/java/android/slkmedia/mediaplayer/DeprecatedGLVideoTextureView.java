/*
 * Plays video from a MediaPlayer into a TextureView through an OpenGL pipeline that runs on its
 * own render thread. The player decodes into an input Surface backed by an external OES texture.
 * Each new frame signals the thread, which latches it and passes it through an input filter. It
 * then draws the result with a selectable effect filter into the view's SurfaceTexture, using an
 * aspect-fit or aspect-fill viewport. The state the thread reads (output surface, sizes, filter,
 * rotation, scaling mode, player) is written under one lock, and each change signals one condition
 * so the thread draws again.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.slkmedia.mediaplayer.egl.EGL;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAmaroFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAntiqueFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBeautyFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBlackCatFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrannanFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrooklynFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCoolFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCrayonFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageInputFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageN1977Filter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRGBFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode;
import android.slkmedia.mediaplayer.gpuimage.GPUImageSketchFilter;
import android.slkmedia.mediaplayer.gpuimage.OpenGLUtils;
import android.slkmedia.mediaplayer.gpuimage.TextureRotationUtil;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeprecatedGLVideoTextureView extends TextureView {
    public static final String TAG = "DeprecatedGLVideoTextureView";
    /**
     * Shared by every instance; each initialize passes the current value to the new MediaPlayer,
     * so it must be set before initialize to take effect.
     */
    public static String externalLibraryDirectory;
    /**
     * Also static and read at initialize, so setOnNativeCrashListener only affects players created
     * afterwards.
     */
    public static OnNativeCrashListener mNativeCrashListener;

    // multi-thread coordination
    public Lock mLock = null;
    /**
     * The single condition on mLock. State changes and new video frames signal it, and the render
     * thread waits on it after each frame or while it has no output surface.
     */
    public Condition mCondition = null;

    // render thread
    public Thread mRenderThread = null;
    /**
     * Read by the render thread only under mLock at the top of each loop pass. It is set by
     * deleteRenderThread, and a true value on reattach tells onAttachedToWindow to start a fresh
     * thread.
     */
    public boolean isBreakRenderThread = false;
    /**
     * Created and terminated only on the render thread; null whenever there is no output surface
     * or the thread has exited.
     */
    public EGL mEGL = null;

    // 构造函数
    public DeprecatedGLVideoTextureView(Context context) {
        super(context);

        // Buffers and default filters must exist before the render thread can open the worker.
        initGPUImageParam();

        // The thread starts before the listener is registered; with no output surface yet, it just
        // waits on the condition.
        createRenderThread();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedGLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGPUImageParam();

        createRenderThread();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedGLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGPUImageParam();

        createRenderThread();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedGLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initGPUImageParam();

        createRenderThread();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after construction finds the flag false and keeps the thread the
        // constructor started. Only after a detach has stopped and joined the thread is a new one
        // created.
        if (isBreakRenderThread) {
            isBreakRenderThread = false;
            mRenderThread = new Thread(mRenderRunnable);
            mRenderThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Blocks the caller until the render thread has released its GL objects and EGL state and
        // exited.
        deleteRenderThread();
        super.onDetachedFromWindow();
    }

    /**
     * The render thread is stopped when the view leaves its window and started again when it
     * returns. The runnable refers to the view, so while that thread runs the view stays reachable.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            deleteRenderThread();
        } finally {
            super.finalize();
        }
    }

    /**
     * Holds mLock for a whole pass, so writers block while a frame is drawn, and await releases
     * the lock while idle. With no output surface, a pass tears down GL state and waits. Otherwise
     * it ensures EGL and the worker exist, applies any pending filter switch, draws one frame,
     * swaps and waits. Any wake-up, spurious or not, just leads to one more pass.
     */
    public Runnable mRenderRunnable = new Runnable() {
        @Override
        public void run() {
            for (; ; ) {
                mLock.lock();
                // Checked under the lock before any await, so a stop request made under the same
                // lock is either seen here or arrives as a signal while the thread waits; it
                // cannot be missed.
                if (isBreakRenderThread) {
                    mLock.unlock();
                    break;
                }

                if (mOutputSurfaceTexture == null) {
                    // The worker is closed first because it deletes a GL texture and destroys the
                    // filters, which must happen before Egl_Terminate removes the EGL state next.
                    if (isGPUImageWorkerOpened) {
                        closeGPUImageWorker();
                        isGPUImageWorkerOpened = false;
                    }

                    if (mEGL != null) {
                        mEGL.Egl_Terminate();
                        mEGL = null;
                    }

                    try {
                        mCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // EGL and the worker are created here, on the thread that uses them, the first
                    // time a surface is present or after a lost surface returns.
                    if (mEGL == null) {
                        mEGL = new EGL();
                        mEGL.Egl_Initialize(mOutputSurfaceTexture);
                    }

                    if (!isGPUImageWorkerOpened) {
                        openGPUImageWorker();
                        isGPUImageWorkerOpened = true;
                    }

                    // A switch requested while there is no surface stays pending until a surface
                    // appears, because this flag is only consumed in this branch.
                    if (isSwitchFilter) {
                        isSwitchFilter = false;
                        switchFilter(mFilterType, mFilterDir);
                    }

                    onDrawFrame();

                    if (mEGL != null) {
                        mEGL.Egl_SwapBuffers();
                    }

                    try {
                        mCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                mLock.unlock();
            }

            // Exit cleanup mirrors the no-surface branch, so a stopped thread leaves no worker or
            // EGL object behind.
            if (isGPUImageWorkerOpened) {
                closeGPUImageWorker();
                isGPUImageWorkerOpened = false;
            }

            if (mEGL != null) {
                mEGL.Egl_Terminate();
                mEGL = null;
            }
        }
    };

    private void createRenderThread() {
        // The lock and condition are created before the thread starts because the thread's first
        // act is to take the lock.
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        mRenderThread = new Thread(mRenderRunnable);
        mRenderThread.start();
    }

    private void deleteRenderThread() {
        mLock.lock();
        // Wakes the thread if it is waiting; if it is drawing, it sees the flag on its next pass.
        // join then waits for the exit cleanup to finish.
        isBreakRenderThread = true;
        mCondition.signal();
        mLock.unlock();

        try {
            mRenderThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 缩放模式
    public int mVideoScalingMode = 1;

    // filter
    public FloatBuffer mGLCubeBuffer;
    /**
     * Texture coordinates for the work filter, rewritten from rotatedTex on every frame by
     * whichever scaling method runs.
     */
    public FloatBuffer mGLTextureBuffer;
    /**
     * Four (s, t) pairs, reused as scratch space so the per-frame crop calculation allocates
     * nothing.
     */
    public float[] rotatedTex;

    // 视频方向
    public GPUImageRotationMode rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;

    // filter
    public int mFilterType = 0;
    public String mFilterDir = null;
    /**
     * Set by requestFilter and cleared by the render thread just before it calls switchFilter with
     * mFilterType and mFilterDir.
     */
    public boolean isSwitchFilter = false;
    /**
     * Output surface size as reported by the TextureView callbacks; zeroed when the surface is
     * destroyed.
     */
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    /**
     * Non-null while the TextureView has a surface; the render thread uses it to decide between
     * drawing and tearing down.
     */
    public SurfaceTexture mOutputSurfaceTexture = null;
    public TextureView.SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mLock.lock();
            // Storing the surface and signalling lets the waiting render thread create EGL on it
            // and draw the first frame.
            mOutputSurfaceTexture = surface;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            mCondition.signal();
            mLock.unlock();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mLock.lock();
            // Only the sizes change; the signal makes the thread redraw, and the next scaling pass
            // recomputes the viewport from these values.
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            mCondition.signal();
            mLock.unlock();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mLock.lock();
            mSurfaceWidth = 0;
            mSurfaceHeight = 0;
            // Clearing the surface makes the render thread close the worker and terminate EGL on
            // its next pass. Returning true lets TextureView release the SurfaceTexture itself.
            mOutputSurfaceTexture = null;
            mCondition.signal();
            mLock.unlock();

            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Allocates direct, native-order float buffers (4 bytes per float) that GL can read. It also
     * sets unrotated full-frame texture coordinates, used until the first frame is scaled.
     */
    private void initGPUImageParam() {
        // 顶点坐标
        mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mGLCubeBuffer.put(TextureRotationUtil.CUBE)).position(0);

        // 纹理坐标
        rotatedTex = new float[8];
        TextureRotationUtil.calculateCropTextureCoordinates(GPUImageRotationMode.kGPUImageNoRotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
        mGLTextureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);

        // Default filters; their GL setup happens later, in openGPUImageWorker on the render
        // thread.
        mInputFilter = new GPUImageInputFilter();
        mWorkFilter = new GPUImageRGBFilter();
    }

    /**
     * Letterboxes the video: the viewport keeps the video's aspect ratio and is centred in the
     * surface, leaving cleared bars. For a 1080x1920 surface and 1920x1080 video with no rotation,
     * FX = 1080*1080 = 1166400 and FY = 1920*1920 = 3686400. The else branch then gives newHeight
     * = 1166400/1920 = 607 and originY = (1920-607)/2 = 656, a 1080x607 viewport at y 656.
     */
    private void ScaleAspectFit(GPUImageRotationMode rotation, int surfaceWidth, int surfaceHeight, int width, int height) {
        int outWidth = width;
        int outHeight = height;

        // These four modes turn the picture by 90 degrees, so the displayed width and height are
        // swapped before the ratios are compared.
        if (rotation == GPUImageRotationMode.kGPUImageRotateLeft || rotation == GPUImageRotationMode.kGPUImageRotateRight || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            outWidth = height;
            outHeight = width;
        }

        int originX;
        int originY;
        int newWidth;
        int newHeight;

        // Cross-multiplied sizes compare aspect ratios without division: FX > FY means the surface
        // is relatively wider than the video, so bars go left and right, otherwise top and bottom.
        int FX = surfaceWidth * outHeight;
        int FY = outWidth * surfaceHeight;

        if (FX > FY) {
            newWidth = FY / outHeight;
            originX = (-1 * (newWidth - surfaceWidth)) / 2;
            newHeight = surfaceHeight;
            originY = 0;
        } else {
            newHeight = FX / outWidth;
            originY = (-1 * (newHeight - surfaceHeight)) / 2;
            newWidth = surfaceWidth;
            originX = 0;
        }

        // The work filter is told the video size in display orientation, not the viewport size. It
        // is only notified when that size changes or right after the filter was initialised.
        if (this.outputWidth != outWidth || this.outputHeight != outHeight) {
            this.outputWidth = outWidth;
            this.outputHeight = outHeight;
            isOutputSizeUpdated = true;
        }

        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }

        // Clears the whole surface before the viewport is narrowed, so the bars around the picture
        // are transparent black.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(originX, originY, newWidth, newHeight);

        // 纹理坐标
        TextureRotationUtil.calculateCropTextureCoordinates(rotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);
    }

    /**
     * Crops the video to fill the whole surface: the viewport is the full surface and the texture
     * coordinates select a centred part of the frame. For a 1080x1920 surface and 1920x1080 video,
     * FX = 1920*1920 = 3686400 exceeds FY = 1080*1080 = 1166400. So newWidth = 1166400/1920 = 607
     * and cropX = (1920-607)/2 = 656, sampling s from about 0.342 to 0.658.
     */
    private void ScaleAspectFill(GPUImageRotationMode rotation, int surfaceWidth, int surfaceHeight, int width, int height) {
        int outWidth;
        int outHeight;

        if (rotation == GPUImageRotationMode.kGPUImageRotateLeft || rotation == GPUImageRotationMode.kGPUImageRotateRight || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            outWidth = height;
            outHeight = width;
        } else {
            outWidth = width;
            outHeight = height;
        }

        int cropX = 0;
        int cropY = 0;
        int newWidth = outWidth;
        int newHeight = outHeight;

        // Here FX > FY means the video is relatively wider than the surface, so its sides are cut;
        // FX < FY cuts top and bottom; equal ratios crop nothing.
        int FX = outWidth * surfaceHeight;
        int FY = surfaceWidth * outHeight;

        if (FX > FY) {
            newWidth = FY / surfaceHeight;
            cropX = (outWidth - newWidth) / 2;
        } else if (FX < FY) {
            newHeight = FX / surfaceWidth;
            cropY = (outHeight - newHeight) / 2;
        }

        // Unlike the fit case, the reported output size is the cropped region, 607x1080 in the
        // example above.
        if (this.outputWidth != newWidth || this.outputHeight != newHeight) {
            this.outputWidth = newWidth;
            this.outputHeight = newHeight;
            isOutputSizeUpdated = true;
        }

        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The full surface is used; the crop is applied only through the texture coordinates
        // computed next, with equal margins of cropX/outWidth and cropY/outHeight on both sides.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        // 纹理坐标
        TextureRotationUtil.calculateCropTextureCoordinates(rotation, (float) cropX / (float) outWidth, (float) cropY / (float) outHeight, 1.0f - cropX / (float) outWidth,
                1.0f - cropY / (float) outHeight, rotatedTex);
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);
    }

    /**
     * Runs on the render thread with EGL set up. It leaves a cleared frame until a texture exists
     * and the player has reported a non-zero video size.
     */
    private void onDrawFrame() {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (mInputTextureId == -1) {
            return;
        }

        if (mInputSurfaceTexture != null && mInputSurface != null && mInputFilter != null && mVideoWidth > 0 && mVideoHeight > 0) {
            // Latches the newest decoded frame into the OES texture. This must run on the thread
            // owning the GL context, so frame callbacks only signal the render thread.
            mInputSurfaceTexture.updateTexImage();

            // The transform matrix from SurfaceTexture maps texture coordinates for the latched
            // frame. It is handed to the input filter, whose onDrawToTexture returns the texture
            // the work filter reads, or -1, which skips the draw.
            float[] transformMatrix = new float[16];
            mInputSurfaceTexture.getTransformMatrix(transformMatrix);
            mInputFilter.setTextureTransformMatrix(transformMatrix);

            int textureID = mInputFilter.onDrawToTexture(mInputTextureId, mVideoWidth, mVideoHeight);
            if (textureID == -1) {
                return;
            }

            // Mode 1 letterboxes; any other value crops to fill.
            if (mVideoScalingMode == 1) {
                ScaleAspectFit(rotationModeForWorkFilter, mSurfaceWidth, mSurfaceHeight, mVideoWidth, mVideoHeight);
            } else {
                ScaleAspectFill(rotationModeForWorkFilter, mSurfaceWidth, mSurfaceHeight, mVideoWidth, mVideoHeight);
            }

            mWorkFilter.onDrawFrame(textureID, mGLCubeBuffer, mGLTextureBuffer);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // filter
    public int mInputTextureId = -1;
    /**
     * mInputSurfaceTexture wraps the OES texture mInputTextureId and mInputSurface wraps it for
     * the player; openGPUImageWorker creates the three together and closeGPUImageWorker releases
     * them together.
     */
    public SurfaceTexture mInputSurfaceTexture = null;
    public Surface mInputSurface = null;
    public GPUImageInputFilter mInputFilter = null;

    public GPUImageFilter mWorkFilter = null;

    /**
     * Decoded video size from the player's size callback; zero until then, which keeps onDrawFrame
     * from drawing.
     */
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;

    /**
     * Only signals the render thread; the texture update itself is left to onDrawFrame on that
     * thread.
     */
    public SurfaceTexture.OnFrameAvailableListener mOnVideoFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            requestRender();
        }
    };

    public boolean isGPUImageWorkerOpened = false;
    /**
     * -1 until the first scaling pass, so the first comparison differs and the work filter gets a
     * size.
     */
    public int outputWidth = -1;
    public int outputHeight = -1;
    /**
     * Forces the next scaling pass to send the output size even if it did not change, which a
     * newly initialised filter needs.
     */
    public boolean isOutputSizeUpdated = false;

    /**
     * Runs on the render thread under mLock with EGL ready. A texture and surfaces are made only
     * when none exist, and the output-size flag is set so the freshly initialised work filter
     * learns the size on the next frame.
     */
    private void openGPUImageWorker() {
        if (mInputTextureId == -1) {
            mInputTextureId = OpenGLUtils.getExternalOESTextureID();
            mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
            mInputSurfaceTexture.setOnFrameAvailableListener(mOnVideoFrameAvailableListener);
            mInputSurface = new Surface(mInputSurfaceTexture);
        }

        mInputFilter.init();
        mWorkFilter.init();
        isOutputSizeUpdated = true;

        // initialize sets the surface under the same lock, so whichever of the two runs later
        // gives the player the current input surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mInputSurface);
        }
    }

    private void closeGPUImageWorker() {
        // Detaching the player first stops it from writing to the surface that is released below.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }

        if (mInputTextureId != -1) {
            int[] textures = new int[1];

            textures[0] = mInputTextureId;
            GLES20.glDeleteTextures(1, textures, 0);

            // Reset to -1 so the next openGPUImageWorker creates a fresh texture and surfaces.
            mInputTextureId = -1;
        }

        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }

        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }

        mInputFilter.destroy();
        mWorkFilter.destroy();
        isOutputSizeUpdated = false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // video player
    public MediaPlayer mMediaPlayer = null;
    public VideoViewListener mVideoViewListener = null;

    /**
     * Each player callback forwards to mVideoViewListener when one is set; otherwise the event is
     * dropped.
     */
    public MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {

        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mVideoViewListener != null)
                mVideoViewListener.onPrepared();
        }
    };

    public MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        // Returns true whether or not a listener is set; the info and event callbacks below do the
        // same.
        public boolean onError(MediaPlayer mp, int what, int msg) {
            if (mVideoViewListener != null)
                mVideoViewListener.onError(what, msg);

            return true;
        }
    };

    public MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null)
                mVideoViewListener.onInfo(what, extra);

            return true;
        }
    };

    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = new MediaPlayer.OnMediaPlayerEventListener() {
        @Override
        public boolean OnMediaPlayerEvent(MediaPlayer mp, MediaPlayer.MPMediaPlayerEvent event) {
            if (mVideoViewListener != null)
                mVideoViewListener.onMediaPlayerEvent(event);

            return true;
        }
    };

    public MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null)
                mVideoViewListener.onCompletion();
        }
    };

    /**
     * Video size is written under mLock because the render thread reads it. The size is stored,
     * and rendering enabled, whether or not a listener is set.
     */
    public MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width, height);
            }

            mLock.lock();
            mVideoWidth = width;
            mVideoHeight = height;
            mLock.unlock();

            mMediaPlayer.enableRender(true);
        }
    };

    public MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int per) {
            if (mVideoViewListener != null)
                mVideoViewListener.onBufferingUpdate(per);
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

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void initialize() {
        // Fixed option values for this overload; the overload below takes the caller's options
        // instead.
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = 1;
        options.recordMode = 0;
        options.videoDecodeMode = 2;

        // Created under mLock because the render thread reads mMediaPlayer when opening or closing
        // its worker. mInputSurface is still null here if no output surface has appeared yet, and
        // the worker attaches it later.
        mLock.lock();
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
        mMediaPlayer.setSurface(mInputSurface);
        mLock.unlock();
        mMediaPlayer.setScreenOnWhilePlaying(true);

        // Routes every player callback through this view's listener fields, which forward to
        // mVideoViewListener.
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
        // Overrides the decode mode on the caller's own options object, so the caller sees that
        // change too.
        options.videoDecodeMode = 2;

        mLock.lock();
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
        mMediaPlayer.setSurface(mInputSurface);
        mLock.unlock();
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

    /**
     * Forwards to the player and only prints the stack trace of any of these exceptions. Nothing
     * is reported to the caller, and nothing happens before initialize.
     */
    public void setDataSource(String path, int recordMode) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, recordMode);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMultiDataSource(MediaSource[] sources, int recordMode) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setMultiDataSource(sources, recordMode);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as the other wrappers: with no player there is no effect, and state errors are
     * printed, not thrown.
     */
    public void prepare() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void prepareAsync() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by every player callback; setting null silences the forwarding.
     */
    public void setListener(VideoViewListener listener) {
        mVideoViewListener = listener;
    }

    public void pause() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int msec) {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.seekTo(msec);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void seekToSource(int msec) {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.seekToSource(msec);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardRecordAsync(String path) {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.backWardRecordAsync(path);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.backWardForWardRecordStart();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordEndAsync(String path) {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.backWardForWardRecordEndAsync(path);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stop(boolean clear) {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.stop(clear);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Under mLock so the render thread cannot be attaching or detaching the surface while the
     * player is released. Afterwards every wrapper is a no-op until initialize runs again.
     */
    public void release() {
        mLock.lock();

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mLock.unlock();
    }

    /**
     * Queries answer false or 0 when there is no player.
     */
    public boolean isPlaying() {
        return (mMediaPlayer != null) ? mMediaPlayer.isPlaying() : false;
    }

    public int getDuration() {
        return (mMediaPlayer != null) ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return (mMediaPlayer != null) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(volume);
    }

    public void setPlayRate(float rate) {
        if (mMediaPlayer != null)
            mMediaPlayer.setPlayRate(rate);
    }

    /**
     * Null or empty paths are ignored and an equal path is not replaced; the stored copy is static
     * and used by every later initialize on any instance.
     */
    public static void setExternalLibraryDirectory(String path) {
        if (path == null || path.isEmpty())
            return;

        if (DeprecatedGLVideoTextureView.externalLibraryDirectory != null) {
            if (DeprecatedGLVideoTextureView.externalLibraryDirectory.equals(path))
                return;
        }

        DeprecatedGLVideoTextureView.externalLibraryDirectory = new String(path);
    }

    public static void setOnNativeCrashListener(OnNativeCrashListener l) {
        DeprecatedGLVideoTextureView.mNativeCrashListener = l;
    }

    /**
     * Wakes the render thread for one more pass; no flag is needed because each pass draws the
     * latest frame.
     */
    private void requestRender() {
        mLock.lock();

        mCondition.signal();

        mLock.unlock();
    }

    private void requestFilter(int filterType, String filterDir) {
        mLock.lock();

        mFilterType = filterType;
        // filterDir must be non-null, since it is copied with new String.
        mFilterDir = new String(filterDir);
        isSwitchFilter = true;
        mCondition.signal();

        mLock.unlock();
    }

    /**
     * Only stores the mode and wakes the thread; the next frame picks fit or fill from it.
     */
    private void requestScalingMode(int mode) {
        mLock.lock();
        mVideoScalingMode = mode;
        mCondition.signal();
        mLock.unlock();
    }

    private void requestRotationMode(int mode) {
        mLock.lock();

        // Maps 1 to kGPUImageRotateRight, 2 to left, 3 to 180 degrees and any other value to no
        // rotation; left and right also swap width and height in the scaling methods.
        if (mode == 2) {
            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
        } else if (mode == 1) {
            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
        } else if (mode == 3) {
            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
        } else {
            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
        }

        mCondition.signal();
        mLock.unlock();
    }

    /**
     * These public setters only queue the change under the lock; the render thread applies it on
     * its next pass.
     */
    public void setFilter(int filterType, String filterDir) {
        requestFilter(filterType, filterDir);
    }

    public void setVideoRotationMode(int mode) {
        requestRotationMode(mode);
    }

    public void setVideoScalingMode(int mode) {
        requestScalingMode(mode);
    }

    /**
     * Called only from the render thread inside its GL pass, after the old filter is destroyed.
     * Types 0 to 10 each pick a filter, some of them taking filterDir; any other value falls back
     * to the RGB filter.
     */
    private void switchFilter(int filterType, String filterDir) {
        GPUImageFilter newFilter;

        if (mWorkFilter != null) {
            mWorkFilter.destroy();
            mWorkFilter = null;
        }

        switch (filterType) {
            case 0:
                newFilter = new GPUImageRGBFilter();
                break;

            case 1:
                newFilter = new GPUImageSketchFilter();
                break;

            case 2:
                newFilter = new GPUImageAmaroFilter(filterDir);
                break;

            case 3:
                newFilter = new GPUImageAntiqueFilter();
                break;

            case 4:
                newFilter = new GPUImageBlackCatFilter();
                break;

            case 5:
                newFilter = new GPUImageBeautyFilter();
                break;

            case 6:
                newFilter = new GPUImageBrannanFilter(filterDir);
                break;

            case 7:
                newFilter = new GPUImageN1977Filter(filterDir);
                break;

            case 8:
                newFilter = new GPUImageBrooklynFilter(filterDir);
                break;

            case 9:
                newFilter = new GPUImageCoolFilter();
                break;

            case 10:
                newFilter = new GPUImageCrayonFilter();
                break;

            default:
                newFilter = new GPUImageRGBFilter();
                break;
        }

        mWorkFilter = newFilter;
        mWorkFilter.init();
        // The new filter has not been given a size yet, so the next scaling pass must send it.
        isOutputSizeUpdated = true;
    }
}
