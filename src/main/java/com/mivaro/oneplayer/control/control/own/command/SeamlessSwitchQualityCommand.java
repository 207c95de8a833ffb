/*
 * Switches stream format without stopping playback. execute records the switch statistics, then
 * returns if the new ft equals the current one. Otherwise it opens a carrier session in switch
 * mode. When the main-video flow is allowed, it writes the new ft and protocol into the shared
 * PlayInfo and asks PlayHelper for the seamless stream, passing the old values and the position.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierOutPlayerControl;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class SeamlessSwitchQualityCommand extends Command{

    public final int newFt;
    public final String newProtocol;

    public SeamlessSwitchQualityCommand(ControlCore controlCore, int ft, String protocol) {
        super(controlCore);
        newFt = ft;
        newProtocol = protocol;
    }

    @Override
    public void execute() {
        if (null == mControlCore || mControlCore.getPlayInfo() == null){
            return;
        }

        // 无缝切流统计
        mControlCore.getFlowManage().setAndGoSwitchFt(2,mControlCore.getPlayInfo().getFt(),newFt);

        // 切换码流
        final PlayInfo playInfo = mControlCore.getPlayInfo();
        // The switch statistics are recorded before this check, so they are recorded even when the
        // ft is unchanged.
        if (playInfo.getFt() == newFt) {
            LogUtils.error("control 切换的码流和之前一样，不做操作。码流参数：" + newFt);
            return;
        }

        mControlCore.getCarrierManager().carrierSession(mControlCore.getContext(), mControlCore.getBoxPlayInfo().getFts(), playInfo, mControlCore.getCarrierCallBack(),
                true, new CarrierOutPlayerControl(mControlCore, new CarrierOutPlayerControl.MainVideoFlow() {
                            @Override
                            public void onMainVideoFlow(long playInfoID) {
                                // The old ft and protocol are captured before being overwritten so
                                // PlayHelper receives both old and new values.
                                final int oldFt = playInfo.getFt();
                                final String oldProtocol = playInfo.getProtocol();
                                playInfo.setFt(newFt);// 更新码流
                                playInfo.setProtocol(newProtocol);// 更新协议
                                // Live content passes an empty position; otherwise the current
                                // position is sent as its decimal string.
                                PlayHelper.callStreamForSeamlessFt(mControlCore.isLive() ? "" : String.valueOf(mControlCore.getCurrentPosition()), mControlCore, oldFt, oldProtocol);
                            }
                        }),
                PlayHelper.getCarrierSourceType(mControlCore));
    }
}
