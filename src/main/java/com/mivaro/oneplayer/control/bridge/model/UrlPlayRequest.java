/*
 * Adds only the url string to the shared request fields.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * Plays a URL directly.
 */
public class UrlPlayRequest extends BaseRequest {
    public String url;
}
