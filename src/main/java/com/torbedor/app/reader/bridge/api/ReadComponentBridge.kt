/*
 * Looks up the bridge at implInWhere plus PATH and throws NullPointerException when the router
 * result is not an IReadComponentBridge.
 */
package com.torbedor.app.reader.bridge.api

import com.torbedor.router.api.Router

fun readComponentBridge(): IReadComponentBridge {
    val provider = Router.getInstance().getProvider(
        IReadComponentBridge.implInWhere + IReadComponentBridge.PATH
    )
    if (provider is IReadComponentBridge) {
        return provider
    } else {
        throw NullPointerException("通过路由【${IReadComponentBridge.implInWhere}${IReadComponentBridge.PATH}】获取IReaderBridge失败")
    }
}
