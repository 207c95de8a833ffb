/*
 * Adapts the platform PlayerControl to the ad bridge's IOutPlayerController interface and listens
 * to that player's events. The player is not kept in a field. The log tag selects one of three
 * ControlCore slots (pre, mid or end ad), where createPlayerControl stores the player and every
 * other method looks it up. A player released and cleared elsewhere is therefore rebuilt on the
 * next prepare. Only prepare creates a player, so start, pause, seekTo, stop and prepareAdvance
 * act on nothing until prepare has run for this slot. Events go to the IOutAdPlayerListener from
 * the latest prepare or prepareAdvance, and errors also go to the OutCallback.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.player.PlayerControl;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class AdPlayerController implements IOutPlayerController, PlayerListener {
    public static final String PRE_LOG_TAG = "前贴广告";
    public static final String MID_LOG_TAG = "中插广告";
    public static final String END_LOG_TAG = "后贴广告";
    /**
     * Must equal one of the three tag constants for the player to be stored and found.
     */
    public final String mLogTag;
    public final ViewGroup mContainer;
    public final ControlCore mControlCore;
    public IOutAdPlayerListener mAdPlayerListener;
    public OutCallback mOutCallback;
    /**
     * Guards the first-frame callbacks so they fire once per controller; it is set in onInfo and
     * not cleared in this class.
     */
    public boolean mFirstFrameCalled;

    public AdPlayerController(String logTag, ViewGroup container, ControlCore controlCore, OutCallback callback) {
        mContainer = container;
        mControlCore = controlCore;
        mLogTag = logTag;
        mOutCallback = callback;
    }

    /**
     * Volume starts at the play info's ad volume, or at 1f when there is no play info; onPrepared
     * later overwrites it with the flow's ad volume.
     */
    private AbsBasePlayerController createPlayerControl() {
        PlayerControl playerControl = new PlayerControl(mContainer.getContext(), mLogTag,
                mControlCore.getPlayerConfig());
        playerControl.setVolume(mControlCore.getPlayInfo() == null ? 1f : mControlCore.getPlayInfo().getAdVolume());
        playerControl.setOnPlayerListener(this);
        setPlayerControl(playerControl);
        return playerControl;
    }

    /**
     * Returns null without a control core, or when the tag matches none of the three constants.
     */
    private AbsBasePlayerController getPlayerControl() {
        if (mControlCore == null) {
            return null;
        }
        if (TextUtils.equals(mLogTag, PRE_LOG_TAG)) {
            return mControlCore.getPreAdPlayerControl();
        } else if (TextUtils.equals(mLogTag, MID_LOG_TAG)) {
            return mControlCore.getMidAdPlayerControl();
        } else if (TextUtils.equals(mLogTag, END_LOG_TAG)) {
            return mControlCore.getEndAdPlayerControl();
        }
        return null;
    }


    /**
     * Posted to the UI thread; each player callback gets the first-frame notice with 0 and the
     * stats helper's start-play parameters.
     */
    private void onGotFirstKeyFrameCallbacks() {
        if (mControlCore == null) {
            return;
        }
        if (mControlCore.getPlayerCallBacks() != null) {
            mControlCore.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (IPlayerCallBack playerCallBack : mControlCore.getPlayerCallBacks()) {
                        playerCallBack.onGotFirstKeyFrame(0, mControlCore.getSnStatsBaseHelper().getStartPlayParams());
                    }
                }
            });
        }
    }

    /**
     * Stores the player in the slot chosen by the tag, replacing any previous one; with any other
     * tag, nothing is stored.
     */
    private void setPlayerControl(AbsBasePlayerController absBasePlayerController) {
        if (mControlCore == null) {
            return;
        }
        if (TextUtils.equals(mLogTag, PRE_LOG_TAG)) {
            mControlCore.setPreAdPlayerControl(absBasePlayerController);
        } else if (TextUtils.equals(mLogTag, MID_LOG_TAG)) {
            mControlCore.setMidAdPlayerControl(absBasePlayerController);
        } else if (TextUtils.equals(mLogTag, END_LOG_TAG)) {
            mControlCore.setEndAdPlayerControl(absBasePlayerController);
        }
    }

    @Override
    public int getCurrentPosition() {
        AbsBasePlayerController playerControl = getPlayerControl();
        if (playerControl != null) {
            return playerControl.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletion() {
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onCompletion();
        }

        // The player is looked up before posting, so the runnable hides the view of the player
        // that completed even if the slot changes meanwhile.
        final AbsBasePlayerController playerControl = getPlayerControl();
        if (mControlCore != null) {
            mControlCore.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (playerControl != null && playerControl.getView() != null) {
                        playerControl.getView().setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The OutCallback hears every non-null error. The return value comes from the ad listener
     * alone and is false when there is no listener.
     */
    @Override
    public boolean onError(ErrMsg errMsg) {
        if (mOutCallback != null && errMsg != null) {
            mOutCallback.onAdPlayerError(errMsg.getWhat(), errMsg.getExtra());
        }
        if (mAdPlayerListener != null && errMsg != null) {
            return mAdPlayerListener.onError(errMsg.getWhat(), errMsg.getExtra());
        } else {
            return false;
        }
    }

    @Override
    public boolean onInfo(int eventId, int extra) {
        // With a listener, two codes are rewritten before forwarding, and one also triggers the
        // first-frame callbacks; every code then reaches the listener with its extra. For example,
        // 402 with extra 7 arrives as onInfo(1, 7).
        if (mAdPlayerListener != null) {
            // map player info codes to the ad listener's codes
            if (eventId == 401) {
                eventId = 0;
            } else if (eventId == 402) {
                eventId = 1;
            } else if (eventId == 603) {
                // The flag is set after this check, so only the first such event per controller
                // runs the callbacks.
                if (!mFirstFrameCalled) {
                    onGotFirstKeyFrameCallbacks();
                }
                mFirstFrameCalled = true;
            }
            return mAdPlayerListener.onInfo(eventId, extra);
        } else if (eventId == 504) {
            if (mControlCore.getPlayInfo() != null) {
                PlayInfo playInfo = mControlCore.getPlayInfo();
                if (TextUtils.equals(mLogTag, PRE_LOG_TAG)) {
                    playInfo.setPreAdBufferPercentage(extra);
                } else if (TextUtils.equals(mLogTag, MID_LOG_TAG)) {
                    playInfo.setMidAdBufferPercentage(extra);
                } else if (TextUtils.equals(mLogTag, END_LOG_TAG)) {
                    playInfo.setEndAdBufferPercentage(extra);
                }
            }
        }
        return false;
    }

    @Override
    public void onPrepared() {
        // Without a listener, nothing happens, not even the volume update.
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onPrepared();
            LogUtils.error("control 广告播放器准备成功");
            AbsBasePlayerController playerControl = getPlayerControl();
            if (playerControl != null) {
                // Replaces the volume set at creation with the flow's current ad volume.
                playerControl.setVolume(mControlCore.getFlowManage().getAdVolume());
            }
        }
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onStateChange(int state) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void pause() {
        AbsBasePlayerController playerControl = getPlayerControl();
        if (playerControl != null) {
            playerControl.pause();
        }
    }


    @Override
    public void prepare(final String url, IOutAdPlayerListener adPlayerListener) {
        LogUtils.error("control prepare " + mLogTag + "广告播放器准备，url：" + url);
        // The listener is replaced even if no player ends up being prepared.
        mAdPlayerListener = adPlayerListener;
        AbsBasePlayerController playerControl = getPlayerControl();
        if (playerControl == null) {
            playerControl = createPlayerControl();
        }
        if (playerControl != null) {
            // A player in error state is released and replaced; createPlayerControl stores the new
            // one in the slot, so later lookups find it.
            if (playerControl.getCurrentPlayState() == Constant.PlayState.STATE_ERROR) {//如果广告播放器已经出错了，重新创建一个播放器并释放出错的播放器
                LogUtils.error("control 广告prepare() 广告播放器出错了，释放上一个广告播放器，创建新的播放器");
                playerControl.release();
                playerControl = createPlayerControl();
            }
            playerControl.prepareAsync(url, 3, false);
        }
    }

    /**
     * Only queues the next URL on an existing player and never creates one, so before the first
     * prepare it just records the listener.
     */
    @Override
    public void prepareAdvance(String url, IOutAdPlayerListener adPlayerListener) {
        LogUtils.error("control prepareAdvance " + mLogTag + "广告播放器加载下一贴广告，url：" + url);
        mAdPlayerListener = adPlayerListener;
        AbsBasePlayerController playerControl = getPlayerControl();
        if (playerControl != null) {
            playerControl.preload(url);
        }

    }

    @Override
    public void seekTo(int position) {
        AbsBasePlayerController playerControl = getPlayerControl();
        if (playerControl != null) {
            playerControl.seekTo(position);
        }
    }

    /**
     * The player starts at once on the calling thread, while making its view visible is posted to
     * the UI thread; the view is then attached to the container through ViewHelper.
     */
    @Override
    public void start() {
        LogUtils.error("control 广告播放器开始播放");
        final AbsBasePlayerController playerControl = getPlayerControl();
        if (mControlCore != null && playerControl != null) {
            mControlCore.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (playerControl != null && playerControl.getView() != null) {
                        playerControl.getView().setVisibility(View.VISIBLE);
                    }
                }
            });
            playerControl.start();
            ViewHelper.attachPlayer(mContainer, playerControl.getView(), mControlCore, true);
        }
    }

    /**
     * Stops the player and detaches its view but leaves it unreleased in its slot, so a later
     * prepare reuses it unless it is in error state.
     */
    @Override
    public void stop() {
        LogUtils.error("control 广告stop()");
        AbsBasePlayerController playerControl = getPlayerControl();
        if (playerControl != null) {
            playerControl.stop(true);
            mContainer.removeView(playerControl.getView());
        }
    }

    /**
     * Lets the owner of this controller hear ad player errors with the player's what and extra
     * codes.
     */
    public interface OutCallback {
        /**
         * @param what  错误
         * @param extra 错误
         */
        void onAdPlayerError(int what, int extra);
    }
}
