/*
 * Router entry for the net module that forwards every IHttp call to the Http singleton.
 */
package com.torbedor.tv.provider

import com.torbedor.app.net.api.IHttp
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider

@Module("net")
@Route(path = "/main/net/http")
class HttpProvider : IHttp by Http, IProvider
