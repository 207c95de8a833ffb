/*
 * Wraps a single inner player view behind the same VideoViewInterface and forwards almost every
 * call to it under one ReentrantLock, while optionally steering the system AudioManager's focus
 * and mode around playback. An initialize overload chooses the inner view (VideoView, GLVideoView
 * or VideoTextureView) from the container value, the decode mode in the options and the SDK level,
 * then adds it centred in this FrameLayout. Before initialize or after release, mVideoView is
 * null, so forwarders do nothing and getters return 0, false or null. Start, pause, stop, release,
 * setVolume and the focus listener share isPlayingState, isMute, isRequestedAudioFocus,
 * ishandleAudioManagerMode and oldAudioMode, which record whether focus is held and which mode to
 * restore.
 */
package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.YUVData;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance method that reads or writes mVideoView or the audio flags takes mSLKVideoViewLock
 * first, so calls from different threads and focus callbacks are serialised against each other.
 */
public class SLKVideoView extends FrameLayout implements VideoViewInterface {

    public static final String TAG = "SLKVideoView";

    /**
     * Created by every constructor. Being reentrant, it lets the four-argument initialize call the
     * three-argument one while already holding it.
     */
    public Lock mSLKVideoViewLock = null;
    /**
     * The inner view that receives every forwarded call. It is null until an initialize overload
     * assigns it and is set back to null by release.
     */
    public VideoViewInterface mVideoView = null;

    /**
     * Container choices read by initialize. TEXTUREVIEW_CONTAINER is downgraded to
     * SURFACEVIEW_CONTAINER below SDK 14.
     */
    public static int SURFACEVIEW_CONTAINER = 0;
    public static int TEXTUREVIEW_CONTAINER = 1;

    /**
     * Static, so shared by every instance. Its value is only pushed to the chosen inner view class
     * inside initialize, so it must be set before initialize to take effect on that view.
     */
    public static String externalLibraryDirectory = null;
    /**
     * Static like externalLibraryDirectory and handed to the inner view class at initialize time.
     * A listener set later does not reach a view that is already initialized.
     */
    public static OnNativeCrashListener mNativeCrashListener = null;

