/*
 * Routable web fragment in the web module. Beyond the base setup, it adds an H5JavascriptAction
 * bridge for this fragment and its web view, with an empty name.
 */
package com.torbedor.tv.web.impl.business

import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.tv.web.impl.BaseWebFragment
import com.torbedor.tv.web.impl.H5JavascriptAction

@Module("web")
@Route(path = "/main/web/fragment/")
open class H5Fragment : BaseWebFragment() {

    override fun addJavascriptInterface() {
        super.addJavascriptInterface()
        webView?.addJavascriptInterface(H5JavascriptAction(this, webView), "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
