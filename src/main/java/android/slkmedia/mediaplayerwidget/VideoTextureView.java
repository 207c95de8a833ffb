/*
 * Exposes the player features of VideoViewInterface on a TextureView. Almost every method forwards
 * to mMediaPlayer and does nothing, or returns null or 0, while the player is null. Overloads that
 * take a local cache path first start a trace collector and then fall through to the plain
 * overloads. The constructors wrap the inherited info and seek listeners so the collector also
 * sees those events. Player exceptions in setDataSource are printed and swallowed, so callers
 * never see a failure there.
 */
package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.slkmedia.mediaplayer.DeprecatedVideoTextureView;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.YUVData;
import android.slkmedia.mediaplayerwidget.infocollection.CloudyTraceInfoCollector;
import android.slkmedia.mediaplayerwidget.infocollection.InfoCollectorInterface;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.util.Map;

/**
 * The TextureView form SLKVideoView picks by default. Surface handling and the basic controls come
 * from DeprecatedVideoTextureView; this adds the rest of VideoViewInterface, forwarding to the
 * player like VideoView does.
 */
public class VideoTextureView extends DeprecatedVideoTextureView implements VideoViewInterface {
    /**
     * Only VideoView.CLOUDYTRACE lets startInfoCollector create a collector; any other value
     * leaves infoCollector unchanged.
     */
    public int infoCollectorType = VideoView.CLOUDYTRACE;
    /**
     * Null until a data source is set with a non-null cache path; the wrapped listeners skip it
     * while it is null. Each such call replaces it with a new collector.
     */
    public InfoCollectorInterface infoCollector = null;

    public VideoTextureView(Context context) {
        super(context);
        hookInfoCollector();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hookInfoCollector();
    }

