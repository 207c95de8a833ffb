/*
 * Puts a carrier confirmation step in front of playback. carrierSession either skips the check or
 * opens one ConfirmSession from CarrierSDK, reports a continue status to the callback and then
 * tells the player to go on through carrierComplete. The only state is the current session: each
 * new call and each destroy remove it from the SDK before it is replaced or dropped.
 * getStatCarrierMap does not use the session and copies the SDK's statistics parameters into a
 * fresh map.
 */
package com.mivaro.oneplayer.carrier;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.zalnera.sdk.carrieroperator.CarrierSDK;
import com.zalnera.sdk.carrieroperator.ConfirmSession;
import com.zalnera.sdk.carrieroperator.SourceType;
import com.zalnera.sdk.carrieroperator.model.CarrierParams;
import com.zalnera.sdk.carrieroperator.status.ConfirmContinueStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the carrier (mobile-operator) confirmation of a play or a bit-stream switch through
 * CarrierSDK and lets the player go on, or stop, through ICarrierOutPlayerControl.
 */
public class CarrierManager {
    /**
     * The last session opened by carrierSession, kept only so destroy can hand it back to the SDK;
     * it is null after destroy.
     */
    private ConfirmSession mConfirmSession;

    /**
     * Same as the eight-argument form with fromCarrier false, so the check runs unless the host
     * turned it off.
     */
    public void carrierSession(Context context, int[] fts, PlayInfo playInfo, ICarrierCallBack callBack,
                               boolean isSwitchFt, ICarrierOutPlayerControl outPlayerControl, SourceType sourceType) {
        carrierSession(context, fts, playInfo, callBack, isSwitchFt, outPlayerControl, sourceType, false);
    }

    /**
     * @param isSwitchFt true when a bit-stream switch is confirmed, false for a new play
     * @param fromCarrier the play was started by the carrier flow itself, so it is not confirmed again
     */
    public void carrierSession(Context context, int[] fts, PlayInfo playInfo, ICarrierCallBack callBack,
                               boolean isSwitchFt, ICarrierOutPlayerControl outPlayerControl, SourceType sourceType,
                               boolean fromCarrier) {
        // Without a player control there is nothing to resume, so nothing happens, not even the
        // callback.
        if (outPlayerControl == null) {
            return;
        }
        if (outPlayerControl.disableCarrierCheck() || fromCarrier || context == null) {
            outPlayerControl.carrierComplete();
            return;
        }
        // Removes the previous session first, so each manager keeps at most one session registered
        // with the SDK.
        destroy(context);
        mConfirmSession = CarrierSDK.getInstance(context).getConfirmSession(new CarrierParams());
        LogUtils.info("carrierSession switchFt=" + isSwitchFt + " sourceType=" + sourceType + " session=" + mConfirmSession);
        // With a session the operator confirmed it; without one it has nothing to confirm for this
        // user or network: either way playback may continue.
        if (callBack != null) {
            callBack.onStatusChanged(new ConfirmContinueStatus());
        }
        outPlayerControl.carrierComplete();
    }

    public void destroy(Context context) {
        if (mConfirmSession != null && context != null) {
            CarrierSDK.getInstance(context).removeConfirmSession(mConfirmSession);
        }
        mConfirmSession = null;
    }

    /** Carrier parameters for the play statistics; empty when the operator gives none. */
    public Map<String, String> getStatCarrierMap(Context context) {
        Map<String, String> map = new HashMap<>();
        if (context != null) {
            Map<String, String> params = CarrierSDK.getInstance(context).getStatisticsParams();
            if (params != null) {
                map.putAll(params);
            }
        }
        return map;
    }
}
