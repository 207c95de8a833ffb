/*
 * Wraps a single SLKVideoView behind the PlayerKernelWrapper API so the rest of the player works
 * only with its own bean and listener types. Most methods forward a call unchanged to the view.
 * The rest first copy fields from a module bean into a fresh SDK options object
 * (MediaPlayerOptions, StrategyOptions, AccurateRecorderOptions or MediaSource) and then pass that
 * on. setListener adapts the SDK callback interface to the module's VideoViewListener. The
 * constructor sets the native library directory before it builds the view, and every later call
 * acts on that one view instance.
 */
package com.mivaro.oneplayer.baseplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayerwidget.SLKVideoView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaSourceBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.StrategyOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.VideoViewListener;

import java.util.Map;

/**
 * <p>
 *     新的播放器内核控制类
 * </p>
 *
 */
public class PlayerKernelManager extends PlayerKernelWrapper {

	/**
	 * Created once in the constructor and never replaced, so every delegating method below acts on
	 * the same view. Being public, it can also be driven directly, outside this wrapper.
	 */
	public final SLKVideoView slkVideoView;

	/**
	 * Logs at error level on every construction, then sets up the native library path and the view
	 * in that order.
	 */
	public PlayerKernelManager(final Context context,String libPath) {
		LogUtils.error("control smallbaseplayer... ");
		// 设置so库加载路径
		if (!TextUtils.isEmpty(libPath)) {
			// A static setter on SLKVideoView, so the path applies to the class as a whole. It
			// runs before the view is constructed, so it is in place when the view is built.
			SLKVideoView.setExternalLibraryDirectory(libPath);
		}
		slkVideoView = new SLKVideoView(context);
	}

	@Override
	public View getView() {
		// Returns the same view on each call, for the caller to place in its layout.
		return slkVideoView;
	}

	@Override
	public void initialize() {
		slkVideoView.initialize();
	}

