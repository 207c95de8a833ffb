/*
 * Opens H5Activity with the URL, title and header flag as extras. Once the base activity reports
 * its views ready, it adds the H5 JS bridge to the web view. launch is another name for start.
 */
package com.torbedor.tv.web.impl.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.torbedor.tv.web.api.IWebProvider;
import com.torbedor.tv.web.impl.BaseWebActivity;
import com.torbedor.tv.web.impl.H5JavascriptAction;

/**
 * Full-screen H5 page (activity_h5) with the H5 JS bridge; extras url, title, showHeader, postData.
 */
public class H5Activity extends BaseWebActivity {

    public static void start(Activity activity, String url, String title, boolean showHeader) {
        // A null or finishing activity gets no new screen, so callers need not check before
        // calling.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra(IWebProvider.URL, url);
        intent.putExtra(IWebProvider.TITLE, title);
        intent.putExtra(IWebProvider.SHOW_HEADER, showHeader);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String url, String title, boolean showHeader) {
        start(activity, url, title, showHeader);
    }

    /**
     * The bridge goes in before the first load, under the default namespace.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void onViewsReady() {
        webView.addJavascriptInterface(new H5JavascriptAction(this, webView), "");
    }
}
