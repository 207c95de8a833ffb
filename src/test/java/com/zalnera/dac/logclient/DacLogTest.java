/*
 * Checks the log client's encoding by reversing it: unshift decodes the Base64 and subtracts the
 * source key, and the plain parameter string (or its gzip stream) is then compared. One test sends
 * through SNDacManager and reads the query the StandInServer received. The other calls
 * DataLog.getPostResult and inspects the URL and body it builds, without sending anything.
 */
package com.zalnera.dac.logclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacManager;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacOnlineParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import standin.StandInServer;

/** The DAC log client: parameters are shifted by the source key, Base64-encoded and sent. */
@RunWith(RobolectricTestRunner.class)
public class DacLogTest {

    /**
     * Inverts the shift. Byte i loses key[i % key.length], so the key repeats over the data, and
     * the byte cast wraps: 0x05 minus 0x10 gives 0xF5. The decoded array is changed in place and
     * returned.
     */
    static byte[] unshift(String base64, DataLogSource source) {
        byte[] data = Base64.getDecoder().decode(base64);
        byte[] key = source.getKeyBytes();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] - key[i % key.length]);
        }
        return data;
    }

    @Test
    public void playLogReachesTheCollectorEncodedWithItsSourceKey() throws Exception {
        StandInServer server = StandInServer.start();
        int before = server.requests("/1.html").size();
        SNDacOnlineParams params = new SNDacOnlineParams();
        params.vvid = "vv-1";
        params.channelid = "ch&9";
        SNDacManager.sendDacOnline(params);

        List<StandInServer.Request> seen = server.requests("/1.html");
        // Polls every 50 ms for up to 10 s until a request beyond the count taken before sending
        // appears, because the request can arrive after sendDacOnline returns.
        for (long end = System.nanoTime() + 10_000_000_000L; seen.size() == before && System.nanoTime() < end; ) {
            Thread.sleep(50);
            seen = server.requests("/1.html");
        }
        assertTrue("no log reached the server", seen.size() > before);
        // The whole query is the data; the server's form parsing turned '+' into ' ' and split at '='.
        String data = seen.get(before).query.keySet().iterator().next().replace(' ', '+');
        String text = new String(unshift(data, DataLogSource.CloudPlay), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("vvid=vv-1"));
        // The '&' in the channel id arrives percent-encoded as %26, so it cannot split the
        // parameter list.
        assertTrue(text, text.contains("channelid=ch%269"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void compressedPostBodyNamesItsSourceAndGzipsTheData() throws Exception {
        Map.Entry<String, String>[] params = new Map.Entry[]{new AbstractMap.SimpleEntry<>("a", "1")};
        PostResult post = new DataLog(DataLogSource.AndroidApp).getPostResult(params,
                new Map.Entry[]{new AbstractMap.SimpleEntry<>("b", "x=y")}, true);
        assertEquals(System.getProperty("server.url") + "/1.html", post.url);
        // With the last argument true, the body names the source and marks gzip ahead of the data.
        String prefix = "key=AndroidApp&c=gzip&data=";
        assertTrue(post.data, post.data.startsWith(prefix));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
                unshift(post.data.substring(prefix.length()), DataLogSource.AndroidApp)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        // Both arrays are joined in order into one string, and the '=' inside b's value is encoded
        // as %3D.
        assertEquals("a=1&b=x%3Dy", out.toString("UTF-8"));
    }
}
