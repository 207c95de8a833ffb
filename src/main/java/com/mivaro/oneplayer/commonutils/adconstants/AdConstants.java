/*
 * Re-exports the ad UI mode and play mode codes from VastAdInfo under AdConstants, plus a platform
 * code string.
 */
package com.mivaro.oneplayer.commonutils.adconstants;

public class AdConstants {
    public static final String PP_AD_PLATFORM = "32"; //平台唯一识别码

    public static class AdUIMode {
        /**
         * VastAdInfo's fields are not final, so these copies hold the values present when
         * AdConstants is initialized.
         */
        public static final int SHOWCloseBtn = VastAdInfo.AdUIMode.SHOWCloseBtn;
        public static final int SHOWAll = VastAdInfo.AdUIMode.SHOWAll;
        public static final int HIDEALL = VastAdInfo.AdUIMode.HIDEALL;
    }

    public static class PlayMode {
        public static final int UNKNOW = VastAdInfo.PlayMode.UNKNOW;
        public static final int IMAGE = VastAdInfo.PlayMode.IMAGE;
        public static final int VIDEO = VastAdInfo.PlayMode.VIDEO;
    }
}
