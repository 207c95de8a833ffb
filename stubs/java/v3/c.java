// Stand-in for the (obfuscated) APK channel reader (Walle-style ChannelReader; not served).
// a(File) answers the channel written into the APK, or null when the file carries none: this
// stand-in reads no signing block, so it answers null and callers use their fallback channel.
package v3;

import java.io.File;

public class c {

    private final String channel;

    private c(String channel) {
        this.channel = channel;
    }

    public static c a(File apk) {
        return null;
    }

    /** The channel name. */
    public String a() {
        return channel;
    }
}
