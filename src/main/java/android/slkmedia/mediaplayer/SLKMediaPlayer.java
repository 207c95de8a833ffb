/*
 * Bridges a native media engine to the MediaPlayerInterface API. A Java-side state machine in
 * currentPlayState decides, for each public method, which native calls it may make and when it
 * throws IllegalStateException. One ReentrantLock guards the state and the cached settings, and
 * every method unlocks it by hand before each return or throw. Native events arrive through
 * postEventFromNative and are queued on a private HandlerThread. There they are filtered against
 * the state and the stop flag, then passed to the listeners with the lock released. The native
 * libraries must be loaded, as loadMediaLibrary does, before construction, because the constructor
 * calls native_setup; release then ends the instance for good.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SLKMediaPlayer implements MediaPlayerInterface {
    public   final static String TAG = "SLKMediaPlayer";
    /**
     * Play states. currentPlayState holds one of these and stays UNKNOWN until the constructor has
     * finished native setup.
     */
    public   final static int UNKNOWN = -1;
    public   final static int IDLE = 0;  // MediaPlayer has been created or [reset] called
    public   final static int INITIALIZED = 1; // setDataSource called
    public   final static int PREPARING = 2;  // after [prepareAsync()] called, and preparing async
    public   final static int PREPARED = 3; // reach this state after prepared
    public   final static int STARTED = 4; // start called
    public   final static int STOPPED = 5; // stop called
    public   final static int PAUSED = 6; // pause called
    public   final static int END = 8; // release called, the final state
    public   final static int ERROR = 9;
    /**
     * Message what codes that the callback handler dispatches; the default branch drops any other
     * code.
     */
    public   final static int CALLBACK_MEDIA_PLAYER_PREPARED = 1;
    public   final static int CALLBACK_MEDIA_PLAYER_ERROR = 2;
    public   final static int CALLBACK_MEDIA_PLAYER_INFO = 3;
    public   final static int CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE = 4;
    public   final static int CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE = 5;
    public   final static int CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE = 6;
    public   final static int CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 7;
    /**
     * Info codes for the start and end of buffering; the end code also triggers an extra onInfo
     * call in the handler.
     */
    public   final static int MEDIA_PLAYER_INFO_BUFFERING_START = 401;
    public   final static int MEDIA_PLAYER_INFO_BUFFERING_END = 402;
    /**
     * Longest output side used by accurateRecordStart(String): 640 for video output and 192 for
     * .gif output, with the shorter side scaled to keep the aspect ratio.
     */
    public   final static int ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 = 640;
    public   final static int ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE = 192;

    /**
     * Guarded by mMediaPlayerLock and read by the callback handler, which drops events once the
     * state is STOPPED, ERROR or END.
     */
    public   int currentPlayState = UNKNOWN;
    /**
     * Set by stop and release and cleared by each prepare call. While it is set, the handler drops
     * every event except info 8000 and 8001.
     */
    public   boolean isUserTouchStopAction = false;
    /**
     * The lock guards state, cached settings and native calls; the condition lets release wait
     * until the handler thread has drained its queue.
     */
    public   Lock mMediaPlayerLock = null;
    public   Condition mMediaPlayerCondition = null;
    /**
     * Dedicated thread and handler that deliver native events to the listeners; both are created
     * in the constructor and quit in release.
     */
    public   HandlerThread mHandlerThread = null;
    public   Handler mediaPlayerCallbackHandler = null;
    public   long mNativeContext; // accessed by native methods

    /**
     * Last size reported by a video-size-changed event. prepare, prepareAsync, stop, reset and
     * release set it to zero, and accurateRecordStart uses it to scale its output, falling back to
     * a default when either side is 0.
     */
    public   int mVideoWidth = 0;
    public   int mVideoHeight = 0;
    /**
     * Set by loadMediaLibrary to its loadMediastreamer argument. While false, every accurateRecord
     * method returns without doing anything.
     */
    public   static boolean hasLoadMediaStreamer;

    /**
     * Settings requested before the engine is ready (volume, cache time, looping, play rate, audio
     * latency). The PREPARED callback pushes them to native.
     */
    public ActionToDo mActionToDo = new ActionToDo();
    /**
     * One request header for the native setDataSource calls; the setDataSource overloads build an
     * array of these from the caller's header map.
     */
    public   static class SLKDataSourceUrlHeaderItem {
        public String key = null;
        public String value = null;
    }
    /**
     * Media type from the last single-source setDataSource; reset sets it back to 0.
     */
    public   int mMediaSourceType = 0;
    /**
     * Current render target. setDisplay sets both fields, setSurface sets only the surface, and
     * reset and release clear both. Keep-screen-on can only act through the holder.
     */
    public   Surface mSurface = null;
    public    SurfaceHolder mSurfaceHolder = null;
    /**
     * Becomes true once release has drained the handler queue; release waits on
     * mMediaPlayerCondition until then.
     */
    public    boolean isFinishAllCallbacksAndMessages = false;
    /**
     * Optional wake lock from setWakeMode, held while playing. mStayAwake records whether playback
     * wants to stay awake, and mScreenOnWhilePlaying whether the holder should also keep the
     * screen on.
     */
    public PowerManager.WakeLock mWakeLock = null;
    public    boolean mStayAwake = false;
    public    boolean mScreenOnWhilePlaying = false;

    /**
     * Wrapper passed as the source argument to every listener callback.
     */
    public  MediaPlayer mMediaPlayer;

    /**
     * Each listener is null until its setter runs, and the handler calls it only when it is
     * non-null.
     */
    public MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    public MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    public MediaPlayer.OnErrorListener mOnErrorListener = null;
    public MediaPlayer.OnInfoListener mOnInfoListener = null;
    public MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    public MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    public MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    public MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;
    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = null;


    /**
     * The player internel call the function pass the message to MediaPlayer's
     * mediaPlayerCallbackHandler
     *
     * @param mediaplayer_ref,
     *            An Object weak reference of MediaPlayer
     * @param what,
     *            The message of which event happened.
     * @param arg1,
     *            The information of what happened.
     * @param arg2,
     *            The second information of what happened.
     * @param obj,
     *            More information of what happened.
     */
    @SuppressWarnings("rawtypes")
    public static void postEventFromNative(Object mediaplayer_ref, int what,
                                            int arg1, int arg2, Object obj) {
        // The argument is the WeakReference given to native_setup, so the native side never keeps
        // the player alive; once the player has been collected, the event is dropped.
        SLKMediaPlayer mediaPlayer = (SLKMediaPlayer) ((WeakReference) mediaplayer_ref)
                .get();
        if (mediaPlayer == null) {
            return;
        }

        // Posting the message moves listener delivery off the calling thread and onto the handler
        // thread, where the state and the stop flag are checked.
        if (mediaPlayer.mediaPlayerCallbackHandler != null) {
            Message msg = mediaPlayer.mediaPlayerCallbackHandler
                    .obtainMessage(what, arg1, arg2, obj);
            mediaPlayer.mediaPlayerCallbackHandler.sendMessage(msg);
        }
    }
    /**
     * Returns a new MPMediaInfo typed as Object; the info 408 event carries such an object in
     * msg.obj.
     */
    public static Object getMPMediaInfo() {
        return new MPMediaInfo();
    }
    /**
     * Loads the native libraries and then runs native_init, either from a given directory or, when
     * the directory is null or empty, from the system library path. The flag controls whether the
     * recording libraries are loaded, and it is kept in hasLoadMediaStreamer.
     */
    public static void loadMediaLibrary(String libdirpath, OnNativeCrashListener onNativeCrashListener, boolean loadMediastreamer) {
        if (libdirpath != null && !libdirpath.isEmpty()) {
            String animPath;
            String ffmpegPath;
            String clientPath;
            String pptvPath;
            String pptvJniPath;
            // The non-empty check above makes this substring safe. A trailing slash decides
            // whether one is added, so "/data/libs" and "/data/libs/" both give
            // "/data/libs/libSLKMediaPlayer.so".
            if ((libdirpath.substring(libdirpath.length() - 1)).equals("/")) {
                animPath = libdirpath + "libanim_util.so";
                ffmpegPath = libdirpath + "libffmpeg_pptv.so";
                clientPath = libdirpath + "libMediaStreamer.so";
                pptvPath = libdirpath + "libppbox_jni.so";
                pptvJniPath = libdirpath + "libSLKMediaPlayer.so";
            } else {
                animPath = libdirpath + "/libanim_util.so";
                ffmpegPath = libdirpath + "/libffmpeg_pptv.so";
                clientPath = libdirpath + "/libMediaStreamer.so";
                pptvPath = libdirpath + "/libppbox_jni.so";
                pptvJniPath = libdirpath + "/libSLKMediaPlayer.so";
            }
            // Each library is loaded by absolute path when the file exists, is a regular file, and
            // is executable or can be made so; otherwise loading falls back to the system path by
            // short name. A failure on either path throws, except for ppbox_jni.
            if (loadMediastreamer) {
                File file = new File(animPath);
                boolean executable;
                if (file.exists() && file.isFile() && (file.canExecute() || file.setExecutable(true))) {
                    executable = true;
                } else {
                    executable = false;
                }

                if (executable) {
                    System.load(animPath);
                } else {
                    System.loadLibrary("anim_util");
                }
            }
            if (loadMediastreamer) {
                File file = new File(clientPath);
                boolean executable;
                if (file.exists() && file.isFile() && (file.canExecute() || file.setExecutable(true))) {
                    executable = true;
                } else {
                    executable = false;
                }

                if (executable) {
                    System.load(clientPath);
                } else {
                    System.loadLibrary("MediaStreamer");
                }
            }
            // Same exists, is-file and executable test as above, applied to ppbox_jni.
            boolean PPBExecutable = false;
            File pptvfile = new File(pptvPath);
            if (pptvfile.exists() && pptvfile.isFile() && (pptvfile.canExecute() || pptvfile.setExecutable(true))) {
                PPBExecutable = true;
            } else {
                PPBExecutable = false;
            }

            // Errors while loading ppbox_jni are caught and ignored, so the remaining libraries
            // still load without it.
            try {
                if (PPBExecutable) {
                    System.load(pptvPath);
                } else {
                    System.loadLibrary("ppbox_jni");
                }
            } catch (Throwable e) {
            }
            // ffmpeg_pptv has no catch, so a failure here stops loading before the player library
            // and native_init.
            boolean ffmpegExecutable = false;
            File filpeg = new File(ffmpegPath);
            if (filpeg.exists() && filpeg.isFile() && (filpeg.canExecute() || filpeg.setExecutable(true))) {
                ffmpegExecutable = true;
            } else {
                ffmpegExecutable = false;
            }

            if (ffmpegExecutable) {
                System.load(ffmpegPath);
            } else {
                System.loadLibrary("ffmpeg_pptv");
            }
            boolean jniExecutable = false;
            File jnicFile = new File(pptvJniPath);
            if (jnicFile.exists() && jnicFile.isFile() && (jnicFile.canExecute() || jnicFile.setExecutable(true))) {
                jniExecutable = true;
            } else {
                jniExecutable = false;
            }

            if (jniExecutable) {
                System.load(pptvJniPath);
            } else {
                System.loadLibrary("SLKMediaPlayer");
            }
            // The recording methods check this flag. native_init is a native method, so it can
            // only run after the player library above has loaded.
            hasLoadMediaStreamer = loadMediastreamer;
            native_init();
        } else {
            // Without a directory every library comes from the system path. Here ffmpeg_pptv loads
            // first, while the directory branch loads it after ppbox_jni.
            System.loadLibrary("ffmpeg_pptv");
            if (loadMediastreamer) {
                System.loadLibrary("anim_util");
                System.loadLibrary("MediaStreamer");
            }
            try {
                System.loadLibrary("ppbox_jni");
            } catch (Throwable e) {
            }
            System.loadLibrary("SLKMediaPlayer");
            hasLoadMediaStreamer = loadMediastreamer;
            native_init();
        }
    }
    /**
     * Sets up the lock, handler thread and event handler, then creates the native player with the
     * given tuning values and a weak reference to this object. The audio latency is not passed to
     * native_setup; it is kept in mActionToDo and sent on every PREPARED event.
     */
    public SLKMediaPlayer(MediaPlayer p, int dynamicPlayerType, int preferPixelBufferCount, int boffertime, int fps, String deviceId, String userType, boolean supprotDTS, String ftno, boolean directSyncMode, String[] sei, int audioLantency, int rendType) {
        mMediaPlayer = p;
        this.mActionToDo.mAudioLatency = audioLantency;
        mMediaPlayerLock = new ReentrantLock();
        mMediaPlayerCondition = mMediaPlayerLock.newCondition();

        mHandlerThread = new HandlerThread("SLKMediaPlayerHandlerThread");
        // The thread must be started before getLooper, which blocks until the looper exists.
        mHandlerThread.start();

        // Runs on the handler thread. A gate before the switch drops events in STOPPED, ERROR and
        // END. Each case then re-checks isUserTouchStopAction under the lock, updates state, and
        // unlocks before calling the listener, so listener code never runs while holding the
        // player lock.
        mediaPlayerCallbackHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // info messages 8000 and 8001 are delivered regardless of the play state
                if (!(msg.what == CALLBACK_MEDIA_PLAYER_INFO
                        && (msg.arg1 == 8000 || msg.arg1 == 8001))) {
                    mMediaPlayerLock.lock();
                    if (currentPlayState == STOPPED || currentPlayState == ERROR
                            || currentPlayState == END) {
                        mMediaPlayerLock.unlock();
                        return;
                    }
                    mMediaPlayerLock.unlock();
                }
                switch (msg.what) {
                    // Async prepare has finished: the state becomes PREPARED and the cached
                    // settings are replayed in a fixed order. A value of -1 means a setting was
                    // never given, and looping is sent only when true. For example,
                    // setVolume(0.3f) called during PREPARING is cached and applied here.
                    case CALLBACK_MEDIA_PLAYER_PREPARED: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        currentPlayState = PREPARED;

                        if (mActionToDo.mVolume != -1) {
                            native_setVolume(mActionToDo.mVolume);
                        }

                        if (mActionToDo.mDataCacheTime != -1) {
                            native_setDataCacheTimeMs(mActionToDo.mDataCacheTime);
                        }

                        if (mActionToDo.mIsLooping) {
                            native_setLooping(mActionToDo.mIsLooping);
                        }

                        if (mActionToDo.mPlayRate != -1) {
                            native_setPlayRate(mActionToDo.mPlayRate);
                        }

                        native_setAudioLatency(mActionToDo.mAudioLatency);

                        mMediaPlayerLock.unlock();
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(mMediaPlayer);
                        }
                    }
                    break;
                    // Native error: the state becomes ERROR and the wake lock is released. The
                    // pre-switch gate then drops later events until setDataSource or a prepare
                    // call changes the state.
                    case CALLBACK_MEDIA_PLAYER_ERROR: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        currentPlayState = ERROR;
                        stayAwake(false);
                        mMediaPlayerLock.unlock();
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError(mMediaPlayer, msg.arg1,
                                    msg.arg2);
                        }
                    }
                    break;
                    // Info events pass the stop flag only for codes 8000 and 8001.
                    case CALLBACK_MEDIA_PLAYER_INFO: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction && msg.arg1 != 8000 && msg.arg1 != 8001)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        // When an event listener is set, info 408 goes only to it, and onInfo is
                        // skipped. The MPMediaInfo payload is split into a 16-byte UUID and the
                        // remaining bytes, so infoDataSize 24 gives a 16-byte UUID and an 8-byte
                        // array. Payloads shorter than 16 bytes are dropped.
                        if (msg.arg1 == 408 && mOnMediaPlayerEventListener != null)
                        {
                            MPMediaInfo sei = (MPMediaInfo)msg.obj;
                            if( sei.infoData != null && sei.infoDataSize >= 16 )
                            {
                                byte[] byteUUID = new byte[16];
                                System.arraycopy(sei.infoData, 0, byteUUID, 0,16);

                                byte[] byteInfo = new byte[sei.infoDataSize - 16];
                                System.arraycopy(sei.infoData, 16, byteInfo, 0,sei.infoDataSize - 16);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("MP_MEDIA_PLAYER_EVENT_KEY_UUID", byteUUID);
                                bundle.putSerializable("MP_MEDIA_PLAYER_EVNET_KEY_SEI", byteInfo);
                                MediaPlayer.MPMediaPlayerEvent mpEvent = new MediaPlayer.MPMediaPlayerEvent();
                                mpEvent.eventType = 1;
                                mpEvent.eventValue = bundle;
                                mOnMediaPlayerEventListener.OnMediaPlayerEvent(mMediaPlayer, mpEvent);
                            }
                            break;
                        }

                        // Buffering end is reported twice: first as 505 with the same arg2, then
                        // as 402 by the general call below.
                        if( msg.arg1 == MEDIA_PLAYER_INFO_BUFFERING_END && mOnInfoListener != null)
                        {
                            mOnInfoListener.onInfo(mMediaPlayer, 505, msg.arg2);
                        }

                        if( mOnInfoListener != null )
                            mOnInfoListener.onInfo(mMediaPlayer, msg.arg1,msg.arg2);
                    }
                    break;
                    // arg1 goes straight to the listener as the buffering value.
                    case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
                        }
                    }
                    break;
                    case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(mMediaPlayer);
                        }
                    }
                    break;
                    case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        if (mOnSeekCompleteListener != null) {
                            mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
                        }
                    }
                    break;
                    // The new size is cached for accurateRecordStart before the listener is told.
                    case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction)
                        {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mVideoWidth = msg.arg1;
                        mVideoHeight = msg.arg2;
                        mMediaPlayerLock.unlock();
                        if (mOnVideoSizeChangedListener != null) {
                            mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer,
                                    msg.arg1, msg.arg2);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        // Once the native player exists the state becomes IDLE, and setDataSource may be called.
        native_setup(new WeakReference<SLKMediaPlayer>(this), dynamicPlayerType,
                preferPixelBufferCount, boffertime, fps, deviceId, userType, supprotDTS, ftno, directSyncMode, sei, rendType);
        currentPlayState = IDLE;
    }

    @Override
    public  void accurateRecordInputVideoFrame(byte[] bytes, int flag, int width, int height, int size) {
        if (!hasLoadMediaStreamer) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_accurateRecordInputVideoFrame(bytes, bytes.length, flag, width, System.currentTimeMillis(), height, size);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void accurateRecordStart(String str) {
        if (!hasLoadMediaStreamer) {
            return;
        }
        if (str == null) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        if (str.endsWith(".gif") || str.endsWith(".GIF")) {
            // With no known size, the fallback 192x108 is written into the fields, so later calls
            // reuse it until something resets the size.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                mVideoHeight = 108;
            }
            int videoWidth = mVideoWidth;
            int videoHeight = mVideoHeight;
            int desWidth = 0;
            int desHeight = 0;
            // The long side becomes 192 and the short side is scaled, then rounded up to even. For
            // example, 1280x720 gives 192x108 and 720x1280 gives 108x192.
            if (videoWidth >= videoHeight) {
                desWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                desHeight = videoHeight * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / videoWidth;
                if (desHeight % 2 != 0) {
                    desHeight += 1;
                }
            } else {
                desWidth = videoWidth * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / videoHeight;
                if (desWidth % 2 != 0) {
                    desWidth += 1;
                }
                desHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
            }
            int frameRate = 16;
            int bitRate = 0;
            int durationMs = 0;
            native_accurateRecordStart(str, true, false, desWidth, desHeight, bitRate, frameRate, durationMs);
        } else {
            // With no known size, 640x360 is used and kept in the fields.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
                mVideoHeight = 360;
            }
            int videoWidth = mVideoWidth;
            int videoHeight = mVideoHeight;
            int desWidth = 0;
            int desHeight = 0;
            // For example, 1366x768 gives 768*640/1366 = 359, bumped to 360, so 640x360; 1080x1920
            // gives 360x640.
            if (videoWidth >= videoHeight) {
                desWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
                desHeight = videoHeight * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / videoWidth;
                if (desHeight % 2 != 0) {
                    desHeight += 1;
                }
            } else {
                desWidth = videoWidth * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / videoHeight;
                if (desWidth % 2 != 0) {
                    desWidth += 1;
                }
                desHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
            }
            int frameRate = 25;
            // For 640x360 this gives 25*0.03*5*640*360/1000 = 864.
            int bitRate = (int) (frameRate * 0.03f * 5 * desWidth * desHeight / 1000.0f);
            int durationMs = 5000;
            native_accurateRecordStart(str, true, true, desWidth, desHeight, bitRate, frameRate, durationMs);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void accurateRecordStart(String outputPath, boolean recordAudio, boolean enableMp4Mode, int width, int height, int bitRate, int frameRate, int durationMs) {
        if (!hasLoadMediaStreamer) {
            return;
        }
        if (outputPath == null) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_accurateRecordStart(outputPath, recordAudio, enableMp4Mode, width, height, bitRate, frameRate, durationMs);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void accurateRecordStop(boolean flushAllFrames) {
        if (!hasLoadMediaStreamer) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_accurateRecordStop(flushAllFrames);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void backWardForWardRecordEndAsync(String outputPath) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_backWardForWardRecordEndAsync(outputPath);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void backWardForWardRecordStart() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_backWardForWardRecordStart();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void backWardRecordAsync(String outputPath) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_backWardRecordAsync(outputPath);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void cancelSetConcatClip() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_cancelSetConcatClip();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void delPreLoadDataSource(String path) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_delPreLoadDataSource(path);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void enableRender(boolean enableFlag) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED || currentPlayState == PREPARING ||
                currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (currentPlayState != STOPPED && currentPlayState != ERROR) {
                native_enableRender(enableFlag);
            }
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  int getCurrentPosition() {
        int position = 0;
        mMediaPlayerLock.lock();
        if (!((currentPlayState == PAUSED || currentPlayState == PREPARED
                || currentPlayState == STARTED))) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        position = native_getCurrentPosition();
        mMediaPlayerLock.unlock();
        return position;
    }

    /**
     * Returns the downloaded size of the current source.
     * @return The current download video size.
     */
    @Override
    public  long getDownLoadSize() {
        long value = 0;
        mMediaPlayerLock.lock();
        if (!((currentPlayState == PAUSED || currentPlayState == PREPARED
                || currentPlayState == STARTED))) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        value = native_getDownLoadSize();
        mMediaPlayerLock.unlock();
        return value;
    }
    @Override
    public  int getDuration() {
        int duration = 0;
        mMediaPlayerLock.lock();
        if (!((currentPlayState == PAUSED || currentPlayState == PREPARED
                || currentPlayState == STARTED))) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        duration = native_getDuration();
        mMediaPlayerLock.unlock();
        return duration;
    }


    @Override
    public  YUVData getLastRenderYUVData() {
        YUVData yuvData = null;
        mMediaPlayerLock.lock();
        if ((currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED)) {
            yuvData = new YUVData();
            int ret = native_getLastRenderYUVData(yuvData);
            if( ret != 0 ) {
                yuvData = null;
            }
        }
        mMediaPlayerLock.unlock();
        return yuvData;

    }

    @Override
    public  long getPreloadDownLoadSize() {
        long value = 0;
        mMediaPlayerLock.lock();
        if (!(currentPlayState == PAUSED || currentPlayState == PREPARED
                || currentPlayState == STARTED)) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        value = native_getPreloadDownLoadSize();
        mMediaPlayerLock.unlock();
        return value;
    }

    @Override
    public  String getPreloadRemoteAddr() {
        return native_getPreloadRemoteAddr();
    }
    @Override
    public  String getSourceRemoteAddr() {
        return native_getSourceRemoteAddr();
    }

    @Override
    public  long getTcpSpeed(int flag) {
        mMediaPlayerLock.lock();
        if (currentPlayState == UNKNOWN || currentPlayState == IDLE
                || currentPlayState == INITIALIZED  || currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        mMediaPlayerLock.unlock();
        return native_getTcpSpeed(flag);
    }

    @Override
    public  int getVideoHeight() {
        mMediaPlayerLock.lock();
        if (!((currentPlayState == PAUSED || currentPlayState == PREPARED
                || currentPlayState == STARTED))) {
            mMediaPlayerLock.unlock();
            return 0;
        }

        int videoHeight = native_getVideoHeight();
        mMediaPlayerLock.unlock();
        return videoHeight;
    }
    @Override
    public  int getVideoWidth() {
        mMediaPlayerLock.lock();
        if (!((currentPlayState == PAUSED || currentPlayState == PREPARED
                || currentPlayState == STARTED))) {
            mMediaPlayerLock.unlock();
            return 0;
        }

        int videoWidth = native_getVideoWidth();
        mMediaPlayerLock.unlock();
        return videoWidth;
    }
    @Override
    public  void grabDisplayShot(String filePath) {
        if (filePath == null) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_grabDisplayShot(filePath);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  boolean isPlaying() throws IllegalStateException {
        mMediaPlayerLock.lock();
        boolean value = false;
        if (currentPlayState == STARTED) {
            value = native_isPlaying();
        }
        mMediaPlayerLock.unlock();
        return value;
    }

    @Override
    public  void pause() throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState != PAUSED) {
            if (currentPlayState == STARTED) {
                native_pause();
                stayAwake(false);
                currentPlayState = PAUSED;
            }
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void preLoadDataSource(String path, int flag) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_preLoadDataSource(path, flag);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void preSeek(int msec, int flag) {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {
            native_preSeek(msec, flag);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void prepare() throws IOException,
            IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            mVideoWidth = 0;
            mVideoHeight = 0;
            native_prepare();
            currentPlayState = PREPARED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void prepareAsync() throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            mVideoWidth = 0;
            mVideoHeight = 0;
            native_prepareAsync();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void prepareAsyncWithStartPos(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            native_prepareAsyncWithStartPos(msec);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void prepareAsyncWithStartPos(int msec, boolean accurateSeek) throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            native_prepareAsyncWithStartPosAndSeekMethod(msec, accurateSeek);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void prepareAsyncWithStartPos(int msec, boolean accurateSeek, int prepareTimeMs) throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            native_prepareAsyncWithRenderStartBufferTimeMs(msec, accurateSeek, prepareTimeMs);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void release() {
        mMediaPlayerLock.lock();
        // Set first, so events still queued are dropped by the handler even before the state
        // reaches END.
        isUserTouchStopAction = true;
        if (currentPlayState != END) {
            stayAwake(false);

            // Native playback is stopped (the non-fast mode) only in states where it may be
            // running. UNKNOWN, IDLE, INITIALIZED and STOPPED skip it.
            if (currentPlayState == PREPARING || currentPlayState == PREPARED
                    || currentPlayState == STARTED  || currentPlayState == PAUSED || currentPlayState == ERROR)
            {
                native_stop(0);
            }

            mVideoWidth = 0;
            mVideoHeight = 0;

            // drain pending callbacks on the handler thread before shutting it down
            if (Looper.myLooper() == mHandlerThread.getLooper()) {
                // On the handler thread itself, posting a runnable and then waiting would wait on
                // that same thread, so the queue is cleared directly.
                mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                isFinishAllCallbacksAndMessages = true;
            } else
            mediaPlayerCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                    mMediaPlayerLock.lock();
                    isFinishAllCallbacksAndMessages = true;
                    mMediaPlayerCondition.signalAll();
                    mMediaPlayerLock.unlock();
                }
            });

            try {
                // await releases the lock, which lets the handler thread take it in the runnable
                // and in pending events. The 10 ms timeout re-checks the flag in case the signal
                // came before the wait began. An interrupt ends the wait early and restores the
                // interrupt flag.
                while (!isFinishAllCallbacksAndMessages) {
                    mMediaPlayerCondition.await(10, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "release interrupted", e);
                Thread.currentThread().interrupt();
            }
            // From API 18, quitSafely lets messages that are already due finish; older versions
            // use quit, which drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            // The native player is finalized only after the queue has been cleared and the looper
            // told to quit.
            native_finalize();

            if (mWakeLock != null) {
                if (mWakeLock.isHeld())
                    mWakeLock.release();
                mWakeLock = null;
            }

            mOnPreparedListener = null;
            mOnBufferingUpdateListener = null;
            mOnCompletionListener = null;
            mOnSeekCompleteListener = null;
            mOnErrorListener = null;
            mOnInfoListener = null;
            mOnVideoSizeChangedListener = null;
            mOnMediaPlayerEventListener = null;

            mSurface = null;
            mSurfaceHolder = null;

            // END is final: no method moves the state out of it, and most methods become no-ops or
            // throw.
            currentPlayState = END;
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void reset() {
        mMediaPlayerLock.lock();

        if (currentPlayState != END && currentPlayState != IDLE) {
            native_reset();
            mVideoWidth = 0;
            mVideoHeight = 0;
            stayAwake(false);
            mSurface = null;
            mSurfaceHolder = null;
            mMediaSourceType = 0;
            currentPlayState = IDLE;
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void resizeDisplay(SurfaceHolder sh) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_resizeSurface();
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void resizeSurface(Surface surface) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_resizeSurface();
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void seamlessSwitchStream(String path) {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {
            native_seamlessSwitchStream(path);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void seekTo(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {
            native_seekTo(msec);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void seekTo(int msec, boolean accurateSeek) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {
            native_seekToWithSeekMethod(msec, accurateSeek);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void seekToSource(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {
            native_seekToSource(msec);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setConcatClip(int iClip, int iClipCount, boolean bOnlyVideo) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {

            native_setConcatClip(iClip, iClipCount, bOnlyVideo);

        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setDataCacheTimeMs(int value) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED
                || currentPlayState == PREPARED) {
            mActionToDo.mDataCacheTime = value;
            native_setDataCacheTimeMs(value);
        } else {
            mActionToDo.mDataCacheTime = value;
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setDataSource(Context context, String filpPath, int mediaType, int options, Map<String, String> headers) throws IllegalStateException,
            IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.e(TAG, "setDataSource url is" + filpPath);
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (headers != null && headers.size() > 0) {
                // The array is sized to the map, and the iterator fills each slot exactly once.
                SLKDataSourceUrlHeaderItem[] headerItems = new SLKDataSourceUrlHeaderItem[headers.size()];
                int index = 0;
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    headerItems[index] = new SLKDataSourceUrlHeaderItem();
                    Map.Entry<String, String> entry = iterator.next();
                    headerItems[index].key = entry.getKey();
                    headerItems[index].value = entry.getValue();
                    ++index;
                }
                native_setDataSourceWithHeaders(filpPath, mediaType, options, headerItems);
            } else {
                native_setDataSource(filpPath, mediaType, options,  1000);
            }
            currentPlayState = INITIALIZED;
            mMediaSourceType = mediaType;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setDataSource(String path, int mediatype, int flags, int cacheTime) throws IllegalStateException,
            IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.e(TAG, "setDataSource url is" + path);
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            native_setDataSource(path, mediatype, flags, cacheTime);

            currentPlayState = INITIALIZED;
            mMediaSourceType = mediatype;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void setDataSource(String path, String referer, int mediaType, int options, int deviceId, int audioId, float others, int fps, int position, int cacheTime, Map<String, String> headers)
            throws IllegalStateException, IOException,
            IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.e(TAG, "setDataSource url is" + path);
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (headers != null && headers.size() > 0) {
                SLKDataSourceUrlHeaderItem[] headerItems = new SLKDataSourceUrlHeaderItem[headers.size()];
                int index = 0;
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    headerItems[index] = new SLKDataSourceUrlHeaderItem();
                    Map.Entry<String, String> entry = iterator.next();
                    headerItems[index].key = entry.getKey();
                    headerItems[index].value = entry.getValue();
                    ++index;
                }
                native_setDataSourceWithOptionWithHeaders(path, referer, mediaType, options, deviceId, audioId, others, fps, position, cacheTime, headerItems);
            } else {
                native_setDataSourceWithOptionWithoutHeaders(path, referer, mediaType, options, deviceId, audioId, others, fps, position, cacheTime);
            }

            currentPlayState = INITIALIZED;
            mMediaSourceType = mediaType;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setDisplay(SurfaceHolder sh) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            mSurfaceHolder = sh;
            mSurface = (sh != null) ? sh.getSurface() : null;
            native_setSurface(mSurface);
            updateSurfaceScreenOn();
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void setGPUImageFilter(int filterId, String filtername) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_setGPUImageFilter(filterId, filtername);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setLooping(boolean looping) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            if (currentPlayState == PREPARING) {
                mActionToDo.mIsLooping = looping;
                mMediaPlayerLock.unlock();
                throw new IllegalStateException("Error State: " + currentPlayState);
            }
            mActionToDo.mIsLooping = looping;
            native_setLooping(looping);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void setMultiDataSource(MediaSource[] sources, int mediaType) throws IllegalStateException,
            IOException, IllegalArgumentException,
            SecurityException {
        mMediaPlayerLock.lock();

        if (!(currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR)) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        native_setMultiDataSource(sources, mediaType);

        currentPlayState = INITIALIZED;

        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setOnBufferingUpdateListener(
            MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }
    @Override
    public  void setOnCompletionListener(
            MediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }
    @Override
    public  void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public  void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    @Override
    public  void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener onMediaPlayerEventListener) {
        mOnMediaPlayerEventListener = onMediaPlayerEventListener;
    }

    @Override
    public  void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public  void setOnSeekCompleteListener(
            MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public  void setOnTimedTextListener(MediaPlayer.OnTimedTextListener onTimedTextListener) {
        mOnTimedTextListener = onTimedTextListener;
    }

    @Override
    public  void setOnVideoSizeChangedListener(
            MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public  void setPlayRate(float playRate) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == END || currentPlayState == PREPARING) {
            mActionToDo.mPlayRate = playRate;
        } else {
            mActionToDo.mPlayRate = playRate;
            native_setPlayRate(playRate);
        }
        mMediaPlayerLock.unlock();
    }


    @Override
    public  void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayerLock.lock();
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setSurface(Surface surface) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            mSurface = surface;
            native_setSurface(mSurface);
            updateSurfaceScreenOn();
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setVariablePlayRateOn(boolean flag) throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState != END) {
            if (currentPlayState == PREPARING) {
                mMediaPlayerLock.unlock();
                throw new IllegalStateException("Error State: " + currentPlayState);
            }
            native_setVariablePlayRateOn(flag);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setVideoRotationMode(int rotationMode) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_setVideoRotationMode(rotationMode);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public  void setVideoScaleRate(float scaleRate) {
        mMediaPlayerLock.lock();
        if (currentPlayState != END) {
            native_setVideoScaleRate(scaleRate);
        }
        mMediaPlayerLock.unlock();
    }
    @Override
    public  void setVideoScalingMode(int mode) {
        mMediaPlayerLock.lock();

        if (currentPlayState != END) {
            native_setVideoScalingMode(mode);
        }
        mMediaPlayerLock.unlock();
    }
    @Override
    public  void setVolume(float volume) {
        if (volume < 0 || mActionToDo.mVolume == volume) {
            return;
        } else {
            mMediaPlayerLock.lock();
            if (currentPlayState == STARTED || currentPlayState == PAUSED
                    || currentPlayState == PREPARED) {
                mActionToDo.mVolume = volume;
                native_setVolume(volume);
            } else {
                mActionToDo.mVolume = volume;
            }

            mMediaPlayerLock.unlock();
        }
    }

    @Override
    public  void setWakeMode(Context context, int mode) {
        mMediaPlayerLock.lock();

        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE,
                MediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }

        mMediaPlayerLock.unlock();
    }

    /**
     * Start or resume playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had been
     * stopped, or never started before, playback will start at the beginning.
     * @throws IllegalStateException
     *             if it is called in an invalid state --throw an exception
     */
    @Override
    public  void start() throws IllegalStateException {

        mMediaPlayerLock.lock();

        // An instance already in STARTED returns quietly. Only PREPARED and PAUSED may start, and
        // the wake lock is taken before native playback begins.
        if (currentPlayState != STARTED) {
            if (currentPlayState == PREPARED || currentPlayState == PAUSED) {
                stayAwake(true);
                native_start();
                currentPlayState = STARTED;
            } else {
                mMediaPlayerLock.unlock();
                throw new IllegalStateException("Error State: "
                        + currentPlayState);
            }
        }

        mMediaPlayerLock.unlock();
    }


    /**
     * Stops playback; {@code immediate} requests a fast stop.
     * @throws IllegalStateException
     *             if it is called in an invalid state.
     */
    @Override
    public  void stop(boolean immediate) throws IllegalStateException {

        mMediaPlayerLock.lock();
        // A second stop does nothing. UNKNOWN, IDLE, INITIALIZED and END throw.
        if (currentPlayState != STOPPED) {
            if (currentPlayState == PREPARING || currentPlayState == PREPARED
                    || currentPlayState == STARTED
                    || currentPlayState == PAUSED || currentPlayState == ERROR) {
                // The stop flag is raised before native is stopped, so the handler drops events
                // that native emits meanwhile.
                isUserTouchStopAction = true;
                // immediate maps to fastStop 1 and false maps to 0; release always uses 0.
                if(immediate) {
                    native_stop(1);
                }
                else {
                    native_stop(0);
                }
                mVideoWidth = 0;
                mVideoHeight = 0;
                stayAwake(false);
            } else {
                mMediaPlayerLock.unlock();
                throw new IllegalStateException("Error State: "
                        + currentPlayState);
            }
            currentPlayState = STOPPED;
        }

        mMediaPlayerLock.unlock();
    }

    /**
     * Called by loadMediaLibrary after the libraries have loaded.
     */
    public  final native static void native_init();

    /**
     * Receives the WeakReference that postEventFromNative expects as its first argument.
     */
    private  final native void native_setup(Object mediaplayer_this,  int dynamicPlayerType, int preferPixelBufferCount, int boffertime, int fps, String deviceId, String userType, boolean supportDTS, String ftno, boolean directSyncMode, String[] sei, int rendType);

    /**
     * Called only from release, after the handler queue has been cleared.
     */
    private  final native void native_finalize();

    private  native void native_accurateRecordInputVideoFrame( byte[] bytes, int arrlen, int flag, int width, long timestamp, int height, int size);

    private  native void native_accurateRecordStart(String str, boolean b1, boolean b2, int i, int i2, int i3, int i4, int i5);

    private  native void native_accurateRecordStop(boolean b);

    private  native void native_backWardForWardRecordEndAsync(String path);

    private  native void native_backWardForWardRecordStart();

    private  native void native_backWardRecordAsync(String path);

    private  native void native_cancelSetConcatClip();

    private  native void native_delPreLoadDataSource(String path);

    private  native void native_enableRender(boolean enableFlag);

    private  native int native_getCurrentPosition();

    private  native long native_getDownLoadSize();

    private  native int native_getDuration();

    /**
     * Returns 0 when yuvdata was filled; getLastRenderYUVData treats any other value as failure.
     */
    private  native int native_getLastRenderYUVData(YUVData yuvdata);

    private  native long native_getPreloadDownLoadSize();

    private  native String native_getPreloadRemoteAddr();

    private  native String native_getSourceRemoteAddr();

    private  native long native_getTcpSpeed(int flag);

    private  native int native_getVideoHeight();

    private  native int native_getVideoWidth();

    private  native void native_grabDisplayShot(String fileName);

    private  native boolean native_isPlaying();

    private  native void native_pause();

    private  native void native_preLoadDataSource(String path, int bufferTime);

    private  native void native_preSeek(int msec, int time);

    private  native void native_prepare();

    private  native void native_prepareAsync();

    private  native void native_prepareAsyncWithRenderStartBufferTimeMs(int clip, boolean accurateFlag, int prepareTimeMs);

    private  native void native_prepareAsyncWithStartPos(int startTime);

    private  native void native_prepareAsyncWithStartPosAndSeekMethod(int startTime, boolean isAccurateSeek);

    private  native void native_reset();

    private  native void native_resizeSurface();

    private  native void native_seamlessSwitchStream(String path);

    private  native void native_seekTo(int seekTime);

    private  native void native_seekToSource(int position);

    private  native void native_seekToWithSeekMethod(int msec, boolean isAccurateSeek);

    private  native void native_setConcatClip(int clip, int concatClipCount, boolean bUseVideo);

    private  native void native_setDataCacheTimeMs(int default_dataCacheTimeMs);

    private  native void native_setDataSource(String path, int mediaType, int flags, int cacheTime);

    private  native void native_setDataSourceWithHeaders(String path, int mediaType, int extFlags, SLKMediaPlayer.SLKDataSourceUrlHeaderItem[] headers);

    private  native void native_setDataSourceWithOptionWithHeaders(String path, String referer, int mediaType, int flags, int deviceId, int audioId, float others, int fps, int m_videoScalingMode,
                                                                         int position, SLKMediaPlayer.SLKDataSourceUrlHeaderItem[] headers);

    private  native void native_setDataSourceWithOptionWithoutHeaders(String path, String referer, int mediaType, int flags, int deviceId, int fps, float audioId, int others, int m_videoScalingMode,
                                                                             int position);

    private  native int native_setGPUImageFilter(int filterId, String filtername);

    private  native void native_setLooping(boolean b);

    private  native void native_setMultiDataSource(MediaSource[] sources, int headCount);

    private  native void native_setPlayRate(float playRate);

    private  native void native_setSurface(Surface surface);

    private  native void native_setVariablePlayRateOn(boolean enableSpeeup);

    private  native void native_setVideoRotationMode(int rotationMode);

    private  native void native_setVideoScaleRate(float scaleRate);

    private  native void native_setVideoScalingMode(int scalingMode);

    private  native void native_setVolume(float volume);

    private  native void native_start();

    /**
     * fastStop is 1 for stop(true), and 0 for stop(false) and for release.
     */
    private  native void native_stop(int fastStop);

    /**
     * Called on every PREPARED event with the latency given to the constructor.
     */
    private  native void native_setAudioLatency(int audioLatency);

    /**
     * Acquires or releases the wake lock only when its held state actually changes. It records the
     * wish in mStayAwake even without a wake lock, then refreshes keep-screen-on. Every caller in
     * this class holds mMediaPlayerLock.
     */
    private  void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * With no holder nothing changes. Otherwise the screen stays on only while both
     * mScreenOnWhilePlaying and mStayAwake are true.
     */
    private  void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }
}
