/*
 * Intercepts JavaScript prompt() calls from pages in a WebView. When H5 page-view reporting is on
 * and the prompt's default value is one of a fixed set of report types, the message is handed to
 * SingleExecutor's executor for decoding. The prompt is then confirmed at once, so no dialog is
 * shown.
 */
package com.mivaro.newstatistics.h5parse;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.newstatistics.tools.Logger;

import java.util.Arrays;

/**
 * Default chrome client of registerBridge. An H5 page reports through prompt(query, type); while
 * H5 PV is on, report types are decoded off the UI thread and the prompt is answered.
 */
public class JSBridgeWebChromeClient extends WebChromeClient {

    /**
     * Set by StatisticsManager.setH5PV.
     */
    public static boolean isH5PV = false;

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.info("JSBridgeWebChromeClient", "JsPrompt defaultValue = " + defaultValue + ",message=" + message);
        // Any other type, an empty value, or any prompt while isH5PV is false, gets the default
        // WebChromeClient handling.
        if (isH5PV && !TextUtils.isEmpty(defaultValue)
                && Arrays.asList("1", "2", "14", "15", "13", "22", "100").contains(defaultValue)) {
            SingleExecutor.getInstance().getExecutor().execute(new UrlDecodeTask(this, message));
            result.confirm();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
