/*
 * Receives WeChat SDK callbacks and turns a successful authorization into a login. Both onCreate
 * and onNewIntent pass the incoming intent to the SDK with this activity as handler. onResp first
 * offers the response to the web provider from Router. If that provider claims it, the web
 * callback is removed; otherwise a successful SendAuth response hands its code to the mine
 * provider. The activity finishes in every onResp path.
 */
package com.app.fengyiFree.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torbedor.drama.mine.api.IMine
import com.torbedor.router.api.Router
import com.torbedor.tv.web.api.IWebProvider

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    val WX_APP_ID = "YOUR_WX_APP_ID"
    lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent just handed to the
        // SDK.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        Toast.makeText(this, "onReq ${req?.transaction}", Toast.LENGTH_SHORT).show()
    }

    override fun onResp(resp: BaseResp?) {
        // A missing or differently typed provider gives null here, so resultCallBack is null and
        // native handling runs.
        val provider = Router.getInstance().getProvider("/main/web/provider/") as? IWebProvider

        // 网页发起的微信回调由 web 模块处理
        val resultCallBack =
            provider?.weixinResultCallBack(resp?.type?:-1, resp?.errCode?:-1, Bundle().also { resp?.toBundle(it) }  )
        if (resultCallBack == true) {
            provider?.removeWebCallBack("weiXinAuthor")
            finish()
            return
        }

        // A null resp, or any code other than ERR_OK and ERR_USER_CANCEL, matches no branch and
        // only reaches finish.
        when(resp?.errCode){
            BaseResp.ErrCode.ERR_OK->{
                if(resp != null && ConstantsAPI.COMMAND_SENDAUTH == resp.type){
                    // 用授权 code 登录
                    var code = (resp as SendAuth.Resp).code
                    // without the mine plugin there is no one to log in
                    (Router.getInstance().getProvider(IMine.PATH) as? IMine)?.wechatLoginByCode(code)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL->{
            }
        }
        finish()
    }
}
