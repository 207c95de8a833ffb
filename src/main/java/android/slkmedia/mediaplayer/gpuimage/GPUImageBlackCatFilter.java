/*
 * Grades each pixel on its own colour alone, with no neighbours sampled.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Dark, high-contrast look with a warm cast.
 */
public class GPUImageBlackCatFilter extends GPUImageFilter {
    /**
     * Contrast is stretched around 0.5 and shifted down. For example, channel 0.8 becomes 0.3 *
     * 1.4 + 0.45 = 0.87, and red then becomes 0.87 * 1.08 ≈ 0.94. Alpha is passed through.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 contrasted = (color.rgb - 0.5) * 1.4 + 0.45;\n" +
            "    vec3 warm = contrasted * vec3(1.08, 0.98, 0.85);\n" +
            "    gl_FragColor = vec4(clamp(warm, 0.0, 1.0), color.a);\n" +
            "}";

    public GPUImageBlackCatFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
