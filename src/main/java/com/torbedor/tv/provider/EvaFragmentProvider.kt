/*
 * Supplies a FragmentFactory that first tries normal class-based instantiation and, when that
 * throws, resolves the class name to a router path and asks the router for the fragment. Paths are
 * checked in order: the router's own class-name index, then the in-memory fragmentMaps, then a
 * persisted key-value store written by savePath. The companion object owns both the map and the
 * store, so their entries are shared by every instance of the factory.
 */
package com.torbedor.tv.provider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router

@Module("eva")
@Route(path = "/main/fragment/factory")
class EvaFragmentProvider : FragmentFactory(), IProvider {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragment: Fragment? = try {
            super.instantiate(classLoader, className)
        } catch (e: Exception) {
            // A null or blank result from one source moves the lookup to the next. If all three
            // fail or getFragment returns null, an InstantiationException is thrown with the
            // original exception as its cause.
            var path: String? = Router.getInstance().getPathByClassName(className)
            if (path == null || path.isBlank()) {
                path = fragmentMaps[className]
            }
            if (path == null || path.isBlank()) {
                path = getPath(className)
            }
            var f: Fragment? = null
            if (!path.isNullOrBlank()) {
                f = Router.getInstance().getFragment(path)
            }
            f ?: throw Fragment.InstantiationException(
                "EvaFragmentFactory can not instantiate className:" + className + " , classLoader:" + classLoader,
                e
            )
        }
        if (fragment != null) {
            return fragment
        } else {
            throw Fragment.InstantiationException("EvaFragmentFactory can not instantiate className:" + className + " , classLoader:" + classLoader, null)
        }
    }

    companion object : KVStorage() {
        const val MMKV_CONFIG_NAME = "plugin_page_config"

        /**
         * className与页面path的映射
         */
        @JvmField
        val fragmentMaps: MutableMap<String, String> = mutableMapOf()

        /**
         * 从本地缓存读取className对应的页面path
         */
        fun getPath(className: String): String? {
            return obtainSP(MMKV_CONFIG_NAME).getString(className, null)
        }

        /**
         * 将className对应的页面path进行缓存
         */
        fun savePath(className: String, path: String) {
            doCommit(obtainEditor(MMKV_CONFIG_NAME).putString(className, path))
        }
    }
}