    /**
     * Set only by the three- and four-argument initialize overloads. The focus listener,
     * regainAudioManagerControl, start, and the non-mute paths of pause, stop and release touch
     * the AudioManager only when it is true.
     */
    public boolean mIsControlAudioManager = false;
    /**
     * Set only by the four-argument initialize. When true, focus is requested at most once and the
     * request is tracked in isRequestedAudioFocus, and it is dropped on mute, pause, stop or
     * release instead of on every pause.
     */
    public boolean mIsUseMuteControl = false;
    /**
     * The audio mode saved just before this view forces MODE_NORMAL. It is -1 until the first save
     * and is restored each time ishandleAudioManagerMode goes from true to false.
     */
    public int oldAudioMode = -1;
    /**
     * True while this view has switched the mode to MODE_NORMAL. Checking it before saving keeps a
     * second request from overwriting oldAudioMode with MODE_NORMAL: calling start twice keeps the
     * mode saved by the first call.
     */
    public boolean ishandleAudioManagerMode = false;
    /**
     * Set true by start and false by the prepare calls, pause, stop and release. A focus-loss
     * pause leaves it true, so a later focus gain or regainAudioManagerControl restarts playback.
     */
    public boolean isPlayingState = false;
    /**
     * Recomputed by setVolume only in mute-control mode, and reset to false by stop and release.
     */
    public boolean isMute = false;
    /**
     * Tracked only on the mute-control paths, where it pairs each requestAudioFocus with at most
     * one abandonAudioFocus.
     */
    public boolean isRequestedAudioFocus = false;
    /**
     * Every handled focus value takes the lock in its own branch and then falls through to the
     * single unlock at the end. A gain restores MODE_NORMAL and resumes playback if the view was
     * playing, and the three loss kinds all pause and restore the saved mode in the same way.
     */
    public AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener= new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Copies the outer lock into a local so the same object is locked and unlocked within
            // this callback.
            Lock videoviewlock = mSLKVideoViewLock;
            if(focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //获取焦点
                videoviewlock.lock();
                // The lock is taken and released even when audio control is off, but nothing is
                // changed in that case.
                if(mIsControlAudioManager) {
                    AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    // Saves the current mode only if it is not already saved, then forces
                    // MODE_NORMAL.
                    if(!ishandleAudioManagerMode) {
                        oldAudioMode = am.getMode();
                        am.setMode(AudioManager.MODE_NORMAL);
                        ishandleAudioManagerMode = true;
                    }
                    // Resumes only when the wrapper last recorded a start. The loss branches pause
                    // without clearing isPlayingState, which is what lets this branch restart
                    // playback.
                    if(isPlayingState && mVideoView != null) {
                        mVideoView.start();
                    }
                }
            } else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                //短暂性丢失焦点并作降音处理，暂停播放
                videoviewlock.lock();
                // Transient-with-duck loss is handled exactly like a full loss: the code pauses
                // rather than lowering the volume.
                if(mIsControlAudioManager) {
                    if(isPlayingState && mVideoView != null) {
                        mVideoView.pause();
                    }
                    AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    // Restores the saved mode only if this view had switched it, so a loss without
                    // a prior gain or start leaves the mode alone.
                    if(ishandleAudioManagerMode) {
                        am.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                }
            } else if(focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //丢失焦点，暂停播放
                videoviewlock.lock();
                if(mIsControlAudioManager) {
                    if(isPlayingState && mVideoView != null) {
                        mVideoView.pause();
                    }
                    AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(ishandleAudioManagerMode) {
                        am.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                }
            } else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //短暂性丢失焦点，暂停播放
                videoviewlock.lock();
                if(mIsControlAudioManager) {
                    if(isPlayingState && mVideoView != null) {
                        mVideoView.pause();
                    }
                    AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(ishandleAudioManagerMode) {
                        am.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                }
            } else {
                // Any other focus value returns before locking, so control never reaches the
                // unlock below without a matching lock.
                return;
            }
            // Releases the single lock taken by whichever branch ran.
            videoviewlock.unlock();
        };
    };


    /**
     * No constructor creates the inner view. An initialize overload must run before playback calls
     * do anything.
     */
    public SLKVideoView(Context context) {
        super(context);
        mSLKVideoViewLock = new ReentrantLock();
    }

    public SLKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSLKVideoViewLock = new ReentrantLock();
    }

    public SLKVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSLKVideoViewLock = new ReentrantLock();
    }

    public SLKVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mSLKVideoViewLock = new ReentrantLock();
    }

    /**
     * A null or empty path is ignored, so an earlier path stays in place. An identical path is
     * skipped, and otherwise a copy is stored. Only views initialized afterwards receive it.
     */
    public static void setExternalLibraryDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        if(externalLibraryDirectory != null && externalLibraryDirectory.equals(path)) {
            return;
        }
        externalLibraryDirectory = new String(path);
    }

    /**
     * Null is accepted and clears the listener for later initialize calls.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener l) {
        mNativeCrashListener = l;
    }

    /**
     * Returns this wrapper, not the inner view, so callers lay out and add the FrameLayout.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Always builds a plain VideoView and calls its no-argument initialize. No container or
     * options are consulted, and mIsControlAudioManager keeps its current value.
     */
    @Override
    public void initialize() {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        // The static settings are pushed before the inner view is created and initialized, so they
        // apply to it.
        VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
        VideoView.setOnNativeCrashListener(mNativeCrashListener);
        mVideoView = new VideoView(getContext());
        View view = mVideoView.getView();
        // WRAP_CONTENT with CENTER lets the inner view size itself and sit in the middle of this
        // frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        addView(view);
        // The inner view is initialized only after it is attached to this frame.
        mVideoView.initialize();
        videoviewlock.unlock();
    }

    /**
     * Defaults to the texture container, which still becomes a surface container below SDK 14.
     */
    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        initialize(options, TEXTUREVIEW_CONTAINER);
    }
    /**
     * Chooses the inner view. For example: texture on SDK 21 with decode mode 2 gives a
     * VideoTextureView with mode 2. Texture on SDK 15 with mode 2 lowers the mode to 1 and still
     * gives a VideoTextureView. Surface on SDK 16 or later with mode 2 gives a GLVideoView.
     * Surface with any other mode gives a VideoView.
     */
    public void initialize(MediaPlayer.MediaPlayerOptions options, int container) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(container == TEXTUREVIEW_CONTAINER) {
            if(Build.VERSION.SDK_INT < 14)
                container = SURFACEVIEW_CONTAINER;
        }
        if(container == SURFACEVIEW_CONTAINER) {
            // Changes the caller's options object in place, so after this call the caller sees
            // videoDecodeMode 1 instead of 2 on SDK below 16.
            if(options.videoDecodeMode == 2 && Build.VERSION.SDK_INT < 16)
                options.videoDecodeMode = 1;

            // Only mode 2 selects GLVideoView. Any other value uses VideoView.
            if(options.videoDecodeMode == 2) {
                GLVideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                GLVideoView.setOnNativeCrashListener(mNativeCrashListener);
                mVideoView = new GLVideoView(getContext());
            } else {
                VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                VideoView.setOnNativeCrashListener(mNativeCrashListener);
                mVideoView = new VideoView(getContext());
            }
        } else {
            // The texture path applies the same mode downgrade but always uses VideoTextureView,
            // whatever the mode.
            if(options.videoDecodeMode == 2 && Build.VERSION.SDK_INT < 16)
                options.videoDecodeMode = 1;
            VideoTextureView.setExternalLibraryDirectory(externalLibraryDirectory);
            VideoTextureView.setOnNativeCrashListener(mNativeCrashListener);
            mVideoView = new VideoTextureView(getContext());
        }
        View view = mVideoView.getView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        addView(view);
        // Receives the options after any decode-mode downgrade above.
        mVideoView.initialize(options);
        videoviewlock.unlock();
    }

    /**
     * Same selection as the two-argument overload, but it first records whether this view should
     * manage the AudioManager. It only records the choice; focus is first requested in start,
     * regainAudioManagerControl or, under mute control, setVolume.
     */
    public void initialize(MediaPlayer.MediaPlayerOptions options, int container, boolean isControlAudioManager) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        mIsControlAudioManager = isControlAudioManager;
        if(container == TEXTUREVIEW_CONTAINER) {
            if(Build.VERSION.SDK_INT < 14)
                container = SURFACEVIEW_CONTAINER;
        }
        // Any container value other than TEXTUREVIEW_CONTAINER and SURFACEVIEW_CONTAINER reaches
        // the else branch, so an unknown value such as 5 yields a VideoTextureView.
        if(container == SURFACEVIEW_CONTAINER) {
            if(options.videoDecodeMode == 2 && Build.VERSION.SDK_INT < 16)
                options.videoDecodeMode = 1;

            if(options.videoDecodeMode == 2) {
                GLVideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                GLVideoView.setOnNativeCrashListener(mNativeCrashListener);
                mVideoView = new GLVideoView(getContext());
            } else {
                VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                VideoView.setOnNativeCrashListener(mNativeCrashListener);
                mVideoView = new VideoView(getContext());
            }
        } else {
            if(options.videoDecodeMode == 2 && Build.VERSION.SDK_INT < 16)
                options.videoDecodeMode = 1;
            VideoTextureView.setExternalLibraryDirectory(externalLibraryDirectory);
            VideoTextureView.setOnNativeCrashListener(mNativeCrashListener);
            mVideoView = new VideoTextureView(getContext());
        }
        View view = mVideoView.getView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        addView(view);
        mVideoView.initialize(options);
        videoviewlock.unlock();
    }
    //isUseMuteControl: audio focus is requested and abandoned following the mute state
    public void initialize(MediaPlayer.MediaPlayerOptions options, int container, boolean isControlAudioManager, boolean isUseMuteControl) {
        // Holds the lock across the nested initialize. The reentrant lock counts the second
        // acquisition, and the inner unlock releases only that one.
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        // Set before delegating so the mute-control flag is in place before any view exists.
        mIsUseMuteControl = isUseMuteControl;
        initialize(options, container, isControlAudioManager);
        videoviewlock.unlock();
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        // With no inner view, the setting is dropped rather than stored. Settings made before
        // initialize or after release must be applied again to the new inner view.
        if(mVideoView != null) {
            mVideoView.setVideoScalingMode(scalingMode);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setVideoRotationMode(int rotationMode) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setVideoRotationMode(rotationMode);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setVideoScaleRate(scaleRate);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setListener(VideoViewListener l) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            // A listener set before initialize is lost, so set it after initialize and again after
            // any re-initialize.
            mVideoView.setListener(l);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setLooping(boolean looping) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setLooping(looping);
        }
        videoviewlock.unlock();
    }

    @Override
    public void grabDisplayShot(String path) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.grabDisplayShot(path);
        videoviewlock.unlock();
    }

    /**
     * Forwards the gain, then under mute control makes audio focus follow it. For example,
     * setVolume(0) while focus is held restores the saved mode, abandons focus and clears the
     * flag. A later setVolume(0.5) saves the mode, forces MODE_NORMAL and requests focus again.
     * This path checks neither mIsControlAudioManager nor isPlayingState.
     */
    @Override
    public void setVolume(float audioGain) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setVolume(audioGain);
        if(mIsUseMuteControl) {
            // Uses an exact comparison with 0, so a tiny gain such as 0.001 counts as unmuted and
            // takes focus.
            if(audioGain == 0)
                isMute = true;
            else
                isMute = false;
            // Focus is abandoned only if this view requested it, so repeated zero-volume calls do
            // nothing.
            if(isMute) {
                if(isRequestedAudioFocus) {
                    AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(ishandleAudioManagerMode) {
                        am.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                    am.abandonAudioFocus(onAudioFocusChangeListener);
                    isRequestedAudioFocus = false;
                }
            } else {
                // Prevents a second request while one is already recorded, so repeated non-zero
                // volumes request focus only once.
                if(!isRequestedAudioFocus) {
                    AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (!ishandleAudioManagerMode) {
                        oldAudioMode = am.getMode();
                        am.setMode(AudioManager.MODE_NORMAL);
                        ishandleAudioManagerMode = true;
                    }
                    // Asks for transient focus on the music stream. The result of the request is
                    // not read, so the flag below records that a request was made.
                    am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    isRequestedAudioFocus = true;
                }
            }
        }
        videoviewlock.unlock();
    }

    /**
     * Like every setDataSource overload here, this forwards its arguments unchanged and silently
     * drops the source when no inner view exists.
     */
    @Override
    public void setDataSource(String remoteAddress, int timeout) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(remoteAddress, timeout);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, int retryCount) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(remoteAddress, timeout, retryCount);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, int retryCount, int dataCacheTimeMs) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(remoteAddress, timeout, retryCount, dataCacheTimeMs);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, int retryCount, Map<String, String> headers) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(remoteAddress, timeout, retryCount, headers);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String url, int timeout, String localCacheFilePath, int retryCount) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(url, timeout, localCacheFilePath, retryCount);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String url, int timeout, String localCacheFilePath, int retryCount, Map<String, String> headers) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(url, timeout, localCacheFilePath, retryCount, headers);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String url, int timeout, String localCacheFilePath, MediaPlayer.StrategyOptions strategyOptions) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(url, timeout, localCacheFilePath, strategyOptions);
        videoviewlock.unlock();
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, MediaPlayer.StrategyOptions strategyOptions) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null)
            mVideoView.setDataSource(remoteAddress, timeout, strategyOptions);
        videoviewlock.unlock();
    }

    /**
     * Uses the same wrapper lock as every other method, despite the local variable's name.
     */
    @Override
    public void setMultiDataSource(MediaSource[] sourceList, int timeout) {
        Lock videosurfaceviewlock = mSLKVideoViewLock;
        videosurfaceviewlock.lock();
        if(mVideoView != null)
            mVideoView.setMultiDataSource(sourceList, timeout);
        videosurfaceviewlock.unlock();
    }

    /**
     * Clears isPlayingState without touching audio focus, so a focus gain after prepare does not
     * auto-start until start is called.
     */
    @Override
    public void prepare() {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.prepare();
            isPlayingState = false;
        }
        videoviewlock.unlock();
    }

    @Override
    public void prepareAsync() {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.prepareAsync();
            isPlayingState = false;
        }
        videoviewlock.unlock();
    }

    /**
     * Each prepareAsyncWithStartPos overload forwards its start position and flags and, like
     * prepare, marks the wrapper as not playing.
     */
    @Override
    public void prepareAsyncWithStartPos(int startPos) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.prepareAsyncWithStartPos(startPos);
            isPlayingState = false;
        }
        videoviewlock.unlock();
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean isAccurate) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.prepareAsyncWithStartPos(startPos, isAccurate);
            isPlayingState = false;
        }
        videoviewlock.unlock();
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean isPrerenderPausedFrame, int forcePrepareTimeOut) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.prepareAsyncWithStartPos(startPos, isPrerenderPausedFrame, forcePrepareTimeOut);
            isPlayingState = false;
        }
        videoviewlock.unlock();
    }

    /**
     * Under mute control, focus is requested only when control is enabled, the volume is non-zero
     * and no request is already recorded. For example, after setVolume(0), start plays without
     * requesting focus. Without mute control, every start with control enabled requests focus
     * again. Playback then starts whether or not focus was obtained.
     */
    @Override
    public void start() {
        Lock videosurfaceviewlock = mSLKVideoViewLock;
        videosurfaceviewlock.lock();
        if(mIsUseMuteControl) {
            if(mIsControlAudioManager && !isMute) {
                if(!isRequestedAudioFocus) {
                    AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (!ishandleAudioManagerMode) {
                        oldAudioMode = am.getMode();
                        am.setMode(AudioManager.MODE_NORMAL);
                        ishandleAudioManagerMode = true;
                    }
                    am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    isRequestedAudioFocus = true;
                }
            }
        } else {
            // This path keeps no request flag, so each start issues a fresh focus request. The
            // saved mode is taken only on the first call.
            if (mIsControlAudioManager) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (!ishandleAudioManagerMode) {
                    oldAudioMode = am.getMode();
                    am.setMode(AudioManager.MODE_NORMAL);
                    ishandleAudioManagerMode = true;
                }
                am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        // isPlayingState becomes true only when an inner view exists to start.
        if(mVideoView != null) {
            mVideoView.start();
            isPlayingState = true;
        }
        videosurfaceviewlock.unlock();
    }

    /**
     * Pauses first, then gives focus back. Under mute control, focus is abandoned only if a
     * request is recorded, regardless of mIsControlAudioManager. Otherwise focus is abandoned on
     * every pause while control is on.
     */
    @Override
    public void pause() {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.pause();
            isPlayingState = false;
        }
        if(mIsUseMuteControl) {
            if (isRequestedAudioFocus) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (ishandleAudioManagerMode) {
                    am.setMode(oldAudioMode);
                    ishandleAudioManagerMode = false;
                }
                am.abandonAudioFocus(onAudioFocusChangeListener);
                isRequestedAudioFocus = false;
            }
        } else {
            if (mIsControlAudioManager) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (ishandleAudioManagerMode) {
                    am.setMode(oldAudioMode);
                    ishandleAudioManagerMode = false;
                }
                am.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
        videoviewlock.unlock();
    }

    /**
     * Tears down audio the same way as pause, and under mute control also resets isMute. For
     * example, after setVolume(0) and stop, the next start requests focus even though the volume
     * was never raised again.
     */
    @Override
    public void stop(boolean keepLastFrame) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.stop(keepLastFrame);
            isPlayingState = false;
        }
        if(mIsUseMuteControl) {
            isMute = false;
            if (isRequestedAudioFocus) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (ishandleAudioManagerMode) {
                    am.setMode(oldAudioMode);
                    ishandleAudioManagerMode = false;
                }
                am.abandonAudioFocus(onAudioFocusChangeListener);
                isRequestedAudioFocus = false;
            }
        } else {
            if (mIsControlAudioManager) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (ishandleAudioManagerMode) {
                    am.setMode(oldAudioMode);
                    ishandleAudioManagerMode = false;
                }
                am.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
        videoviewlock.unlock();
    }

    /**
     * Releases the inner view and then restores audio state the same way as stop. Afterwards every
     * forwarder is a no-op until an initialize overload creates a new inner view.
     */
    @Override
    public void release() {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.release();
        }
        // Cleared even when it was already null, so release can be called more than once.
        mVideoView = null;
        isPlayingState = false;
        if(mIsUseMuteControl) {
            isMute = false;
            if (isRequestedAudioFocus) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (ishandleAudioManagerMode) {
                    am.setMode(oldAudioMode);
                    ishandleAudioManagerMode = false;
                }
                am.abandonAudioFocus(onAudioFocusChangeListener);
                isRequestedAudioFocus = false;
            }
        } else {
            if (mIsControlAudioManager) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (ishandleAudioManagerMode) {
                    am.setMode(oldAudioMode);
                    ishandleAudioManagerMode = false;
                }
                am.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
        videoviewlock.unlock();
    }

    /**
     * Positions are in milliseconds and are forwarded unchanged. With no inner view, the seek is
     * dropped.
     */
    @Override
    public void seekTo(int msec) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.seekTo(msec);
        }
        videoviewlock.unlock();
    }

    @Override
    public void seekTo(int msec, boolean bAccurate) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.seekTo(msec, bAccurate);
        }
        videoviewlock.unlock();
    }

    @Override
    public void seekToSource(int msec) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.seekToSource(msec);
        }
        videoviewlock.unlock();
    }

    /**
     * Reports the inner view's own answer, which is separate from isPlayingState. It returns false
     * when no inner view exists.
     */
    @Override
    public boolean isPlaying() {
        Lock videoviewlock = mSLKVideoViewLock;
        boolean result = false;
        videoviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.isPlaying();
        }
        videoviewlock.unlock();
        return result;
    }

    /**
     * Returns 0 when no inner view exists, which looks the same as being at position 0.
     */
    @Override
    public int getCurrentPosition() {
        Lock videoviewlock = mSLKVideoViewLock;
        int result = 0;
        videoviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.getCurrentPosition();
        }
        videoviewlock.unlock();
        return result;
    }

    @Override
    public int getDuration() {
        Lock videoviewlock = mSLKVideoViewLock;
        int result = 0;
        videoviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.getDuration();
        }
        videoviewlock.unlock();
        return result;
    }

    //////////////////////////////////Record Interface////////////////////////////////
    @Override
    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions accurateRecorderOptions) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.accurateRecordStart(accurateRecorderOptions);
        }
        videoviewlock.unlock();
    }

    @Override
    public void accurateRecordStart(String filePath) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.accurateRecordStart(filePath);
        }
        videoviewlock.unlock();
    }

    @Override
    public void accurateRecordStop(boolean isForceStopManual) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.accurateRecordStop(isForceStopManual);
        }
        videoviewlock.unlock();
    }

    @Override
    public void backWardRecordAsync(String filePath) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.backWardRecordAsync(filePath);
        }
        videoviewlock.unlock();
    }

    @Override
    public void backWardForWardRecordStart() {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.backWardForWardRecordStart();
        }
        videoviewlock.unlock();
    }

    @Override
    public void backWardForWardRecordEndAsync(String filePath) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.backWardForWardRecordEndAsync(filePath);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setDataCacheTimeMs(int cacheTimeMs) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setDataCacheTimeMs(cacheTimeMs);
        }
        videoviewlock.unlock();
    }

    @Override
    public String getSourceRemoteAddr() {
        String result;
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.getSourceRemoteAddr();
        } else {
            result = null;
        }
        videoviewlock.unlock();
        return result;
    }

    @Override
    public long getDownLoadSize() {
        Lock videoviewlock = mSLKVideoViewLock;
        long result = 0;
        videoviewlock.lock();
        if(mVideoView != null) {
            result  = mVideoView.getDownLoadSize();
        }
        videoviewlock.unlock();
        return result;
    }

    @Override
    public long getTcpSpeed(int second) {
        Lock videoviewlock = mSLKVideoViewLock;
        long result = 0;
        // The out-of-range check returns before the lock is taken, so nothing is left to unlock.
        if(second <= 0)
            return -1;
        if(second >= 60)
            second = 60;
        videoviewlock.lock();
        if(mVideoView != null) {
            result  = mVideoView.getTcpSpeed(second);
        }
        videoviewlock.unlock();
        return result;
    }

    @Override
    public void setFilter(int type, String param) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setFilter(type, param);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setVariablePlayRateOn(boolean var) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setVariablePlayRateOn(var);
        }
        videoviewlock.unlock();
    }

    @Override
    public void setPlayRate(float rate) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setPlayRate(rate);
        }
        videoviewlock.unlock();
    }

    @Override
    public long getPreloadDownLoadSize() {
        Lock videoviewlock = mSLKVideoViewLock;
        long result = 0;
        videoviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.getPreloadDownLoadSize();
        }
        videoviewlock.unlock();
        return result;
    }

    @Override
    public void preLoadDataSource(String url) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.preLoadDataSource(url);
        }
        videoviewlock.unlock();
    }

    @Override
    public void delPreLoadDataSource(String url) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.delPreLoadDataSource(url);
        }
        videoviewlock.unlock();
    }

    @Override
    public String getPreloadRemoteAddr() {
        String result = null;
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.getPreloadRemoteAddr();
        }
        videoviewlock.unlock();
        return result;
    }

    @Override
    public void preLoadDataSource(String url, int timeout) {
        Lock videoviewlock = mSLKVideoViewLock;
        videoviewlock.lock();
        if(mVideoView != null) {
            mVideoView.preLoadDataSource(url, timeout);
        }
        videoviewlock.unlock();
    }
    //////////////////////////////////Record Interface////////////////////////////////
    @Override
    public void setConcatClip(int startPos, int endPos, boolean onlyTexture) {
        Lock videosurfaceviewlock = mSLKVideoViewLock;
        videosurfaceviewlock.lock();
        if(mVideoView != null) {
            mVideoView.setConcatClip(startPos, endPos, onlyTexture);
        }
        videosurfaceviewlock.unlock();
    }

    @Override
    public void cancelSetConcatClip() {
        Lock videosurfaceviewlock = mSLKVideoViewLock;
        videosurfaceviewlock.lock();
        if(mVideoView != null) {
            mVideoView.cancelSetConcatClip();
        }
        videosurfaceviewlock.unlock();
    }

    @Override
    public YUVData getLastRenderYUVData() {
        Lock videosurfaceviewlock = mSLKVideoViewLock;
        YUVData result = null;
        videosurfaceviewlock.lock();
        if(mVideoView != null) {
            result = mVideoView.getLastRenderYUVData();
        }
        videosurfaceviewlock.unlock();
        return result;
    }

    /* Requests audio focus and normal audio mode again, and resumes playback if it was playing */
    public void regainAudioManagerControl() {
        Lock videosurfaceviewlock = mSLKVideoViewLock;
        videosurfaceviewlock.lock();
        if(mIsControlAudioManager) {
            AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            if(!ishandleAudioManagerMode) {
                oldAudioMode = am.getMode();
                am.setMode(AudioManager.MODE_NORMAL);
                ishandleAudioManagerMode = true;
            }
            am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // isPlayingState is true only while an inner view exists, because start sets it only
            // with one and release clears both. The restart leaves isPlayingState unchanged.
            if(isPlayingState) {
                mVideoView.start();
            }
        }
        videosurfaceviewlock.unlock();
    }

}
