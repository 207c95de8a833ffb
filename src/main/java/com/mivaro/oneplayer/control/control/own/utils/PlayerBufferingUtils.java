/*
 * Forwards the remaining buffer time of on-demand playback to the media SDK. The last buffer time
 * and position are kept in static fields shared by every controller.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import com.zalnera.sdk.MediaSDK;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class PlayerBufferingUtils {
    public static int lastPlayPosition = 0;
    public static int lastBuffingTime;
    public static int continueCount;

    /**
     * Exits when there is no player manager or the video is not playing, and does nothing for live
     * streams.
     */
    public static void reportBuffering(ControlCore controller, int bufferTime) {
        if (controller.getPlayerManager() == null || !controller.getPlayerManager().isVideoPlaying()) {
            return;
        }

        LogUtils.info("control reportBuffering() 剩余缓冲时间：" + bufferTime);

        int position = controller.getPlayerManager().getCurrentPosition();
        // 仅点播时设置播放器缓冲时间
        if (!controller.isLive()) {
            try {
                // Counts back-to-back reports with the same buffer time and position. For example,
                // five identical reports give counts 0, 1, 2, 3, 4, so the fifth exceeds 3 and
                // sends 0 instead of the real time.
                if ((lastBuffingTime == bufferTime) && (lastPlayPosition == position)) {
                    continueCount++;
                } else {
                    continueCount = 0;
                }

                long id = ParseUtil.parseLong(controller.getPlayInfo().getVid());

                LogUtils.info("control setPlayerBufferTime id = " + id);
                // When the parsed vid is not positive, no SDK call is made, but the last values
                // below are still updated.
                if (id > 0) {
                    if (continueCount > 3) {
                        setPlayerBufferTime(controller.getPlayInfo().getPlayStr(), 0);
                        LogUtils.error("control ~~~block here~~~");
                    } else {
                        setPlayerBufferTime(controller.getPlayInfo().getPlayStr(), bufferTime);
                    }
                }
                LogUtils.info("~~~bufferTime->" + bufferTime);
                lastPlayPosition = position;
                lastBuffingTime = bufferTime;
            } catch (Throwable t) {
                LogUtils.error("error in video view" + t);
            }
        }

    }

    /**
     * Clears the shared history so that a new playback does not count repeats carried over from
     * the previous one.
     */
    public static void reset() {
        lastBuffingTime = 0;
        lastPlayPosition = 0;
        continueCount = 0;
    }

    public static void setPlayerBufferTime(String playStr, int bufferTime) {
        MediaSDK.setPlayerBufferTime(playStr, bufferTime);
    }
}
