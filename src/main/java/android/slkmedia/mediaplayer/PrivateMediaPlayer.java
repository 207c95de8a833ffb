/*
 * Wraps a native playback engine behind a Java state machine that reports events to listeners on a
 * Java thread. loadMediaLibrary must run first: it loads the shared libraries and calls
 * native_init, and until then every native method here is unresolved. Each instance builds a
 * Handler on the constructing thread's looper (or the main looper), then calls native_setup with a
 * weak reference to itself. Native code reports events through postEventFromNative, which queues
 * them to that Handler; the Handler updates currentPlayState and calls the listeners, passing the
 * owning MediaPlayer. Public methods check currentPlayState, then either throw
 * IllegalStateException or return quietly, forward to a native call, and then move the state
 * forward; stayAwake ties the wake lock and keep-screen-on to playback.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Every public method reads or writes currentPlayState, and the callback Handler reads and writes
 * it too, so the two must run on the same thread for the checks to hold; any state change must
 * keep both sides consistent.
 */
public class PrivateMediaPlayer implements MediaPlayerInterface {

    public static final String TAG = "PrivateMediaPlayer";

    /**
     * Values of Message.what that native code sends through postEventFromNative; the switch in the
     * callback Handler matches on them, so they must agree with the native side.
     */
    public static final int CALLBACK_MEDIA_PLAYER_PREPARED = 1;
    public static final int CALLBACK_MEDIA_PLAYER_ERROR = 2;
    public static final int CALLBACK_MEDIA_PLAYER_INFO = 3;
    public static final int CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE = 4;
    public static final int CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE = 5;
    public static final int CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE = 6;
    public static final int CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 7;
    
    // used by the native layer to hold its player context
    public long mNativeContext;

    /**
     * Passed as the source argument to every listener callback, so clients see the public player
     * and not this wrapper.
     */
    public MediaPlayer mMediaPlayer;
            
    /**
     * Cached size, filled from VIDEO_SIZE_CHANGED events and set back to 0 by prepare,
     * prepareAsync, stop, reset and release; the size getters ask native code instead, and only
     * accurateRecordStart(String) reads these fields.
     */
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    
    public Surface mSurface = null;
    public SurfaceHolder mSurfaceHolder = null;
    
    /**
     * Static, set by loadMediaLibrary; the accurateRecord methods return without doing anything
     * while it is false, because the streamer libraries were not loaded.
     */
    public static boolean hasLoadMediaStreamer = false;
    
    /**
     * Created only by setWakeMode; until then stayAwake changes nothing but mStayAwake and the
     * screen-on flag.
     */
    public PowerManager.WakeLock mWakeLock = null;
    /**
     * Screen-on is kept only while both mStayAwake (set by start, cleared by pause, stop, reset
     * and error) and mScreenOnWhilePlaying are true.
     */
    public boolean mStayAwake = false; 
    public boolean mScreenOnWhilePlaying = false;
			
    public static final int IDLE = 0;
    public static final int INITIALIZED = 1;
    public static final int PREPARING = 2;
    public static final int PREPARED = 3;
    public static final int STARTED = 4;
    public static final int STOPPED = 5;
    public static final int PAUSED = 6;
    public static final int END = 8;
    public static final int ERROR = 9;
    public static final int UNKNOWN = -1;
    /**
     * Stays UNKNOWN until the constructor finishes native_setup and sets IDLE; release sets END,
     * after which most methods return quietly.
     */
    public int currentPlayState = UNKNOWN;
    
    /**
     * Its looper thread is the only thread on which listeners are called.
     */
    public Handler mediaPlayerCallbackHandler = null;
    public MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    public MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    public MediaPlayer.OnErrorListener mOnErrorListener = null;
    public MediaPlayer.OnInfoListener mOnInfoListener = null;
    public MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    public MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    public MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    public MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;
    public MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener=null;

    public static final int MEDIA_PLAYER_INFO_BUFFERING_START  = 401;
    public static final int MEDIA_PLAYER_INFO_BUFFERING_END    = 402;
    
    /**
     * With a null or empty libPath each library is loaded by name from the app's library path;
     * otherwise each library is loaded by absolute path when that file is usable, and by name when
     * it is not. The streamer libraries are loaded only when enableMediaStreamer is true.
     */
    public static void loadMediaLibrary(String libPath,OnNativeCrashListener crashListener, boolean enableMediaStreamer) {
    	if( libPath == null || libPath.isEmpty()){
    		System.loadLibrary("ffmpeg_pptv");
    		if( enableMediaStreamer ){
	    		System.loadLibrary("anim_util");
	    		System.loadLibrary("MediaStreamer");
    		}
    		System.loadLibrary("SLKMediaPlayer");
    	}else{
    		String libAnimUtil = null;
    		String libFFmpeg = null;
    		String libSlkMediaStreamer = null;
    		String libSLKMediaPlayer = null;
    		// libPath is non-empty here, so the last-character substring is safe; "/data/libs/"
    		// and "/data/libs" both give "/data/libs/libSLKMediaPlayer.so".
    		if(libPath.substring(libPath.length()-1).equals("/")){
    			libAnimUtil = libPath+"libanim_util.so";
    			libFFmpeg = libPath+"libffmpeg_pptv.so";
    			libSlkMediaStreamer = libPath+"libMediaStreamer.so";
    			libSLKMediaPlayer = libPath+"libSLKMediaPlayer.so";
    		}else{
    			libAnimUtil = libPath+"/libanim_util.so";
    			libFFmpeg = libPath+"/libffmpeg_pptv.so";
    			libSlkMediaStreamer = libPath+"/libMediaStreamer.so";
    			libSLKMediaPlayer = libPath+"/libSLKMediaPlayer.so";
    		}
    		
    		if( enableMediaStreamer ){
	    		File fileObj = new File(libAnimUtil);
	    		boolean canLoadByFilePath = false;
	    		if( fileObj.exists() && fileObj.isFile() ){
	    			// Short-circuit: setExecutable(true) is tried only when the file is not
	    			// already executable; if that also fails, the code falls back to loading by
	    			// library name.
	    			if( fileObj.canExecute() || fileObj.setExecutable(true) ){
	    				canLoadByFilePath = true;
	    			}
	    		}
		    	if( canLoadByFilePath ){
		    		System.load(libAnimUtil);
		    	}else{
		    		System.loadLibrary("anim_util");
		    	}
    		}
	    	
    		
	    	// The same exists, is-file and executable check is repeated for each library, reusing
	    	// fileObj and canLoadByFilePath, so each choice between path and name is made on its
	    	// own.
	    	File fileObj = new File(libFFmpeg);
    		boolean canLoadByFilePath = false;
    		if( fileObj.exists() && fileObj.isFile() ){
    			if( fileObj.canExecute() || fileObj.setExecutable(true) ){
    				canLoadByFilePath = true;
    			}
    		}
	    	if( canLoadByFilePath ){
	    		System.load(libFFmpeg);
	    	}else{
	    		System.loadLibrary("ffmpeg_pptv");
	    	}

    		if( enableMediaStreamer ){
	    		fileObj = new File(libSlkMediaStreamer);
	    		canLoadByFilePath = false;
	    		if( fileObj.exists() && fileObj.isFile() ){
	    			if( fileObj.canExecute() || fileObj.setExecutable(true) ){
	    				canLoadByFilePath = true;
	    			}
	    		}
		    	if( canLoadByFilePath ){
		    		System.load(libSlkMediaStreamer);
		    	}else{
		    		System.loadLibrary("MediaStreamer");
		    	}
    		}

    		fileObj = new File(libSLKMediaPlayer);
    		canLoadByFilePath = false;
    		if( fileObj.exists() && fileObj.isFile() ){
    			if( fileObj.canExecute() || fileObj.setExecutable(true) ){
    				canLoadByFilePath = true;
    			}
    		}
	    	if( canLoadByFilePath ){
	    		System.load(libSLKMediaPlayer);
	    	}else{
	    		System.loadLibrary("SLKMediaPlayer");
	    	}
	    	
    	}

		// Reached only if every load succeeded, since a failed System.load or System.loadLibrary
		// throws UnsatisfiedLinkError and skips both this flag and native_init.
		PrivateMediaPlayer.hasLoadMediaStreamer = enableMediaStreamer;
    	// Runs last so that the static native method is resolved from the player library loaded
    	// just above.
    	native_init();
    }
    
