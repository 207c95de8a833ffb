/*
 * Public player controller that builds player options from an optional PlayerConfig and hands
 * every call to a ControlCore created in the constructor. It keeps no playback state of its own,
 * so play state, position, duration, scaling mode and the view all come straight from mControl.
 * Most methods call mControl directly, while both setConcatClip overloads and setDataCacheTimeMs
 * first check it for null.
 */
package com.mivaro.oneplayer.player;

import android.content.Context;
import android.view.View;

import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.player.core.ControlCore;
import com.mivaro.oneplayer.player.core.PlayerOptions;

/**
 * 创建播放器调用类
 */
public class PlayerControl extends AbsBasePlayerController {
    /**
     * Created once in the constructor as a ControlCore. Because it is public and non-final,
     * outside code can replace it, and every call then goes to whatever it holds at that moment.
     */
    public AbsBasePlayerController mControl;

    public PlayerControl(Context context, String id, PlayerConfig config) {
        // When config is null, each of these settings stays at -1 and async DNS stays false. The
        // builder receives those values unchanged.
        int videoPlayerType = -1;//播放器类型
        int videoDisplayViewType = -1;//显示视图类型
        int videoDecodeType = -1;//解码工具类型
        int videoFitType = -1;//画面适配类型
        boolean asyncDns = false;//是否使用异步DNS
        if (config != null) {
            videoPlayerType = config.getPlayerType(context);
            videoDisplayViewType = config.getViewType(context);
            videoDecodeType = config.getDecodeType(context);
            videoFitType = config.getFitType(context);
            asyncDns = config.isEnableAsyncDNSResolver();
        }
        // The player log directory is passed as the backup directory, and id becomes the player
        // name handed to the core.
        PlayerOptions options = new PlayerOptions.Builder(context)
                .playerContainer(videoDisplayViewType)
                .mediaPlayerMode(videoPlayerType)
                .videoDecodeMode(videoDecodeType)
                .backupDir(DirectoryManager.getPlayerLogDir(context))
                .fitType(videoFitType)
                .playerName(id)
                .enableAsyncDNSResolver(asyncDns)
                .build();
        mControl = new ControlCore(context, options);
    }

    @Override
    public void accurateRecordStart(String outPath) {
        // Both recording overloads and accurateRecordStop forward their arguments unchanged and
        // return nothing.
        mControl.accurateRecordStart(outPath);
    }
    @Override
    public void accurateRecordStart(AccurateRecorderOptions options){
        mControl.accurateRecordStart(options);
    }
    @Override
    public void accurateRecordStop(boolean cancle) {
        mControl.accurateRecordStop(cancle);
    }

    @Override
    public int getCurrentPlayState() {
        return mControl.getCurrentPlayState();
    }

    @Override
    public int getCurrentPosition() {
        return mControl.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mControl.getDuration();
    }

    @Override
    public int getVideoScalingMode() {
        return mControl.getVideoScalingMode();
    }

    @Override
    public View getView() {
        return mControl.getView();
    }

    @Override
    public void grabDisplayShot(String imageFile) {
        mControl.grabDisplayShot(imageFile);
    }

    @Override
    public boolean isPlaying() {
        return mControl.isPlaying();
    }

    @Override
    public void pause() {
        mControl.pause();
    }

    @Override
    public void preload(String path) {
        mControl.preload(path);
    }

    @Override
    public void prepareAsync(String name, int startPosMS, boolean looping) {
        // The second prepareAsync overload also passes a data cache time in milliseconds. Both
        // forward the start position in milliseconds and the looping flag as given.
        mControl.prepareAsync(name, startPosMS, looping);
    }

    @Override
    public void prepareAsync(String name, int startPosMS, int dataCacheTimeMS, boolean looping) {
        mControl.prepareAsync(name, startPosMS, dataCacheTimeMS, looping);
    }

    @Override
    public void release() {
        // Release is left entirely to the core, since this controller holds no resources besides
        // mControl.
        mControl.release();
    }

    @Override
    public void seekTo(int msec) {
        mControl.seekTo(msec);
    }

    @Override
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition) {
        // This method, the three-argument setConcatClip and setDataCacheTimeMs do nothing when
        // mControl is null. The other methods call it directly.
        if(mControl!=null) {
            mControl.setConcatClip(currentClipEndPosition, nextClipStartPosition);
        }
    }

    @Override
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition, boolean isAccurate) {
        if(mControl!=null) {
            mControl.setConcatClip(currentClipEndPosition, nextClipStartPosition,isAccurate);
        }
    }

    @Override
    public void setDataCacheTimeMs(int ms) {
        if(mControl!=null) {
            mControl.setDataCacheTimeMs(ms);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mControl.setLooping(looping);
    }

    @Override
    public void setOnPlayerListener(PlayerListener callback) {
        // The listener reaches the core unchanged. A SamplePlayerListener subclass can be passed
        // when only some callbacks are needed.
        mControl.setOnPlayerListener(callback);
    }

    @Override
    public void setPlayRate(float rate) {
        mControl.setPlayRate(rate);
    }

    @Override
    public void setVideoScaleRate(float videoScaling) {
        mControl.setVideoScaleRate(videoScaling);
    }

    @Override
    public void setVideoScaleRate50() {
        mControl.setVideoScaleRate50();
    }

    @Override
    public void setVideoScaleRate70() {
        mControl.setVideoScaleRate70();
    }

    @Override
    public void setVideoScalingMode(int mode) {
        mControl.setVideoScalingMode(mode);
    }

    @Override
    public void setVolume(float v) {
        mControl.setVolume(v);
    }

    @Override
    public void start() {
        mControl.start();
    }

    @Override
    public void stop(boolean smoothly) {
        mControl.stop(smoothly);
    }
}
