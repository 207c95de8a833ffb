/*
 * Runnable that passes one bridge URL to JsDecoder.dispatch on whichever thread executes it; run
 * reads only url.
 */
package com.mivaro.newstatistics.h5parse;

public final class UrlDecodeTask implements Runnable {

    public final String url;

    public final JSBridgeWebChromeClient client;

    public UrlDecodeTask(JSBridgeWebChromeClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void run() {
        JsDecoder.dispatch(url);
    }
}
