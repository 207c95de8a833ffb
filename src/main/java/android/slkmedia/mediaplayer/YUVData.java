/*
 * Plain holder of a byte array plus width and height, with no checks.
 */
package android.slkmedia.mediaplayer;

/**
 * The last rendered frame in YUV form; filled by the native player.
 */
public class YUVData {
    public byte[] data;
    public int width;
    public int height;
}
