/*
 * Pauses the player and every unfinished ad, and when asked, creates and starts a pause ad.
 * execute() returns early if the flow is already paused or still initializing, so repeated pause
 * calls do nothing. Otherwise the flow is switched to pause before anything else happens. The
 * pause-ad step runs before the player pause because it requires the video to still be playing.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.control.control.own.ad.PauseAdControlImpl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;

public class PauseCommand extends Command {


    /**
     * When true, execute tries to show a pause ad; the constructor only stores the flag.
     */
    public boolean withAd;
    public PauseCommand(ControlCore controlCore,boolean withAd) {
        super(controlCore);
        this.withAd = withAd;
    }

    @Override
    public void execute() {

        if (null == mControlCore) {
            return;
        }

        final FlowManage flowManage = mControlCore.getFlowManage();
        if (flowManage.isCurrentPause() || flowManage.isCurrentInitialize()) {
            return;
        }

        flowManage.setAndGoPause();

        if(withAd) {
            handlePauseAd();
        }

        //暂停播放组件
        mControlCore.getPlayerManager().pause();


        //暂停广告组建
        if (null != mControlCore.getPreAdControl() && !mControlCore.getPreAdControl().isAdFinish()) {
            mControlCore.getPreAdControl().pause();
        }

        // As with the pre-ad above, the end and mid ad controls are paused only if they exist and
        // have not finished.
        if (null != mControlCore.getEndAdControl() && !mControlCore.getEndAdControl().isAdFinish()) {
            mControlCore.getEndAdControl().pause();
        }

        if (null != mControlCore.getMidAdControl() && !mControlCore.getMidAdControl().isAdFinish()) {
            mControlCore.getMidAdControl().pause();
        }
    }

    /**
     * A pause ad is shown only if the app allows it or no app provider exists, a container and
     * pause ad params exist, no pre, end, mid or pause ad is currently available, and the video is
     * playing or no player manager exists. A new control is then stored on the core and started
     * with a listener that adds no handling of its own.
     */
    private void handlePauseAd() {
        if (mControlCore.getAppInfoProvider() != null && !mControlCore.getAppInfoProvider().pauseAdEnable()) {
            return;
        }

        if (null == mControlCore.getContainer()) {
            return;
        }

        AdParam pauseAdParam = mControlCore.getPauseAdParam();
        if (null == pauseAdParam) {
            return;
        }

        if ((mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl().isAvailable()) ||
                (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl().isAvailable()) ||
                (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl().isAvailable())||
                (mControlCore.getPauseAdControl() != null && mControlCore.getPauseAdControl().isAvailable())) {
            return;
        }

        if (null != mControlCore.getPlayerManager() && !mControlCore.getPlayerManager().isVideoPlaying()) {
            return;
        }

        IOutInfoProvider iOutInfoProvider = new IOutInfoProvider() {
            @Override
            public boolean videoPlaying() {
                if (mControlCore.getPlayerManager() != null) {
                    return mControlCore.getPlayerManager().isVideoPlaying();
                }

                return false;
            }

            @Override
            public boolean midAdEnable() {
                return true;
            }
        };

        PauseAdControlImpl adControl = new PauseAdControlImpl(mControlCore, iOutInfoProvider);
        mControlCore.setPauseAdControl(adControl);
        mControlCore.getPauseAdControl().start(mControlCore.getPauseAdParam(), new IAdControl.SimpleAdListener());
    }


}
