/*
 * Thin static wrapper that passes the bytes to android.util.Base64 with the NO_WRAP flag.
 */
package util;

import android.util.Base64;

/**
 * Base64 text of the encoded log data (standard alphabet, padded, no line breaks).
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
