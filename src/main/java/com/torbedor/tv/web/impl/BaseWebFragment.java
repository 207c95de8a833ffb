/*
 * Hosts one WebView page inside a fragment. The arguments supply the URL, an optional title, a
 * header flag and an optional POST body. The fragment builds or reuses a BaseWebView, installs its
 * page and chrome clients, and loads the page behind loading, retry and content state views.
 * htmlLoadSuccess is shared across these steps: each load sets it true, the main-frame error
 * callbacks clear it, and onPageFinished reads it to choose the success or retry UI. Resume, pause
 * and hidden changes drive a visibility flag for an optional listener. onResume compares the login
 * status and user id with stored values, and when either changed it rebuilds the cookie and
 * reloads the page.
 */
package com.torbedor.tv.web.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import webclient.BaseWebChromeClient;
import webclient.BaseWebViewClient;
import webclient.JsBridgeOperator;

import com.bytedance.android.monitor.webview.WebViewMonitorHelper;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.base.FragmentBase;
import com.torbedor.drama.mine.api.IMineKt;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public abstract class BaseWebFragment extends FragmentBase implements View.OnClickListener {

    public static final String TAG = "BaseWebFragment";
    public boolean needFinishActivity = false;
    public View imgFinish;
    public String originUrl;
    public String mPostData;
    public String receivedUrl;
    public String receivedUrlTitle;
    public String titleFromIntent;
    public boolean showHeader;
    public ViewGroup mRootView;
    /**
     * Set true before every load and cleared by any main-frame error callback; onPageFinished
     * reads it to choose between the content view and the retry view.
     */
    public boolean htmlLoadSuccess = false;
    // 是否接受到标题
    public boolean isReceivedTitle = false;
    // 为 true 时返回键直接关闭页面
    public boolean finishFast = false;

    public BaseWebView webView;
    public RelativeLayout webRoot;
    public RelativeLayout webContainer;
    public View header;
    public TextView headerTitle;
    public WebProgress webProgress;
    public VisibleChangeListener listener;
    /**
     * Login status and user id are captured in onCreate; isSyncCookie compares fresh values
     * against these two fields to detect an account change.
     */
    public boolean isLogin = false;
    public String userId = "";
    /**
     * isUserVisible is true only while the fragment is both resumed and not hidden; visibleChange
     * keeps it in step with isResume and isHidden.
     */
    public boolean isUserVisible = false;
    public boolean isResume = false;
    public boolean isHidden = false;
    public boolean preLoadHtml = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field, so when the view is recreated the same view tree
        // is reused instead of being inflated again.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.layout_web_fragment, container, false);
        }
        webRoot = mRootView.findViewById(R.id.lwf_root);
        webContainer = mRootView.findViewById(R.id.lwf_web_container);
        header = mRootView.findViewById(R.id.lwf_header);
        headerTitle = mRootView.findViewById(R.id.header_title);
        imgFinish = header.findViewById(R.id.header_left_btn);
        imgFinish.setOnClickListener(this);
        webProgress = mRootView.findViewById(R.id.lwf_web_progress);
        webProgress.setColor("#FFEB90", "#FFEB90");
        RelativeLayout.LayoutParams webParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // webView.context holds the caller's context, not the wrapped one from
        // createCompatContext, so this comparison can match mRootView's context when the view is
        // reused.
        if (this.webView == null || this.webView.context != mRootView.getContext()) {
            // WebView 不存在或 Context 已变化时重新创建
            this.webView = new BaseWebView(mRootView.getContext());
        }
        // A reused WebView may still be attached to an old container, and addView throws
        // IllegalStateException for a child that already has a parent, so it is detached first.
        ViewParent webParent = this.webView.getParent();
        if (webParent != null) {
            ((ViewGroup) webParent).removeView(this.webView);
        }
        // Index 0 places the WebView beneath any children already in the container.
        webContainer.addView(this.webView, 0, webParam);
        // The order matters: views, settings, clients and the JavaScript interface are all in
        // place before reloadHtml starts the first load.
        setWebRootViewParam(mRootView);
        initViews();
        setWebViewAttr();
        addJavascriptInterface();
        reloadHtml();
        showHeader(this.showHeader);
        return mRootView;
    }

    /**
     * Empty hook that subclasses can override to adjust the root view before the views are
     * initialised.
     */
    public void setWebRootViewParam(ViewGroup rootView) {
    }

    /**
     * Subclass hook, called once per onCreateView before the first load, for registering
     * page-facing objects.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            originUrl = bundle.getString("url");
            this.titleFromIntent = bundle.getString("title");
            this.showHeader = bundle.getBoolean("showHeader", false);
            this.mPostData = bundle.getString("postData");
        }
        isLogin = BaseWebActivity.isMineLogin();
        // Reading user info can throw. In that case userId keeps its empty default, so a later
        // successful read in isSyncCookie counts as an account change.
        try {
            this.userId = IMineKt.mine().getUserInfo().optString("user_id");
            LOG.D(TAG, "isLogin: " + IMineKt.mine().getUserInfo());
        } catch (Exception e) {
            LOG.E(TAG, "userInfo exception: " + e);
        }
        // The cookie is set in onCreate, before onCreateView loads the page, so the first request
        // already carries it.
        setCook();
    }

    public void showHeader(boolean flag) {
        if (header == null) return;
        header.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void initViews() {
        if (headerTitle != null)
            headerTitle.setText(titleFromIntent);
        // This replaces the LOAD_DEFAULT that BaseWebView's constructor set, so this fragment's
        // pages skip the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsBridgeOperator() {
            @Override
            @JavascriptInterface
            public void operate(Object oObj) {
                if (TextUtils.isEmpty((CharSequence) oObj)) {
                }
            }
        }, "jsBridgeOperator");
        // The setting is static and process-wide. It turns on remote debugging for every WebView
        // in the app, but only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        initStateView(webRoot);
    }

    public void onURLLoadChangeCallback(String url) {
    }

    public void activityFinishCallBack() {
    }

    /**
     * finishFast ignores history, so the back button closes the page even when the WebView could
     * go back.
     */
    public boolean needGoBack() {
        if (finishFast)
            return false;
        return webView.canGoBack();
    }

    /**
     * Handles the header back button: it steps back in WebView history when possible and otherwise
     * finishes the host activity.
     */
    private void onBackPressed() {
        if (needGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left_btn) {
            onBackPressed();
        }
    }

    /**
     * Does nothing when the fragment is detached or the activity is already finishing, so repeated
     * calls have no extra effect.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }


    /**
     * Records main-frame load failures in htmlLoadSuccess and shows or hides the progress bar and
     * state views around each page load.
     */
    public class WebPageClient extends BaseWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing author/login is blocked with a toast instead of loading.
            // Returning true tells the WebView the app handled it.
            if (!TextUtils.isEmpty(url) && url.contains("author/login")) {
                ToastUtil.showShort("需要登录");
                return true;
            } else if (getActivity() == null) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showWebProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LOG.D(TAG, "onPageFinished_htmlLoadSuccess : " + htmlLoadSuccess);
            // onPageFinished also fires for failed loads, so the flag set by the error callbacks
            // decides which UI appears.
            if (htmlLoadSuccess) {
                setUILoadSuccess();
            } else {
                setUILoadFailed();
            }
            hideWebProgress();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors in subresources, such as a missing image, are ignored; only a failure of the
            // main document marks the page as failed.
            if (request.isForMainFrame())
                htmlLoadSuccess = false;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame())
                htmlLoadSuccess = false;
        }

        /**
         * This older callback carries no request, so every error it reports marks the page as
         * failed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            htmlLoadSuccess = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler rejects the load on any certificate error, and no prompt is
            // shown.
            handler.cancel();
        }

        // 渲染进程退出时关闭页面
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // finish is wrapped in try/catch so that a failure there is only logged. The value
            // returned is the base client's answer on whether the renderer crash was handled.
            try {
                finish();
            } catch (Exception e) {
                LOG.E(TAG, e.getMessage());
            }
            return super.onRenderProcessGone(view, detail);
        }
    }

    /**
     * The null checks cover calls that arrive before onCreateView has found the progress view.
     */
    public void showWebProgress() {
        if (webProgress != null)
            webProgress.show();
    }

    public void hideWebProgress() {
        if (webProgress != null)
            webProgress.hide();
    }

    public void setWebProgress(int progress) {
        if (webProgress != null)
            webProgress.setProgress(progress);
    }

    /**
     * Records the page title and URL for subclasses and copies load progress onto webProgress.
     */
    public class WebChromeClientImpl extends BaseWebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            isReceivedTitle = true;
            // Below API 23 the request-based error callback is not available. There, a title
            // containing 404, 500 or Error is treated as an error page, and isReceivedTitle is
            // left false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && (title.contains("404") || title.contains("500") || title.contains("Error"))) {
                isReceivedTitle = false;
            }
            receivedUrlTitle = title;
            // An empty title falls back to the WebView's own title.
            if (TextUtils.isEmpty(receivedUrlTitle) && view != null) {
                receivedUrlTitle = view.getTitle();

            }
            // Every title update reports the WebView's current URL to subclasses through
            // onURLLoadChangeCallback.
            if (view != null) {
                receivedUrl = view.getUrl();
                onURLLoadChangeCallback(receivedUrl);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setWebProgress(newProgress);
        }

        /**
         * Shows the message in a native dialog but confirms the JsResult at once, so page script
         * continues without waiting for the user to press the button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            // The key listener consumes back presses and setCancelable(false) blocks outside taps,
            // so only the button closes the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }
    }

    /**
     * Resets the per-load flags and shows the loading state first. Both branches report the URL to
     * the monitor helper. When postData is present, the page is sent as a POST body using the
     * string's default-charset bytes; otherwise it is loaded with a plain loadUrl.
     */
    public void reloadHtml() {
        htmlLoadSuccess = true;
        isReceivedTitle = false;
        setUILoading();
        if (TextUtils.isEmpty(mPostData)) {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, originUrl);
            webView.loadUrl(originUrl);
        } else {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, originUrl);
            webView.postUrl(originUrl, mPostData.getBytes());
        }
    }

    /**
     * Unlike reloadHtml, this reloads the WebView's current page, which may differ from originUrl
     * after navigation.
     */
    public void reloadAfterError() {
        htmlLoadSuccess = true;
        isReceivedTitle = false;
        setUILoading();
        webView.reload();
    }

    /**
     * Both clients are inner-class instances that read and write this fragment's fields directly.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewAttr() {
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new WebPageClient());

        // 下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are handed to whichever app handles ACTION_VIEW for the URL. If no app
                // can, the error is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LOG.E(TAG, "download exception: " + e);
                }
            }
        });
        // 屏蔽长按
        webView.setOnLongClickListener(
                (View v) -> true);
    }


    public WebView getWebView() {
        return webView;
    }

    /**
     * Tear-down runs in order: queue a script that clears localStorage, detach from the parent,
     * stop loading, disable JavaScript, clear history and child views, then destroy. destroy comes
     * last because the WebView cannot be used after it.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadUrl("javascript:localStorage.clear()");
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    public void setOnWebPageVisibleChangedListener(VisibleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener only on transitions. For example, onResume with isHidden false reports
     * true once. A later onHiddenChanged(true) reports false. A repeated onPause while already
     * invisible reports nothing.
     */
    private void visibleChange() {
        if (isResume && !isHidden) {
            if (!isUserVisible) {
                if (listener != null)
                    listener.onVisibleChanged(true);
            }
            isUserVisible = true;
        } else {
            if (isUserVisible) {
                if (listener != null)
                    listener.onVisibleChanged(false);
            }
            isUserVisible = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        visibleChange();
        LOG.D(TAG, "onHiddenChanged : " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        visibleChange();
        LOG.D(TAG, "isLogin : " + this.isLogin + ", mine().isLogin() : " + BaseWebActivity.isMineLogin());
        // If the login state or user id changed while the fragment was away, the cookie is rebuilt
        // and the current page reloaded so it reflects the new account.
        if (isSyncCookie()) {
            this.isLogin = BaseWebActivity.isMineLogin();
            syncCookie();
            webView.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        visibleChange();
    }

    /**
     * This check has a side effect: when a difference is found it stores the new status and id, so
     * an immediate second call returns false. A failed user-info read counts as an empty id.
     */
    private boolean isSyncCookie() {
        boolean isLogin = BaseWebActivity.isMineLogin();
        String id;
        try {
            id = IMineKt.mine().getUserInfo().optString("user_id");
        } catch (Exception e) {
            id = "";
            LOG.E(TAG, "userInfo exception: " + e);
        }
        LOG.D(TAG, "newLoginStatus : " + isLogin + ", newUserId : " + id + ", oldUserId : " + userId);
        if (isLogin == this.isLogin && TextUtils.equals(id, userId)) {
            return false;
        } else {
            this.isLogin = BaseWebActivity.isMineLogin();
            userId = id;
            return true;
        }
    }

    /**
     * Builds one cookie named _zypps whose value is the URL-encoded, sorted string of the common
     * request parameters, and sets it for originUrl.
     */
    public void setCook() {
        HashMap params = new HashMap();
        HttpKt.http().appendUrlParams(null, params);
        String sortedUrl = HttpKt.http().convertParamsToSortedUrl(params);
        String p = "_zypps=" + URLEncoder.encode(sortedUrl);
        LOG.D("BaseWebFragment", "p >>>>" + p);
        // Falls back to the arguments when this runs before onCreate has read originUrl.
        if (TextUtils.isEmpty(originUrl) && getArguments() != null) {
            originUrl = getArguments().getString("url");
        }
        // If setCookie throws, the cookie is skipped and the failure is only logged.
        try {
            CookieManager.getInstance().setCookie(originUrl, p);
        } catch (Exception e) {
            LOG.D("BaseWebFragment", "p >>>>" + e);
        }
    }

    /**
     * Clears every cookie in the app's WebView cookie store, not only this page's, then sets the
     * fresh parameter cookie and flushes the store to persistent storage.
     */
    public void syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                LOG.D("BaseWebFragment", "p >onReceiveValue " + value);
            }
        });
        setCook();
        LOG.D("BaseWebFragment", "p >syncCookie ");
        cookieManager.flush();
    }

    public interface VisibleChangeListener {
        void onVisibleChanged(boolean visible);
    }

    public boolean getUserVisible() {
        return isUserVisible;
    }

    /**
     * Retry path. Without a view model it only reloads. Otherwise it runs accountRegister first
     * and rebuilds the cookie on success, so both outcomes end in reloadHtml.
     */
    @Override
    public void stateViewOnRetryClick() {
        WebFragmentViewModel viewModel = WebFragmentViewModel.Companion.getViewModel(this);
        if (viewModel == null) {
            reloadHtml();
            return;
        }
        viewModel.accountRegister(it -> {
            if (it) {
                setCook();
                reloadHtml();
            } else {
                reloadHtml();
            }
            // Returning null satisfies the Kotlin function type that accountRegister expects.
            return null;
        });
    }

    public void setUILoading() {
        showStateViewLoading();
    }

    /**
     * The WebView is made INVISIBLE rather than GONE, so it keeps its layout space while the retry
     * view shows.
     */
    public void setUILoadFailed() {
        showStateViewRetry();
        webView.setVisibility(View.INVISIBLE);
    }

    public void setUILoadSuccess() {
        webView.setVisibility(View.VISIBLE);
        showStateViewContent();
    }

    /**
     * After a successful load, back navigation is handed to a page-side JavaScript function named
     * WX_GO_BACK. After a failed load the page is not relied on, and the activity closes instead.
     */
    public void back() {
        if(this.htmlLoadSuccess){
            this.webView.loadUrl("javascript:WX_GO_BACK()");
        }else{
            finish();
        }
    }
}
