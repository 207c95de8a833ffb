/*
 * Blurs each pixel with a 5x5 window in the fragment shader, using the texel size the base class
 * supplies, but only neighbours close in colour count. It then lifts the result a little.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Skin smoothing: neighbours close in colour are averaged in (a small bilateral blur), so edges
 * stay sharp; the result is slightly brightened.
 */
public class GPUImageBeautyFilter extends GPUImageTexelFilter {
    /**
     * Samples sit 2 texels apart, so the window reaches 4 texels each way. A neighbour 0.25 or
     * more away in RGB distance gets weight 0. The centre counts twice: once in the starting sum
     * and again at (0,0) with weight 1. The lift maps a channel of 0.5 to 0.5 * 1.05 + 0.02 =
     * 0.545, and the clamp holds the result to 1.0.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main() {\n" +
            "    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = center.rgb;\n" +
            "    float weight = 1.0;\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            vec3 c = texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize * 2.0).rgb;\n" +
            "            float w = 1.0 - clamp(distance(c, center.rgb) * 4.0, 0.0, 1.0);\n" +
            "            sum += c * w;\n" +
            "            weight += w;\n" +
            "        }\n" +
            "    }\n" +
            "    vec3 smoothed = sum / weight;\n" +
            "    gl_FragColor = vec4(clamp(smoothed * 1.05 + 0.02, 0.0, 1.0), center.a);\n" +
            "}";

    public GPUImageBeautyFilter() {
        super(FRAGMENT_SHADER);
    }
}
