/*
 * Web fragment that shows the welfare page with a transparent background and no progress display.
 * It builds and loads its web view in the constructor, using the topmost activity. A JavaScript
 * bridge's go-back callback either goes back in the web history or tells the dismiss listener to
 * close. A touch listener keeps drags inside the page while it is scrolled. onCreate reads
 * getOriginUrl again, so subclasses can change the address.
 */
package com.torbedor.tv.web.impl.business

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http
import com.torbedor.tv.web.impl.BaseWebFragment
import com.torbedor.tv.web.impl.BaseWebView
import com.torbedor.tv.web.impl.H5JavascriptAction
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.HandlerUtil

open class CoinTaskWebView : BaseWebFragment() {
    @JvmField
    var listener: onDialogDismissListener? = null

    init {
        originUrl = http().getHostPath(IHttp.Host.H5) + "/fe-app/fengyi/welfare-half.html"
        setCook()
        webView = BaseWebView(ActivityStack.getInstance().topActivity)
        webView?.loadUrl(originUrl)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun addJavascriptInterface() {
        super.addJavascriptInterface()
        webView?.addJavascriptInterface(H5JavascriptAction(this, webView).apply {
            setGoBackListener {
                // Both branches touch the web view, so they are posted to the UI thread. When
                // needGoBack is false, a back request from the page closes the dialog instead.
                HandlerUtil.runOnUiThread { if (needGoBack()) webView.goBack() else dialogDismiss() } // 确保在UI线程执行
                return@setGoBackListener true
            }
        }, "")
        // When the page is scrolled away from the top, parents are told not to take the drag, so
        // the page scrolls. At the top, parents may take it.
        webView?.setOnTouchListener { m, event ->
            if (webView.scrollY != 0) {
                (m as WebView).requestDisallowInterceptTouchEvent(true)
            } else {
                (m as WebView).requestDisallowInterceptTouchEvent(false)
            }
            // False leaves the event unconsumed, so the web view still handles the touch itself.
            false
        }
    }

    fun dialogDismiss() {
        listener?.onDialogDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnDialogDismissListener(listener: onDialogDismissListener) {
        this.listener = listener
    }

    open fun getOriginUrl(): String = http().getHostPath(IHttp.Host.H5) + "/fe-app/fengyi/welfare-half.html"

    interface onDialogDismissListener {
        fun onDialogDismiss()
    }

    /**
     * The three progress hooks are empty, so loading progress is ignored.
     */
    override fun setWebProgress(newProgress: Int) {
    }

    override fun showWebProgress() {
    }

    override fun hideWebProgress() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before the superclass onCreate runs, so any subclass override is in place
        // during it.
        originUrl = getOriginUrl()
        super.onCreate(savedInstanceState)
    }

    /**
     * Both the web view and its parent are cleared, so whatever is behind the fragment shows
     * through.
     */
    override fun setWebRootViewParam(mRootView: ViewGroup) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        (webView.parent as ViewGroup).setBackgroundColor(Color.TRANSPARENT)
    }
}
