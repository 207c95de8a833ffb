/*
 * Every method is abstract and the class keeps no state. All behaviour, including any required
 * order between init and the later calls, comes from the subclass.
 */
package com.mivaro.oneplayer.utils.sastatistic.sdk;

import android.content.Context;

import java.util.Map;

/**
 * The statistics SDK as the player sees it; implemented by snstatistics.SaStatisticManager.
 */
public abstract class SaStatisticWrapper {

    public abstract void init(InitParam param);

    /** Visitor id of the statistics SDK; "" when it has none. */
    public abstract String getVid();

    public abstract void setCustomEvent(String eventId, String eventName, Map eventParam);

    /** Sends one record of data type dataType (e.g. 15 play, 16 play online, 23 heartbeat). */
    public abstract void setTypeParams(Context context, int dataType, String appName, Map globalParam, Map param);
}
