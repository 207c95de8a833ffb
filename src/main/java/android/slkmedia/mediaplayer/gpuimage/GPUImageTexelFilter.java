/*
 * Looks up texelSize at init and sets it before every draw, from the size last passed to
 * onOutputSizeChanged.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES20;

/**
 * A filter whose shader samples neighbouring pixels; it gets the size of one output pixel as the
 * uniform texelSize.
 */
public class GPUImageTexelFilter extends GPUImageFilter {
    private int mTexelLocation;

    public GPUImageTexelFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    protected void onInit() {
        mTexelLocation = GLES20.glGetUniformLocation(mProgram, "texelSize");
    }

    @Override
    protected void onDrawArraysPre() {
        // For example, width 1280 gives 1/1280 = 0.00078125. An unset or zero size sends 0, so
        // every neighbour sample lands on the centre pixel.
        GLES20.glUniform2f(mTexelLocation, mOutputWidth > 0 ? 1.0f / mOutputWidth : 0.0f,
                mOutputHeight > 0 ? 1.0f / mOutputHeight : 0.0f);
    }
}
