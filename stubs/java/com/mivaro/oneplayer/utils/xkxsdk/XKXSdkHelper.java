// Stand-in for the XKX ad SDK's entry (a programmatic ad SDK; not served): gives the SDK for an ad
// position. The stand-in SDK has no ads (see XKXSdkWrapper).
package com.mivaro.oneplayer.utils.xkxsdk;

import android.content.Context;

import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

public class XKXSdkHelper {

    /** posType: 0 other, 1 pre-roll (300001), 2 (300003). */
    public static XKXSdkWrapper getXKXSdkWrapper(Context context, int posType) {
        return new XKXSdkWrapper(posType);
    }
}
