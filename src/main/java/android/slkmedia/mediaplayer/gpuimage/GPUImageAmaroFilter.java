/*
 * Hands one fixed lookup image to GPUImageLookupFilter; the parent class does all the colour work.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * The "Amaro" look: its lookup table amaro.png in the filter directory.
 */
public class GPUImageAmaroFilter extends GPUImageLookupFilter {
    public GPUImageAmaroFilter(String filterDir) {
        super(lookupPath(filterDir, "amaro.png"));
    }
}
