/*
 * Passes the directory's brannan.png path up; a null directory gives a null path, and frames stay
 * unchanged.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * The "Brannan" look: its lookup table brannan.png in the filter directory.
 */
public class GPUImageBrannanFilter extends GPUImageLookupFilter {
    public GPUImageBrannanFilter(String filterDir) {
        super(lookupPath(filterDir, "brannan.png"));
    }
}
