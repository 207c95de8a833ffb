/*
 * Router entry that forwards every IMainProvider call to MainProviderObj.
 */
package com.torbedor.tv.provider

import com.torbedor.router.annotation.Route
import com.torbedor.tv.main.api.IMainProvider

@Route(path = "/main/main/main/")
class MainProvider : IMainProvider by MainProviderObj
