/*
 * Plain holder of a byte array and an int, with no checks between them.
 */
package android.slkmedia.mediaplayer;

/**
 * Raw media info (SEI) handed up by the native player.
 */
public class MPMediaInfo {
    public byte[] infoData;
    public int infoDataSize;
}
