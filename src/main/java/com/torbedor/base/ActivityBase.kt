/*
 * Base activity giving subclasses page tracking, an optional fragment factory from the router, a
 * shared lifecycle timestamp and a state view. onCreate installs the factory, builds mViewTrack
 * over the content view and stamps the time. PageTrack routes events back through onTrackEvent,
 * which adds page fields for ITrackPage subclasses. On API 26, a translucent or floating window
 * has its orientation cleared and later orientation requests ignored.
 */
package com.torbedor.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory

import com.torbedor.app.track.ITrackPage
import com.torbedor.app.track.ITrackable
import com.torbedor.app.track.IViewTrack
import com.torbedor.app.track.PageTrack
import com.torbedor.app.track.doTrackEvent
import com.torbedor.app.track.putIfAbsent
import com.torbedor.tv.sdk.stateview.StateView
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import com.torbedor.utils.isNetworkAvailable

import kotlin.jvm.JvmField

import org.json.JSONObject

abstract class ActivityBase : AppCompatActivity(), ITrackable {

    var mStateView: StateView? = null
    lateinit var mViewTrack: IViewTrack
    var statusStop = false

    companion object {
        const val PATH_FRAGMENT_FACTORY = "/main/fragment/factory"

        /**
         * Companion field, so one value is shared by every ActivityBase instance: the time of the
         * latest create, resume, pause or stop across all of them.
         */
        @JvmField
        var mCurrentTime: Long = 0
    }

    /**
     * Resolved once, on first use. A router failure or a provider that is not a FragmentFactory
     * gives null, and the fragment manager then keeps its default factory.
     */
    val fragmentFactory by lazy {
        runCatching {
            Router.getInstance()
                .getProvider(PATH_FRAGMENT_FACTORY) as? FragmentFactory
        }.getOrNull()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The && short-circuits, so the reflective check runs only on API 26; fixOrientation's
        // result is only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            LOG.I("ActivityBase", "onCreate fixOrientation when Oreo, result = " + fixOrientation())
        }
        // Must come before super.onCreate, because the fragment manager restores saved fragments
        // there using its current factory.
        fragmentFactory?.let { factory ->
            supportFragmentManager.fragmentFactory = factory
        }
        super.onCreate(savedInstanceState)
        // Set after super.onCreate; onResume relies on it already being assigned.
        mViewTrack = createViewTrack(findViewById(android.R.id.content)!!)
        recordLifeCircleTime()
    }

    override fun onPause() {
        super.onPause()
        recordLifeCircleTime()
    }

    override fun onResume() {
        super.onResume()
        if (this is ITrackPage) {
            doTrackEvent(mViewTrack, "__event_page_on_resume", null, false)
        }
        recordLifeCircleTime()
    }

    override fun onStop() {
        super.onStop()
        recordLifeCircleTime()
    }
    /**
     * Fills page and page_type only for ITrackPage subclasses, and only through putIfAbsent. Null
     * params are left alone, and the result is always true.
     */
    override fun onTrackEvent(trackable: ITrackable, event: String, params: JSONObject?): Boolean {
        if (this is ITrackPage) {
            params?.putIfAbsent("page", getPageName())
            params?.putIfAbsent("page_type", getPageType())
        }
        return true
    }

    open fun recordLifeCircleTime() {
        mCurrentTime = System.currentTimeMillis()
    }

    @SuppressLint("PrivateApi")
    private fun fixOrientation(): Boolean {
        return try {
            // Clears the screen orientation held in the activity's private ActivityInfo; any
            // reflection failure is printed and reported as false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("PrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var result = false
        try {
            // Reads the internal Window styleable ids and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on this activity's theme attributes. Any
            // failure leaves the result false, which turns off both API 26 workarounds.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableClass.getField("Window")
            val styleableRes = windowField[null] as IntArray
            val typedArray = obtainStyledAttributes(styleableRes)
            val method =
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            method.isAccessible = true
            result = method.invoke(null, *arrayOf<Any>(typedArray)) as Boolean
            method.isAccessible = false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 a translucent or floating activity drops the request, so the orientation stays
        // as fixOrientation left it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            LOG.I("ActivityBase", "avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * 获取页面名
     */
    open fun getPageName(): String? {
        return null
    }

    /**
     * 获取页面类型
     */
    open fun getPageType(): String? {
        return null
    }

    open fun createViewTrack(view: View): IViewTrack {
        return PageTrack(this, view) { trackable, event, params ->
            onTrackEvent(trackable, event, params)
        }
    }


    /**
     * Returning this lets initStateView use the same requireActivity call as the fragment version.
     */
    open fun requireActivity(): Activity {
        return this
    }

    /**
     * 初始化状态视图
     * @param view 需要绑定状态视图的根视图
     */
    open fun initStateView(view: View) {
        // The retry handler calls stateViewOnRetryClick only when the network is available, and
        // otherwise re-shows the retry state. The trailing D() is the same call that
        // showStateViewLoading makes.
        mStateView = StateView.k(view).apply {
            w {
                if (requireActivity().isNetworkAvailable()) {
                    stateViewOnRetryClick()
                } else {
                    showStateViewRetry()
                }
            }
            D()
        }
    }

    /**
     * 显示加载状态视图
     */
    open fun showStateViewLoading() {
        // Each showStateView method does nothing until initStateView has set mStateView.
        mStateView?.D()
    }

    /**
     * 显示请求失败状态视图
     */
    open fun showStateViewRetry() {
        mStateView?.E()
    }

    /**
     * 显示空数据状态视图
     */
    open fun showStateViewEmpty() {
        mStateView?.C()
    }

    /**
     * 显示数据正常状态视图
     */
    open fun showStateViewContent() {
        mStateView?.B()
    }

    /**
     * 请求失败页点击重试按钮的事件处理
     */
    open fun stateViewOnRetryClick() {

    }

}
