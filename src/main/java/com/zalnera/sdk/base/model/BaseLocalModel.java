/*
 * Mutable bean that pairs cached reply text with its expiry time.
 */
package com.zalnera.sdk.base.model;

/**
 * A reply kept by LocalCacheManager: its text and the absolute time (ms) it expires.
 */
public class BaseLocalModel {
    public String data;
    /**
     * Absolute time in milliseconds, not a duration; the default 0 is already in the past.
     */
    public long expire;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
