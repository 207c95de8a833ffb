/*
 * Reduces each channel to a few levels, then darkens pixels where central differences of
 * neighbouring texels show an edge.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Crayon drawing: few colour levels with dark strokes along the edges.
 */
public class GPUImageCrayonFilter extends GPUImageTexelFilter {
    /**
     * Each channel rounds to one of 0, 0.2, …, 1.0; for example, 0.33 gives floor(2.15) / 5 = 0.4.
     * An edge strength of 1 darkens by 80%, and 0.08 is then added to every channel.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 dx = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n" +
            "            - texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb;\n" +
            "    vec3 dy = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb\n" +
            "            - texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n" +
            "    float edge = clamp(length(dx) + length(dy), 0.0, 1.0);\n" +
            "    vec3 levels = floor(color.rgb * 5.0 + 0.5) / 5.0;\n" +
            "    gl_FragColor = vec4(levels * (1.0 - edge * 0.8) + 0.08, color.a);\n" +
            "}";

    public GPUImageCrayonFilter() {
        super(FRAGMENT_SHADER);
    }
}
