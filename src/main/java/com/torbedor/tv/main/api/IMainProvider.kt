/*
 * Declares a router-resolved provider that builds signing headers from a request path, query
 * parameters and optional body; insOrNull looks it up by PATH.
 */
package com.torbedor.tv.main.api

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface IMainProvider : IProvider {

    fun getSignHeaders(path: String, queryParams: Map<String, String>?, postBody: String? = null, isEva: Boolean = false): Map<String, String>

    companion object {
        const val PATH = "/main/main/main/"

        @JvmStatic
        fun insOrNull(): IMainProvider? = insOrNull(IMainProvider::class, PATH)
    }
}
