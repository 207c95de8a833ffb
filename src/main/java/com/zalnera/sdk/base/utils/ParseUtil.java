/*
 * Parses an int after trimming: " 42 " gives 42, while null, empty, non-numeric or out-of-range
 * text gives 0.
 */
package com.zalnera.sdk.base.utils;

/**
 * Number parsing that never throws: text that is not a number (after trimming) gives 0.
 */
public class ParseUtil {

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
