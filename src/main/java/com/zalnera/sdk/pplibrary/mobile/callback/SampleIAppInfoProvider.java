/*
 * Default app-info provider for the player. Every ad slot is off, playback is allowed and the
 * carrier check stays on. getUserModel builds a fresh user each time from the cached PPI, the ad
 * platform in GlobalConfig and UserInfoManager's current user, so a login or logout shows on the
 * next call.
 */
package com.zalnera.sdk.pplibrary.mobile.callback;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;
import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.initdata.WayPpiInfo;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.control.bridge.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * App info the SDK hands to the player: the signed-in user from UserInfoManager, ads off, playing
 * allowed. Hosts override what they need.
 */
public class SampleIAppInfoProvider extends AbsAppInfoProvider {

    public Context getContext() {
        return PlayerSDK.ctx;
    }

    /**
     * 0: the pre-roll is not invalidated.
     */
    public int getPreInvalidateReason() {
        return 0;
    }

    /**
     * Title end and trailer start to skip, in ms; null when the host has none.
     */
    public long[] position() {
        return null;
    }

    @Override
    public boolean preAdEnable() {
        return false;
    }

    @Override
    public boolean midAdEnable() {
        return false;
    }

    @Override
    public boolean pauseAdEnable() {
        return false;
    }

    @Override
    public boolean endAdEnable() {
        return false;
    }

    @Override
    public boolean videoCanPlay() {
        return true;
    }

    @Override
    public boolean skipTitlesAndTrailers() {
        return false;
    }

    @Override
    public boolean disableCarrierCheck() {
        // Returning false leaves the player's carrier (mobile data) check enabled.
        return false;
    }

    @Override
    public UserModel getUserModel() {
        UserModel userModel = new UserModel();
        userModel.ppi = WayPpiInfo.getCachePpi();
        userModel.adPlatform = GlobalConfig.getAdPlatform(getContext());
        UserInfoManager manager = UserInfoManager.getInstance();
        // Each level may be missing before login or after logout. Without a user the model keeps
        // only ppi and adPlatform, and userName, token and vip stay at their defaults.
        if (manager != null && manager.getUserInfo() != null && manager.getUserInfo().getData() != null) {
            UserInfo.DataBean data = manager.getUserInfo().getData();
            userModel.userName = data.userName;
            userModel.token = data.token;
            userModel.vip = data.isVip;
        }
        return userModel;
    }

    @Override
    public Map<String, String> getSnsStatisticsMap() {
        // A new empty map on each call, so nothing is shared between calls.
        return new HashMap<>();
    }

    @Override
    public ViewGroup getPauseAdParent() {
        // No parent for a pause ad, in line with pauseAdEnable returning false.
        return null;
    }
}
