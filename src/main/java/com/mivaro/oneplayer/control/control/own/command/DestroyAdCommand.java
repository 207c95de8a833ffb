/*
 * Command that destroys one ad control or all of them. It marks each available control's SSA info
 * with reason 2 and passes closeType to destroy.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;

public class DestroyAdCommand extends Command {
    public int adType;
    /**
     * Passed unchanged to every destroy call made by this command.
     */
    public int closeType;

    public DestroyAdCommand(ControlCore core, int adType, int closeType) {
        super(core);
        this.adType = adType;
        this.closeType = closeType;
    }


    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        // 0：全部广告，1：前贴，2：中贴，3：暂停广告，4：尾贴
        if (adType == 0) {
            destroyAd(mControlCore.getPreAdControl());
            destroyAd(mControlCore.getEndAdControl());
            destroyAd(mControlCore.getMidAdControl());
            destroyAd(mControlCore.getPauseAdControl());
        } else {
            IAdControl adControl = null;
            // An adType outside 1 to 4 leaves adControl null, so destroyAd returns without doing
            // anything.
            switch (adType) {
                case 1:
                    adControl = mControlCore.getPreAdControl();
                    break;

                case 2:
                    adControl = mControlCore.getMidAdControl();
                    break;

                case 4:
                    adControl = mControlCore.getEndAdControl();
                    break;
                case 3:
                    adControl = mControlCore.getPauseAdControl();
                    break;
                default:
                    break;
            }
            destroyAd(adControl);
        }
    }


    private void destroyAd(IAdControl adControl) {
        // Controls that are null or unavailable are skipped, so they get neither the reason value
        // nor a destroy call.
        if (adControl == null || !adControl.isAvailable()) {
            return;
        }
        if (adControl.getAdSsaInfo() != null) {
            adControl.getAdSsaInfo().setAdNotPlayCompleteReason(2);
        }
        adControl.destroy(closeType);
    }
}
