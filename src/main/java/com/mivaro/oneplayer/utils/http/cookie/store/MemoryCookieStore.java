/*
 * Keeps cookies in a list guarded by this object's lock. add replaces cookies by key, and get
 * drops expired entries as it scans, so expiry is enforced only when cookies are read.
 */
package com.mivaro.oneplayer.utils.http.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory for the life of the process; a new cookie replaces one with the same name, domain
 * and path.
 */
public class MemoryCookieStore implements CookieStore {

    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    // The key match on name, domain and path is case sensitive. A cookie the
                    // server sends already expired still replaces the old one, and the next get
                    // purges it, which deletes the cookie.
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed from the store, not just skipped. Matching a url follows
            // OkHttp's domain, path and secure rules.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(uri)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized void removeAll() {
        cookies.clear();
    }
}