    /**
     * Every argument except mMediaPlayer goes unchanged to native_setup; the instance becomes
     * usable (IDLE) only after that call returns.
     */
    public PrivateMediaPlayer(MediaPlayer mMediaPlayer,int mlistType, int miListMode, int miListNum,int mHttpServerPort,
    							String httpServerRootPath,String httpServerUserAgent,boolean useHttpServerProxy,String httpServerProxyUserAgent,
    							boolean regLiveTsTimestamp,
    							String[] mHttpServerInfo,int miHttpServerInfoCount) {
        this.mMediaPlayer = mMediaPlayer;			        

        // create the callback handler before creating the native player,
        // falling back to the main looper when the calling thread has none
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        // Native events posted through postEventFromNative arrive here as messages and are handled
        // one at a time on the looper's thread.
        mediaPlayerCallbackHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {                	
                
                // record results (8000 / 8001) are delivered in every state
                if ( !( 
                		((msg.what == CALLBACK_MEDIA_PLAYER_INFO) && ((msg.arg1 == 8000) || (msg.arg1 == 8001) ))
                	   ) 
            	) {
                	// Late events after stop, an error or release are dropped; without this, for
                	// example, a PREPARED message that arrives after stop() would move the state
                	// from STOPPED back to PREPARED and call onPrepared.
                	if( currentPlayState == STOPPED || currentPlayState == ERROR || currentPlayState ==  END ) {
                		return;
                	}                		
            	}                	
            	
                switch(msg.what) {
                case CALLBACK_MEDIA_PLAYER_PREPARED:
                    // The state is set before the listener runs, so onPrepared can call start(),
                    // which requires PREPARED.
                    currentPlayState = PREPARED;
                    if (mOnPreparedListener != null)
                    	mOnPreparedListener.onPrepared(mMediaPlayer);
                    break;

                case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE:
                    if (mOnCompletionListener != null)
                    	mOnCompletionListener.onCompletion(mMediaPlayer);
                    break;
                                            
                case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE:
                    if (mOnBufferingUpdateListener != null)
                    	mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
                    break;
                    
                case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE:
                    if (mOnSeekCompleteListener != null)
                    	mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);                        
                    break;

                case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED:
                	// Cached before the listener runs; accurateRecordStart(String) reads these
                	// fields to size its output.
                	mVideoWidth = msg.arg1;
                	mVideoHeight = msg.arg2;
                    if (mOnVideoSizeChangedListener != null)
                    	mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
                    break;

                case CALLBACK_MEDIA_PLAYER_ERROR:
                	// ERROR is set and the wake lock dropped before onError, so from here on the
                	// check above drops every later event except the record results.
                	currentPlayState = ERROR;
                	stayAwake(false);
                    if (mOnErrorListener != null) {
                    	mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
                    }
                    break;

                case CALLBACK_MEDIA_PLAYER_INFO:
                    // 408 carries SEI user data: a 16 byte uuid followed by the payload
                    if (msg.arg1 == 408 && mOnMediaPlayerEventListener != null) {
	        	    	MPMediaInfo mediaInfo = (MPMediaInfo)msg.obj;
	        	    	// Payloads that are null or shorter than 16 bytes are dropped. With
	        	    	// infoDataSize 20, bytes 0 to 15 become the uuid and bytes 16 to 19 become
	        	    	// a 4-byte SEI array.
	        	    	if(mediaInfo.infoData!=null && mediaInfo.infoDataSize>= 16) {
	        	    		byte[] infoDataUuid = new byte[16];
	        	    		System.arraycopy(mediaInfo.infoData, 0, infoDataUuid, 0, 16);		        	    		
	        	    		byte[] infoData = new byte[mediaInfo.infoDataSize-16];
	        	    		System.arraycopy(mediaInfo.infoData, 16, infoData, 0, mediaInfo.infoDataSize-16);
	        	    		
	        	    		// Receivers read the two arrays back from the Bundle under exactly
	        	    		// these key strings.
	        	    		Bundle data = new Bundle();
	        	    		data.putSerializable("MP_MEDIA_PLAYER_EVENT_KEY_UUID", infoDataUuid);
	        	    		data.putSerializable("MP_MEDIA_PLAYER_EVNET_KEY_SEI", infoData);
	        	    		
	        	            MediaPlayer.MPMediaPlayerEvent mediaPlayerEvent = new MediaPlayer.MPMediaPlayerEvent();
	        	            mediaPlayerEvent.eventType = 1;
	        	            mediaPlayerEvent.eventValue = data;
	        	            mOnMediaPlayerEventListener.OnMediaPlayerEvent(mMediaPlayer, mediaPlayerEvent);
	        	    	}
	        	    	// This break means a 408 event never reaches mOnInfoListener while an
	        	    	// event listener is set; with no event listener, 408 goes to onInfo like
	        	    	// any other info code.
	        	    	break;
                    } else if (mOnInfoListener != null) {
                    	mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
                    }
                    break;
                    
                default:
                    break;
                }
            }
        };

        // Native setup requires a weak reference to our object.
        // It's easier to create it here than in C++.
        native_setup(new WeakReference<PrivateMediaPlayer>(this),mlistType,miListMode,miListNum,
        												mHttpServerPort,
        												httpServerRootPath,
        												httpServerUserAgent,
        												useHttpServerProxy,
        												httpServerProxyUserAgent,
        												regLiveTsTimestamp,
        												mHttpServerInfo,miHttpServerInfoCount);
        
        // Set only after native_setup returns, because until then there is no native player for
        // the state-checked methods to drive.
        currentPlayState = IDLE;
    }
    
    /**
     * One HTTP header in the form native code takes; the setDataSource overloads build one item
     * for each Map entry.
     */
    public static class PrivateDataSourceUrlHeaderItem
    {
    	public String key = null;
    	public String value = null;
    }
    /**
     * These native methods are resolved from the libraries that loadMediaLibrary loads; the public
     * wrappers below check currentPlayState before calling them.
     */
    private native void native_setDataSourceWithOptionWithHeaders(
    		 String path, String cacheFilePath,
             int mediaSourceType, int cacheMode, int flvMaxCacheTimeMs,int mp4MaxCacheTimeMs,float cacheRateMaxTime,
             int preReadSpaceSize, int pptvSegmentMaxSize,int readtimeout_, PrivateDataSourceUrlHeaderItem[] headers);
    private native void native_setDataSourceWithOptionWithoutHeaders(
       		 String path, String cacheFilePath,
                int mediaSourceType, int cacheMode, int flvMaxCacheTimeMs,int mp4MaxCacheTimeMs,float cacheRateMaxTime,
                int preReadSpaceSize, int pptvSegmentMaxSize,int readtimeout_);
    
    private native void native_setDataSourceWithHeaders(
    		String path, 
    		int mediaSourceType, int cacheMode, PrivateDataSourceUrlHeaderItem[] headers);
    
    private native void native_setDataSource(
    		String path, 
            int mediaSourceType,int cacheMode,int readtimeout_);
    
    private native void native_setMultiDataSource(MediaSource[] mediaSource,int count);

    /**
     * Blocks until the source is prepared; prepare() sets PREPARED when it returns, while the
     * async variants below wait for the PREPARED callback instead.
     */
    private native void native_prepare()
            	throws IOException, IllegalStateException;
    private native void native_prepareAsync()
    	throws IllegalStateException;

    private native void native_prepareAsyncWithStartPos(int startPos) 
    		throws IllegalStateException;
    
    private native void native_prepareAsyncWithStartPosAndSeekMethod(int startPos,boolean _isAccurateSeek) 
    		throws IllegalStateException;
    
    private native void native_prepareAsyncWithRenderStartBufferTimeMs(int startPos,boolean _RendFirstFrame,int renderStartBufferTimeMs)
    		throws IllegalStateException;
    
    private native void native_setVideoScalingMode(int mode);
    private native void native_setLooping(boolean looping);

    private  native final void native_setup(Object mediaplayer_this,    		
    		int mlistType,
    		int miListMode,
    		int miListNum,
    		
    		int mHttpServerPort,
    		String httpServerRootPath,
    		String mUserAgent,
    		boolean useproxy,
    		String proxyUserAgent,
    		boolean regLiveTsTimestamp,
    		String[] mHttpServerInfo,
    		int miHttpServerInfoCount);
    
    private  native final void native_finalize(); 
    /**
     * The int carries stop's flag as 1 or 0; release always passes 0.
     */
    private native void native_stop(int never);
    
    private native void native_pause();
    private native void native_start();
    private native int native_getVideoWidth();
    private native int native_getVideoHeight();	
    private native boolean native_isPlaying();
    private native void native_seekTo(int msec);

    private native void native_seekToSource(int msec);

    private native int native_getCurrentPosition();
    private native int native_getDuration();
    private native void native_reset();

    private native void native_setVolume(float leftVolume);
    private native void native_setVariablePlayRateOn(boolean enableVariablePlayRate);
    private native void native_setPlayRate(float playRate);
	private native void native_setVideoScaleRate(float videoScaleRate);
	private native void native_setVideoRotationMode(int videoRotationMode);
    		
    private native void native_setSurface(Surface surface);
    private native void native_resizeSurface();

    private native long  native_getDownLoadSize();
    private native long  native_getTcpSpeed(int statisticType);
    private  native void  native_delPreLoadDataSource(String preLoadDataSourceId);
    private  native void  native_preLoadDataSource(String preLoadDataSourceId,int preLoadDataSourceTimeMs);
    private native long  native_getPreloadDownLoadSize();
    private native void native_grabDisplayShot(String saveShotPath);
    private native void native_backWardRecordAsync(String saveShotPath);
    private native void  native_setConcatClip(int clipId, int startPosMs, boolean play);
    private native void native_preSeek(int preSeekStartPosMs, int preSeekTimeoutMs);    
    private native String  native_getSourceRemoteAddr();
    private native String  native_getPreloadRemoteAddr();
	private native void native_setDataCacheTimeMs(int durationMs);
    private native void native_seekToWithSeekMethod(int msec,boolean _isAccurateSeek);
    private native void native_cancelSetConcatClip();
    private native void native_backWardForWardRecordStart();
    private native void native_backWardForWardRecordEndAsync(String saveShotPath);

    private native int native_getLastRenderYUVData(YUVData yuvData);
    private native void native_seamlessSwitchStream(String new_source);
    private native int native_setGPUImageFilter(int filterType, String filterDir);

    /**
     * Longest output side that accurateRecordStart(String) uses for MP4 and for GIF output; the
     * other side is scaled to keep the aspect ratio.
     */
    public static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 = 640;
    public static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE = 192;
    private native void native_accurateRecordStart(
    		String savePath,
    		boolean enableAudio,
    		boolean saveAsAnimatedImage,
    		int videoOutWidth,int videoOutHeight,int videoOutBitrateBps,int videoOutFramerate,
    		int audioOutBitrateBps);
    private native void native_accurateRecordInputVideoFrame(byte[] array,int arraysize,int videoFrameWidth,int videoFrameHeight,long timestamp,int videoFrameFormat,int videoRotationDegree);
    private native void native_accurateRecordStop(boolean enablePostProcess);
    
    private native void  native_enableRender(boolean EnableRender);

    /**
     * Static factory that returns a new MPMediaInfo typed as Object; for info 408 the callback
     * Handler casts msg.obj back to MPMediaInfo.
     */
    public static Object getMPMediaInfo() {
        return new MPMediaInfo();
    }

    /*
     * Called from native code when an interesting event happens.  This method
     * just uses the EventHandler system to post the event back to the main app thread.
     * We use a weak reference to the original MediaPlayer object so that the native
     * code is safe from the object disappearing from underneath it.  (This is
     * the cookie passed to native_setup().)
     */
    public static void postEventFromNative(Object mediaplayer_ref,
                                            int what, int arg1, int arg2, Object obj) {
        // The cookie is the WeakReference passed to native_setup; once the player has been garbage
        // collected get() returns null and the event is dropped.
        PrivateMediaPlayer mp = (PrivateMediaPlayer)((WeakReference)mediaplayer_ref).get();
        if (mp == null) {
            return;
        }       
        if (mp.mediaPlayerCallbackHandler != null) {
            // obtainMessage packs what, arg1, arg2 and obj into a pooled Message; sendMessage
            // queues it, so listeners run on the Handler's thread and never on the native caller's
            // thread.
            Message m = mp.mediaPlayerCallbackHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mediaPlayerCallbackHandler.sendMessage(m);
        }
    }

    public static final native void native_init();
    
    /**
     * Throws in IDLE, INITIALIZED and END; STOPPED and ERROR are accepted but return without a
     * native call.
     */
    public void enableRender(boolean EnableRender) throws IllegalStateException
    {
    	if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED || currentPlayState == PREPARING || currentPlayState == STOPPED || currentPlayState == ERROR) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        
        if(currentPlayState == STOPPED || currentPlayState == ERROR ) {
        	return;
        }
        
        native_enableRender(EnableRender);
    }
    
    /**
     * Allowed from IDLE, STOPPED or ERROR. A non-empty header map goes to the native header
     * variant; a null or empty map uses native_setDataSource with a fixed readtimeout_ of 1000.
     * The state becomes INITIALIZED only if the native call does not throw.
     */
    public void setDataSource(Context context, String path,int mediaSourceType,int cacheMode, Map<String, String> uriHeaders) 
    		throws IllegalStateException, IOException, IllegalArgumentException, SecurityException{
    	
    	if ((currentPlayState == IDLE) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        if(uriHeaders != null && uriHeaders.size() > 0 ){
        	  // The array has exactly the map's size, and headerCount fills slots 0 through size-1
        	  // in the map's iteration order.
        	  PrivateDataSourceUrlHeaderItem[] headers = new PrivateDataSourceUrlHeaderItem[uriHeaders.size()];
              int headerCount = 0;
              for (Map.Entry<String, String> entry : uriHeaders.entrySet())
              {
            	  headers[headerCount] = new PrivateDataSourceUrlHeaderItem();
            	  headers[headerCount].key = entry.getKey();
            	  headers[headerCount].value = entry.getValue();
            	  headerCount++;
              }
        	native_setDataSourceWithHeaders(path,mediaSourceType,cacheMode,headers);
        }else{
        	native_setDataSource(path,mediaSourceType,cacheMode,1000);
        }
        currentPlayState = INITIALIZED;
        mMediaSourceType = mediaSourceType;
    }

    /**
     * The same state rule as the other overloads; the caller supplies the read timeout instead of
     * the fixed 1000.
     */
    public void setDataSource(String path,int mediaSourceType,int cacheMode,int readtimeout_)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    	if ((currentPlayState == IDLE) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
    	native_setDataSource(path,mediaSourceType,cacheMode,readtimeout_);
        currentPlayState = INITIALIZED;
        mMediaSourceType = mediaSourceType;
    }
    
    /**
     * Picks the native variant by whether headers is non-empty, forwarding the cache options
     * unchanged either way, and records mMediaSourceType only after the native call returns.
     */
    public void setDataSource( String path, String cacheFilePath,
    		int mediaSourceType, int cacheMode, int flvMaxCacheTimeMs,int mp4MaxCacheTimeMs,float cacheRateMaxTime,
    		int preReadSpaceSize, int pptvSegmentMaxSize,int readtimeout_, Map<String, String> headers)
    		throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
    {
    	if ((currentPlayState == IDLE) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
    	if(headers != null && headers.size() > 0 ){
    		PrivateDataSourceUrlHeaderItem[] headersParam = new PrivateDataSourceUrlHeaderItem[headers.size()];
    		int headerCount = 0;
    		for (Map.Entry<String, String> entry : headers.entrySet())
    		{
    			headersParam[headerCount] = new PrivateDataSourceUrlHeaderItem();
    			headersParam[headerCount].key = entry.getKey();
    			headersParam[headerCount].value = entry.getValue();
    			headerCount++;
    		}
    		native_setDataSourceWithOptionWithHeaders(path, cacheFilePath, mediaSourceType, cacheMode, flvMaxCacheTimeMs, 
    				mp4MaxCacheTimeMs, cacheRateMaxTime, preReadSpaceSize, pptvSegmentMaxSize, readtimeout_, headersParam);
    	}else{
    		native_setDataSourceWithOptionWithoutHeaders(path, cacheFilePath, mediaSourceType, cacheMode, flvMaxCacheTimeMs, 
    				mp4MaxCacheTimeMs, cacheRateMaxTime, preReadSpaceSize, pptvSegmentMaxSize, readtimeout_);

    	}
    	currentPlayState = INITIALIZED;
    	mMediaSourceType = mediaSourceType;
    }
    
    /**
     * mediaSource and count are passed through as given; the state moves to INITIALIZED, so one of
     * the prepare methods must follow.
     */
    public void setMultiDataSource(MediaSource[] mediaSource,int count)
    	throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    	if ((currentPlayState == IDLE) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
    	
    	native_setMultiDataSource(mediaSource,count);
    	currentPlayState = INITIALIZED;
    }

    /**
     * The display setters here ignore state and only return early after release, so they can be
     * called before a source is set.
     */
    public void setVideoScalingMode(int mode) { 
    	if(currentPlayState == END ) {
    		return;
    	}
    	native_setVideoScalingMode(mode);
    } 

	public void setVideoScaleRate(float videoScaleRate) { 
    	if(currentPlayState == END ) {
    		return;
    	}
    	native_setVideoScaleRate(videoScaleRate);
    }
	
	public void setVideoRotationMode(int videoRotationMode) {
    	if(currentPlayState == END ) {
    		return;
    	}
    	native_setVideoRotationMode(videoRotationMode);
	}
    /**
     * PREPARING is set before the native call; the PREPARED state and onPrepared come later from
     * the CALLBACK_MEDIA_PLAYER_PREPARED message, and until then seek, start and the getters treat
     * the player as not ready.
     */
    public void prepareAsync() throws IllegalStateException {
    	
        if ((currentPlayState == INITIALIZED) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }

		// reset video size
        mVideoWidth = mVideoHeight = 0;

        currentPlayState = PREPARING;
        
		native_prepareAsync();
		
    }
    /**
     * If native_prepare throws, the state stays PREPARING, so only stop, release or reset will
     * then be accepted.
     */
    public void prepare() throws IllegalStateException, IOException {
    	
        if ((currentPlayState == INITIALIZED) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }

		// reset video size
        mVideoWidth = mVideoHeight = 0;
        
        currentPlayState = PREPARING;
        
		native_prepare();
		
        currentPlayState = PREPARED;
    }
    
    /**
     * These start-position variants set PREPARING like prepareAsync but do not zero mVideoWidth
     * and mVideoHeight, so those fields keep their values until a size event arrives.
     */
    public void prepareAsyncWithStartPos(int startPosInMSec) throws IllegalStateException {
    	
        if ((currentPlayState == INITIALIZED) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }

        currentPlayState = PREPARING;
        
		native_prepareAsyncWithStartPos(startPosInMSec);
    }
    public void prepareAsyncWithStartPos(int startPosInMSec,boolean _isAccurateSeek) throws IllegalStateException {
    	
    	if ((currentPlayState == INITIALIZED) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
    		// OK to call.
    	} else {
    		throw new IllegalStateException("Error State: "+currentPlayState);
    	}
    	
    	currentPlayState = PREPARING;
    	
    	native_prepareAsyncWithStartPosAndSeekMethod(startPosInMSec,_isAccurateSeek);
    }
    
    public void prepareAsyncWithStartPos(int startPosInMSec,boolean _RendFirstFrame,int renderStartBufferTimeMs) throws IllegalStateException 
    {
    	
        if ((currentPlayState == INITIALIZED) || (currentPlayState == STOPPED) || (currentPlayState == ERROR)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }

        currentPlayState = PREPARING;
        
		native_prepareAsyncWithRenderStartBufferTimeMs(startPosInMSec,_RendFirstFrame,renderStartBufferTimeMs);
    }

    /**
     * Returns quietly when already STARTED. The wake lock is taken before native_start, and the
     * state is set to STARTED only after the native call returns without throwing.
     */
    public void start() throws IllegalStateException {
    	
    	if(currentPlayState == STARTED ) {
    		// OK to call.
    		return;
    	}
    	
        if ((currentPlayState == PREPARED) || (currentPlayState == PAUSED)) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        
        stayAwake(true);        
        
        native_start();

        currentPlayState = STARTED;
    	
    }
    /**
     * Returns quietly when already STOPPED; ERROR is accepted, so a failed player can be stopped
     * and given a new source. The flag is sent to native code as 1 or 0.
     */
    public void stop(boolean _isEnablePostCdnReport) throws IllegalStateException {
    	
    	if ( currentPlayState == STOPPED) {
            // OK to call.
    		return;
        }
    	
        if ((currentPlayState == STARTED) || (currentPlayState == PREPARED)|| (currentPlayState == PREPARING) || (currentPlayState == PAUSED) || (currentPlayState == ERROR) ) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }

        if( _isEnablePostCdnReport )
        	native_stop(1);
        else
        	native_stop(0);
        
        mVideoWidth = mVideoHeight = 0;

        stayAwake(false);
        
        currentPlayState = STOPPED;
           
    }
        
    /**
     * The seek overloads need PREPARED, STARTED or PAUSED; completion is reported later through
     * CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE and onSeekComplete.
     */
    public void seekTo(int msec) throws IllegalStateException {    	
        if ((currentPlayState == STARTED) || (currentPlayState == PAUSED) || currentPlayState == PREPARED ) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        
        native_seekTo(msec);
    }

    public void seekTo(int msec,boolean _isAccurateSeek) throws IllegalStateException {
    	
    	if ((currentPlayState == STARTED) || (currentPlayState == PAUSED) || currentPlayState == PREPARED ) {
    		// OK to call.
    	} else {
    		throw new IllegalStateException("Error State: "+currentPlayState);
    	}
    	
    	native_seekToWithSeekMethod(msec,_isAccurateSeek);
    }

    public void seekToSource(int msec) throws IllegalStateException {    	
        if ((currentPlayState == STARTED) || (currentPlayState == PAUSED) || currentPlayState == PREPARED ) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        
        native_seekToSource(msec);
    }
    /**
     * Returns quietly after release and throws only while PREPARING; every other state, including
     * IDLE, forwards the rate.
     */
    public void setPlayRate(float playRate)throws IllegalStateException {    	

        if(currentPlayState == END ) {
        	return;
        }
        
        if (currentPlayState != PREPARING) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        native_setPlayRate(playRate);
    }
    /**
     * Follows the same rule as setPlayRate: quiet after release, throws only while PREPARING.
     */
    public void setVariablePlayRateOn(boolean enableVariablePlayRate) throws IllegalStateException {
    	
        if(currentPlayState == END ) {
        	return;
        }
    	
        if (currentPlayState != PREPARING) {
            // OK to call.
        } else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }
        
		native_setVariablePlayRateOn(enableVariablePlayRate);
        
   }
   
   
    /**
     * Outside PREPARED, STARTED and PAUSED these getters return 0 instead of throwing, so callers
     * cannot tell "not ready" from a real value of 0.
     */
    public int getCurrentPosition() {    	
		
		if ( currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState ==  PREPARED )
				return native_getCurrentPosition();
		else
				return 0;
    }

    public int getDuration(){    	
        
		if ( currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState ==  PREPARED)
				return native_getDuration();
		else
				return 0;        
    }

    public int getVideoWidth(){
        
		if ( currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState ==  PREPARED)
				return native_getVideoWidth();
		else
				return 0;
    }

    public int getVideoHeight(){
        
		if ( currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState ==  PREPARED)
				return native_getVideoHeight();
		else
				return 0;
    }
    
    /**
     * Does nothing in END or IDLE. Otherwise it resets the native player, drops the wake lock and
     * the surface references, and returns to IDLE so that a new setDataSource is accepted.
     */
    public void reset() {
    	if ((currentPlayState != END) && (currentPlayState != IDLE)) {
    		 native_reset();

            mVideoWidth = mVideoHeight = 0;
            stayAwake(false);
            
            mSurface = null;
            mSurfaceHolder = null;
            
            mMediaSourceType = 0;
            currentPlayState = IDLE;
        }
    }
    
    /**
     * Returns quietly when already released. Native playback is stopped if active, the native
     * player is finalized, and then queued messages are removed so no listener runs afterwards;
     * the wake lock is freed and listeners and surfaces are cleared.
     */
    public void release() {
    	
    	if(currentPlayState == END ) {
    		// OK to call.
    		return;
    	}
		
        stayAwake(false);
        
        // A native stop is needed only while a source is being prepared or played; IDLE,
        // INITIALIZED and STOPPED go straight to native_finalize.
        if ((currentPlayState == PREPARED) || (currentPlayState == STARTED) || (currentPlayState == PREPARING)  || (currentPlayState == PAUSED) || (currentPlayState == ERROR)  ) {
            // OK to call.
        	native_stop(0);
        }
        mVideoWidth = mVideoHeight = 0;
        
        native_finalize();

        // make sure none of the listeners get called anymore
        if ( mediaPlayerCallbackHandler != null) 
            mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
        
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) mWakeLock.release();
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
        
    	currentPlayState = END;
    }

    /**
     * Quiet no-op unless STARTED; the wake lock is dropped after native_pause, and start() can
     * resume from PAUSED.
     */
    public void pause() throws IllegalStateException {
    	
    	if( currentPlayState == PAUSED ) {
    		return;
    	}        
        if ( currentPlayState != STARTED  ) {
            return;
        }
        
        native_pause();
        
        stayAwake(false);
        
        currentPlayState = PAUSED;
       
    }

    /**
     * Returns false without a native call in any state other than STARTED.
     */
    public boolean isPlaying()throws IllegalStateException {        
        if ( currentPlayState != STARTED  ) {
            return false;
        }
        return native_isPlaying();        
    }    

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        mOnPreparedListener = listener;
    }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        mOnCompletionListener = listener;
    }
    
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    	mOnBufferingUpdateListener = listener;
    }
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        mOnSeekCompleteListener = listener;
    }
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener)
    {
        mOnVideoSizeChangedListener = listener;
    }
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener)
    {
        mOnTimedTextListener = listener;
    }
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        mOnErrorListener = listener;
    }
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        mOnInfoListener = listener;
    }
    public void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener listener){
    	mOnMediaPlayerEventListener = listener;
    }

    /**
     * Returns quietly after release and throws only while PREPARING.
     */
    public void setLooping(boolean looping) throws IllegalStateException{
    	
    	if( currentPlayState == END) 
    		return;    	
    	
        if ( currentPlayState == PREPARING ) {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }       
        
        native_setLooping(looping);    	
    }
	
    /**
     * Replaces any existing wake lock and carries over whether it was held. ON_AFTER_RELEASE is
     * added to the caller's flags, and the lock is not reference counted, so one release frees it
     * no matter how many times stayAwake acquired it.
     */
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }
		
        // The context is used only to get PowerManager; the tag is the MediaPlayer class name.
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }
	
    /**
     * Acts only when the value changes, then applies it at once through updateSurfaceScreenOn.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * mStayAwake is updated even when there is no wake lock, so keep-screen-on still follows
     * playback without setWakeMode.
     */
    private void stayAwake(boolean awake) {    	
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
     * Works only through a SurfaceHolder; after setSurface alone mSurfaceHolder is null and the
     * screen-on setting has no effect.
     */
    private void updateSurfaceScreenOn() {
        if ( mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }
	
    /**
     * Keeps any earlier mSurfaceHolder, so keep-screen-on still acts on the old holder if one was
     * set through setDisplay.
     */
    public void setSurface(Surface surface){
    	
    	if( currentPlayState == END ) {
    		return;
    	}
		
        mSurface = surface;
		native_setSurface(surface);
		updateSurfaceScreenOn();
    }

	/**
	 * A null holder clears both fields and passes a null surface to native code.
	 */
	public void setDisplay(SurfaceHolder sh) { 
		
    	if( currentPlayState == END ) {
    		return;
    	}
		
        mSurfaceHolder = sh;
        mSurface = sh != null ? sh.getSurface() : null;
		
        native_setSurface(mSurface);
        updateSurfaceScreenOn();
    }
	
	// resizes the embedded surface
	public void resizeSurface(Surface surface){
    	
    	if( currentPlayState == END ) {
    		return;
    	}
		
		// The argument is not passed on; native code resizes the surface it already holds.
		native_resizeSurface();
    }
	public void resizeDisplay(SurfaceHolder sh){
    	
    	if( currentPlayState == END ) {
    		return;
    	}
    	
		// Like resizeSurface, the holder argument is not passed on to native code.
		native_resizeSurface();
    }
    
    /**
     * A single volume value is forwarded; the call is ignored only after release.
     */
    public void setVolume(float leftVolume){
    	
    	if( currentPlayState == END ) {
    		return;
    	}
		
		native_setVolume(leftVolume);
    }

	/**
	 * The native int result is not returned to the caller.
	 */
	public void setGPUImageFilter(int filterType, String filterDir){
		
    	if( currentPlayState == END ) {
    		return;
    	}
		
		native_setGPUImageFilter(filterType, filterDir);
	}
	
	/**
	 * Recorded by the single-source setDataSource overloads and set back to 0 by reset.
	 */
	public int mMediaSourceType = 0;
		
	/**
	 * The clip methods need PREPARED, STARTED or PAUSED and throw in every other state.
	 */
	public void setConcatClip(int clipId, int startPosMs, boolean play) throws IllegalStateException {

		if (currentPlayState == STARTED ||
	        currentPlayState == PAUSED ||
	        currentPlayState == PREPARED) {
	        // OK to call.
	    } else {
	        throw new IllegalStateException("Error State: "+currentPlayState);
	    }
		native_setConcatClip(clipId, startPosMs, play);
	}
	
	/**
	 * A null path returns quietly, as does any call after release; any other state forwards the
	 * path to native code.
	 */
	public void grabDisplayShot(String saveShotPath) {
    	if(saveShotPath == null )
    		return;
    	if(currentPlayState == END) {
    		return;
    	}		
		native_grabDisplayShot(saveShotPath);
	}
	
	/**
	 * The backward recording methods need PREPARED, STARTED or PAUSED; the saved file path is
	 * passed on unchanged.
	 */
	public void backWardRecordAsync(String saveGifPath) throws IllegalStateException {
		
		if( currentPlayState == STARTED ||
			currentPlayState == PAUSED 	||
			currentPlayState == PREPARED  ) {
			// OK to call.
	    } else {
	        throw new IllegalStateException("Error State: "+currentPlayState);
	    }
		
		native_backWardRecordAsync(saveGifPath);
	}
	
	public void backWardForWardRecordStart() throws IllegalStateException {
		
		if( currentPlayState == STARTED ||
			currentPlayState == PAUSED 	||
			currentPlayState == PREPARED  ) {
			// OK to call.
	    } else {
	        throw new IllegalStateException("Error State: "+currentPlayState);
	    }
		
		native_backWardForWardRecordStart();
	}
	
	public void backWardForWardRecordEndAsync(String saveGifPath) throws IllegalStateException {
		
		if( currentPlayState == STARTED ||
			currentPlayState == PAUSED 	||
			currentPlayState == PREPARED  ) {
			// OK to call.
	    } else {
	        throw new IllegalStateException("Error State: "+currentPlayState);
	    }
		
		native_backWardForWardRecordEndAsync(saveGifPath);
	}

	public void cancelSetConcatClip() throws IllegalStateException {
		
		if (currentPlayState == STARTED ||
	        currentPlayState == PAUSED ||
	        currentPlayState == PREPARED) {
	        // OK to call.
	    } else {
	        throw new IllegalStateException("Error State: "+currentPlayState);
	    }

		native_cancelSetConcatClip();
	}
	
	/**
	 * The two download-size getters return 0 outside PREPARED, STARTED and PAUSED.
	 */
	public long getDownLoadSize(){
    	if(currentPlayState == STARTED ||
    	   currentPlayState == PAUSED ||
    	   currentPlayState == PREPARED ) {
    		return native_getDownLoadSize();
    	}
		return 0;
	}
	
	public long getPreloadDownLoadSize(){
		if(currentPlayState == STARTED ||
		   currentPlayState == PAUSED ||
		   currentPlayState == PREPARED ) {
			return native_getPreloadDownLoadSize();
		}
		return 0;
	}
	
	/**
	 * The preload methods work in any state except after release.
	 */
	public void  delPreLoadDataSource(String preLoadDataSourceId){
		if(currentPlayState == END )
			return;
		native_delPreLoadDataSource(preLoadDataSourceId);
	}
	public void   preLoadDataSource(String preLoadDataSourceId,int preLoadDataSourceTimeMs){
		if(currentPlayState == END )
			return;
		native_preLoadDataSource(preLoadDataSourceId,preLoadDataSourceTimeMs);
	}
	
	/**
	 * No state check; the selector is forwarded as the native statisticType.
	 */
	public long getTcpSpeed(int speedSelector){
		return native_getTcpSpeed(speedSelector);
	}
	
    /**
     * The remote-address getters check no state and return whatever string native code gives.
     */
    public String getSourceRemoteAddr() {
        return native_getSourceRemoteAddr();
    }
    
    public String getPreloadRemoteAddr() {
        return native_getPreloadRemoteAddr();
    }
	
	/**
	 * Throws outside PREPARED, STARTED and PAUSED.
	 */
	public void   preSeek(int preSeekStartPosMs, int preSeekTimeoutMs) {
		if(currentPlayState == STARTED ||
		   currentPlayState == PAUSED ||
		   currentPlayState == PREPARED ) {
			// OK to call.
		} else {
			throw new IllegalStateException("Error State: "+currentPlayState);
		}
		native_preSeek(preSeekStartPosMs,preSeekTimeoutMs);
	}
	
	/**
	 * The net effect of the checks is that only PREPARED returns null without a native call; every
	 * other state asks native code. A result code of 0 returns the filled YUVData, and any other
	 * code returns null.
	 */
	public YUVData getLastRenderYUVData(){
		if(currentPlayState == STARTED||
		   currentPlayState == PAUSED 	||
		   currentPlayState == ERROR ||
		   currentPlayState == END ) {
		}
		else {
			if( currentPlayState == PREPARED ) {
				return null;
			}
		}
		YUVData yuvData = new YUVData();
		int r = native_getLastRenderYUVData(yuvData);
		if( r == 0){
			return yuvData;
		}
		return null;
	}
	
	/**
	 * Only PREPARED, STARTED and PAUSED reach the native call; every other state throws.
	 */
	public void seamlessSwitchStream(String new_source) {
		if ( currentPlayState == STARTED  ) {
		} else if( currentPlayState == PAUSED ){
		} else if( currentPlayState == PREPARED ){
		} else {
			throw new IllegalStateException("Error State: "+currentPlayState);
		}
		native_seamlessSwitchStream(new_source);
	}
	/**
	 * Throws outside PREPARED, STARTED and PAUSED.
	 */
	public void setDataCacheTimeMs(int durationMs){
    	if(currentPlayState == STARTED ||
    	   currentPlayState == PAUSED ||
    	   currentPlayState == PREPARED ){
    	}else {
            throw new IllegalStateException("Error State: "+currentPlayState);
        }    		
    	native_setDataCacheTimeMs(durationMs);   			
	}
	
	/**
	 * Returns quietly when the streamer libraries were not loaded, when the path is null, or after
	 * release; otherwise every output setting is forwarded unchanged.
	 */
	public void accurateRecordStart(String saveGifPath,boolean enableAudio,boolean saveAsAnimatedImage,
			int videoOutWidth,int videoOutHeight,int videoOutBitrateBps,int videoOutFramerate,
			int audioOutBitrateBps){
		if(!hasLoadMediaStreamer){
			return;
		}

		if(saveGifPath == null )
    		return;
    	if(currentPlayState == END) {
    		return;
    	}
		
    	native_accurateRecordStart(saveGifPath, enableAudio, saveAsAnimatedImage, videoOutWidth, videoOutHeight, videoOutBitrateBps, videoOutFramerate, audioOutBitrateBps);
	}
	
	/**
	 * Derives the output size from the cached video size: the longer side becomes the maximum for
	 * the format and the other side is scaled and rounded up to an even number. With no cached
	 * size, the fields are first set to a 16:9 size at the maximum, for example 192x108.
	 */
	public void accurateRecordStart(String saveGifPath){
		if(!hasLoadMediaStreamer){
			return;
		}

		if(saveGifPath == null )
    		return;
    	if(currentPlayState == END) {
    		return;
    	}
    	
		int accurateRecordMaxVideoSide = 0;
		int videoWidth = 0;
		int videoHeight = 0;
    	// Only the exact suffixes ".gif" and ".GIF" pick this branch; any other case, such as
    	// ".Gif", goes to the MP4 branch.
    	if( saveGifPath.endsWith(".gif") || saveGifPath.endsWith(".GIF") ){
    		accurateRecordMaxVideoSide = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
    		if( mVideoWidth == 0 || mVideoHeight == 0 ){
    			mVideoWidth = accurateRecordMaxVideoSide;
    			mVideoHeight = mVideoWidth*9/16;
    		}
    		
    		if( mVideoWidth >= mVideoHeight ){
    			videoWidth = accurateRecordMaxVideoSide;
    			// Example: 1280x720 gives width 192 and height 192*720/1280 = 108, which is
    			// already even; portrait 720x1280 gives height 192 and width 108.
    			videoHeight = videoWidth*mVideoHeight/mVideoWidth;
    			if( videoHeight%2 != 0 ){
    				videoHeight++;
    			}
    		}else{
    			videoHeight = accurateRecordMaxVideoSide;
    			videoWidth = videoHeight*mVideoWidth/mVideoHeight;
    			if( videoWidth%2 != 0 ){
    				videoWidth++;
    			}
    		}
            int videoOutBitrateKbps = 0;
            int OutFramerate = 16;
            int audioOutBitrateBps = 0;
        	// The animated-image branch passes a bitrate of 0, 16 frames per second and an audio
        	// bitrate of 0.
        	native_accurateRecordStart(saveGifPath, true, false, videoWidth, videoHeight, videoOutBitrateKbps, OutFramerate, audioOutBitrateBps);
    	}else{
    		accurateRecordMaxVideoSide  = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
    		
    		if( mVideoWidth == 0 || mVideoHeight == 0 ){
    			mVideoWidth = accurateRecordMaxVideoSide;
    			mVideoHeight = mVideoWidth*9/16;
    		}
    		
    		if( mVideoWidth >= mVideoHeight ){
    			videoWidth = accurateRecordMaxVideoSide;
    			// Integer division truncates before the even check: 1280x722 gives 640*722/1280 =
    			// 361, which is bumped to 362.
    			videoHeight = videoWidth*mVideoHeight/mVideoWidth;
    			if( videoHeight%2 != 0 ){
    				videoHeight++;
    			}
    		}else{
    			videoHeight = accurateRecordMaxVideoSide;
    			videoWidth = videoHeight*mVideoWidth/mVideoHeight;
    			if( videoWidth%2 != 0 ){
    				videoWidth++;
    			}
    		}
            // Computed in float and truncated by the cast: for 640x360, 0.03*25*5 = 3.75, times
            // 230400 = 864000, divided by 1000 = 864.
            int videoOutBitrateKbps = (int)(0.03f * 25 * 5 * videoWidth * videoHeight /1000);
            int OutFramerate = 25;
            int audioOutBitrateBps = 5000;
        	native_accurateRecordStart(saveGifPath, true, true, videoWidth, videoHeight, videoOutBitrateKbps, OutFramerate, audioOutBitrateBps);
    	}
	}
	
	/**
	 * The timestamp is the wall-clock time in milliseconds at the time of the call, and the size
	 * passed is the whole array length; a null array throws NullPointerException before the native
	 * call.
	 */
	public void accurateRecordInputVideoFrame(byte[] array,int width,int height,int pixelFormat,int rotateDegree){
		if(!hasLoadMediaStreamer){
			return;
		}

		if(currentPlayState == END) {
    		return;
    	}
		
		long pts =  System.currentTimeMillis();
    	native_accurateRecordInputVideoFrame(array,array.length,width, height,pts, pixelFormat, rotateDegree);
	}
	
	/**
	 * Returns quietly when the streamer libraries were not loaded or after release; the
	 * post-process flag is forwarded unchanged.
	 */
	public void accurateRecordStop(boolean enablePostProcess){
		if(!hasLoadMediaStreamer){
			return;
		}

		if(currentPlayState == END) {
    		return;
    	}
		native_accurateRecordStop(enablePostProcess);
	}
}
