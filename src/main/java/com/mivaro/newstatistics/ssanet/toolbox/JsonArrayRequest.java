/*
 * Volley request that sends an optional JSON array as its body and parses the reply body into a
 * JSONArray, which the inherited JsonRequest passes to the listener. Decoding or JSON errors
 * become ParseError responses instead of thrown exceptions.
 */
package com.mivaro.newstatistics.ssanet.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends JsonRequest{

    public JsonArrayRequest(int method,String url,JSONArray jsonRequest,
                            Response.Listener listener,Response.ErrorListener errorListener){
       // A null array becomes a null body string instead of calling toString on null, so a request
       // with no body can still be built.
       super(method,url,jsonRequest==null?null:jsonRequest.toString(),listener,errorListener);

    }

    /**
     * Constructor which uses <code>GET</code> (method 0).
     */
    public JsonArrayRequest(String url,Response.Listener listener,Response.ErrorListener errorListener){
        // A null body is passed because this constructor has no array to send.
        super(0,url,null,listener,errorListener);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when the header names none.
            // An unknown charset name throws UnsupportedEncodingException, which is caught below.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
