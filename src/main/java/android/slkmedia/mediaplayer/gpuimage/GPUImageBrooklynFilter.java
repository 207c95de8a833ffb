/*
 * Passes the directory's brooklyn.png path up; a null directory gives a null path, and frames stay
 * unchanged.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * The "Brooklyn" look: its lookup table brooklyn.png in the filter directory.
 */
public class GPUImageBrooklynFilter extends GPUImageLookupFilter {
    public GPUImageBrooklynFilter(String filterDir) {
        super(lookupPath(filterDir, "brooklyn.png"));
    }
}
