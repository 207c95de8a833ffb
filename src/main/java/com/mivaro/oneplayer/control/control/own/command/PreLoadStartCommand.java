/*
 * Prepares the player ahead of playback when no URL is set. execute skips the work when the
 * PlayInfo has a URL, the BoxPlayInfo has not been fetched yet, or the main video is already
 * playing. Live content re-requests stream info first, then play resolves the play string and
 * prepares the player at the start position. For live it also hides the player view and starts it,
 * while for other content it only prepares.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * prepare
 */

public class PreLoadStartCommand extends Command {

    public PreLoadStartCommand(ControlCore controlCore) {
        super(controlCore);
    }

    /**
     * The BoxPlayInfo delivered to the callback is ignored; play reads everything it needs from
     * the core.
     */
    private void livePlay() {
        PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
            @Override
            public void accept(BoxPlayInfo boxPlayInfo) {
                play();
            }
        });
    }

    /**
     * The play string comes from the resolution trace step, and prepare uses PlayInfo.getPlayStr
     * with PlayHelper's start position.
     */
    private void play() {
        PlayHelper.getPlayerStrFromStream(mControlCore, mControlCore.getPlayInfo().getFt(), new Function<String, Long>() {
            @Override
            public void apply(String url, Long requestId) {
                mControlCore.getFlowManage().traceGotPlayStr();
                mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), PlayHelper.getStartPosition(mControlCore));
                //直播需要完成正片的播放，广告只进行准备
                if (mControlCore.isLive()) {
                    // For live, the view is hidden before start, so playback begins without
                    // showing the player.
                    ViewHelper.setVisibility(false, mControlCore.getPlayerManager().getView(), mControlCore);
                    mControlCore.getPlayerManager().start();
                }
            }
        });
    }

    @Override
    public void execute() {
        LogUtils.error("control execute() PreLoadStart");
        if (mControlCore != null && mControlCore.getPlayInfo() != null) {
            if (!TextUtils.isEmpty(mControlCore.getPlayInfo().getUrl())) {
                //有url时跳过PreLoadStart操作
                return;
            }

            // Without BoxPlayInfo there is nothing to resolve a play string from, so the command
            // stops here.
            if (mControlCore.getBoxPlayInfo() == null) {
                LogUtils.error("control  play信息尚未获取成功，无法执行PreLoadStartCommand");
                return;
            }
            if( mControlCore.getPlayerManager().isVideoPlaying()){
                LogUtils.error("control 正片已经在播放了，无法执行PreLoadStartCommand");
                return;
            }

            if (mControlCore.isLive()) {
                //直播
                livePlay();
            } else {
                play();
            }
        }
    }
}
