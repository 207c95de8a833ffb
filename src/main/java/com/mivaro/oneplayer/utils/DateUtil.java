package com.mivaro.oneplayer.utils;

/**
 * Time text of VAST documents ("HH:MM:SS", "HH:MM:SS.mmm", "MM:SS" or plain seconds) to whole seconds.
 */
public class DateUtil {

    public static int getSeconds(String time) {
        if (time == null) {
            return 0;
        }
        String s = time.trim();
        if (s.length() == 0) {
            return 0;
        }
        String[] parts = s.split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + ParseUtil.parseDouble(part);
        }
        return (int) seconds;
    }
}
