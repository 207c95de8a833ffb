/*
 * Turns certificate bytes into a 32-character lower-case hex MD5 string.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureHasher {

    private SignatureHasher() {
    }

    /** Lower-case hex MD5 of the signing certificate bytes; null when there are none. */
    public static String hash(byte[] signature) {
        if (signature == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking to an int from 0 to 255 prints a negative byte as two hex digits, and
                // %02x pads, so 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
