/*
 * Web fragment for the landscape version of the welfare page. The superclass initializer runs
 * first, then this block replaces the URL and web view with landscape ones.
 */
package com.torbedor.tv.web.impl.business

import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http
import com.torbedor.tv.web.impl.BaseWebView
import com.torbedor.utils.ActivityStack

class CoinTaskHWebView : CoinTaskWebView() {

    init {
        originUrl = http().getHostPath(IHttp.Host.H5) + "/fe-app/fengyi/welfare-half.html?screenOrientation=landscape"
        setCook()
        webView = BaseWebView(ActivityStack.getInstance().topActivity)
        webView?.loadUrl(originUrl)
    }

    /**
     * The superclass onCreate reads this value, so the landscape query is kept after creation.
     */
    override fun getOriginUrl(): String = http().getHostPath(IHttp.Host.H5) + "/fe-app/fengyi/welfare-half.html?screenOrientation=landscape"

}
