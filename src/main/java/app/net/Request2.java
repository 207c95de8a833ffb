/*
 * Describes one outgoing HTTP request. The constructor folds the parameters into either the URL
 * query (GET) or a UTF-8 body (any other method), and the Builder gathers the url, method, params
 * and timeout for it. The headers map starts empty and is handed out directly, so later code can
 * fill it.
 */
package app.net;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.util2.StringUtils;

public class Request2 {

    public static final String QUERY_START = "?";
    public HttpRequest.Method2 method;
    public String url;
    public byte[] body;
    public HashMap<String, String> headers = new HashMap<>();
    public int timeout;

    public Request2(String url, HttpRequest.Method2 method, Map<String, Object> params, int timeout) {
        this.method = method;
        this.timeout = timeout;
        if (params != null && !params.isEmpty()) {
            String query = buildQuery(params);
            // A null method falls to the else branch, so its query goes into the body.
            if (method == HttpRequest.Method2.GET) {
                int questionMarkPos = url.indexOf(QUERY_START);
                this.url = questionMarkPos > 0
                        ? url + "&" + query
                        : url + "?" + query;
            } else {
                this.url = url;
                this.body = StringUtils.toUtf8Bytes(query);
            }
        } else {
            this.url = url;
        }
    }

    /**
     * Builds key=value pairs joined by &. Keys and values are trimmed, and only the values are
     * URL-encoded. Entries with null values are dropped, so {a: " x ", b: null} gives "a=x". A
     * null map gives an empty string, and pair order follows the map's iteration order.
     */
    public static String buildQuery(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>(1);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {

            if (entry.getValue() == null) {
                continue;
            }

            // Adds the separator only after the first kept pair, so a skipped null entry leaves no
            // stray &.
            if (sb.length() > 0) {
                sb.append("&");
            }

            String string = entry.getValue().toString().trim();
            sb.append(entry.getKey().trim())
                    .append("=")
                    .append(URLEncoder.encode(string));
        }
        return sb.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public HttpRequest.Method2 getMethod() {
        return method;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Any field left unset is null or 0 at build time. Each build call creates a new Request2 from
     * the current fields.
     */
    public static class Builder {

        public String url;
        public int timeout;

        public Map<String, Object> params;
        public HttpRequest.Method2 method;

        public Request2 build() {
            return new Request2(url, method, params, timeout);
        }

        public Builder setMethod(HttpRequest.Method2 method) {
            this.method = method;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


    }
}
