/*
 * Mutable holder that a fetch block fills; every field is null until set. HttpFetcher requires the
 * url, skips null parameter values, and sends the parameters as a form body only when the method
 * is POST.
 */
package com.torbedor.app.net.api;

import java.util.Map;

/**
 * What a fetch asks for: url, parameters (form body when the method is POST, else query) and
 * method (chosen by the builder when unset).
 */
public class FetchRequest {

    private String url;
    private Map<String, String> params;
    private Method method;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
