/*
 * Immutable pair of a target address and a ready-made form body for one POST.
 */
package com.zalnera.dac.logclient;

/**
 * A log to be sent by POST: the address and the form body ("key=<source>&[c=gzip&]data=<encoded>").
 */
public class PostResult {
    public final String url;
    public final String data;

    public PostResult(String url, String data) {
        this.url = url;
        this.data = data;
    }
}
