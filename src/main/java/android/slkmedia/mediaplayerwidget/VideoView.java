/*
 * Embeds a MediaPlayer in an Android SurfaceView, forwards playback, recording, preload and query
 * calls to it, and relays the player's callbacks to one VideoViewListener. The surface callback
 * stores the current SurfaceHolder; the prepare methods hand that holder to the player before
 * preparing. Once a player exists, the callbacks also attach the surface to it as it is created or
 * destroyed. initialize() must run before the player-facing methods do anything, because each of
 * them checks mMediaPlayer for null and otherwise does nothing or returns a default. The static
 * library directory and crash listener are read only when initialize() builds the player, so they
 * must be set before that call.
 */
package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.YUVData;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayerwidget.infocollection.CloudyTraceInfoCollector;
import android.slkmedia.mediaplayerwidget.infocollection.InfoCollectorInterface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.Map;

/**
 * Most player calls are wrapped so that IllegalStateException and the other checked or runtime
 * exceptions they catch are printed and swallowed, so a failed call returns normally and callers
 * learn of problems only through the listener callbacks.
 */
public class VideoView extends SurfaceView implements VideoViewInterface {
    public static final String TAG = "VideoView";
    /**
     * Value compared with infoCollectorType in the setDataSource overloads that take a key; it
     * equals the field's default, so the CloudyTrace collector is chosen unless the type is
     * changed first.
     */
    public static final int CLOUDYTRACE = 0;

    /**
     * Static, so it is shared by every VideoView and passed to each MediaPlayer built by
     * initialize().
     */
    public static OnNativeCrashListener mNativeCrashListener;
    /**
     * Shared by every VideoView; set only through setExternalLibraryDirectory, and null until
     * then.
     */
    public static String externalLibraryDirectory;

    public int infoCollectorType = 0;
    /**
     * Stays null until a keyed setDataSource overload creates one; while null, info and
     * seek-complete events go only to mVideoViewListener.
     */
    public InfoCollectorInterface infoCollector = null;

    /**
     * Null before initialize() and after release(); that null is the signal every forwarding
     * method checks before acting.
     */
    public MediaPlayer mMediaPlayer = null;

    /**
     * May be null, in which case each relayed player callback is dropped.
     */
    public VideoViewListener mVideoViewListener = null;

    /**
     * Holds the surface's holder from creation until destruction, so a player initialized or
     * prepared later can still be given the surface.
     */
    public SurfaceHolder mCurrentSurfaceHolder = null;

