/*
 * Entry screen that chooses between a splash ad and the main fragment. onCreate styles the bars,
 * then checks privacy consent. If consent is already given, it loads the ad strategy, creates
 * SplashHelper and shows either the splash view or MainFragment. Otherwise it shows the privacy
 * dialog, whose callback initialises SDKs or registers an account before entering main.
 * SplashHelper calls back through jumpToMain, removeSplashAdView and isActivityPause. The activity
 * forwards resume, stop and restart events to it.
 */
package com.torbedor.tv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.app.PrivacyConfirm
import com.torbedor.base.ActivityBase
import com.torbedor.base.api.HoistConstant
import com.torbedor.tv.fragment.MainFragment
import com.torbedor.tv.init.AppInitializer
import com.torbedor.tv.init.InitUtil
import com.torbedor.tv.permission.PermissionHelper
import com.torbedor.tv.toufang.HoistManager
import com.torbedor.tv.toufang.guiyin.TFReporter
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.AppLifecycleManager
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.ToastUtil
import com.torbedor.utils.db.SPHelperTemp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import launcher.LaunchActivityHelper
import splash.SplashHelper

class MainActivity : ActivityBase(), SplashHelper.Callback, AppLifecycleManager.Callback{

    private val TAG = MainActivity::class.java.toString()
    private var mMainFragment: MainFragment? = null
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private var firstTime: Long = 0
    private var mSplashHelper: SplashHelper? = null
    /**
     * Non-null only while a splash view is on screen; onForeground skips the splash when it is
     * set.
     */
    private var mSplashView: View? = null
    private var mActivityPause: Boolean = false
    private lateinit var mPermissionHelp: PermissionHelper


    /**
     * 初始化首页广告
     */
    private fun init() {
        // Called from onAttachedToWindow; it does nothing on the consent-dialog path, where no
        // SplashHelper is created.
        mSplashHelper?.let {  splashHelper ->
            splashHelper.init()
            val isAdLoaded = splashHelper.isAdLoaded()
            if (!isAdLoaded) {
                //最长等待倒计时
                splashHelper.startCountdown(15,1000*3)
            }
        }
    }

    /**
     * 初始化开屏代理
     */
    private fun initSplashHelper() {
        mSplashHelper = SplashHelper().apply {
            setCallback(this@MainActivity)
        }
    }

    /**
     * 设置含有广告的页面
     */
    private fun setSplashAdContentView() {
        // createSplashView may return null; the fallback below then goes straight to the main
        // fragment.
        mSplashView = mSplashHelper?.createSplashView(this)
        mSplashView?.let {
            setContentView(it)
            ImmersionBar.with(this@MainActivity)
                    .fullScreen(true)
                    .statusBarColorInt(Color.TRANSPARENT)
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .init()
        } ?: kotlin.run {
            LOG.D(
                TAG,
                "广告插件没有安装好，或者 没有配置广告策略，本次展示默认图"
            )
            jumpToMain()
        }
    }


    /**
     * 设置页面内容显示：广告、主页广告
     */
    private fun setSplashContentView(){
        // Only a splash intent gets the ad view; any other launch enters main directly.
        if(SplashHelper.isSplashIntent(intent)){
            setSplashAdContentView()
        }else{
            jumpToMain()
        }
    }

