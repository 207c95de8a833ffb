// Stand-in for ByteDance APM's WebViewMonitorHelper (web page load monitoring; the SDK is not served).
package com.bytedance.android.monitor.webview;

import android.webkit.WebView;

public class WebViewMonitorHelper {

    private static final WebViewMonitorHelper INSTANCE = new WebViewMonitorHelper();

    public static WebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    /** Called before a page loads; without the monitor SDK nothing is reported. */
    public void onLoadUrl(WebView webView, String url) {
    }
}
