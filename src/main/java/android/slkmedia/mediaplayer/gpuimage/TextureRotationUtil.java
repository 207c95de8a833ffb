/*
 * Supplies the full-viewport quad and the texture coordinates that match each
 * GPUImageRotationMode. calculateCropTextureCoordinates assigns crop corners to quad corners by
 * permutation, so every rotation or flip is just a reordering of the same four points.
 */
package android.slkmedia.mediaplayer.gpuimage;

public class TextureRotationUtil {
    /** The full-viewport quad: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Writes the texture coordinates of the CUBE corners (8 floats into out) that show the crop
     * rectangle [minX,maxX] x [minY,maxY] of the texture turned by mode.
     */
    public static void calculateCropTextureCoordinates(GPUImageRotationMode mode, float minX, float minY,
                                                       float maxX, float maxY, float[] out) {
        // Each corner is named by its place in texture space, with minY at the bottom.
        float[] bl = {minX, minY};
        float[] br = {maxX, minY};
        float[] tl = {minX, maxY};
        float[] tr = {maxX, maxY};
        float[][] corners;
        switch (mode) {
            case kGPUImageRotateLeft:
                corners = new float[][]{tl, bl, tr, br};
                break;
            case kGPUImageRotateRight:
                corners = new float[][]{br, tr, bl, tl};
                break;
            case kGPUImageFlipVertical:
                corners = new float[][]{tl, tr, bl, br};
                break;
            case kGPUImageFlipHorizontal:
                corners = new float[][]{br, bl, tr, tl};
                break;
            case kGPUImageRotateRightFlipVertical:
                corners = new float[][]{bl, tl, br, tr};
                break;
            case kGPUImageRotateRightFlipHorizontal:
                corners = new float[][]{tr, br, tl, bl};
                break;
            case kGPUImageRotate180:
                corners = new float[][]{tr, tl, br, bl};
                break;
            case kGPUImageNoRotation:
            default:
                corners = new float[][]{bl, br, tl, tr};
                break;
        }
        // out needs at least 8 floats. For example, crop 0..1 with kGPUImageRotate180 writes 1,1,
        // 0,1, 1,0, 0,0, so the quad's bottom-left shows the texture's top-right.
        for (int i = 0; i < 4; i++) {
            out[i * 2] = corners[i][0];
            out[i * 2 + 1] = corners[i][1];
        }
    }
}
