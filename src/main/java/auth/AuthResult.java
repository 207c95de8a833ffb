/*
 * Parses the map returned by an Alipay auth call. The status and the raw result are kept as given.
 * The result query string is split into fields, from which the result code, auth code and an id
 * token are taken, optionally with surrounding quotes removed. A null map leaves every getter
 * returning null.
 */
package auth;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Alipay auth answer: the map from AuthTask.authV2 holds resultStatus ("9000" ok), result (a
 * query string like "success=true&result_code=200&auth_code=..&user_id=..") and memo.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;
    private String token;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        Map<String, String> fields = parseQuery(result);
        resultCode = value(fields.get("result_code"), removeBrackets);
        authCode = value(fields.get("auth_code"), removeBrackets);
        // alipay_open_id wins whenever that key is present, even with an empty value; user_id is
        // read only when the key is absent.
        token = value(fields.containsKey("alipay_open_id") ? fields.get("alipay_open_id") : fields.get("user_id"),
                removeBrackets);
    }

    /**
     * Splits "a=1&b=2" into a map, URL-decoding the values; null or empty gives an empty map.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        // A pair without '=' gives its key with an empty value. An empty key, as from "=x" or
        // "a&&b", is dropped, and a repeated key keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder also turns '+' into a space; a malformed escape such as "%zz" throws
                // IllegalArgumentException, and the raw text is kept.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep the raw value
            }
            if (!key.isEmpty()) {
                map.put(key, value);
            }
        }
        return map;
    }

    // values may come quoted: "\"200\""
    private static String value(String raw, boolean removeBrackets) {
        if (raw == null || !removeBrackets) {
            return raw;
        }
        // Only a matching pair of quotes at both ends is removed; a lone one-character quote is
        // returned unchanged.
        if (raw.length() >= 2 && raw.startsWith("\"") && raw.endsWith("\"")) {
            return raw.substring(1, raw.length() - 1);
        }
        return raw;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getToken() {
        return token;
    }
}
