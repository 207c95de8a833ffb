/*
 * Renders the decoder's external OES texture into an offscreen RGBA texture, so later filters can
 * read it with an ordinary sampler2D. init compiles the program once. Each onDrawToTexture then
 * makes sure a framebuffer of the requested size exists, draws the full-viewport quad with the
 * transform matrix applied to the texture coordinates, and returns the framebuffer's texture id.
 * The framebuffer is rebuilt only when the size changes, and destroy frees both the program and
 * the framebuffer. Every call needs the GL context current.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies the decoder's external OES texture, with the SurfaceTexture's transform, into a normal 2D
 * texture of the video size that the work filters sample.
 */
public class GPUImageInputFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}";

    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Texture coordinates for the CUBE corners in the same corner order, so the unturned image
     * fills the quad before the transform matrix is applied.
     */
    private static final float[] TEXTURE_NO_ROTATION = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    private int mProgram;
    private int mAttribPosition;
    private int mAttribTextureCoordinate;
    private int mUniformTexture;
    private int mUniformTransform;
    private boolean mIsInitialized;
    /**
     * Starts as the identity, so frames drawn before any setTextureTransformMatrix call are copied
     * unchanged.
     */
    private float[] mTransformMatrix = new float[16];
    private final FloatBuffer mCubeBuffer;
    private final FloatBuffer mTextureBuffer;

    /**
     * One-element arrays, because the GL generate and delete calls take arrays. null means no
     * framebuffer exists.
     */
    private int[] mFrameBuffer;
    private int[] mFrameBufferTexture;
    /**
     * -1 means no size is held yet. destroyFrameBuffer resets these together with the arrays.
     */
    private int mFrameWidth = -1;
    private int mFrameHeight = -1;

    public GPUImageInputFilter() {
        mCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
        mTextureBuffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBuffer.put(TEXTURE_NO_ROTATION).position(0);
        android.opengl.Matrix.setIdentityM(mTransformMatrix, 0);
    }

    public void init() {
        if (mIsInitialized) {
            return;
        }
        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mAttribPosition = GLES20.glGetAttribLocation(mProgram, "position");
        mAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mUniformTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        mUniformTransform = GLES20.glGetUniformLocation(mProgram, "textureTransform");
        mIsInitialized = true;
    }

    public void setTextureTransformMatrix(float[] matrix) {
        // Keeps the caller's array rather than a copy. It is read at each draw, so later writes to
        // it take effect on the next frame.
        mTransformMatrix = matrix;
    }

    /** Draws the OES texture into the frame-buffer texture (made or resized to width x height) and returns it; -1 on failure. */
    public int onDrawToTexture(int oesTextureId, int width, int height) {
        // A failed framebuffer setup or a missing init both give -1, which callers must test
        // before using the result as a texture id.
        if (!mIsInitialized || !ensureFrameBuffer(width, height)) {
            return -1;
        }
        // Binding the framebuffer sends the draw to mFrameBufferTexture instead of the screen. The
        // viewport must match its size, or only part of the texture is filled.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mProgram);
        GLES20.glVertexAttribPointer(mAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mCubeBuffer);
        GLES20.glEnableVertexAttribArray(mAttribPosition);
        GLES20.glVertexAttribPointer(mAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);
        GLES20.glEnableVertexAttribArray(mAttribTextureCoordinate);
        // Uploaded on every draw, so the latest matrix applies. transpose is false, so the array
        // must be in column-major order.
        GLES20.glUniformMatrix4fv(mUniformTransform, 1, false, mTransformMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glUniform1i(mUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mAttribPosition);
        GLES20.glDisableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // The default framebuffer is rebound before returning, but the viewport stays at width x
        // height until the next pass sets its own.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameBufferTexture[0];
    }

    private boolean ensureFrameBuffer(int width, int height) {
        // The same size reuses the existing framebuffer and texture. Any change, such as 1280x720
        // to 720x1280, goes through a full delete and recreate.
        if (mFrameBuffer != null && width == mFrameWidth && height == mFrameHeight) {
            return true;
        }
        destroyFrameBuffer();
        mFrameBuffer = new int[1];
        mFrameBufferTexture = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glGenTextures(1, mFrameBufferTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTexture[0]);
        // null data allocates storage without uploading pixels; the draw fills it later.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameBufferTexture[0], 0);
        // Checked while the framebuffer is still bound, because the status call reports on the
        // bound framebuffer.
        boolean complete = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // An incomplete framebuffer is deleted and the size reset to -1, so the next call starts
        // again from scratch.
        if (!complete) {
            destroyFrameBuffer();
            return false;
        }
        mFrameWidth = width;
        mFrameHeight = height;
        return true;
    }

    private void destroyFrameBuffer() {
        if (mFrameBufferTexture != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTexture, 0);
            mFrameBufferTexture = null;
        }
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            mFrameBuffer = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

    public void destroy() {
        if (mIsInitialized) {
            GLES20.glDeleteProgram(mProgram);
            mIsInitialized = false;
        }
        // Runs even without init and does nothing when no framebuffer exists, so destroy can be
        // called more than once.
        destroyFrameBuffer();
    }
}
