/*
 * Callback set that a video view drives with its player events, passing itself as the first
 * argument so one collector can serve several views. The width, height, what, extra and percent
 * values are handed through unchanged.
 */
package android.slkmedia.mediaplayerwidget.infocollection;

import android.slkmedia.mediaplayerwidget.VideoViewInterface;

/**
 * Receives the player events of a video view to collect playback traces.
 */
public interface InfoCollectorInterface {
    void onPrepared(VideoViewInterface videoViewInterface);

    /**
     * The name begins with a capital O, unlike the other callbacks, so implementations must use
     * this exact spelling.
     */
    void OnSeekComplete(VideoViewInterface videoViewInterface);

    void onVideoSizeChanged(VideoViewInterface videoViewInterface, int width, int height);

    void onInfo(VideoViewInterface videoViewInterface, int what, int extra);

    void onBufferingUpdate(VideoViewInterface videoViewInterface, int percent);

    void onError(VideoViewInterface videoViewInterface, int what, int extra);

    void onCompletion(VideoViewInterface videoViewInterface);
}
