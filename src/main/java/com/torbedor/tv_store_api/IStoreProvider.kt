/*
 * Router contract for the store feature, looked up under a plugin path that ends with PATH.
 */
package com.torbedor.tv_store_api

import androidx.fragment.app.Fragment
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router

interface IStoreProvider : IProvider {
    companion object {
        const val PATH = "/store/provider"

        @JvmStatic
        fun insOrNull(): IStoreProvider? {
            return try {
                // A missing provider or one of another type makes the cast throw, so null is
                // returned.
                Router.getInstance().getProvider("/plugin/pluginwebdiff_tv_store$PATH") as IStoreProvider
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun clickHomeStore(fragment: Fragment)
}
