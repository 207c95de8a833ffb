/*
 * Command that plays the URL already held in the shared play info. execute marks pre-start in the
 * flow manager and may rewrite an https URL to http. It then either hands pre-ad handling to
 * PlayHelper on the UI thread, or prepares and starts the main player at the seek time. Afterwards
 * it registers network change listening unless the URL starts with file.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;

/**
 * control  url直接播放command
 */
public class UrlPlayCommand extends Command {


    public UrlPlayCommand(ControlCore controlCore) {
        super(controlCore);
    }

    /**
     * 处理http协议的url
     */
    private void handleForceHttpUrl(PlayInfo playInfo) {
        // Runs only when the setting is on. String.replace changes every occurrence of https in
        // the URL, not only the leading one.
        if (playInfo.getUrl().startsWith("https") && SettingConfig.PlayerInfo.forceHttpUrl(mControlCore.getContext())) {
            String url = playInfo.getUrl().replace("https", "http");
            playInfo.setUrl(url);
        }
    }

    /**
     * 播放资源
     */
    private void play() {
        if (mControlCore == null) {
            return;
        }
        // The global setting must allow ads. When an app info provider exists, it must also allow
        // pre-ads; without one, the setting alone decides.
        boolean adEnable = SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext());
        if (mControlCore.getAppInfoProvider() != null) {
            adEnable = adEnable && mControlCore.getAppInfoProvider().preAdEnable();
        }
        if (adEnable) {
            playWithAd(mControlCore.getBoxPlayInfo());
        } else {
            playWithNoAd();
        }
    }

    private void playWithAd(final BoxPlayInfo boxplayInfo) {
        mControlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                PlayHelper.handlePreAd(boxplayInfo, mControlCore);
            }
        });
    }

    private void playWithNoAd() {
        if (mControlCore.getPlayerManager() == null) {
            return;
        }
        // The flow manager moves to main-video state before prepare, since no ad runs first.
        mControlCore.getFlowManage().setAndGoPlayMainVideo();
        mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getUrl(), mControlCore.getPlayInfo().getSeekTime());
        mControlCore.getPlayerManager().start();
    }


    @Override
    public void execute() {
        if (mControlCore == null || mControlCore.getPlayInfo() == null) {
            return;
        }

        mControlCore.getFlowManage().setAndGoPreStart(false);
        // An empty or null URL skips playback and receiver registration, but pre-start has already
        // been set.
        if (!TextUtils.isEmpty(mControlCore.getPlayInfo().getUrl())) {
            final PlayInfo playInfo = mControlCore.getPlayInfo();
            handleForceHttpUrl(playInfo);
            play();
            if (!playInfo.getUrl().startsWith("file")) {
                //文件播放不用监听网络切换
                mControlCore.registNetChangeReceiver();
            }
        }
    }
}
