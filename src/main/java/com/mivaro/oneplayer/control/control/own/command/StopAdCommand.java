/*
 * Command that stops ads without touching the main player. An ad type of 0 stops the pre, end, mid
 * and pause ad controls in that order. Types 1 to 4 pick a single control, and any other value
 * stops nothing. Each stop first sets the ad's not-completed reason to 3 and then forwards the
 * close type.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;

/**
 * 只停止广告的command
 */
public class StopAdCommand extends Command {

    public int adType = 0;
    public int closeType;

    public StopAdCommand(ControlCore controlCore, int adType, int closeType) {
        super(controlCore);
        this.adType = adType;
        this.closeType = closeType;
    }

    private void stopAd(IAdControl adControl) {
        // Missing or unavailable controls are skipped entirely, so neither their reason nor their
        // state changes.
        if (adControl == null || !adControl.isAvailable()) {
            return;
        }
        if (adControl.getAdSsaInfo() != null) {
            adControl.getAdSsaInfo().setAdNotPlayCompleteReason(3);
        }
        adControl.stop(closeType);
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        if (adType == 0) {
            stopAd(mControlCore.getPreAdControl());
            stopAd(mControlCore.getEndAdControl());
            stopAd(mControlCore.getMidAdControl());
            stopAd(mControlCore.getPauseAdControl());
            return;
        }
        IAdControl adControl = null;
        // The cases are listed in reverse, but the mapping is 1 pre, 2 mid, 3 pause, 4 end. An
        // unknown type leaves adControl null, which stopAd ignores.
        switch (adType) {
            case 4:
                adControl = mControlCore.getEndAdControl();
                break;
            case 3:
                adControl = mControlCore.getPauseAdControl();
                break;
            case 2:
                adControl = mControlCore.getMidAdControl();
                break;
            case 1:
                adControl = mControlCore.getPreAdControl();
                break;
            default:
                break;
        }
        stopAd(adControl);
    }
}
