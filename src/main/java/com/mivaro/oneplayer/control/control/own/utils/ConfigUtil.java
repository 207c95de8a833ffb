/*
 * Decides whether playback takes the new path. It checks, in order, whether the ids are numeric,
 * then the player config value, then the stored setting.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class ConfigUtil {

    /**
     * Matches one or more ASCII digits only, so "-5", "1.0" or "12a" all fail.
     */
    public static final String REGEX = "^[0-9]+$";

    /**
     * The first rule that applies wins. For example, cycleId "12a" returns true even if
     * PlayerConfig says 2. A null or empty id skips its check.
     */
    public static boolean isUseNewPlay(Context context, PlayerConfig playerConfig, String cycleId, String programId) {
        if (!TextUtils.isEmpty(cycleId) && !cycleId.matches(REGEX)) {
            LogUtils.error("isUseNewPlay: true, cid is not a number");
            return true;
        }
        if (!TextUtils.isEmpty(programId) && !programId.matches(REGEX)) {
            LogUtils.error("isUseNewPlay: true, sid is not a number");
            return true;
        }
        // Only the values 1 and 2 decide the result. Any other value, or a null config, falls
        // through to the setting read through the context.
        if (playerConfig != null) {
            switch (playerConfig.getUseNewPlay()) {
                case 1:
                    LogUtils.error("isUseNewPlay: true, it was set to be true in PlayerConfig");
                    return true;
                case 2:
                    LogUtils.error("isUseNewPlay: false, it was set to be false in PlayerConfig");
                    return false;
            }
        }
        boolean bool = SettingConfig.PlayInfo.getUseNewPlay(context);
        LogUtils.error("isUseNewPlay: " + bool + ", from SettingConfig");
        return bool;
    }
}
