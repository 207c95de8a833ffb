/*
 * Factory for the two player bridges. Each method returns null on a null container (or a null
 * param for the native bridge), starts the P2P engine with the container's context, then
 * constructs the bridge. The native variant also sets showMUrl on the param, turning it on for any
 * nonzero UrlValue.SHOWLOGURL.
 */
package com.zalnera.sdk.pplibrary.mobile.player;

import android.view.ViewGroup;

import com.zalnera.sdk.pplibrary.mobile.H5Player.PlayerBridgeH5;
import com.zalnera.sdk.pplibrary.mobile.ppbox.Helpers;
import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.mivaro.oneplayer.control.bridge.PlayerParam;

public class PlayerInitialize {
    public static PlayerBridge initialize(ViewGroup targetViewContainer, PlayerParam playerParam) {
        if (targetViewContainer == null || playerParam == null) {
            return null;
        }
        Helpers.startP2PEngine(targetViewContainer.getContext());

        playerParam.setShowMUrl(UrlValue.SHOWLOGURL != 0);

        return new PlayerBridge(targetViewContainer, playerParam);
    }


    public static PlayerBridgeH5 initialize(ViewGroup targetViewContainer) {
        if (targetViewContainer == null) {
            return null;
        }

        Helpers.startP2PEngine(targetViewContainer.getContext());

        return new PlayerBridgeH5(targetViewContainer);
    }
}
