/*
 * Carries one log upload: NetworkService builds it with the copied parameter map and one future as
 * both listeners, and the map goes back to Volley through getParams.
 */
package com.mivaro.newstatistics.httputils;

import com.android.volley.Response;
import com.mivaro.newstatistics.ssanet.toolbox.StringRequest;

import java.util.Map;

/**
 * POST string request that sends the given map as form parameters.
 */
public final class ParamsStringRequest extends StringRequest {

    public final Map params;

    public final NetworkService owner;

    public ParamsStringRequest(NetworkService owner, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, Map params) {
        super(Method.POST, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        return params;
    }
}
