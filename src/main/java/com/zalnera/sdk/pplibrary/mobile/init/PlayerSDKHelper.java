/*
 * Central place for player defaults, so every player gets the same app id and m-url setting.
 */
package com.zalnera.sdk.pplibrary.mobile.init;

import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.mivaro.oneplayer.control.bridge.PlayerParam;

/**
 * Player parameters shared by every player the SDK builds.
 */
public class PlayerSDKHelper {

    /**
     * A builder already carrying the SDK's app id (build() requires one) and the m-url switch.
     */
    public static PlayerParam.Builder getPlayerParamBuilder() {
        // SHOWLOGURL is read when this is called. A builder made before the channel reply has set
        // it gets the m-url off (0).
        return new PlayerParam.Builder()
                .setAppId(SDKMgrHelper.APP_ID)
                .setShowMUrl(UrlValue.SHOWLOGURL != 0);
    }
}
