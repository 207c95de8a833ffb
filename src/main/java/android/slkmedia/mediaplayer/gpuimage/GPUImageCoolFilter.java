/*
 * Scales each pixel's channels by fixed factors, with no neighbours sampled.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Cool look: blue raised, red lowered.
 */
public class GPUImageCoolFilter extends GPUImageFilter {
    /**
     * For example, blue 0.9 becomes 1.035 and is clamped to 1.0, while red 0.5 becomes 0.44. Alpha
     * is passed through.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 cool = color.rgb * vec3(0.88, 1.0, 1.15);\n" +
            "    gl_FragColor = vec4(clamp(cool, 0.0, 1.0), color.a);\n" +
            "}";

    public GPUImageCoolFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
