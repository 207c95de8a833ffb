/*
 * Passes the directory's n1977.png path up; a null directory gives a null path, and frames stay
 * unchanged.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * The "N1977" look: its lookup table n1977.png in the filter directory.
 */
public class GPUImageN1977Filter extends GPUImageLookupFilter {
    public GPUImageN1977Filter(String filterDir) {
        super(lookupPath(filterDir, "n1977.png"));
    }
}
