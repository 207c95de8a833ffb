/*
 * Plain holder whose mIsLooping and mAudioLatency start at false and 0, not the -1 marker.
 */
package android.slkmedia.mediaplayer;

/**
 * Settings kept while the native player cannot take them yet; -1 means "not set".
 */
public class ActionToDo {
    public float mVolume = -1;
    public int mDataCacheTime = -1;
    public boolean mIsLooping = false;
    public float mPlayRate = -1;
    public int mAudioLatency = 0;
}
