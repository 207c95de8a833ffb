package com.torbedor.app.net.api

import com.torbedor.router.api.Router

/** The app's [IHttp] (common parameters, signing, hosts), from the router. */
fun http(): IHttp = Router.getInstance().getProvider(IHttp.PATH) as IHttp
