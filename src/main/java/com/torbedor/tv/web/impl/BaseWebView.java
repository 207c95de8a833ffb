/*
 * A DWebView subclass that applies one fixed set of WebSettings in every constructor, tags the
 * user agent with app, version, channel and app id tokens, and passes scroll changes to an
 * optional listener. Each constructor wraps the given context on API 21–22 but stores the caller's
 * original context in the public context field, which BaseWebFragment compares when deciding
 * whether to reuse a view. addJavascriptInterface is routed to the bridge's addJavascriptObject,
 * so objects registered through the standard call go through the dsbridge channel.
 */
package com.torbedor.tv.web.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.torbedor.app.host.api.IHostKt;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.utils.LOG;
import com.torbedor.utils.PATH;

import wendu.dsbridge.DWebView;

public class BaseWebView extends DWebView {

    public static final String LOG_TAG = "BaseWebView";

    public OnScrollChangedListener scrollListener;
    /**
     * Holds the original, unwrapped context; the view's own getContext() can return the
     * configuration context created for API 21–22.
     */
    public Context context;

    public BaseWebView(Context context) {
        super(createCompatContext(context));
        this.context = context;
        setClickable(true);
        initSettings();

    }

    /**
     * API 21-22 上改用 createConfigurationContext 生成的 Context 创建 WebView。
     *
     * @param context 原始Context
     * @return Context
     */
    public static Context createCompatContext(Context context) {
        // On API 21 and 22 the WebView is built from a context carrying a fresh Configuration
        // instead of the caller's; on other levels the context is used unchanged.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings wSettings = this.getSettings();
        wSettings.setJavaScriptEnabled(true);
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wSettings.setSupportMultipleWindows(false);
        wSettings.setAllowFileAccess(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport with overview mode lays pages out at their declared viewport width and
        // fits them to the screen, and zooming is disabled.
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setSupportZoom(false);
        wSettings.setBuiltInZoomControls(false);
        wSettings.setUseWideViewPort(true);
        wSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSettings.setDomStorageEnabled(true);
        wSettings.setGeolocationEnabled(true);
        wSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        wSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Https 页面可以混合加载 Http 的图片、音视频等内容，脚本等主动内容需走 Https
        wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Each token is appended to the system user agent. If any host or http lookup throws, the
        // whole custom agent is skipped and the default stays.
        try {
            String customUedAgent = new StringBuffer()
                    .append(wSettings.getUserAgentString())
                    .append(" zyApp/fengyi")
                    .append(" zyVersion/")
                    .append(IHostKt.host().getVersionName())
                    .append(" zyChannel/")
                    .append(IHostKt.host().getChannelId())
                    .append(" zyAppid/")
                    .append(HttpKt.http().getUrlParam("p29")).toString();

            LOG.E(LOG_TAG, "WebView 的 UserAgent是 ：" + customUedAgent);
            this.getSettings().setUserAgentString(customUedAgent);
        } catch (Throwable e) {
            LOG.E(LOG_TAG, e.getMessage());
        }
    }

    public void setScrollListener(OnScrollChangedListener l) {
        this.scrollListener = l;
    }

    @Override
    public void addJavascriptInterface(@NonNull Object object, @NonNull String name) {
        // super is not called, so objects registered this way go only to the DWebView bridge,
        // including the jsBridgeOperator from BaseWebFragment.
        addJavascriptObject(object, name);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base view handles the scroll first; the listener is optional and is called
        // afterwards.
        if (scrollListener == null)
            return;
        scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The inflation constructors repeat the same context wrapping and setup, so views declared in
     * XML match ones created in code.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        this.context = context;
        setClickable(true);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        this.context = context;
        setClickable(true);
        initSettings();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
