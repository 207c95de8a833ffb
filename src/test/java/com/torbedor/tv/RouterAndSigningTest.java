/*
 * Robolectric tests of three helpers. Router lookups are checked both ways: path to provider or
 * fragment, and class name to path, with null for unregistered routes. The sign headers from
 * MainProviderObj are checked by rebuilding the raw string from body, sorted query, path and the
 * returned timestamp, then signing it with JNISecurity.c. HttpKt's URL helpers are checked for the
 * sorted common parameters they append and for plain parameter conversion.
 */
package com.torbedor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.torbedor.app.net.api.HttpKt;
import com.torbedor.router.api.Router;
import com.torbedor.security.JNISecurity;
import com.torbedor.tv.provider.AccountProvider;
import com.torbedor.tv.provider.MainProviderObj;
import com.torbedor.tv.web.impl.business.H5Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rules the start rests on: route lookup with its fallback, and request signing. */
@RunWith(RobolectricTestRunner.class)
public class RouterAndSigningTest {

    @Test
    public void routesResolveAndAnAbsentPluginGivesNull() {
        // The router is a singleton. A registered path resolves to an instance of the expected
        // class, and a class name resolves back to its path.
        Router router = Router.getInstance();
        assertTrue(router.getProvider("/main/account/account/") instanceof AccountProvider);
        assertTrue(router.getFragment("/main/web/fragment/") instanceof H5Fragment);
        assertEquals("/main/web/fragment/", router.getPathByClassName(H5Fragment.class.getName()));
        // Plugin routes that are not present, and unknown paths, resolve to null rather than
        // throwing.
        assertNull(router.getProvider("/plugin/pluginwebdiff_tv_mine/mine/provider"));
        assertNull(router.getFragment("/plugin/pluginwebdiff_tv_store/store/maintab"));
        assertNull(router.getProvider("/main/no/such/route"));
    }

    @Test
    public void signHeadersSignBodyQueryPathAndTime() {
        // Keys are inserted with b before a. The expected "a=1&b=2 3" therefore shows the signer
        // sorts keys rather than keeping insertion order, and that it leaves the space unencoded.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("b", "2 3");
        query.put("a", "1");
        Map<String, String> headers = MainProviderObj.INSTANCE.getSignHeaders("/p", query, "x=y", false);
        String timestamp = headers.get("X-SIG-Timestamp");
        // The raw string joins body, sorted query, path and timestamp with "&". The test cannot
        // predict the timestamp, so it takes it from the returned headers.
        String raw = "x=y&a=1&b=2 3&/p&" + timestamp;
        // The expected signature is the NO_WRAP Base64 of JNISecurity.c over the UTF-8 bytes of
        // the raw string.
        String expected = Base64.encodeToString(
                JNISecurity.c(JNISecurity.b.FENGYI, raw.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(expected, headers.get("X-SIG-Sign"));
        assertEquals("RSA-SHA256", headers.get("X-SIG-Alg"));

        Map<String, String> none = MainProviderObj.INSTANCE.getSignHeaders("/p", null, null, false);
        // With a null query and a null body, the empty parts still keep their separators: "&&/p&"
        // followed by the timestamp.
        String rawNone = "&&/p&" + none.get("X-SIG-Timestamp");
        assertEquals(Base64.encodeToString(JNISecurity.c(JNISecurity.b.FENGYI,
                rawNone.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP), none.get("X-SIG-Sign"));

        // With the last argument true, the EVA key is used and the algorithm header changes to
        // "RSA-SHA256/EVA".
        Map<String, String> eva = MainProviderObj.INSTANCE.getSignHeaders("/p", null, null, true);
        String rawEva = "&&/p&" + eva.get("X-SIG-Timestamp");
        assertEquals(Base64.encodeToString(JNISecurity.c(JNISecurity.b.EVA,
                rawEva.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP), eva.get("X-SIG-Sign"));
        assertEquals("RSA-SHA256/EVA", eva.get("X-SIG-Alg"));
    }

    @Test
    public void commonParamsAreAppendedSorted() {
        // Even with null parameters, the common parameters are appended after a '?'.
        String url = HttpKt.http().appendUrlParams("http://h/x", null);
        assertTrue(url, url.startsWith("http://h/x?"));
        assertTrue(url, url.contains("p33=com.app.fengyiFree"));
        assertTrue(url, url.contains("p25=10110"));
        String query = url.substring(url.indexOf('?') + 1);
        String[] pairs = query.split("&");
        // Each key must be strictly less than the next, so the keys are in ascending order with no
        // repeats.
        for (int i = 1; i < pairs.length; i++) {
            assertTrue(query, pairs[i - 1].split("=")[0].compareTo(pairs[i].split("=")[0]) < 0);
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2 3");
        params.put("a", "1");
        // With these false flags the output keeps insertion order (b before a) and the raw space,
        // unlike the signer.
        assertEquals("b=2 3&a=1", HttpKt.http().convertParamsToUrl(params, false, false));
    }
}
