/*
 * Plain holder; volume and speed start at 1.0f, the other fields at zero or null.
 */
package android.slkmedia.mediaplayer;

/**
 * One clip of a multi-source play list.
 */
public class MediaSource {
    public String url;
    public long startPos;
    public long endPos;
    public float volume = 1.0f;
    public float speed = 1.0f;
    public long duration;
}