    /** Info and seek events also reach the trace collector, as in VideoView. */
    private void hookInfoCollector() {
        // Captures the listener the superclass constructor installed, so this must run after
        // super(...). The wrapper calls the original first, returns its result unchanged, and then
        // informs the collector.
        final MediaPlayer.OnInfoListener onInfo = mOnMediaPlayerOnInfoListener;
        mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean handled = onInfo.onInfo(mp, what, extra);
                if (infoCollector != null) {
                    infoCollector.onInfo(VideoTextureView.this, what, extra);
                }
                return handled;
            }
        };
        // Wrapped the same way: the original listener runs first, then the collector is told.
        final MediaPlayer.OnSeekCompleteListener onSeekComplete = mOnMediaPlayerSeekCompleteListener;
        mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                onSeekComplete.onSeekComplete(mp);
                if (infoCollector != null) {
                    infoCollector.OnSeekComplete(VideoTextureView.this);
                }
            }
        };
    }

    /** As in VideoView: a key (the trace directory) starts a CloudyTrace collector, 2 MiB per file. */
    private void startInfoCollector(String key) {
        // A null key or a different collector type leaves the current collector in place, even one
        // started for an earlier source.
        if (infoCollectorType == VideoView.CLOUDYTRACE && key != null) {
            infoCollector = new CloudyTraceInfoCollector(key, 2L * 1024 * 1024);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        if (mMediaPlayer != null) mMediaPlayer.setVideoScaleRate(scaleRate);
    }

    @Override
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    @Override
    public void grabDisplayShot(String path) {
        if (mMediaPlayer != null) mMediaPlayer.grabDisplayShot(path);
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, int retryCount) {
        // Delegates with a data cache time of 0.
        setDataSource(remoteAddress, timeout, retryCount, 0);
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, int retryCount, int dataCacheTimeMs) {
        // Without a player the source is dropped silently.
        if (mMediaPlayer == null) return;
        try {
            mMediaPlayer.setDataSource(remoteAddress, timeout, retryCount, dataCacheTimeMs);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, int retryCount, Map<String, String> headers) {
        if (mMediaPlayer == null) return;
        try {
            // Unlike the other overloads, this passes the view's Context, which the header form of
            // the player's setDataSource takes.
            mMediaPlayer.setDataSource(getContext(), remoteAddress, timeout, retryCount, headers);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String url, int timeout, String localCacheFilePath, int retryCount) {
        // The cache path only names the collector; the player receives no cache path in this
        // overload.
        startInfoCollector(localCacheFilePath);
        setDataSource(url, timeout, retryCount);
    }

    @Override
    public void setDataSource(String url, int timeout, String localCacheFilePath, int retryCount, Map<String, String> headers) {
        startInfoCollector(localCacheFilePath);
        setDataSource(url, timeout, retryCount, headers);
    }

    @Override
    public void setDataSource(String url, int timeout, String localCacheFilePath, MediaPlayer.StrategyOptions strategyOptions) {
        startInfoCollector(localCacheFilePath);
        // Here too the path only keys the collector; the strategy overload below does the
        // defaulting.
        setDataSource(url, timeout, strategyOptions);
    }

    @Override
    public void setDataSource(String remoteAddress, int timeout, MediaPlayer.StrategyOptions options) {
        if (mMediaPlayer == null) return;
        if (options == null) {
            // Null options are replaced by a fresh StrategyOptions, whose fields then go through
            // the same defaulting below.
            options = new MediaPlayer.StrategyOptions();
        }
        // The same defaults and clamping as VideoView.
        int standard = options.standardDataCacheTimeMs < 0 ? 2000 : options.standardDataCacheTimeMs;
        int bufferingEnd = options.bufferingEndCacheTimeMs < 0 ? 500 : options.bufferingEndCacheTimeMs;
        int max = options.maxDataCacheTimeMs < 0 ? 20000 : options.maxDataCacheTimeMs;
        int iteration = options.iterationTimeMs < 0 ? 30000 : options.iterationTimeMs;
        // A dynamic rate below 1.0 is replaced by 1.1; for example, 0.8 becomes 1.1, while 1.0 is
        // kept.
        float rate = options.dynamicPlayRate < 1.0f ? 1.1f : options.dynamicPlayRate;
        int reConnect = options.reConnectTimes < 0 ? 0 : options.reConnectTimes;
        int tolerance = options.maxToleranceAsyncDurationMs < 0 ? 0 : options.maxToleranceAsyncDurationMs;
        // bufferingEnd is capped at standard, and max is raised to at least standard. For example,
        // standard -1, bufferingEnd 3000 and max 1000 give 2000, 2000 and 2000.
        if (standard < bufferingEnd) bufferingEnd = standard;
        if (max < standard) max = standard;
        try {
            // identify and headerInfo are passed as given, without defaulting.
            mMediaPlayer.setDataSource(remoteAddress, options.identify, timeout, standard, bufferingEnd, max, rate,
                    iteration, reConnect, tolerance, options.headerInfo);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos) {
        if (mMediaPlayer == null) return;
        // Hands the player the view's current mSurface right before preparing; all three overloads
        // do this.
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.prepareAsyncWithStartPos(startPos);
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean isAccurate) {
        if (mMediaPlayer == null) return;
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.prepareAsyncWithStartPos(startPos, isAccurate);
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean isPrerenderPausedFrame, int forcePrepareTimeOut) {
        if (mMediaPlayer == null) return;
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.prepareAsyncWithStartPos(startPos, isPrerenderPausedFrame, forcePrepareTimeOut);
    }

    @Override
    public void seekTo(int msec, boolean bAccurate) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(msec, bAccurate);
    }

    @Override
    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions o) {
        if (mMediaPlayer != null) {
            // Unpacks the options into the player's positional form. o is read directly, so it
            // must not be null.
            mMediaPlayer.accurateRecordStart(o.publishUrl, o.hasVideo, o.hasAudio, o.publishVideoWidth,
                    o.publishVideoHeight, o.publishBitrateKbps, o.publishFps, o.publishMaxKeyFrameIntervalMs);
        }
    }

    @Override
    public void accurateRecordStart(String filePath) {
        if (mMediaPlayer != null) mMediaPlayer.accurateRecordStart(filePath);
    }

    @Override
    public void accurateRecordStop(boolean isForceStopManual) {
        if (mMediaPlayer != null) mMediaPlayer.accurateRecordStop(isForceStopManual);
    }

    @Override
    public void setDataCacheTimeMs(int cacheTimeMs) {
        if (mMediaPlayer != null) mMediaPlayer.setDataCacheTimeMs(cacheTimeMs);
    }

    @Override
    public String getSourceRemoteAddr() {
        return mMediaPlayer != null ? mMediaPlayer.getSourceRemoteAddr() : null;
    }

    @Override
    public long getDownLoadSize() {
        // 0 also stands for no player, so it cannot be told apart from nothing downloaded.
        return mMediaPlayer != null ? mMediaPlayer.getDownLoadSize() : 0;
    }

    @Override
    public long getTcpSpeed(int second) {
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed(second) : 0;
    }

    @Override
    public void setVariablePlayRateOn(boolean var) {
        if (mMediaPlayer != null) mMediaPlayer.setVariablePlayRateOn(var);
    }

    @Override
    public long getPreloadDownLoadSize() {
        return mMediaPlayer != null ? mMediaPlayer.getPreloadDownLoadSize() : 0;
    }

    @Override
    public void preLoadDataSource(String url) {
        // Delegates with a timeout of 0.
        preLoadDataSource(url, 0);
    }

    @Override
    public void delPreLoadDataSource(String url) {
        if (mMediaPlayer != null) mMediaPlayer.delPreLoadDataSource(url);
    }

    @Override
    public String getPreloadRemoteAddr() {
        return mMediaPlayer != null ? mMediaPlayer.getPreloadRemoteAddr() : null;
    }

    @Override
    public void preLoadDataSource(String url, int timeout) {
        if (mMediaPlayer != null) mMediaPlayer.preLoadDataSource(url, timeout);
    }

    @Override
    public void setConcatClip(int startPos, int endPos, boolean onlyTexture) {
        if (mMediaPlayer != null) mMediaPlayer.setConcatClip(startPos, endPos, onlyTexture);
    }

    @Override
    public void cancelSetConcatClip() {
        if (mMediaPlayer != null) mMediaPlayer.cancelSetConcatClip();
    }

    @Override
    public YUVData getLastRenderYUVData() {
        // null when there is no player, as well as whatever the player returns.
        return mMediaPlayer != null ? mMediaPlayer.getLastRenderYUVData() : null;
    }
}