    /**
     * Reports a cold launch on every call and reuses any existing MainFragment, placing it in
     * android.R.id.content.
     */
    fun enterMain() {
        TFReporter.launchAppEvent("cold")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (mMainFragment == null) {
            mMainFragment = MainFragment()
        }
        mMainFragment?.let {
            fragmentTransaction.replace(android.R.id.content, it)
            fragmentTransaction.commit()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPermissionHelp = PermissionHelper(this)
        ImmersionBar.with(this)
            .fullScreen(true)
            .statusBarColorInt(Color.TRANSPARENT)
            .statusBarDarkFont(true)
            .navigationBarColorInt(Color.WHITE)
            .navigationBarDarkIcon(true)
            .init()

        val privacy = PrivacyConfirm()
        // Set on the companion before isAgreePrivacyDialog and showPrivacyDialog run.
        PrivacyConfirm.mActivity = this
        if(PrivacyConfirm.isAgreePrivacyDialog()){
            InitUtil.loadAdStrategy()
            initSplashHelper()
            //设置广告页面内容
            setSplashContentView()
        }else{
            privacy.showPrivacyDialog(this) { resultCode, data ->
                    if (resultCode == 11){
                        SPHelperTemp.getInstance().setBoolean("net_warn_key", true);
                        val application = application
                        AppInitializer.initTrack(application)
                        AppInitializer.initDevice(application)
                        AppInitializer.registerUser()
                        AppInitializer.initUmeng(application)
                        AppInitializer.initPP(application, true)
                        InitUtil.initAdSdk(application)
                        InitUtil.loadAdStrategy()
                        enterMain()
                    }else{
                        // 注册账号后初始化 PP
                        GlobalScope.launch (Dispatchers. IO){
                            val account = com.torbedor.app.account.api.account()
                            account.register()
                            val application = application
                            AppInitializer.initPP(application, false)
                            runOnUiThread { enterMain() }
                        }
                    }
                // This runs right after the branch starts; on the coroutine branch enterMain has
                // usually not run yet.
                PrivacyConfirm.isShowing = false
            }
        }
        LaunchActivityHelper.attach(this)
    }

    override fun onForeground() {
        // Splash on return to foreground happens only after consent and when no splash view is
        // currently shown.
        val activity = if(PrivacyConfirm.isAgreePrivacyDialog()) this else null

        activity?.run {
            if(this.mSplashView==null){
                SplashHelper.onAppForeground(this)
            }

        }
    }

    override fun onBackground() {
    }

    public fun tryToRequestPhone(){
        mPermissionHelp.tryToRequestPhone()
    }

    override fun onResume() {
        super.onResume()
        mActivityPause = false
        if(mSplashHelper!=null){
            mSplashHelper!!.onResume()
        }

    }

    override fun onStart() {
        super.onStart()
        // statusStop is set in onStop, so onRestart reaches the helper only when returning from
        // stopped, not on the first start.
        if (statusStop) {
            statusStop = false
            mSplashHelper?.run {
                this.onRestart()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        statusStop = true
        mSplashHelper?.run {
            this.onStop()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // -1 means the extra is absent; the current tab is then left alone.
        val position = intent.getIntExtra("navPosition", -1)
        if (position >= 0) {
            mMainFragment?.setPosition(position)
        }
    }

    override fun onPause() {
        super.onPause()
        mActivityPause = true
    }

    override fun onBackPressed() {
        var secondTime = System.currentTimeMillis()
        // Example: a press at 10000 ms with firstTime 0 shows the toast and stores 10000. A press
        // at 11000 ms differs by 1000 ms, which is within 1600, so the app exits.
        if (secondTime - firstTime > 1600L) {//如果两次按键时间间隔大于1600毫秒，则不退出
            ToastUtil.centerShow("再按一次退出应用")
            firstTime = secondTime
        } else {//两次按键不大于1600毫秒，退出应用
            super.onBackPressed()
            HoistManager.eventReport(HoistConstant.TASK_TOUFANG_EXIT, "", "", "", "", "", "")
            // The whole app stack is closed 200 ms after the exit event is reported.
            HandlerUtil.getCurrHandler().postDelayed({
                ActivityStack.getInstance().exitApp()
            }, 200)

        }
    }

    override fun isActivityPause(): Boolean {
        return mActivityPause
    }

    override fun jumpToMain() {
        // mSplashHelper is null on the consent-dialog path, so this callback does nothing there;
        // that path calls enterMain itself.
        if(mSplashHelper==null ){
            return
        }
        // Cleared first so onForeground no longer treats a splash as showing.
        mSplashView = null
        enterMain()
        mSplashHelper?.release()
    }

    override fun removeSplashAdView() {
        // The !! throws if the content container is missing; the view is removed only when a
        // splash view exists.
        val rootView = this.findViewById<ViewGroup>(android.R.id.content)!!
        if (mSplashView != null) {
            mSplashView?.visibility = View.GONE
            rootView.removeView(mSplashView)
        }
    }

}
