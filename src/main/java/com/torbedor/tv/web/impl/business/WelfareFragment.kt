/*
 * H5Fragment whose page URL is the H5 host path plus a fixed welfare page, computed each time the
 * fragment is created.
 */
package com.torbedor.tv.web.impl.business

import android.os.Bundle
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http

/**
 * Welfare tab of the main screen (route /main/web/welfare/): the welfare page the coin-task panel
 * loads.
 */
class WelfareFragment : H5Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // set before super.onCreate, which sets the cookie for this URL
        originUrl = http().getHostPath(IHttp.Host.H5) + "/fe-app/fengyi/welfare-half.html"
        super.onCreate(savedInstanceState)
    }
}
