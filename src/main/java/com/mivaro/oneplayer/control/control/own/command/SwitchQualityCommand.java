/*
 * Command that switches the main video to a new ft and protocol while keeping the playback
 * position. execute records the switch, then refuses while a pre, end or mid ad is available, or
 * when nothing would change. Otherwise it stops the current player and writes the new values into
 * the shared play info. Playback restarts in one of two ways: from a matching download path, or
 * after the carrier session reports main video flow and a stream helper resolves the play string.
 * startPlay then prepares at the saved position and notifies callbacks once prepared.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierOutPlayerControl;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;
import com.mivaro.oneplayer.control.control.own.utils.ConfigUtil;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * control 切换码流command
 */
public class SwitchQualityCommand extends Command {
    public final int mNewFt;
    public final String mProtocol;
    /**
     * Set in execute before the player is stopped, and 0 for live streams. startPlay reads it
     * later.
     */
    public int mCurrentPosition;

    public SwitchQualityCommand(ControlCore controlCore, int newFt, String newProtocol) {
        super(controlCore);
        mNewFt = newFt;
        mProtocol = newProtocol;
    }

    /**
     * Reports the ft held in play info to every registered callback. By the time a prepare
     * completes, that is already the new ft.
     */
    private void ftChangeCallback() {
        if (mControlCore != null && mControlCore.getPlayerCallBacks() != null) {
            for (IPlayerCallBack callback : mControlCore.getPlayerCallBacks()) {
                callback.onFtChanged(mControlCore.getPlayInfo().getFt());
            }
        }
    }

    /**
     * Used when the new-play config is off. PlayHelper receives the previous ft and protocol, and
     * the callback restarts playback only if a player manager still exists.
     */
    private void oldPlaySwitchFt(int historyFt, String historyProtocol) {
        PlayHelper.oldPlaySwitchFt(mControlCore, historyFt, historyProtocol, new Function<BoxPlayInfo, String>() {
            @Override
            public void apply(BoxPlayInfo info, String historyProtocol) {
                if (mControlCore.getPlayerManager() != null) {
                    startPlay(mControlCore.getPlayInfo().getPlayStr());
                }
            }
        });
    }

    private void startPlay(String url) {
        if (mControlCore.getPlayerManager() != null) {
            // Prepare takes the resume position and a callback that fires ftChangeCallback once
            // prepared. Start is called right after prepare.
            mControlCore.getPlayerManager().prepare(url, mCurrentPosition, new PlayerManager.PreparedCallback() {
                @Override
                public void onPrepared() {
                    ftChangeCallback();
                }
            });
            mControlCore.getPlayerManager().start();
        }
    }

    /**
     * Used when the new-play config is on. It follows the same flow through callStreamForSwitchFt,
     * and the null check is left to startPlay.
     */
    private void switchFt(int historyFt, String historyProtocol) {
        PlayHelper.callStreamForSwitchFt(mControlCore, historyFt, historyProtocol, new Function<BoxPlayInfo, String>() {
            @Override
            public void apply(BoxPlayInfo info, String historyProtocol) {
                startPlay(mControlCore.getPlayInfo().getPlayStr());
            }
        });
    }

    @Override
    public void execute() {
        if (mControlCore == null || mControlCore.getPlayInfo() == null) {
            return;
        }
        // The switch is recorded with the old and new ft even when the checks below reject it.
        mControlCore.getFlowManage().setAndGoSwitchFt(1, mControlCore.getPlayInfo().getFt(), mNewFt);
        if (mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl().isAvailable()) {
            LogUtils.error("control \u524d\u8d34\u5e7f\u544a\u64ad\u653e\u4e2d\uff0c\u4e0d\u80fd\u5207\u7801\u6d41");
            return;
        } else if (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl().isAvailable()) {
            LogUtils.error("control \u540e\u8d34\u5e7f\u544a\u64ad\u653e\u4e2d\uff0c\u4e0d\u80fd\u5207\u7801\u6d41");
            return;
        } else if (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl().isAvailable()) {
            LogUtils.error("control \u4e2d\u63d2\u5e7f\u544a\u64ad\u653e\u4e2d\uff0c\u4e0d\u80fd\u5207\u7801\u6d41");
            return;
        }

        final PlayInfo playInfo = mControlCore.getPlayInfo();
        // Example: current ft 2 with protocol p, asked for 2 with p, returns here. A request for 2
        // with q goes on, because a protocol change alone counts.
        if (playInfo.getFt() == mNewFt && TextUtils.equals(playInfo.getProtocol(), mProtocol)) {
            LogUtils.error("control \u5207\u6362\u7684\u7801\u6d41\u548c\u4e4b\u524d\u4e00\u6837\uff0c\u4e0d\u505a\u64cd\u4f5c\u3002\u7801\u6d41\u53c2\u6570\uff1a" + mNewFt + mProtocol);
            return;
        }

        if (mControlCore.isLive()) {
            mCurrentPosition = 0;
        } else {
            mCurrentPosition = mControlCore.getCurrentPosition();
        }
        if (mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().stopBySwitchCommand();
        }

        //取出旧的码流
        final int history_ft = playInfo.getFt();
        final String history_protocol = playInfo.getProtocol();

        //设置新的码流
        playInfo.setFt(mNewFt);
        playInfo.setProtocol(mProtocol);
        playInfo.updateVvid();

        // The local copy is used only if the download path is non-empty and was saved at exactly
        // the new ft. Otherwise playback waits for the carrier session's flow callback.
        if (!TextUtils.isEmpty(playInfo.getDownloadPath()) && mNewFt == playInfo.getDownloadFt()) {
            startPlay(mControlCore.getPlayInfo().getDownloadPath());
        } else {
            mControlCore.getCarrierManager().carrierSession(mControlCore.getContext(),
                    mControlCore.getBoxPlayInfo().getFts(),
                    playInfo,
                    mControlCore.getCarrierCallBack(),
                    true, new CarrierOutPlayerControl(mControlCore, new CarrierOutPlayerControl.MainVideoFlow() {
                        @Override
                        public void onMainVideoFlow(long flow) {
                            // The config for this vid and section chooses the stream helper. Both
                            // helpers receive the saved old ft and protocol.
                            boolean useNewPlay = ConfigUtil.isUseNewPlay(mControlCore.getContext(),
                                    mControlCore.getPlayerConfig(),
                                    playInfo.getVid(),
                                    playInfo.getSectionId());
                            if (useNewPlay) {
                                switchFt(history_ft, history_protocol);
                            } else {
                                oldPlaySwitchFt(history_ft, history_protocol);
                            }
                        }
                    }), PlayHelper.getCarrierSourceType(mControlCore));
        }
    }
}
