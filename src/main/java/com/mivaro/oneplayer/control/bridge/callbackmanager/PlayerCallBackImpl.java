/*
 * Fans out player engine events to every registered listener, acting as the one IPlayerCallBack
 * the engine calls. Listeners join the shared absPlayingCallback list through the constructor or
 * setOutPlayerCallBack, and leave through clearCallBack. Each event handler walks that list by
 * index in insertion order and calls the matching listener method, sometimes under a different
 * name. Start and completion events first turn the PlaySource into a PlayCallBackInfo, and several
 * events reach only listeners that extend AbsPlayingCallback. No handler catches exceptions, so a
 * listener that throws stops delivery to the listeners after it.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerCallBackImpl extends IPlayerCallBack.SimpleIPlayerCallBack {
    /**
     * Registered listeners in the order they were added; every handler below reads this list. It
     * is created here and never reassigned in this class. Because it is public, outside code can
     * also change it.
     */
    public List<IPlayingCallback> absPlayingCallback = new ArrayList<IPlayingCallback>();

    /**
     * Registers the first listener; a null argument leaves the list empty but still builds the
     * object.
     */
    public PlayerCallBackImpl(IPlayingCallback absPlayingCallback) {

        setAbsPlayingCallback(absPlayingCallback);
    }

    /**
     * Builds a new PlayCallBackInfo on every call and copies the URL, cid as id, live flag,
     * position and duration. A null source gives null, so listeners must accept a null info.
     * Callers convert inside their loops, so each listener gets its own object rather than a
     * shared one.
     */
    private PlayCallBackInfo convertPlayInfo(PlaySource playSource) {
        if (playSource == null) {
            return null;
        }
        PlayCallBackInfo playInfo = new PlayCallBackInfo();
        playInfo.setUrl(playSource.getUrl());
        playInfo.setId(playSource.getCid());
        playInfo.setLive(playSource.isLive());
        playInfo.setCurrentPosition(playSource.getCurrentPosition());
        playInfo.setDuration(playSource.getDuration());

        return playInfo;
    }

    /**
     * Appends without a duplicate check, so a listener added twice gets every event twice. Null is
     * ignored. The new list size is logged after each call.
     */
    private void setAbsPlayingCallback(IPlayingCallback absPlayingCallback) {
        if (absPlayingCallback != null) {
            this.absPlayingCallback.add(absPlayingCallback);
        }
        LogUtils.info("setAbsPlayingCallback size: " + this.absPlayingCallback.size());
    }

    /**
     * Finds the listener by reference equality (==), not equals. It then drops it with
     * List.remove(Object), which removes the first element that equals() the argument. A listener
     * that was never added leaves the list unchanged.
     */
    public void clearCallBack(IPlayingCallback absPlayingCallback) {
        if (this.absPlayingCallback != null) {
            for (int index = 0; index < this.absPlayingCallback.size(); index++) {
                if (this.absPlayingCallback.get(index) == absPlayingCallback) {
                    this.absPlayingCallback.remove(absPlayingCallback);
                }
            }
        }
        // Logs the remaining size at error level on every call, even when nothing was removed.
        LogUtils.error("absPlayingCallback size: " + this.absPlayingCallback.size());
    }

    /**
     * Same path as the constructor: the listener is appended after any already registered, so it
     * is called after them.
     */
    public void setOutPlayerCallBack(IPlayingCallback playerCallBack) {
        setAbsPlayingCallback(playerCallBack);

    }

    /**
     * Runs the base class handler before notifying listeners, so any state it keeps is updated
     * before listeners see the event.
     */
    @Override
    public void onStarted(PlaySource playSource, Map<String, String> options) {
        super.onStarted(playSource, options);
        LogUtils.info("PlayerCallBackImpl onStarted");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    // convertPlayInfo runs once per listener. With two listeners and a non-null
                    // source, two separate PlayCallBackInfo objects are built from the same
                    // PlaySource.
                    absPlayingCallback.get(index).onStartPlay(convertPlayInfo(playSource));
                }
            }
        }

    }

    @Override
    public void onCompletion(PlaySource playSource) {
        super.onCompletion(playSource);
        LogUtils.info("PlayerCallBackImpl onCompletion");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onCompletion(convertPlayInfo(playSource));
                }
            }
        }

    }

    /**
     * Unlike onStarted, this handler does not call the base handler. It only logs and forwards the
     * success flag.
     */
    @Override
    public void onGrabDisPlayShot(boolean isSuccess) {
        LogUtils.info("PlayerCallBackImpl onGrabDisPlayShot:isSuccess="+isSuccess);
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onGrabDisPlayShot(isSuccess);
                }
            }
        }

    }

    /**
     * Converts the box info and play info into stream data for each listener, then delivers it
     * through onStreamingDataUpdate.
     */
    @Override
    public void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo info) {
        super.onPlayInfo(boxPlayInfo,info);
        LogUtils.info("PlayerCallBackImpl onPlayInfo: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                    // This loop has no per-entry null check, unlike the other handlers. It also
                    // calls PlayHelper.convertMipStreamData again on every pass.
                    absPlayingCallback.get(index).onStreamingDataUpdate(PlayHelper.convertMipStreamData(boxPlayInfo, info));
            }
        }
    }

    /**
     * Renamed on the way out: the engine's first-key-frame event reaches listeners as
     * onFirstFramePrepare, with the duration and stats params passed unchanged.
     */
    @Override
    public void onGotFirstKeyFrame(int duration, SNStatsStartPlayParams snStatsStartPlayParams) {

        LogUtils.info("PlayerCallBackImpl onGotFirstKeyFrame: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onFirstFramePrepare(duration, snStatsStartPlayParams);
                }
            }
        }
    }

    @Override
    public void onStartAndShowIndeed() {
        LogUtils.info("PlayerCallBackImpl onStartAndShowIndeed: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onStartAndShowIndeed();
                }
            }
        }
    }

    @Override
    public void onStartIndeed() {
        LogUtils.info("PlayerCallBackImpl onStartIndeed: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onStartIndeed();
                }
            }
        }
    }

    /**
     * This event and the handlers that follow, through onMaxBufferComplete, reach only
     * AbsPlayingCallback subclasses. A listener that only implements IPlayingCallback never sees
     * them.
     */
    @Override
    public void onSkipTitlesOrTrailers(int position, boolean isSkipTitles) {
        LogUtils.info("PlayerCallBackImpl onSkipTitlesOrTrailers: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                // The instanceof test alone excludes null entries, and it guards the cast from a
                // ClassCastException.
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onSkipTitlesOrTrailers(position, isSkipTitles);
                }
            }
        }
    }

    /**
     * Only playStream and startTime are forwarded, as onGotPlayerUrl. The box info and header map
     * stop here.
     */
    @Override
    public void onPlayerStrPrepared(BoxPlayInfo box, Map<String, String> header,
                                    String playStream, long startTime) {
        LogUtils.info("PlayerCallBackImpl onPlayerStrPrepared: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onGotPlayerUrl(playStream, startTime);
                }
            }
        }
    }

    /**
     * Logs both maps in full at error level before forwarding them, together with the type code,
     * unchanged.
     */
    @Override
    public void onStatisticInfo(Map<String, String> enPlayStats,
                                Map<String, String> httpStats, int type) {
        LogUtils.error("PlayerCallBackImpl onStatisticInfo: map:" + enPlayStats + ",extMap:" + httpStats + ",type:" + type);
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onStatisticInfo(enPlayStats, httpStats, type);
                }
            }
        }
    }

    /**
     * The three buffer figures pass through untouched. The log calls minBufferMs the start-play
     * buffer.
     */
    @Override
    public void onRealBufferDuration(int realBufferMs, int minBufferMs, int maxBufferMs) {
        LogUtils.error("PlayerCallBackImpl onRealBufferDuration: realBufferMs:" + realBufferMs + ",startPlayBufferMs:" + minBufferMs + ",maxBufferMs:" + maxBufferMs);
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onRealBufferDuration(realBufferMs, minBufferMs, maxBufferMs);
                }
            }
        }
    }

    @Override
    public void onDownloadVideoPlay() {
        LogUtils.error("PlayerCallBackImpl onDownloadVideoPlay)");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onDownloadVideoPlay();
                }
            }
        }
    }

    @Override
    public void onFullBufferComplete() {
        LogUtils.error("PlayerCallBackImpl onFullBufferComplete)");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onFullBufferComplete();
                }
            }
        }
    }

    @Override
    public void onMaxBufferComplete(int maxBufferMs) {
        LogUtils.error("PlayerCallBackImpl onMaxBufferComplete: maxBufferMs:" + maxBufferMs);
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onMaxBufferComplete(maxBufferMs);
                }
            }
        }
    }

    /**
     * The raw engine state int is forwarded as onStatusChanged after the base handler runs. No
     * mapping is applied, so listeners must use the engine's state codes.
     */
    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);
        LogUtils.info("PlayerCallBackImpl onStateChange: " + state);
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onStatusChanged(state);
                }
            }
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        LogUtils.info("PlayerCallBackImpl onSeekComplete");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onSeekComplete();
                }
            }
        }
    }

    /**
     * Forwards the ft value after the base handler runs. onFtFinalPlay below follows the same
     * pattern for its own event.
     */
    @Override
    public void onFtChanged(int ft) {
        super.onFtChanged(ft);
        LogUtils.info("PlayerCallBackImpl onFtChanged");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onFtChanged(ft);
                }
            }
        }
    }

    @Override
    public void onFtFinalPlay(int ft) {
        super.onFtFinalPlay(ft);
        LogUtils.info("PlayerCallBackImpl onFtChanged");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onFtFinalPlay(ft);
                }
            }
        }
    }

    /**
     * Runs the base handler and then notifies only AbsPlayingCallback listeners, unlike
     * onStateChange, which reaches every listener.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
        LogUtils.info("PlayerCallBackImpl onVideoSizeChanged");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null && absPlayingCallback.get(index) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) absPlayingCallback.get(index)).onVideoSizeChanged(videoWidth, videoHeight);
                }
            }
        }
    }

    /**
     * Hands the whole error list to each listener. This handler neither logs nor calls the base
     * handler.
     */
    @Override
    public boolean onError(ArrayList<ErrMsg> errMsg) {
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onError(errMsg);
                }
            }
        }
        // Returns true no matter how many listeners exist, including when the list is empty.
        return true;
    }

    /**
     * Listeners get the what and extra codes before the base handler decides the return value.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onInfo(what, extra);
                }
            }
        }
        // The result comes only from the base implementation. Listener calls cannot change the
        // boolean returned to the engine.
        return super.onInfo(what, extra);
    }

    /**
     * The percent value passes through unchanged after the base handler runs. The log line leaves
     * the value out.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        LogUtils.info("PlayerCallBackImpl onBufferingUpdate: ");
        if (absPlayingCallback != null) {
            for (int index = 0; index < absPlayingCallback.size(); index++) {
                if (absPlayingCallback.get(index) != null) {
                    absPlayingCallback.get(index).onBufferingUpdate(percent);
                }
            }
        }
    }
}
