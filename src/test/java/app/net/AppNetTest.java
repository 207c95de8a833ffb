/*
 * Runs a SignedRequest against a StandInServer under Robolectric and checks both the wire format
 * and the error mapping. Probe is request and callback at once, so run() fills its result or
 * failure field before the test reads it. The first test decodes the sole query parameter and
 * checks its size and that the plain query is absent. The second checks an HTTP error status and a
 * refused connection.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.torbedex.ad.biz.storage.net.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.task.BaseTaskCallback;
import standin.StandInServer;

/** Signed requests: the query travels only RSA-encrypted, and failures map to HttpException. */
@RunWith(RobolectricTestRunner.class)
public class AppNetTest {

    /** A signed task for one URL that keeps what its callback got. */
    static class Probe extends SignedRequest<String> implements BaseTaskCallback<String> {
        final String url;
        String result;
        HttpException failure;

        Probe(String url) {
            super(null, "", "", "");
            this.url = url;
            // The probe is its own callback, so whatever run() reports lands in result or failure.
            callback = this;
            putParam("uid", "42");
            putParam("name", "a b");
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String parse(String body) {
            return body;
        }

        @Override
        public void onSuccess(String r) {
            result = r;
        }

        @Override
        public void onFailure(HttpException e) {
            failure = e;
        }
    }

    @Test
    public void signedRequestSendsOnlyTheEncryptedQuery() throws Exception {
        StandInServer server = StandInServer.start();
        server.on("/app-net-test/signed", r -> new StandInServer.Reply(200, "text/plain", "ok"));
        Probe probe = new Probe(server.url() + "/app-net-test/signed");
        probe.run();

        assertNull(probe.failure);
        assertEquals("ok", probe.result);
        List<StandInServer.Request> seen = server.requests("/app-net-test/signed");
        // Takes the latest request on the path, so earlier runs against the same server do not
        // count.
        StandInServer.Request request = seen.get(seen.size() - 1);
        assertEquals(Collections.singleton("data"), request.query.keySet());
        // One RSA-1024 block: the 20-byte query is not in the clear.
        byte[] cipher = Base64.decode(request.query.get("data"), Base64.DEFAULT);
        assertEquals(128, cipher.length);
        // ISO-8859-1 maps each byte to one char, so contains() scans the raw cipher bytes for the
        // plain key.
        assertFalse(new String(cipher, "ISO-8859-1").contains("uid="));
    }

    @Test
    public void serverErrorsAndTransportFailuresMapToHttpException() throws Exception {
        StandInServer server = StandInServer.start();
        server.on("/app-net-test/fail", r -> new StandInServer.Reply(500, "text/plain", "down"));
        Probe rejected = new Probe(server.url() + "/app-net-test/fail");
        rejected.run();
        assertNull(rejected.result);
        // A 500 reply maps to code 100, with the HTTP status kept apart in getResponseCode.
        assertEquals(100, rejected.failure.getCode());
        assertEquals(500, rejected.failure.getResponseCode());

        // Port 1 on loopback normally has no listener, so the connection itself fails and gives
        // code 501.
        Probe unreachable = new Probe("http://127.0.0.1:1/app-net-test/none");
        unreachable.run();
        assertEquals(501, unreachable.failure.getCode());
    }
}
