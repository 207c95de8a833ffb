/*
 * Builds a query string from a parameter map by delegating to Request2.buildQuery.
 */
package app.util2;

import java.util.Map;

import app.net.Request2;

public final class AdVideoHelper {

    private AdVideoHelper() {
    }

    /** "k1=v1&k2=v2" with URL-encoded values, the same form Request2 appends. */
    public static String buildQueryString(Map<String, Object> params) {
        return Request2.buildQuery(params);
    }
}
