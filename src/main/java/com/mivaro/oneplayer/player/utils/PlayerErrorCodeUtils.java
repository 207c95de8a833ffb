/*
 * Maps the player kernel's numeric error codes to Chinese messages through a shared static map
 * that init() fills and getErrorMsg() reads.
 */
package com.mivaro.oneplayer.player.utils;

import java.util.HashMap;
import java.util.Map;

public class PlayerErrorCodeUtils {
    public static final Map<Integer, String> sErrorCodeMap = new HashMap<>();

    /**
     * Must run before any lookup; calling it again only rewrites the same thirteen entries.
     */
    public static void init() {
        sErrorCodeMap.put(88201, "未知错误");
        sErrorCodeMap.put(88210, "读取媒体数据包失败");
        sErrorCodeMap.put(88211, "视频解码失败");
        sErrorCodeMap.put(88212, "音频解码失败");
        sErrorCodeMap.put(88301, "无效地址串");
        sErrorCodeMap.put(88302, "加载视频源失败");
        sErrorCodeMap.put(88303, "打开视频解码器失败");
        sErrorCodeMap.put(88304, "打开视频渲染器失败");
        sErrorCodeMap.put(88305, "加载音频播放失败");
        sErrorCodeMap.put(88306, "打开音频解码器失败");
        sErrorCodeMap.put(88307, "打开音频处理器失败");
        sErrorCodeMap.put(88401, "更新流信息失败");
        sErrorCodeMap.put(88501, "加载视频源超时");
    }

    /**
     * Returns null for a code that is not in the map, or for any code when init() has not run.
     */
    public static String getErrorMsg(int what) {
        return sErrorCodeMap.get(what);
    }
}
