/*
 * Finds a string's UTF-8 bytes in a stream in a single byte-by-byte read. A Knuth-Morris-Pratt
 * failure table means no byte is read twice.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamSearcher {

    private StreamSearcher() {
    }

    /**
     * Byte offset of the first occurrence of needle (UTF-8) in the stream (Knuth-Morris-Pratt,
     * one buffered pass). -1 when absent or on a read error. The stream is not closed.
     */
    public static int indexOf(InputStream in, String needle) {
        byte[] pattern = needle.getBytes(Charset.forName("UTF-8"));
        if (pattern.length == 0) {
            return 0;
        }
        int[] failure = new int[pattern.length];
        // failure[i] is the length of the longest proper prefix of pattern[0..i] that is also a
        // suffix of it; for "abab" the table is {0,0,1,2}.
        for (int i = 1, k = 0; i < pattern.length; i++) {
            while (k > 0 && pattern[i] != pattern[k]) {
                k = failure[k - 1];
            }
            if (pattern[i] == pattern[k]) {
                k++;
            }
            failure[i] = k;
        }
        InputStream buffered = new BufferedInputStream(in);
        try {
            int matched = 0;
            int pos = 0;
            int b;
            while ((b = buffered.read()) != -1) {
                // On a mismatch the match falls back to the longest border instead of restarting,
                // which keeps the scan linear.
                while (matched > 0 && (byte) b != pattern[matched]) {
                    matched = failure[matched - 1];
                }
                if ((byte) b == pattern[matched]) {
                    matched++;
                }
                if (matched == pattern.length) {
                    // pos is the index of the byte just read: "ab" in "xab" completes at pos 2,
                    // giving 1.
                    return pos - pattern.length + 1;
                }
                pos++;
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }
}
