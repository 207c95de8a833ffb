/*
 * Volley request that sends an optional JSON object as its body and parses the reply body into a
 * JSONObject for the inherited JsonRequest to deliver. The short constructor picks the HTTP method
 * from whether a body is given. Decoding or JSON failures come back as ParseError responses.
 */
package com.mivaro.newstatistics.ssanet.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequest{
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener listener, Response.ErrorListener errorListener) {
        // A null object gives a null body string, which avoids calling toString on null.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),listener,errorListener);
    }

    /**
     * Constructor which defaults to <code>GET</code> (0) if <code>jsonRequest</code> is
     * <code>null</code>, <code>POST</code> (1) otherwise.
     *
     * @see #JsonObjectRequest(int, String, JSONObject, Response.Listener, Response.ErrorListener)
     */
    public JsonObjectRequest(String url, JSONObject jsonRequest,
                             Response.Listener listener, Response.ErrorListener errorListener) {
        // Example: a null body yields method 0 with no body, and an object {"a":1} yields method 1
        // with the body text {"a":1}.
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                listener, errorListener);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the Content-Type charset, or UTF-8 when none is named. If the reply is not a
            // single JSON object, such as an array or empty text, a JSONException is thrown and
            // becomes a ParseError.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
