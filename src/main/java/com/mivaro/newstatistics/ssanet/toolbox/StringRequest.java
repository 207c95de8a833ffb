/*
 * Volley request whose reply body is decoded into a String and handed to the stored listener. The
 * untyped deliverResponse(Object) casts its argument and forwards it to the String overload, which
 * calls the listener.
 */
package com.mivaro.newstatistics.ssanet.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request{

    public final Response.Listener mListener;

    public StringRequest(int method, String url, Response.Listener listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Constructor which uses <code>GET</code> (method 0).
     */
    public StringRequest(String url, Response.Listener listener,
                         Response.ErrorListener errorListener) {
        this(0, url, listener, errorListener);
    }

    @Override
    public void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only ever produces String results.
        deliverResponse((String) response);
    }

    public void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, or HttpHeaderParser's default when
            // the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset falls back to the platform's default decoding instead of failing,
            // so this method always returns a success response.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
