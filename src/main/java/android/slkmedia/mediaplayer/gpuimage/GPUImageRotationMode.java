/*
 * Lists eight orientations, each of which TextureRotationUtil maps to its own corner order for the
 * crop coordinates.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * How the work filter turns the video frame.
 */
public enum GPUImageRotationMode {
    kGPUImageNoRotation,
    kGPUImageRotateLeft,
    kGPUImageRotateRight,
    kGPUImageFlipVertical,
    kGPUImageFlipHorizontal,
    kGPUImageRotateRightFlipVertical,
    kGPUImageRotateRightFlipHorizontal,
    kGPUImageRotate180
}
