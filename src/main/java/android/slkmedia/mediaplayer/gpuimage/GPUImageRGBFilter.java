/*
 * setRGB only stores the three factors in fields. They reach the shader in onDrawArraysPre, so a
 * call takes effect on the next draw and may be made before init.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES20;

/**
 * Scales the red, green and blue channels; at the default 1.0 the frame is unchanged.
 */
public class GPUImageRGBFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec3 rgb;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(color.rgb * rgb, color.a);\n" +
            "}";

    private int mRgbLocation;
    private float mRed = 1.0f;
    private float mGreen = 1.0f;
    private float mBlue = 1.0f;

    public GPUImageRGBFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setRGB(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    @Override
    protected void onInit() {
        mRgbLocation = GLES20.glGetUniformLocation(mProgram, "rgb");
    }

    @Override
    protected void onDrawArraysPre() {
        // For example, setRGB(1, 1, 0) zeroes blue, so pixel (0.4, 0.6, 0.8) becomes (0.4, 0.6,
        // 0.0). Alpha is passed through.
        GLES20.glUniform3f(mRgbLocation, mRed, mGreen, mBlue);
    }
}
