/*
 * Contract between the cookie jar and a storage backend: add keeps a response's cookies, get
 * returns those to send, and removeAll empties the store.
 */
package com.mivaro.oneplayer.utils.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where the HTTP client keeps cookies between requests.
 */
public interface CookieStore {

    void add(HttpUrl uri, List<Cookie> cookies);

    /** Unexpired cookies that match the url. */
    List<Cookie> get(HttpUrl uri);

    void removeAll();
}
