/*
 * Callbacks carry no MediaPlayer argument, unlike MediaPlayer's listeners; OnSeekComplete keeps
 * its capital O, which implementers must match.
 */
package android.slkmedia.mediaplayer;

/**
 * Player events as the video views hand them on.
 */
public interface VideoViewListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();

    void onMediaPlayerEvent(MediaPlayer.MPMediaPlayerEvent event);
}
