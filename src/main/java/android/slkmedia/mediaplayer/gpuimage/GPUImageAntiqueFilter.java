/*
 * Runs one fragment shader over each frame, using the parent's pass-through vertex shader.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Old-photo look: a sepia tone mixed into the faded colours.
 */
public class GPUImageAntiqueFilter extends GPUImageFilter {
    /**
     * Worked numbers: black (0,0,0) gives sepia 0 and ends at 0*0.9+0.05 = 0.05, a lifted grey.
     * White gives sepia (1.351, 1.203, 0.937); mixing at 0.75 gives red 1.263, and after *0.9+0.05
     * that clamps to 1. Blue goes 0.953 → 0.907, so white turns slightly warm. Alpha passes
     * through unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sepia = vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)),\n" +
            "                      dot(color.rgb, vec3(0.349, 0.686, 0.168)),\n" +
            "                      dot(color.rgb, vec3(0.272, 0.534, 0.131)));\n" +
            "    vec3 faded = mix(color.rgb, sepia, 0.75) * 0.9 + 0.05;\n" +
            "    gl_FragColor = vec4(clamp(faded, 0.0, 1.0), color.a);\n" +
            "}";

    public GPUImageAntiqueFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
