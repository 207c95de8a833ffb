package com.mivaro.oneplayer.utils.xkxsdk;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

/**
 * Gives the XKX ad SDK for an ad position. The vendor SDK is not part of this build, so there is none:
 * the ad module then treats every XKX slot as answered without an ad.
 */
public class XKXSdkHelper {

    /** posType: 0 other, 1 pre-roll (300001), 2 (300003). Null when the XKX SDK is not available. */
    public static XKXSdkWrapper getXKXSdkWrapper(Context context, int posType) {
        LogUtils.info("XKXSdkHelper: XKX ad sdk not available, posType=" + posType);
        return null;
    }
}
