/*
 * Groups the code tables the ad bridge compares against: MIME type strings for ad media, the
 * inline or wrapper ordering codes, the UI mode codes read by AdCountDownMsg.isHideAll and the
 * play mode codes read by AdCountDownMsg.isVideoModel. The outer class holds no state of its own;
 * every table is a nested static holder.
 */
package com.mivaro.oneplayer.control.bridge.adModel;

import java.io.Serializable;

public class VastAdInfo implements Serializable {
    public static class AdFormat {
        /**
         * JPEG类型
         */
        public static final String IMG_JPEG = "image/jpeg";
        /**
         * PNG类型
         */
        public static final String IMG_PNG = "image/png";
        /**
         * FLV格式
         */
        public static final String VIDEO_FLV = "video/x-flv";
        /**
         * MP4类型
         */
        public static final String VIDEO_MP4 = "video/mp4";
        /**
         * 3GP格式
         */
        public static final String VIDEO_3GP = "video/3gpp";
    }

    /**
     * 广告下发格式
     */
    public static class AdOrder {
        /**
         * 嵌入式在前
         */
        public static int INLINE_FIRST  = 1;
        /**
         * 封套式在前
         */
        public static int WRAPPER_FIRST = 2;
    }

    /**
     * 广告控制UI模式
     */
    public static class AdUIMode {
        /**
         * 全部显示：倒计时，静音，全屏按钮，播放按钮
         */
        public static int SHOWAll = 1;
        /**
         * 只显示关闭按钮
         */
        public static int SHOWCloseBtn;
        /**
         * 全部隐藏
         */
        public static int HIDEALL      = 2;
    }

    /**
     * 播放模式
     */
    public static class PlayMode {
        /**
         * Has no initialiser, so it starts at 0, the same value an unset playMode field holds.
         */
        public static int UNKNOW;
        /**
         * 图片播放模式
         */
        public static int IMAGE = 1;
        /**
         * 视频播放模式
         */
        public static int VIDEO = 2;
    }
}
