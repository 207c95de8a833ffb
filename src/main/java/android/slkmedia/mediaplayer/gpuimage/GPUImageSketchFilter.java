/*
 * Computes Sobel gradients of luminance in the shader and turns their magnitude into greyscale.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Pencil sketch: the Sobel edges of the luminance, dark lines on white.
 */
public class GPUImageSketchFilter extends GPUImageTexelFilter {
    /**
     * lum uses the Rec. 601 luma weights. A flat area gives h = v = 0 and so white, and a gradient
     * magnitude of 1 or more gives black. Output alpha is always 1, whatever the source alpha.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "float lum(vec2 offset) {\n" +
            "    return dot(texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb, vec3(0.299, 0.587, 0.114));\n" +
            "}\n" +
            "void main() {\n" +
            "    float tl = lum(vec2(-1.0, 1.0)); float t = lum(vec2(0.0, 1.0)); float tr = lum(vec2(1.0, 1.0));\n" +
            "    float l = lum(vec2(-1.0, 0.0)); float r = lum(vec2(1.0, 0.0));\n" +
            "    float bl = lum(vec2(-1.0, -1.0)); float b = lum(vec2(0.0, -1.0)); float br = lum(vec2(1.0, -1.0));\n" +
            "    float h = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
            "    float v = -bl - 2.0 * l - tl + br + 2.0 * r + tr;\n" +
            "    float edge = 1.0 - clamp(length(vec2(h, v)), 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(vec3(edge), 1.0);\n" +
            "}";

    public GPUImageSketchFilter() {
        super(FRAGMENT_SHADER);
    }
}
