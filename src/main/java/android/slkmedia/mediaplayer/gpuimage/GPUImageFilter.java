/*
 * Works as a base render pass. The constructor only stores shader sources, init compiles them into
 * a program, and onDrawFrame draws a texture over a 4-vertex quad with that program. Subclasses
 * hook in through onInit, to look up extra uniforms once; onDrawArraysPre, to set them on each
 * draw; and onDestroy. onOutputSizeChanged only records the target size for subclasses, because
 * the draw itself never sets the viewport.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a 2D texture with a fragment shader; the subclasses are the video filters. The default
 * shader draws the texture unchanged. Every method runs on the GL thread.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String NO_FILTER_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Kept until init, because a program can only be built while a GL context is current.
     */
    private final String mVertexShader;
    private final String mFragmentShader;
    protected int mProgram;
    protected int mAttribPosition;
    protected int mAttribTextureCoordinate;
    protected int mUniformTexture;
    protected int mOutputWidth;
    protected int mOutputHeight;
    /**
     * Stops init from running twice and stops onDrawFrame from drawing without a program. destroy
     * clears it, so a later init builds a fresh program.
     */
    protected boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    public void init() {
        if (mIsInitialized) {
            return;
        }
        mProgram = OpenGLUtils.loadProgram(mVertexShader, mFragmentShader);
        mAttribPosition = GLES20.glGetAttribLocation(mProgram, "position");
        mAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mUniformTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        mIsInitialized = true;
        // onInit runs last, so subclasses can query their uniforms on the finished mProgram.
        onInit();
    }

    /** Looks up the subclass's uniforms once the program exists. */
    protected void onInit() {
    }

    /** Sets the subclass's uniforms before each draw. */
    protected void onDrawArraysPre() {
    }

    public void destroy() {
        if (mIsInitialized) {
            GLES20.glDeleteProgram(mProgram);
            mIsInitialized = false;
            // onDestroy runs only if init had run, and after the program is already deleted.
            onDestroy();
        }
    }

    protected void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Draws textureId over the quad cubeBuffer with the coordinates textureBuffer. */
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!mIsInitialized) {
            return -1;
        }
        GLES20.glUseProgram(mProgram);
        // Each buffer is rewound, because the attribute pointer reads from the buffer's current
        // position.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // 0 refers to GL_TEXTURE0, the unit made active and bound just above.
        GLES20.glUniform1i(mUniformTexture, 0);
        // Called after glUseProgram, because uniform calls apply to the program in use.
        onDrawArraysPre();
        // The four strip vertices form the two triangles of the quad when given in CUBE's order:
        // bl, br, tl, tr.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mAttribPosition);
        GLES20.glDisableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // 1 means a draw was issued; the -1 above means nothing was drawn.
        return 1;
    }
}
