/*
 * Fragment counterpart of the activity base. It sets up page tracking on the fragment's view,
 * sends the page-resume event for ITrackPage subclasses and offers the same state view helpers.
 */
package com.torbedor.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.torbedor.app.track.ITrackPage
import com.torbedor.app.track.ITrackable
import com.torbedor.app.track.IViewTrack
import com.torbedor.app.track.PageTrack
import com.torbedor.app.track.doTrackEvent
import com.torbedor.app.track.putIfAbsent
import com.torbedor.tv.sdk.stateview.StateView
import com.torbedor.utils.isNetworkAvailable

import org.json.JSONObject

abstract class FragmentBase : Fragment(), ITrackable {

    var mStateView: StateView? = null
    /**
     * Assigned only in onViewCreated, which runs only when onCreateView returns a view. An
     * ITrackPage fragment without a view would reach this unset lateinit in onResume.
     */
    lateinit var mViewTrack: IViewTrack


    open fun createViewTrack(view: View): IViewTrack {
        return PageTrack(this, view) { trackable, event, params ->
            onTrackEvent(trackable, event, params)
        }
    }

    override fun onResume() {
        super.onResume()
        if (this is ITrackPage) {
            doTrackEvent(mViewTrack, "__event_page_on_resume", null, false)
        }
    }

    /**
     * Only ITrackPage fragments get page and page_type, through putIfAbsent. Null params are left
     * unchanged, and the result is always true.
     */
    override fun onTrackEvent(trackable: ITrackable, event: String, params: JSONObject?): Boolean {
        if (this is ITrackPage) {
            params?.putIfAbsent("page", getPageName())
            params?.putIfAbsent("page_type", getPageType())
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses overriding onViewCreated must call super before touching mViewTrack.
        mViewTrack = createViewTrack(view)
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

    /**
     * 初始化状态视图
     * @param view 需要绑定状态视图的根视图
     */
    open fun initStateView(view: View) {
        // requireActivity here is the fragment's host lookup. The retry handler calls
        // stateViewOnRetryClick only when that activity reports a network, and otherwise re-shows
        // the retry state.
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
