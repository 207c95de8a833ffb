/*
 * Hosts one web page in a WebView activity. onCreate inflates the layout, binds the views, reads
 * the url, title, showHeader and postData extras, sets up the JS bridge and the two WebView
 * clients, records the current login state, writes the common request parameters as a cookie and
 * then loads the page. The inner clients report back to the activity: ChromeClient drives the
 * progress bar and the title, and WebClient switches the state view between loading, content and
 * retry. That choice depends on the jsBackReady flag, which loadUrl and reload set and a legacy
 * load error clears. On every resume the login state is compared with the last one seen, and a
 * change resets the cookies and reloads the page.
 */
package com.torbedor.tv.web.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import webclient.BaseWebChromeClient;
import webclient.BaseWebViewClient;
import webclient.JsBridgeOperator;

import com.bytedance.android.monitor.webview.WebViewMonitorHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.base.ActivityBase;
import com.torbedor.drama.mine.api.IMine;
import com.torbedor.drama.mine.api.IMineKt;
import com.torbedor.router.api.Router;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public abstract class BaseWebActivity extends ActivityBase implements View.OnClickListener {

    public static final String TAG = "BaseWebActivity";

    /**
     * Told of foreground changes from onPause and onResume; while null, no one is notified.
     */
    public ForegroundListener listener;

    public BaseWebView webView;
    public RelativeLayout webContainer;
    public LinearLayout rootLayout;
    public View header;
    public TextView headerTitle;
    public View headerLeftBtn;

    public WebProgress progressBar;

    /**
     * Set at the very start of onCreate, before super runs; nothing in this class reads it.
     */
    public boolean created = false;

    public interface ForegroundListener {
        public void onForegroundChanged(boolean isForeground);
    }

    public String pageUrl;
    public String pageTitle;
    public String postData;
    public boolean showHeader;

    public String webTitle;
    public String currentUrl;

    /**
     * Set true whenever a load starts and false by the legacy onReceivedError. onPageFinished
     * shows content when it is true and retry when false, and goBack uses it to choose between the
     * page's WX_GO_BACK script and finishing.
     */
    public boolean jsBackReady = false;
    /**
     * Reset to false on every load and set true once a title arrives. Below API 23, titles
     * containing 404, 500 or Error keep it false.
     */
    public boolean pageLoaded = false;
    /**
     * When true, canGoBackInWeb ignores the web history, so back presses close the activity.
     */
    public boolean goBackDisabled = false;

    //登录的userId
    public boolean loginStatus = false;
    /**
     * user_id from the last profile read, or empty when the read threw. checkLoginChanged compares
     * it with TextUtils.equals.
     */
    public String userId = "";
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    public boolean isPageResumed() {
        return resumed;
    }

    /**
     * Must run after bindViews, because it dereferences webView. Downloads go to whatever activity
     * handles ACTION_VIEW for the url; when none exists, the error is only logged.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LOG.E(TAG, "no activity for download: " + e);
                }
            }
        });

        // Returning true consumes every long press, so the WebView never receives one.
        webView.setOnLongClickListener(v -> true);
    }

    // the mine plugin may be absent (not installed): then nobody is logged in
    public static boolean isMineLogin() {
        Object provider = Router.getInstance().getProvider(IMine.PATH);
        // The instanceof test also yields false when the router returns null.
        return provider instanceof IMine && ((IMine) provider).isLogin();
    }

    /**
     * Compares the live login flag and user_id with the stored pair; on any difference it stores
     * the new pair and returns true. Example: stored false/"" and the user has since logged in as
     * "42", so it returns true and userId becomes "42". The next call with the same values returns
     * false. If the profile read throws, the new id counts as "".
     */
    private boolean checkLoginChanged() {
        boolean newLoginStatus = isMineLogin();
        String newUserId = "";
        try {
            newUserId = IMineKt.mine().getUserInfo().optString("user_id");
        } catch (Exception e) {
            LOG.E(TAG, "userInfo exception: " + e);
        }

        LOG.D(TAG, "newLoginStatus : " + newLoginStatus + ", newUserId : " + newUserId + ", oldUserId : " + userId);
        if (newLoginStatus != loginStatus || !TextUtils.equals(newUserId, userId)) {
            loginStatus = isMineLogin();
            userId = newUserId;
            return true;
        }
        return false;
    }

    public void initViews() {
        if (headerTitle != null) {
            headerTitle.setText(pageTitle);
        }

        // Pages reach this object as window.jsBridgeOperator; its method runs on a WebView binder
        // thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridgeOperator() {
            @Override
            @JavascriptInterface
            public void operate(Object obj) {
                if (TextUtils.isEmpty((CharSequence) obj)) {

                }
            }
        }, "jsBridgeOperator");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is switched on only for builds marked debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Registers webView with the state-view helpers that showLoading, showContent and
        // showRetry later call.
        initStateView(webView);
    }

    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Posted through HandlerUtil so callers on any thread can use it; the null check covers
     * layouts without a title view.
     */
    private void showTitle(final String title) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (headerTitle != null) {
                    headerTitle.setText(title);
                }
            }
        });
    }

    /**
     * Called last in onCreate with the showHeader extra. A hidden header gets a transparent status
     * bar so the page draws beneath it. A visible header uses web_status_bar_place as the status
     * bar placeholder.
     */
    public void setHeaderVisible(boolean visible) {
        if (header == null) {
            return;
        }

        header.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            ImmersionBar.with(this).statusBarColorInt(Color.TRANSPARENT).statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).navigationBarDarkIcon(true).init();
        } else {
            ImmersionBar.with(requireActivity()).statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).navigationBarDarkIcon(true).statusBarView(R.id.web_status_bar_place).init();
        }
    }

    public void startLoading() {
        if (progressBar != null) {
            progressBar.show();
        }
        showStateViewLoading();
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.hide();
        }
    }

    /**
     * Shared by onBackPressed and goBackOrFinish, so goBackDisabled governs both paths.
     */
    public boolean canGoBackInWeb() {
        if (goBackDisabled) {
            return false;
        } else {
            return webView.canGoBack();
        }
    }

    /**
     * Used by onResume after a login change, before the reload, so the reloaded page carries
     * freshly written parameters. Clears every WebView cookie, writes the parameter cookie again
     * and flushes the store; the removal callback only logs its result.
     */
    public void resetCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //移除
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                LOG.D(TAG, "p >onReceiveValue " + aBoolean);
            }
        });
        syncCookies();
        LOG.D(TAG, "p >syncCookie ");
        cookieManager.flush();
    }

    /**
     * Flags the load as healthy and not yet titled, shows the loading state and reports pageUrl to
     * the monitor helper. It then issues a GET, or a POST when postData is non-empty; getBytes()
     * encodes with the platform default charset.
     */
    public void loadUrl() {
        jsBackReady = true;
        pageLoaded = false;
        showLoading();
        if (TextUtils.isEmpty(postData)) {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, pageUrl);
            webView.loadUrl(pageUrl);
        } else {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, pageUrl);
            webView.postUrl(pageUrl, postData.getBytes());
        }
    }

    /**
     * 同步cookie：将公共请求参数以 _zypps 写入当前页面url的cookie
     */
    public void syncCookies() {
        // http() fills the map with the common parameters, which are then turned into a sorted
        // query string and URL-encoded as the value of one cookie.
        HashMap params = new HashMap<>();
        HttpKt.http().appendUrlParams(null, params);
        String paramUrl = HttpKt.http().convertParamsToSortedUrl(params);
        StringBuilder sb = new StringBuilder();
        sb.append("_zypps=" + URLEncoder.encode(paramUrl));

        String zyAddCookie = sb.toString();
        LOG.D(TAG, "p >>>>" + zyAddCookie);

        // Falls back to the url extra for the case where this runs before readIntentExtras has
        // filled pageUrl.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = getIntent().getStringExtra("url");
        }

        // Any exception from setCookie is ignored, and the page then loads without this cookie.
        try {
            CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setCookie(pageUrl, zyAddCookie);
        } catch (Exception e) {
        }
    }


    /**
     * After a load without a legacy error, back handling is delegated to the page's WX_GO_BACK
     * function; otherwise the activity closes.
     */
    public void goBack() {
        if (jsBackReady) {
            webView.loadUrl("javascript:WX_GO_BACK()");
        } else {
            finish();
        }
    }

    /**
     * Posted to the UI thread because WebView methods must run there, which lets JS bridge threads
     * call this.
     */
    public void goBackOrFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (canGoBackInWeb()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    public class ChromeClient extends BaseWebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows a native, non-cancelable dialog. The key listener consumes the back key, so
            // only the positive button dismisses it.
            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
            dialog.setMessage(message)
                    .setPositiveButton("确定", null);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog.setCancelable(false);
            dialog.create().show();
            // Confirmed right away, so the page's alert() returns without waiting for the user to
            // close the dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }

        /**
         * A received title is treated as a loaded page. Below API 23 the HTTP error callback does
         * not exist, so error words in the title are the only signal there.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageLoaded = true;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    pageLoaded = false;
                }
            }

            webTitle = title;
            // An empty title falls back to view.getTitle() for webTitle, but showTitle still
            // receives the raw title.
            if (TextUtils.isEmpty(title) && view != null) {
                webTitle = view.getTitle();
            }

            if (view != null) {
                // currentUrl is refreshed on every title and passed to the onPageUrlChanged hook.
                currentUrl = view.getUrl();
                onPageUrlChanged(currentUrl);
            }

            showTitle(title);
        }
    }

    public class WebClient extends BaseWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startLoading();
        }

        /**
         * Example: a legacy load error clears jsBackReady, so the retry state is shown. A retry
         * click then calls loadUrl, which sets the flag true again.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (jsBackReady) {
                showContent();
            } else {
                showRetry();
            }
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            jsBackReady = false;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling rejects the load on any certificate error.
            handler.cancel();
        }

        /**
         * Closes the activity because this WebView can no longer render; the return value comes
         * from the base client.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            try {
                finish();
            } catch (Exception e) {
                LOG.E(TAG, e.getMessage());
            }
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LOG.E(TAG, "shouldOverrideUrlLoading() : " + url);
            // Every URL reaches the onUrlIntercept hook first, including ones blocked below.
            onUrlIntercept(view, url);
            // URLs containing author/login show a short toast instead, and returning true stops
            // the WebView from navigating.
            if (!TextUtils.isEmpty(url) && url.contains("author/login")) {
                ToastUtil.showShort("需要登录");
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public void onPageUrlChanged(String url) {

    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void showRetry() {
        showStateViewRetry();
    }

    public void showContent() {
        showStateViewContent();
    }

    public void showLoading() {
        showStateViewLoading();
    }

    @Override
    public void stateViewOnRetryClick() {
        // Retries with the original pageUrl and postData rather than webView.reload.
        loadUrl();
    }

    /**
     * The order matters. bindViews must come before anything that touches webView, and
     * readIntentExtras before initViews, loadUrl and setHeaderVisible. syncCookies must come
     * before loadUrl so the first request carries the parameter cookie.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        bindViews();
        readIntentExtras();
        initViews();
        setupWebView();

        onViewsReady();

        // 刷新上次登录状态
        loginStatus = isMineLogin();
        try {
            userId = IMineKt.mine().getUserInfo().optString("user_id");
            LOG.D(TAG, "isLogin: " + IMineKt.mine().getUserInfo());
        } catch (Exception e) {
            LOG.E(TAG, "userInfo exception: " + e);
        }

        syncCookies();
        loadUrl();

        setHeaderVisible(showHeader);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (listener != null) {
            listener.onForegroundChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (listener != null) {
            listener.onForegroundChanged(true);
        }
        // On a login change the current page is reloaded with webView.reload, which leaves
        // jsBackReady and pageLoaded as they were.
        boolean loginChanged = checkLoginChanged();
        if (loginChanged) {
            loginStatus = isMineLogin();
            resetCookies();
            webView.reload();
        }
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void onUrlIntercept(WebView view, String url) {}

    /**
     * Detaches the WebView from its parent, stops it, disables JavaScript and destroys it before
     * the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewParent _viewParent = webView.getParent();
            if (_viewParent != null) {
                ((ViewGroup) _viewParent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The layout must contain all these ids. header and progressBar are dereferenced without null
     * checks, so a missing view throws here.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.root);
        webContainer = findViewById(R.id.web_container);
        webView = findViewById(R.id.web_view);
        header = findViewById(R.id.header);
        headerTitle = findViewById(R.id.header_title);
        headerLeftBtn = header.findViewById(R.id.header_left_btn);
        headerLeftBtn.setOnClickListener(this);
        progressBar = findViewById(R.id.base_web_progress);
        progressBar.setColor("#FFEB90", "#FFEB90");
    }

    /**
     * Missing extras leave the string fields null, and showHeader defaults to false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            pageUrl = intent.getStringExtra("url");
            pageTitle = intent.getStringExtra("title");
            showHeader = intent.getBooleanExtra("showHeader", false);
            postData = intent.getStringExtra("postData");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left_btn) {
            onBackPressed();
        }
    }

    /**
     * onBeforeFinish runs before every finish, including those from goBack, goBackOrFinish and
     * onRenderProcessGone.
     */
    @Override
    public void finish() {
        onBeforeFinish();
        super.finish();
    }

    public void onBeforeFinish() {

    }

    /**
     * Steps back through the web history first and leaves the activity only when canGoBackInWeb is
     * false.
     */
    @Override
    public void onBackPressed() {
        if (canGoBackInWeb()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called in onCreate after all views and clients are set up, but before the login baseline and
     * the first load.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onViewsReady() {

    }

    /**
     * Resets the same flags as loadUrl but reloads whatever page is currently shown, without
     * reporting to the monitor helper.
     */
    public void reload() {
        jsBackReady = true;
        pageLoaded = false;
        showLoading();
        webView.reload();
    }
}