	@Override
	public void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean) {
		// Builds a new SDK options object on each call and copies the bean field by field. A null
		// bean throws NullPointerException at the first field read.
		MediaPlayer.MediaPlayerOptions mpPlayerOptions = new MediaPlayer.MediaPlayerOptions();
		mpPlayerOptions.mediaPlayerMode = mediaPlayerOptionsBean.mediaPlayerMode;
		mpPlayerOptions.recordMode = mediaPlayerOptionsBean.recordMode;
		mpPlayerOptions.videoDecodeMode = mediaPlayerOptionsBean.videoDecodeMode;
		mpPlayerOptions.externalRenderMode = mediaPlayerOptionsBean.externalRenderMode;
		mpPlayerOptions.audioRenderMode = mediaPlayerOptionsBean.audioRenderMode;
		mpPlayerOptions.backupDir = mediaPlayerOptionsBean.backupDir;
		mpPlayerOptions.isLoadMediaStreamer = mediaPlayerOptionsBean.isLoadMediaStreamer;
		mpPlayerOptions.isAccurateSeek = mediaPlayerOptionsBean.isAccurateSeek;
		mpPlayerOptions.isUseNewPrivateMediaPlayerCore = mediaPlayerOptionsBean.isUseNewPrivateMediaPlayerCore;
		mpPlayerOptions.http_proxy = mediaPlayerOptionsBean.http_proxy;
		mpPlayerOptions.enableAsyncDNSResolver = mediaPlayerOptionsBean.enableAsyncDNSResolver;
		// This is a fixed value and is not taken from the bean.
		mpPlayerOptions.identifyMediaFileDir = "";
		// Calls the view's one-argument initialize, so no USB decoder value or record flag reaches
		// the SDK on this path.
		slkVideoView.initialize(mpPlayerOptions);
	}

	// The options and usbVideoDecoder are passed on, with accurate recording left off
	@Override
	public void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean,int usbVideoDecoder) {
		// This delegates to the three-argument overload, so the same field list applies.
		initialize(mediaPlayerOptionsBean, usbVideoDecoder, false);
	}

	@Override
	public void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean,int usbVideoDecoder,boolean accurateRecordEnable) {
		// This uses the same field list as the one-argument overload. Keep both in step. This one
		// honours the options and also passes usbVideoDecoder and accurateRecordEnable through.
		MediaPlayer.MediaPlayerOptions mpPlayerOptions = new MediaPlayer.MediaPlayerOptions();
		mpPlayerOptions.mediaPlayerMode = mediaPlayerOptionsBean.mediaPlayerMode;
		mpPlayerOptions.recordMode = mediaPlayerOptionsBean.recordMode;
		mpPlayerOptions.videoDecodeMode = mediaPlayerOptionsBean.videoDecodeMode;
		mpPlayerOptions.externalRenderMode = mediaPlayerOptionsBean.externalRenderMode;
		mpPlayerOptions.audioRenderMode = mediaPlayerOptionsBean.audioRenderMode;
		mpPlayerOptions.backupDir = mediaPlayerOptionsBean.backupDir;
		mpPlayerOptions.isLoadMediaStreamer = mediaPlayerOptionsBean.isLoadMediaStreamer;
		mpPlayerOptions.isAccurateSeek = mediaPlayerOptionsBean.isAccurateSeek;
		mpPlayerOptions.isUseNewPrivateMediaPlayerCore = mediaPlayerOptionsBean.isUseNewPrivateMediaPlayerCore;
		mpPlayerOptions.http_proxy = mediaPlayerOptionsBean.http_proxy;
		mpPlayerOptions.enableAsyncDNSResolver = mediaPlayerOptionsBean.enableAsyncDNSResolver;
		// The same fixed value as in the one-argument overload.
		mpPlayerOptions.identifyMediaFileDir = "";
		slkVideoView.initialize(mpPlayerOptions,usbVideoDecoder,accurateRecordEnable);
	}

	@Override
	public void setDataSource(String path, int type, StrategyOptionsBean strategyOptionsBean) {
		// Copies eight strategy fields into a new SDK object. strategyOptionsBean must be
		// non-null. The overload taking headerTypeStr copies the same eight fields, so keep the
		// two in step.
		MediaPlayer.StrategyOptions strategyOptions = new MediaPlayer.StrategyOptions();
		strategyOptions.reConnectTimes = strategyOptionsBean.reConnectTimes;
		strategyOptions.bufferingEndCacheTimeMs = strategyOptionsBean.bufferingEndCacheTimeMs;
		strategyOptions.standardDataCacheTimeMs = strategyOptionsBean.standardDataCacheTimeMs;
		strategyOptions.maxDataCacheTimeMs = strategyOptionsBean.maxDataCacheTimeMs;
		strategyOptions.dynamicPlayRate = strategyOptionsBean.dynamicPlayRate;
		strategyOptions.iterationTimeMs = strategyOptionsBean.iterationTimeMs;
		strategyOptions.maxToleranceAsyncDurationMs = strategyOptionsBean.maxToleranceAsyncDurationMs;
		strategyOptions.headerInfo = strategyOptionsBean.headerInfo;
		// path and type go through unchanged; only the strategy is converted.
		slkVideoView.setDataSource(path, type, strategyOptions);
	}

	@Override
	public void setDataSource(String path, int startPos) {
		// Plain forward with no conversion. startPos keeps whatever unit the SDK expects.
		slkVideoView.setDataSource(path, startPos);
	}

	@Override
	public void setDataSource(String path, int type, int startPos, Map<String, String> headers) {
		// The headers map reference is handed to the SDK as it is, not copied, so later changes by
		// the caller are visible to it.
		slkVideoView.setDataSource(path, type, startPos, headers);
	}

	@Override
	public void setDataSource(String path, int startPos, int endPos) {
		// startPos and endPos are forwarded without checking their order.
		slkVideoView.setDataSource(path, startPos, endPos);
	}

	@Override
	public void setDataSource(String path, int type, int startPos, int endPos) {
		slkVideoView.setDataSource(path, type, startPos, endPos);
	}

	@Override
	public void setDataSource(String path, int startPos, String headerTypeStr, StrategyOptionsBean strategyOptionsBean) {
		MediaPlayer.StrategyOptions strategyOptions = new MediaPlayer.StrategyOptions();
		strategyOptions.reConnectTimes = strategyOptionsBean.reConnectTimes;
		strategyOptions.bufferingEndCacheTimeMs = strategyOptionsBean.bufferingEndCacheTimeMs;
		strategyOptions.standardDataCacheTimeMs = strategyOptionsBean.standardDataCacheTimeMs;
		strategyOptions.maxDataCacheTimeMs = strategyOptionsBean.maxDataCacheTimeMs;
		strategyOptions.dynamicPlayRate = strategyOptionsBean.dynamicPlayRate;
		strategyOptions.iterationTimeMs = strategyOptionsBean.iterationTimeMs;
		strategyOptions.maxToleranceAsyncDurationMs = strategyOptionsBean.maxToleranceAsyncDurationMs;
		strategyOptions.headerInfo = strategyOptionsBean.headerInfo;
		// headerTypeStr travels as its own argument, apart from the headerInfo copied into the
		// strategy above.
		slkVideoView.setDataSource(path, startPos, headerTypeStr, strategyOptions);
	}

	@Override
	public void setListener(final VideoViewListener videoViewListener) {
		// Each call installs a new anonymous adapter over the given listener. Every forwarding
		// callback checks for null, so passing null is allowed and the callbacks then do nothing.
		slkVideoView.setListener(new android.slkmedia.mediaplayer.VideoViewListener() {
			// Media-player events are not forwarded. Only the seven callbacks below reach
			// videoViewListener.
			@Override
			public void onMediaPlayerEvent(MediaPlayer.MPMediaPlayerEvent event) {
			}

			@Override
			public void OnSeekComplete() {
				if (videoViewListener != null) {
					// The capitalised name matches the method on both listener interfaces.
					videoViewListener.OnSeekComplete();
				}
			}

			@Override
			public void onBufferingUpdate(int percent) {
				if (videoViewListener != null) {
					// percent is passed on without scaling or clamping.
					videoViewListener.onBufferingUpdate(percent);
				}
			}

			@Override
			public void onCompletion() {
				if (videoViewListener != null) {
					videoViewListener.onCompletion();
				}
			}

			@Override
			public void onError(int what, int extra) {
				if (videoViewListener != null) {
					// what and extra are the SDK's raw codes, forwarded unchanged.
					videoViewListener.onError(what, extra);
				}
			}

			@Override
			public void onInfo(int what, int extra) {
				if (videoViewListener != null) {
					// Info codes are forwarded the same way, with no filtering.
					videoViewListener.onInfo(what, extra);
				}
			}

			@Override
			public void onPrepared() {
				if (videoViewListener != null) {
					videoViewListener.onPrepared();
				}
			}

			@Override
			public void onVideoSizeChanged(int width, int height) {
				if (videoViewListener != null) {
					// The width and height reported by the SDK go through unchanged.
					videoViewListener.onVideoSizeChanged(width, height);
				}
			}
		});
	}

	@Override
	public void setVideoScalingMode(int mode) {
		slkVideoView.setVideoScalingMode(mode);
	}

	@Override
	public void setDataSource(String dnsAddress, int type, String headerTypeStr, int startPos) {
		// Same shape as the other path-based overloads, with the address first and headerTypeStr
		// before startPos.
		slkVideoView.setDataSource(dnsAddress, type, headerTypeStr, startPos);
	}
	@Override
    public void setDataSource(String dnsAddress, int type, String headerTypeStr, int startPos, Map<String, String> headers) {
        // As above, but the headers map is also handed over by reference.
        slkVideoView.setDataSource(dnsAddress, type, headerTypeStr, startPos, headers);
    }

    @Override
	public void setPlayRate(float playRate) {
		// The rate is forwarded without any range check here.
		slkVideoView.setPlayRate(playRate);
	}

	@Override
	public void prepare() {
		// Synchronous prepare. prepareAsync and its variants below are the non-blocking
		// alternatives.
		slkVideoView.prepare();
	}

	@Override
	public void prepareAsync() {
		slkVideoView.prepareAsync();
	}

	@Override
	public void prepareAsyncWithStartPos(int startPos) {
		// Starts asynchronous preparation at a given position.
		slkVideoView.prepareAsyncWithStartPos(startPos);
	}

	@Override
	public void prepareAsyncWithStartPos(int startPos, boolean accurateSeek) {
		// Adds the accurateSeek flag to the start-position variant.
		slkVideoView.prepareAsyncWithStartPos(startPos, accurateSeek);
	}

	@Override
	public void setFilter(int filterType, String filterConfigPath) {
		slkVideoView.setFilter(filterType, filterConfigPath);
	}

	@Override
	public void start() {
		slkVideoView.start();
	}

	@Override
	public void pause() {
		slkVideoView.pause();
	}

	@Override
	public void seekTo(int time) {
		slkVideoView.seekTo(time);
	}

	@Override
	public void seekTo(int time, boolean accurateSeek) {
		// Same as seekTo(int), with the accurate-seek choice made per call.
		slkVideoView.seekTo(time, accurateSeek);
	}

	@Override
	public void seekToSource(int sourceIndex) {
		// sourceIndex is passed through without a bounds check.
		slkVideoView.seekToSource(sourceIndex);
	}

	@Override
	public long getTcpSpeed(int sourceIndex) {
		// Returns whatever speed value the SDK reports for that index.
		return slkVideoView.getTcpSpeed(sourceIndex);
	}

	@Override
	public int getCurrentPosition() {
		return slkVideoView.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return slkVideoView.getDuration();
	}

	@Override
	public void setLooping(boolean enable) {
		slkVideoView.setLooping(enable);
	}

	@Override
	public boolean isPlaying() {
		return slkVideoView.isPlaying();
	}

    @Override
    public long getDownLoadSize() {
        return slkVideoView.getDownLoadSize();
    }

    @Override
    public void setVolume(float leftVolume) {
		// A single value, named leftVolume, is passed as the only volume argument.
		slkVideoView.setVolume(leftVolume);
    }

    @Override
    public void setVariablePlayRateOn(boolean enable) {
		slkVideoView.setVariablePlayRateOn(enable);
    }

    @Override
    public void setVideoRotationMode(int mode) {
		slkVideoView.setVideoRotationMode(mode);
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
		slkVideoView.setVideoScaleRate(scaleRate);
    }

    @Override
    public void stop(boolean cleanTargetState) {
		// cleanTargetState is left for the SDK to interpret.
		slkVideoView.stop(cleanTargetState);
    }

    @Override
    public void release() {
		// After release, this wrapper still holds the same final view reference.
		slkVideoView.release();
    }

    @Override
    public void preLoadDataSource(String dnsAddress) {
		// Forwards the address for preloading. The overload below adds a type.
		slkVideoView.preLoadDataSource(dnsAddress);
    }

    @Override
    public void preLoadDataSource(String dnsAddress, int type) {
        slkVideoView.preLoadDataSource(dnsAddress, type);
    }

    @Override
    public void setDataCacheTimeMs(int dataCacheTimeMs) {
		// The cache time is forwarded unchanged.
		slkVideoView.setDataCacheTimeMs(dataCacheTimeMs);
    }

    @Override
    public void accurateRecordStart(String filePath) {
		slkVideoView.accurateRecordStart(filePath);
    }

    @Override
    public void backWardForWardRecordEndAsync(String filePath) {
		// The record calls here and below pass only the file path, or nothing, and keep no state
		// of their own.
		slkVideoView.backWardForWardRecordEndAsync(filePath);
    }

    @Override
    public void backWardForWardRecordStart() {
		slkVideoView.backWardForWardRecordStart();
    }

    @Override
    public void backWardRecordAsync(String filePath) {
		slkVideoView.backWardRecordAsync(filePath);
    }

    @Override
    public void grabDisplayShot(String filePath) {
		slkVideoView.grabDisplayShot(filePath);
    }

    @Override
    public void accurateRecordStop(boolean savingFile) {
		slkVideoView.accurateRecordStop(savingFile);
    }

    @Override
    public void setMultiDataSource(MediaSourceBean[] sources, int startPos) {
		// A null sources array stays null and is forwarded as null. An empty array yields an empty
		// MediaSource array.
		MediaSource[] mediaSources = null;
		if (sources != null) {
			 mediaSources = new MediaSource[sources.length];
			for (int i = 0; i < sources.length; i++) {
				MediaSource mediaSource = new MediaSource();
				// Each element is read directly, so a null entry in sources throws
				// NullPointerException. Six fields are copied per source, for example a source
				// with startPos 0 and endPos 5000 keeps both values as they are.
				mediaSource.url = sources[i].url;
				mediaSource.startPos = sources[i].startPos;
				mediaSource.endPos = sources[i].endPos;
				mediaSource.volume = sources[i].volume;
				mediaSource.speed = sources[i].speed;
				mediaSource.duration = sources[i].duration;
				mediaSources[i] = mediaSource;
			}
		}
		// startPos is the overall start value, separate from each source's own startPos.
		slkVideoView.setMultiDataSource(mediaSources, startPos);
    }

    @Override
    public void accurateRecordStart(AccurateRecorderOptionsBean accurateRecorderOptionsBean) {
		// Copies eight publish settings into a new SDK recorder options object. The bean must be
		// non-null.
		MediaPlayer.AccurateRecorderOptions recorderOptions = new MediaPlayer.AccurateRecorderOptions();
		recorderOptions.publishUrl = accurateRecorderOptionsBean.publishUrl;
		recorderOptions.hasVideo = accurateRecorderOptionsBean.hasVideo;
		recorderOptions.hasAudio = accurateRecorderOptionsBean.hasAudio;
		recorderOptions.publishVideoWidth = accurateRecorderOptionsBean.publishVideoWidth;
		recorderOptions.publishVideoHeight = accurateRecorderOptionsBean.publishVideoHeight;
		recorderOptions.publishBitrateKbps = accurateRecorderOptionsBean.publishBitrateKbps;
		recorderOptions.publishFps = accurateRecorderOptionsBean.publishFps;
		recorderOptions.publishMaxKeyFrameIntervalMs = accurateRecorderOptionsBean.publishMaxKeyFrameIntervalMs;
		slkVideoView.accurateRecordStart(recorderOptions);
    }

	@Override
	public String getSourceRemoteAddr() {
		// Returns the SDK's value directly, with no conversion.
		return slkVideoView.getSourceRemoteAddr();
	}
}