    /**
     * Keeps the player's display in step with the surface's lifecycle whenever a player exists.
     */
    public SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
    {
        // Stores the holder again and asks the player to resize its output to the new width and
        // height.
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
        {
            String s = "";
            s = "surfaceChanged: w:" + String.valueOf(w) + " h:" + String.valueOf(h);
            mCurrentSurfaceHolder = holder;

            if (mMediaPlayer != null) {
                mMediaPlayer.resizeDisplay(holder);
            }
        }

        // If the player already exists it gets the new surface at once; otherwise the saved holder
        // is passed later by one of the prepare methods.
        public void surfaceCreated(SurfaceHolder holder)
        {
            mCurrentSurfaceHolder = holder;

            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay(holder);
        }

        // Clears the saved holder and detaches the player's display, so a later prepare call does
        // not pass a surface that is gone.
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            mCurrentSurfaceHolder = null;
            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay((SurfaceHolder)null);
        }
    };

    /**
     * Each constructor registers the same surface callback and sets the holder type. The callback
     * and listener fields are initialised before any constructor body runs.
     */
    public VideoView(Context context)
    {
        super(context);

        getHolder().addCallback(this.mSHCallback);
        // 3 is the value of SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS; the two other constructors
        // set the same type.
        getHolder().setType(3);
    }

    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        getHolder().addCallback(this.mSHCallback);
        getHolder().setType(3);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        getHolder().addCallback(this.mSHCallback);
        getHolder().setType(3);
    }

    /**
     * Ignores null or empty input and a value equal to the one already stored; otherwise stores a
     * new String copy. Only players created afterwards by initialize() see the change.
     */
    public static void setExternalLibraryDirectory(String externalLibraryDir) {
        if (externalLibraryDir == null || externalLibraryDir.isEmpty())
            return;

        if (externalLibraryDirectory != null && externalLibraryDirectory.equals(externalLibraryDir))
            return;

        externalLibraryDirectory = new String(externalLibraryDir);
    }

    /**
     * Only players built after this call receive the listener, since initialize() reads the field
     * at construction time.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mNativeCrashListener = listener;
    }

    /**
     * Unpacks the options object field by field into the player's recording call; options must be
     * non-null when a player exists.
     */
    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options) {
        if (mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStart(
                    options.publishUrl,
                    options.hasVideo,
                    options.hasAudio,
                    options.publishVideoWidth,
                    options.publishVideoHeight,
                    options.publishBitrateKbps,
                    options.publishFps,
                    options.publishMaxKeyFrameIntervalMs);
        }
    }

    public void accurateRecordStart(String sessionID) {
        if (mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStart(sessionID);
        }
    }

    public void accurateRecordStop(boolean forceStop) {
        if (mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStop(forceStop);
        }
    }

    /**
     * The backward/forward recording calls need a player in a suitable state; an
     * IllegalStateException from it is printed and the call returns without effect.
     */
    public void backWardForWardRecordEndAsync(String filePathName) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(filePathName);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardRecordAsync(String filePathName) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardRecordAsync(filePathName);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void cancelSetConcatClip() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.cancelSetConcatClip();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void delPreLoadDataSource(String strURL) {
        if (mMediaPlayer != null) {
            mMediaPlayer.delPreLoadDataSource(strURL);
        }
    }

    /**
     * Returns 0 when no player exists, which cannot be told apart from position 0; getDuration
     * behaves the same way.
     */
    public int getCurrentPosition() {
        int ret = 0;
        if (mMediaPlayer != null)
            ret = mMediaPlayer.getCurrentPosition();

        return ret;
    }

    /**
     * Returns 0 with no player.
     */
    @Override
    public long getDownLoadSize()
    {
        long size = 0;

        if (mMediaPlayer != null)
            size = mMediaPlayer.getDownLoadSize();

        return size;
    }

    public int getDuration() {
        int ret = 0;
        if (mMediaPlayer != null)
            ret = mMediaPlayer.getDuration();

        return ret;
    }

    /**
     * Returns null when no player exists, as the two remote-address getters do.
     */
    public YUVData getLastRenderYUVData() {
        if (mMediaPlayer != null)
            return mMediaPlayer.getLastRenderYUVData();

        return null;
    }

    public long getPreloadDownLoadSize()
    {
        long size = 0;

        if (mMediaPlayer != null)
            size = mMediaPlayer.getPreloadDownLoadSize();

        return size;
    }

    public String getPreloadRemoteAddr() {
        if (mMediaPlayer != null)
            return mMediaPlayer.getPreloadRemoteAddr();

        return null;
    }

    public String getSourceRemoteAddr() {
        if (mMediaPlayer != null)
            return mMediaPlayer.getSourceRemoteAddr();

        return null;
    }

    /**
     * Checks the sampling window before the player: a value of 0 or below returns -1 even without
     * a player. Values of 60 or more are capped, so 100 becomes 60. A valid value with no player
     * returns 0.
     */
    public long getTcpSpeed(int iTimeMS) {
        if (iTimeMS <= 0)
            return -1L;

        if (iTimeMS >= 60)
            iTimeMS = 60;

        long ret = 0;
        if (mMediaPlayer != null)
            ret = mMediaPlayer.getTcpSpeed(iTimeMS);

        return ret;
    }

    /**
     * Lets callers that hold only the interface reach the underlying View.
     */
    @Override
    public View getView() {
        return this;
    }

    public void grabDisplayShot(String filePathName) {
        if (mMediaPlayer != null) {
            mMediaPlayer.grabDisplayShot(filePathName);
        }
    }

    /**
     * Builds a new player with the shared library directory and crash listener, then registers
     * this view's listener objects so every player event passes through this class. Calling it
     * again replaces the reference in mMediaPlayer.
     */
    public void initialize()
    {
        mMediaPlayer = new MediaPlayer(externalLibraryDirectory, mNativeCrashListener);

        // The two initialize overloads register the same set of listeners; a listener added to one
        // must also be added to the other.
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(this.mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(this.mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(this.mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(this.mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(this.mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(this.mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(this.mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(this.mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * Same wiring as initialize(), but the player also gets the options, a 0 argument and this
     * view's Context.
     */
    public void initialize(MediaPlayer.MediaPlayerOptions options)
    {
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 0, getContext());

        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(this.mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(this.mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(this.mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(this.mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(this.mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(this.mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(this.mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(this.mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * Returns false with no player.
     */
    public boolean isPlaying() {
        boolean ret = false;
        if (mMediaPlayer != null)
            ret = mMediaPlayer.isPlaying();

        return ret;
    }

    public void pause() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes 0 as the time argument, the same as calling the two-argument overload with 0.
     */
    public void preLoadDataSource(String strURL) {
        if (mMediaPlayer != null) {
            mMediaPlayer.preLoadDataSource(strURL, 0);
        }
    }

    public void preLoadDataSource(String strURL ,int timeESCTimeMS) {
        if (mMediaPlayer != null) {
            mMediaPlayer.preLoadDataSource(strURL, timeESCTimeMS);
        }
    }

    /**
     * Synchronous prepare; both IOException and IllegalStateException are printed and swallowed,
     * so a failed prepare returns normally.
     */
    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                // Attaches the saved holder before preparing; this is null if the surface does not
                // exist yet, and surfaceCreated then supplies it when it appears.
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous prepare; readiness arrives through mOnMediaPlayerPreparedListener and
     * onPrepared on the VideoViewListener.
     */
    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three start-position overloads differ only in how many arguments reach the player; each
     * attaches the saved surface first.
     */
    public void prepareAsyncWithStartPos(int startPointMS) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(startPointMS);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void prepareAsyncWithStartPos(int startPointMS, boolean autoStart) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(startPointMS, autoStart);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void prepareAsyncWithStartPos(int startPointMS, boolean autoStart, int vlc_precache) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(startPointMS, autoStart, vlc_precache);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and clears the reference, so later calls become no-ops until
     * initialize() runs again. Calling it twice is harmless.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Position is passed unchanged; the unit and range checks are the player's.
     */
    public void seekTo(int pos) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(pos);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean is passed through to the player unchanged.
     */
    public void seekTo(int pos, boolean blsForce) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(pos, blsForce);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void seekToSource(int pos) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(pos);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start, end and loop flag go to the player as given; no ordering check is made here.
     */
    public void setConcatClip(int startTime, int endTime, boolean isLoop) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setConcatClip(startTime, endTime, isLoop);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setDataCacheTimeMs(int timeMs) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDataCacheTimeMs(timeMs);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain overloads catch the four exception types the player may raise and print them; with
     * no player nothing happens.
     */
    public void setDataSource(String strURL, int playStrategy) {
        if (this.mMediaPlayer != null)
            try {
                this.mMediaPlayer.setDataSource(strURL, playStrategy);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void setDataSource(String strURL, int playStrategy, int isDeleteAfterPlay) {
        if (this.mMediaPlayer != null)
            try {
                this.mMediaPlayer.setDataSource(strURL, playStrategy, isDeleteAfterPlay);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void setDataSource(String strURL, int playStrategy, int isDeleteAfterPlay, int timeESCTimeMS) {
        if (this.mMediaPlayer != null)
            try {
                this.mMediaPlayer.setDataSource(strURL, playStrategy, isDeleteAfterPlay, timeESCTimeMS);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Unlike the other overloads, this one also passes the view's Context along with the headers.
     */
    public void setDataSource(String strURL, int playStrategy, int isDeleteAfterPlay, Map<String, String> headers) {
        if (this.mMediaPlayer != null)
            try {
                this.mMediaPlayer.setDataSource(getContext(), strURL, playStrategy, isDeleteAfterPlay, headers);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Fills defaults for negative option values and orders the cache times before handing them to
     * the player. A null options object is replaced by a freshly built one, so its field defaults
     * apply.
     */
    public void setDataSource(String strURL, int playStrategy, MediaPlayer.StrategyOptions options) {
        if (this.mMediaPlayer != null) {
            try {
                if (options == null) {
                    options = new MediaPlayer.StrategyOptions();
                }

                // Each negative value takes a default: -1 gives 2000 standard, 500 buffering-end,
                // 20000 max cache and 30000 iteration.
                int standardDataCacheTimeMs = options.standardDataCacheTimeMs < 0 ? 2000 : options.standardDataCacheTimeMs;
                int bufferingEndCacheTimeMs = options.bufferingEndCacheTimeMs < 0 ? 500 : options.bufferingEndCacheTimeMs;
                int maxDataCacheTimeMs = options.maxDataCacheTimeMs < 0 ? 20000 : options.maxDataCacheTimeMs;
                int iterationTimeMs = options.iterationTimeMs < 0 ? 30000 : options.iterationTimeMs;
                // A rate below 1.0 becomes 1.1; for example 0.5 becomes 1.1, while 1.0 and 1.25
                // pass through unchanged.
                float dynamicPlayRate = options.dynamicPlayRate < 1.0f ? 1.1f : options.dynamicPlayRate;
                // Negative reconnect counts and tolerance durations become 0.
                int reConnectTimes = options.reConnectTimes < 0 ? 0 : options.reConnectTimes;
                int maxToleranceAsyncDurationMs = options.maxToleranceAsyncDurationMs < 0 ? 0 : options.maxToleranceAsyncDurationMs;

                // Enforces buffering-end ≤ standard ≤ max. For example standard 300, buffering-end
                // 500 and max 100 become 300, 300 and 300.
                if (standardDataCacheTimeMs < bufferingEndCacheTimeMs) {
                    bufferingEndCacheTimeMs = standardDataCacheTimeMs;
                }

                if (maxDataCacheTimeMs < standardDataCacheTimeMs) {
                    maxDataCacheTimeMs = standardDataCacheTimeMs;
                }

                // identify and headerInfo are passed from options without defaults or checks.
                this.mMediaPlayer.setDataSource(strURL, options.identify, playStrategy,
                        standardDataCacheTimeMs, bufferingEndCacheTimeMs,
                        maxDataCacheTimeMs, dynamicPlayRate, iterationTimeMs, reConnectTimes,
                        maxToleranceAsyncDurationMs, options.headerInfo);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the collector type matches CLOUDYTRACE and a key is given, a new collector replaces any
     * earlier one; a null key keeps the previous collector. The size argument is 2097152.
     */
    public void setDataSource(String strURL, int playStrategy, String key, int isDeleteAfterPlay) {
        if (infoCollectorType == CLOUDYTRACE && key != null) {
            infoCollector = new CloudyTraceInfoCollector(key, 2L * 1024 * 1024);
        }

        // The collector is created even if no player exists, because only the delegated overload
        // checks mMediaPlayer.
        setDataSource(strURL, playStrategy, isDeleteAfterPlay);
    }

    /**
     * Same collector rule as above, then delegates to the header-taking overload.
     */
    public void setDataSource(String strURL, int playStrategy, String key, int isDeleteAfterPlay, Map<String, String> headers) {
        if (infoCollectorType == CLOUDYTRACE && key != null) {
            infoCollector = new CloudyTraceInfoCollector(key, 2L * 1024 * 1024);
        }

        setDataSource(strURL, playStrategy, isDeleteAfterPlay, headers);
    }

    /**
     * Same collector rule, then delegates to the overload that fills defaults and orders the cache
     * times.
     */
    public void setDataSource(String strURL, int playStrategy, String key, MediaPlayer.StrategyOptions options) {
        if (infoCollectorType == CLOUDYTRACE && key != null) {
            infoCollector = new CloudyTraceInfoCollector(key, 2L * 1024 * 1024);
        }

        setDataSource(strURL, playStrategy, options);
    }

    /**
     * type and param go straight to the player's GPU image filter call.
     */
    public void setFilter(int type, String param) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setGPUImageFilter(type, param);
        }
    }

    /**
     * May be called before or after initialize(); each relayed callback reads the field when it
     * fires.
     */
    public void setListener(VideoViewListener l)
    {
        this.mVideoViewListener = l;
    }

    public void setLooping(boolean lIsLloop) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(lIsLloop);
        }
    }

    /**
     * Catches the same four exception types as the single-source overloads.
     */
    public void setMultiDataSource(MediaSource[] multiMediaSources, int type) {
        if (this.mMediaPlayer != null) {
            try {
                this.mMediaPlayer.setMultiDataSource(multiMediaSources, type);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The rate goes to the player unchanged; no range check is made here.
     */
    public void setPlayRate(float fRete) {
        if (mMediaPlayer != null)
            mMediaPlayer.setPlayRate(fRete);
    }

    public void setVariablePlayRateOn(boolean on)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVariablePlayRateOn(on);
        }
    }

    /**
     * The rotation mode and the two scaling setters below pass their values through without
     * checking them.
     */
    public void setVideoRotationMode(int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(mode);
        }
    }

    public void setVideoScaleRate(float rate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScaleRate(rate);
        }
    }

    public void setVideoScalingMode(int mode) {
        if (this.mMediaPlayer != null)
            this.mMediaPlayer.setVideoScalingMode(mode);
    }

    public void setVolume(float volume) {
        if (this.mMediaPlayer != null)
            this.mMediaPlayer.setVolume(volume);
    }

    /**
     * Started or not, problems show up only through printed stack traces or the error callback.
     */
    public void start()
    {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is passed to the player's stop call, which decides whether the last picture is
     * cleared.
     */
    public void stop(boolean isClearLastPicture) {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.stop(isClearLastPicture);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener object below adapts one player callback to the VideoViewListener and drops the
     * player argument.
     */
    public MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener()
    {
        public void onPrepared(MediaPlayer mediaPlayer)
        {
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    /**
     * The error codes are forwarded as given.
     */
    public MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(what, extra);
            }

            // Returns true whether or not a VideoViewListener is set.
            return true;
        }
    };

    /**
     * Info events go to both the VideoViewListener and, if one exists, the info collector, which
     * also gets this view.
     */
    public MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int infoType, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(infoType, extra);
            }

            if (infoCollector != null) {
                infoCollector.onInfo(VideoView.this, infoType, extra);
            }

            // Like onError and the event relay, returns true in every case.
            return true;
        }
    };

    /**
     * The event object is forwarded without change.
     */
    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = new MediaPlayer.OnMediaPlayerEventListener() {
        public boolean OnMediaPlayerEvent(MediaPlayer mp, MediaPlayer.MPMediaPlayerEvent event) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onMediaPlayerEvent(event);
            }

            return true;
        }
    };

    /**
     * Fires only the listener; the info collector is not told.
     */
    public MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    /**
     * Width and height are forwarded as reported; any layout change is left to the listener.
     */
    public MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width, height);
            }
        }
    };

    /**
     * The percent value is forwarded without range checks.
     */
    public MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Seek completion reaches both the VideoViewListener and the info collector, in that order.
     */
    public MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }

            if (infoCollector != null) {
                infoCollector.OnSeekComplete(VideoView.this);
            }
        }
    };
}
