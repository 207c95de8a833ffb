/*
 * Builds strings of random decimal digits from one shared SecureRandom.
 */
package com.torbedor.utils;

import java.security.SecureRandom;

/**
 * Random strings.
 */
public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A string of length random decimal digits. */
    public static String getRandomByLength(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(10) yields 0 to 9, so length 4 gives something like "0831"; leading zeros
            // are kept, and length 0 gives "".
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }
}
