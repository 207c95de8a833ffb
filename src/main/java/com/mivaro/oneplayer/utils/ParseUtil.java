package com.mivaro.oneplayer.utils;

import java.util.Locale;

/**
 * Lenient number parsing: blank or malformed text gives the default (0 unless given).
 */
public class ParseUtil {

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long parseLong(String str) {
        return parseLong(str, 0L);
    }

    public static long parseLong(String str, long defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0f);
    }

    public static float parseFloat(String str, float defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0d);
    }

    public static double parseDouble(String str, double defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** "true"/"1" (any case) give true; everything else false. */
    public static boolean parseBoolean(String str) {
        if (str == null) {
            return false;
        }
        String s = str.trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** 1.5f gives "1.50". */
    public static String parseFloatToStringWith2Digit(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
