package com.zalnera.unionsdk;

import com.zalnera.sdk.base.model.ErrorSourceEnum;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.unionsdk.interfaces.SwitchStreamCallback;

/**
 * Result of the p2p switchStream call; a non-zero error reports failure for the requested
 * resolution, 0 reports success.
 */
public class PlaybackManager$3$1 implements SwitchStreamCallback {

    public final PlaybackManager$3 parent;

    public PlaybackManager$3$1( PlaybackManager$3 parent ){
        this.parent = parent;
    }

    @Override
    public void invoke(String serialnum, final long error) {
        LogUtils.error("getNextStreaming switchstream invoke serialNum=" + serialnum + ",error =" + error);
        LogUtils.error("getNextStreaming switchstream invoke serialNum=" + serialnum + ",error =" + error);

        if (error != 0) {
            if (parent.ftCallBack != null) {
                // Failures are always tagged as P2P errors, whatever produced the code.
                parent.ftCallBack.onChangFtSeamlessFail(parent.ftInfo.item.getResolution(), (int)error, ErrorSourceEnum.P2P_ERROR);
                LogUtils.error("onChangFtSeamlessFail error =" + error);
            }
        } else {
            // 切成功
            if (parent.ftCallBack != null) {
                LogUtils.error("onChangFtSeamlessSuccess");
                parent.ftCallBack.onChangFtSeamlessSuccess(parent.ftInfo.item.getResolution());
            }
        }
    }


}
