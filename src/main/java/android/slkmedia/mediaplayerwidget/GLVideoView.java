/*
 * Adds nothing to VideoView: both constructors pass straight through, so all behaviour is
 * inherited and only the type differs.
 */
package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SurfaceView form SLKVideoView picks for video decode mode 2 (hardware decoding); the
 * player renders through the same surface as VideoView.
 */
public class GLVideoView extends VideoView {
    public GLVideoView(Context context) {
        super(context);
    }

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
