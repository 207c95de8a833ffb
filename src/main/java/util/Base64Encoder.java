package util;

import java.util.Base64;

/**
 * Base64 text of the encoded log data (standard alphabet, padded, no line breaks).
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
