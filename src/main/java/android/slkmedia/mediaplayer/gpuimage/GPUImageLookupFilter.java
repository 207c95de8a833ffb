/*
 * Grades each pixel by reading the lookup texture at two blue slices and blending them by the
 * fractional part of blue. The table is decoded from its file in onInit, while the GL context is
 * current, and bound to texture unit 1 before each draw. hasLookup then switches the shader
 * between the graded colour and the original colour.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES20;

import java.io.File;

/**
 * Colour grading by a lookup table image (512x512, 8x8 tiles of 64x64, the usual GPUImage layout)
 * read from the filter directory. Without the image the frame is drawn unchanged.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    /**
     * Blue picks two 64x64 tiles, and red and green pick the texel inside a tile. For example, b =
     * 0.5 gives blue 31.5: tile 31 (column 7, row 3) and tile 32 (column 0, row 4), mixed half and
     * half. The half-texel offset and the 0.125 - 1/512 span keep samples on texel centres inside
     * one tile.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "uniform float hasLookup;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float blue = color.b * 63.0;\n" +
            "    vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n" +
            "    vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n" +
            "    vec2 p = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
            "    vec4 c1 = texture2D(lookupTexture, q1 * 0.125 + p);\n" +
            "    vec4 c2 = texture2D(lookupTexture, q2 * 0.125 + p);\n" +
            "    vec4 graded = mix(c1, c2, fract(blue));\n" +
            "    gl_FragColor = vec4(mix(color.rgb, graded.rgb, hasLookup), color.a);\n" +
            "}";

    private final String mLookupPath;
    /**
     * -1 means no table; onDrawArraysPre and onDestroy both test for it.
     */
    private int mLookupTexture = -1;
    private int mLookupLocation;
    private int mHasLookupLocation;

    /** @param lookupPath the table image; null or a missing file leaves the frame unchanged */
    public GPUImageLookupFilter(String lookupPath) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        mLookupPath = lookupPath;
    }

    /** The table image fileName inside filterDir. */
    protected static String lookupPath(String filterDir, String fileName) {
        return filterDir == null ? null : new File(filterDir, fileName).getPath();
    }

    @Override
    protected void onInit() {
        mLookupLocation = GLES20.glGetUniformLocation(mProgram, "lookupTexture");
        mHasLookupLocation = GLES20.glGetUniformLocation(mProgram, "hasLookup");
        // Returns -1 for a null path or a file that cannot be decoded, which leaves the filter in
        // pass-through mode.
        mLookupTexture = OpenGLUtils.loadTexture(mLookupPath);
    }

    @Override
    protected void onDrawArraysPre() {
        if (mLookupTexture != -1) {
            // Unit 1 keeps the frame on unit 0. The active unit is then reset to 0, so the base
            // class's final unbind hits the frame's unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mLookupTexture);
            GLES20.glUniform1i(mLookupLocation, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        // Set on every draw, so a missing table gives hasLookup 0, and mix then returns the input
        // colour unchanged.
        GLES20.glUniform1f(mHasLookupLocation, mLookupTexture != -1 ? 1.0f : 0.0f);
    }

    @Override
    protected void onDestroy() {
        if (mLookupTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{mLookupTexture}, 0);
            mLookupTexture = -1;
        }
    }
}
