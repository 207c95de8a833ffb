/*
 * Wraps a player kernel obtained from PlayerKernelHelper. Each playback call is forwarded to the
 * kernel when it exists and is logged, and the class keeps its own state code in mCurrentState.
 * The driving calls (setDataSource, prepareAsync, start, pause, stop, release, initialize) set
 * that code themselves, while kernel callbacks registered in setOnPlayerListener set the prepared,
 * completed and error codes. Every change goes to the listener's onStateChange. The code also
 * gates later work: position, isPlaying, setVolume and stop short-circuit in some states, kernel
 * callbacks are dropped in state 0, and a key listener on the kernel view toggles play and pause.
 */
package com.mivaro.oneplayer.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.player.utils.PlayerErrorCodeUtils;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.playerkernel.PlayerKernelHelper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.VideoViewListener;

public class OnePlayerView {
    /**
     * May be null when the helper returns none. Every method checks for that, and state codes and
     * logs are still updated without a kernel.
     */
    public final PlayerKernelWrapper playerKernelWrapper;

    /**
     * Set only by setOnPlayerListener with a non-null value; until then, onStateChange reports
     * nothing.
     */
    public PlayerListener mPlayerListener;
    public String mPlayerName;
    public AudioManager mAudioManager;
    /**
     * Maximum STREAM_MUSIC volume, read at construction. It stays 0 when the audio service is
     * unavailable.
     */
    public int mMaxVolume;
    // 播放器当前状态: -1错误 0未初始化/已释放 1已设置数据源 2准备中 3准备完成 4播放 5暂停 6停止 7播放完成
    public int mCurrentState = 0;
    /**
     * Holds the last value passed to setVideoScalingMode, which getVideoScalingMode returns
     * without asking the kernel. It is 0 until first set.
     */
    public int mVideoScalingMode;
    public OnePlayerView(Context context, String playerName){
        playerKernelWrapper = PlayerKernelHelper.getPlayerKernelWrapper(context, GlobalConfig.getLibPath());
        // Runs on every construction so that the error texts looked up in the onError callback are
        // ready.
        PlayerErrorCodeUtils.init();
        this.mPlayerName = playerName;
        PlayerLogUtils.error("播放器::" + mPlayerName + "::创建对象!");
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            PlayerLogUtils.error("播放器::" + mPlayerName + "::获取当前播放器最大音量::" + mMaxVolume);
        }
        // Appended after the creation and volume logs, so only later log lines carry the object's
        // toString. That lets two players with the same name be told apart.
        mPlayerName += this.toString();
        if (playerKernelWrapper != null) {
            if (playerKernelWrapper.getView() != null) {
                // Registered only when both the kernel and its view exist. Otherwise no key
                // handling happens at all.
                playerKernelWrapper.getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return onKeyUp(keyCode, event);
                    }
                });
            }
        }
    }

    /**
     * Despite its name, it receives both key-down and key-up events. It acts only in states 3 to 7
     * and for keys outside the listed system keys. Play/pause, headset hook, D-pad centre and
     * enter toggle playback on ACTION_UP and return true for both actions, so the pair is
     * consumed. For example, in state 4 an ENTER up sees isPlaying true and calls pause, setting
     * state 5. MEDIA_STOP pauses on each action but returns false. Any other key, and any key in
     * states -1 to 2, returns false.
     */
    private boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isInPlayback = (keyCode != KeyEvent.KEYCODE_ESCAPE &&
                keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL);
        boolean isInCompletionState =mCurrentState != -1&&
                mCurrentState != 0&&
                mCurrentState != 1&&
                mCurrentState != 2;
        if (isInCompletionState && isInPlayback) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (isPlaying()) {
                    pause();
                }
            }
        }
        return false;
    }

    /**
     * This is the single path by which state changes reach the listener.
     */
    private void onStateChange(int currentState) {
        if (mPlayerListener != null) {
            mPlayerListener.onStateChange(currentState);
        }
    }

    /*
        一进一出的精准码流录制
        outPath录制文件地址
     */
    public void accurateRecordStart(String outPath){
        String log = "";
        if (playerKernelWrapper != null){
            // Recording does not change mCurrentState, and the log is written even when there is
            // no kernel.
            playerKernelWrapper.accurateRecordStart(outPath);
        }
        log = "播放器::"+mPlayerName+"::执行::accurateRecordStart!";
        log += "::url= " + outPath;
        PlayerLogUtils.error(log);
    }

    /*
        一进一出的精准码流录制
       isCancel true取消录制 false结束录制
     */
    public void accurateRecordStop(boolean isCancel){
        String log = "";
        if (playerKernelWrapper != null){
            playerKernelWrapper.accurateRecordStop(isCancel);
        }
        log = "播放器::"+mPlayerName+"::执行::accurateRecordStop!";
        log += "::isCancel= " + isCancel;
        PlayerLogUtils.error(log);
    }

    public int getCurrentPlayState() {
        return mCurrentState;
    }

    /**
     * In states 0 and -1 it reports 0 without querying the kernel, for example after release or
     * after an error callback.
     */
    public int getCurrentPosition() {
        if (mCurrentState == 0 ||
                mCurrentState == -1) {
            return 0;
        }
        return playerKernelWrapper != null ? playerKernelWrapper.getCurrentPosition() : 0;
    }

    /**
     * Unlike getCurrentPosition, this asks the kernel in every state.
     */
    public int getDuration() {
        if (playerKernelWrapper != null) {
            return playerKernelWrapper.getDuration();
        }
        return 0;
    }

    public int getVideoScalingMode() {
        return mVideoScalingMode;
    }

    public View getView() {
        if (playerKernelWrapper != null) {
            return playerKernelWrapper.getView();
        }
        return null;
    }

    public void grabDisplayShot(String imgOutPath) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.grabDisplayShot(imgOutPath);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::grabDisplayShot!");
    }

    /**
     * After the kernel is initialized, the state is reset to 0. As a result, the callbacks from
     * setOnPlayerListener ignore kernel events until setDataSource moves the state to 1.
     */
    public void initialize(MediaPlayerOptionsBean mediaPlayerOptionsBean, int videoEnding, boolean asyncDns) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.initialize(mediaPlayerOptionsBean, videoEnding, false);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::initialize!");
        mCurrentState = 0;
        onStateChange(mCurrentState);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options, int Videoending) {

    }

    /**
     * Returns false in states 0, -1 and 6 without asking the kernel. In other states it returns
     * the kernel's answer and logs it at info level; onKeyUp relies on this result to choose
     * between pause and start.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mCurrentState == 0||mCurrentState == -1
                || mCurrentState == 6) {
            return false;
        }
        if (playerKernelWrapper != null) {
            isPlaying = playerKernelWrapper.isPlaying();
        }
        PlayerLogUtils.info("播放器::" + mPlayerName + "::执行::isPlaying!" + "::isPlaying=" + isPlaying);
        return isPlaying;
    }

    public void pause() {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.pause();
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::pause!");
        // State becomes 5 even if there is no kernel or the kernel was not playing.
        mCurrentState = 5;
        onStateChange(mCurrentState);
    }

    public void preLoadDataSource(String path) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.preLoadDataSource(path);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::preLoadDataSource" + "::url=" + path);
    }

    public void prepareAsync() {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.prepareAsync();
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::prepareAsync!");
        // State 2 remains until the kernel's onPrepared callback moves it to 3.
        mCurrentState = 2;
        onStateChange(mCurrentState);
    }

    public void prepareAsyncWithStartPos(int startPosMS) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.prepareAsyncWithStartPos(startPosMS);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::prepareAsyncWithStartPos" + "::startPosMs=" + startPosMS);
        mCurrentState = 2;
        onStateChange(mCurrentState);
    }

    /**
     * The state is set to 0 before the kernel is released, so every callback except
     * onVideoSizeChanged that the kernel fires during or after release is dropped. The kernel
     * release time is logged in milliseconds.
     */
    public void release() {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::release!");
        mCurrentState = 0;
        onStateChange(mCurrentState);
        long startTime = System.currentTimeMillis();
        if (playerKernelWrapper != null) {
            playerKernelWrapper.release();
        }
        long releaseCast = System.currentTimeMillis() - startTime;
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::release耗时：" + releaseCast);
    }

    public void seekTo(int msec) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.seekTo(msec);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::seekTo!");
    }

    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition) {
        String log = "";
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setConcatClip(currentClipEndPosition, nextClipStartPosition);
        }
        log = "播放器::" + mPlayerName + "::执行::setConcatClip!";
        log += "::currentClipEndPosition= " + currentClipEndPosition + ",nextClipStartPosition=" + nextClipStartPosition;
        PlayerLogUtils.error(log);
    }

    public void setDataCacheTimeMs(int ms) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setDataCacheTimeMs(ms);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setDataCacheTimeMs!" + "::ms= " + ms);
    }

    public void setDataSource(String path, int offset) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setDataSource(path, offset);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setDataSource" + "::path=" + path);
        // State 1 marks that a data source is set; both setDataSource overloads do this before
        // prepareAsync moves it to 2.
        mCurrentState = 1;
        onStateChange(mCurrentState);
    }

    public void setDataSource(String path, int offset, int length, int videoEndling) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setDataSource(path, offset, length, videoEndling);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setDataSource" + "::path=" + path);
        mCurrentState = 1;
        onStateChange(mCurrentState);
    }

    public void setLooping(boolean isLooping) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setLooping(isLooping);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setLooping!" + "::isLooping= " + isLooping);
    }

    /**
     * A null listener is ignored and the previous one stays in place. The callbacks below forward
     * to this listener argument, while onStateChange goes through mPlayerListener, which holds the
     * same object after this call.
     */
    public void setOnPlayerListener(final PlayerListener listener) {
        if (listener == null) {
            return;
        }
        mPlayerListener = listener;
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setListener(new VideoViewListener() {
                @Override
                public void OnSeekComplete() {
                    // State 0 means uninitialized or released, so kernel events are dropped in
                    // that state. Every callback except onVideoSizeChanged has the same guard.
                    if (mCurrentState == 0) {
                        return;
                    }
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::回调::OnSeekComplete接口!");
                    listener.onSeekComplete();
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    if (mCurrentState == 0) {
                        return;
                    }
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::回调::onBufferingUpdate接口" + "::percent=" + percent);
                    listener.onBufferingUpdate(percent);
                }

                @Override
                public void onCompletion() {
                    if (mCurrentState == 0) {
                        return;
                    }
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::回调::onCompletion接口!");
                    // The state moves to 7 before the listener is told, so getCurrentPlayState
                    // already reads 7 inside onCompletion.
                    mCurrentState = 7;
                    onStateChange(mCurrentState);
                    listener.onCompletion();
                }

                @Override
                public void onError(int what, int extra) {
                    if (mCurrentState == 0) {
                        return;
                    }
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::回调::onError接口" + "::what=" + what + "::extra=" + extra);
                    // State -1 makes getCurrentPosition return 0, isPlaying return false and
                    // setVolume be ignored. The ErrMsg carries the kernel's what and extra, the
                    // constant 2, and a text looked up from what.
                    mCurrentState = -1;
                    onStateChange(mCurrentState);
                    ErrMsg errMsg = new ErrMsg(what, extra, 2, PlayerErrorCodeUtils.getErrorMsg(what));
                    listener.onError(errMsg);
                }

                @Override
                public void onInfo(int what, int extra) {
                    if (mCurrentState == 0) {
                        return;
                    }
                    PlayerLogUtils.info("播放器::" + mPlayerName + "::回调::onInfo接口" + "::what=" + what + "::extra=" + extra);
                    listener.onInfo(what, extra);
                }

                @Override
                public void onPrepared() {
                    if (mCurrentState == 0) {
                        return;
                    }
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::回调::onPrepared接口!");
                    // The move from 2 to 3 is what lets onKeyUp start reacting to play/pause keys.
                    mCurrentState = 3;
                    onStateChange(mCurrentState);
                    listener.onPrepared();
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    // This callback has no state guard, so size changes still reach the listener
                    // in state 0.
                    PlayerLogUtils.error("播放器::" + mPlayerName + "::回调::onVideoSizeChanged接口" + "::width=" + width + "::height=" + height);
                    listener.onVideoSizeChanged(width, height);
                }
            });
        }
    }

    public void setPlayRate(float speed) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setPlayRate(speed);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setPlayRate!");
    }

    public void setVideoScaleRate(float videoScaling) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setVideoScaleRate(videoScaling);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::setVideoScaleRate!" + "::videoScaling= " + videoScaling);
    }

    public void setVideoScalingMode(int videoScaling) {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.setVideoScalingMode(videoScaling);
        }
        // Stored even without a kernel, so getVideoScalingMode always reflects the last call.
        this.mVideoScalingMode = videoScaling;
    }

    public void setVolume(float v) {
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行:: setVolume! v: " + v+" mCurrentState： "+mCurrentState);
        // The volume is forwarded only when the state is not 0, -1 or 6. In those states it is
        // dropped, not deferred, so a volume set before setDataSource never reaches the kernel; it
        // is logged either way.
        if(mCurrentState !=  0 &&mCurrentState != -1  && mCurrentState != 6){
            if (playerKernelWrapper != null) {
                playerKernelWrapper.setVolume(v);
            }
        }

    }

    public void start() {
        if (playerKernelWrapper != null) {
            playerKernelWrapper.start();
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::start!");
        // State 4 is set even without a kernel. The next pause, stop or completion callback moves
        // it on.
        mCurrentState = 4;
        onStateChange(mCurrentState);
    }

    public void stop(boolean smoothstop) {
        // Stop on a released or never-initialized player does nothing and leaves state 0.
        // Otherwise the state becomes 6, which isPlaying and setVolume treat the same as released.
        if (mCurrentState == 0) {
            return;
        }
        if (playerKernelWrapper != null) {
            playerKernelWrapper.stop(smoothstop);
        }
        PlayerLogUtils.error("播放器::" + mPlayerName + "::执行::stop!");
        mCurrentState = 6;
        onStateChange(mCurrentState);
    }

    /**
        一进一出的精准码流录制
        options设置参数
     */
    public void accurateRecordStart(AccurateRecorderOptionsBean options){
        String log = "";
        if (playerKernelWrapper != null){
            playerKernelWrapper.accurateRecordStart(options);
        }
        log = "播放器::"+mPlayerName+"::执行::accurateRecordStart!";
        // options must not be null, because its toString is called for the log after the kernel
        // call.
        log += "::options= " + options.toString();
        PlayerLogUtils.error(log);
    }

    /**
    精准码流设置方法
 int currentClipEndPosition 前一个码流的结束位置;
 int nextClipStartPosition  下一个码流的开始位置;
 boolean isAccurate 设定是否精准解码;
*/
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition,boolean isAccurate){
        String log = "";
        if (playerKernelWrapper != null){
            // Same as the two-argument form, with the accurate-decoding flag passed through and
            // included in the log.
            playerKernelWrapper.setConcatClip(currentClipEndPosition, nextClipStartPosition, isAccurate);
        }
        log = "播放器::"+mPlayerName+"::执行::setConcatClip!";
        log += "::currentClipEndPosition= " + currentClipEndPosition + ",nextClipStartPosition=" + nextClipStartPosition;
        log += ",isAccurate=" + isAccurate;
        PlayerLogUtils.error(log);
    }
}
