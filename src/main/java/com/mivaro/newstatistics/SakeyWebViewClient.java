/*
 * After each visited-history update, calls loadUrl with a javascript: URL that sets
 * navigator.sakey in the current page.
 */
package com.mivaro.newstatistics;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.newstatistics.tools.Logger;

public final class SakeyWebViewClient extends WebViewClient {

    public final WebView webView;

    public SakeyWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Logger.info("StatisticsTools", "doUpdateVisitedHistory");
        // Uses the WebView passed to the constructor, not view; registerBridge passes the same
        // instance for both.
        webView.loadUrl("javascript:navigator.sakey = 2001;");
    }
}
