/*
 * Sets up process-wide state when the process starts. attachBaseContext records the attach time
 * and publishes this instance through the companion. It installs a main-thread Handler that
 * forwards to HandlerUtil, attaches RePlugin and starts the router with a callback that resolves
 * plugin class loaders and records plugin page paths. onCreate then loads a native library and
 * runs AppInitializer and AppStartTask. Anything reading the companion fields must run after
 * attachBaseContext.
 */
package com.torbedor.tv

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Message
import pluginconfig.Preferences
import com.qihoo360.replugin.RePlugin
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Modules
import com.torbedor.router.api.RouterPluginCallBack
import com.torbedor.tv.init.AppInitializer
import com.torbedor.tv.provider.EvaFragmentProvider
import com.torbedor.tv.toufang.HoistManager
import com.torbedor.utils.HandlerUtil
import startup.AppStartTask

@Module("eva")
@Modules(["eva", "net", "image", "web"])
class EvaApplication:Application() {

    companion object{
        /**
         * Epoch milliseconds set once in attachBaseContext; reads before that return 0.
         */
        var APPLICATION_ATTACH_TIME = 0L

        /**
         * lateinit, so reading evaApplication before attachBaseContext throws
         * UninitializedPropertyAccessException.
         */
        lateinit var EVA_APPLICATION : EvaApplication

        val evaApplication:EvaApplication
        get() = EVA_APPLICATION

        val attachTime:Long
            get() = APPLICATION_ATTACH_TIME
    }


    var mHandler : Handler?=null

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        APPLICATION_ATTACH_TIME = System.currentTimeMillis()
        EVA_APPLICATION = this
        mHandler = EvaHandler()
        HandlerUtil.setCurrentHandler(mHandler)
        HoistManager.applicationTime = APPLICATION_ATTACH_TIME

        val p = Preferences()
        // Plugin debug mode is enabled unconditionally, whatever the build type.
        p.setDebugMode(true)
        RePlugin.App.attachBaseContext(this,p)

        // 初始化路由跳转模块
        com.torbedor.router.api.Router.getInstance().init(this, object : RouterPluginCallBack{

            /**
             * 获取插件中的 classLoader
             * 用于对跳转至插件页面的处理
             */
            override fun fetchClassLoaderByName(pluginName: String?): ClassLoader? {
                // A plugin whose context cannot be fetched yields null here, so the router
                // receives no class loader for it.
                val pluginContext = RePlugin.fetchContext(pluginName)
                return pluginContext?.classLoader
            }

            override fun onSavePluginPage(className: String, path: String) {
                EvaFragmentProvider.savePath(className, path);
            }
        })

    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Any Throwable is swallowed, so a missing or unloadable library does not stop
            // startup.
            System.loadLibrary("msaoaidsec")
        } catch (t: Throwable) {

        }

        AppInitializer.init(this)
        AppStartTask.start()
    }
    
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, which is the main
     * thread here.
     */
    class EvaHandler : Handler() {
        override fun handleMessage(msg: Message) {
            HandlerUtil.handleMessage(msg)
        }
    }
}
