/*
 * Null-tolerant string helpers: a blank check and UTF-8 encoding.
 */
package app.util2;

import java.nio.charset.Charset;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        // trim() removes only characters up to U+0020, so text made only of non-breaking spaces is
        // not blank.
        return s == null || s.trim().length() == 0;
    }

    /** UTF-8 bytes of s; null stays null. */
    public static byte[] toUtf8Bytes(String s) {
        return s == null ? null : s.getBytes(Charset.forName("UTF-8"));
    }
}
