/*
 * Holds VAST ad code tables: MIME type strings for ad formats, and integer codes for order, play
 * mode and UI mode.
 */
package com.mivaro.oneplayer.commonutils.adconstants;

import java.io.Serializable;

public class VastAdInfo implements Serializable {
    public static class AdFormat {
        public static final String VIDEO_FLV = "";
        public static final String VIDEO_MP4 = "video/mp4";
        public static final String VIDEO_3GP = "video/3gpp";
        public static final String IMG_JPEG = "image/jpeg";
        public static final String IMG_PNG = "image/png";
    }

    public static class AdOrder {
        /**
         * Codes in AdOrder, PlayMode and AdUIMode are static but not final, so any code can
         * reassign them; AdConstants copies the PlayMode and AdUIMode values once.
         */
        public static int INLINE_FIRST = 1;
        public static int WRAPPER_FIRST = 2;
    }

    /**
     * 广告播放模式，视频广告或图片广告
     */
    public static class PlayMode {
        public static int UNKNOW = 0;
        public static int IMAGE = 1;
        public static int VIDEO = 2;
    }

    /**
     * 广告显示样式
     */
    public static class AdUIMode {
        public static int SHOWCloseBtn = 0;  //显示关闭按钮
        public static int SHOWAll = 1;  //显示所有可控按钮，如音量开关、关闭按钮
        public static int HIDEALL = 2; //隐藏所有按钮
    }

}
