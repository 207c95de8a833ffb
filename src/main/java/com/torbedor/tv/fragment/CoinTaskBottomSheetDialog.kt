/*
 * Hosts one of two web child fragments in R.id.webview: CoinTaskWebView when the top activity
 * requests portrait, and CoinTaskHWebView otherwise. onCreateView inflates the layout, places the
 * content root at the bottom or right edge and sets the title height. It then adds each child at
 * most once, guarded by the isInit flags, and shows the matching child while hiding the other.
 * Tapping the root, tapping the back image or a child's dismiss callback hides this fragment
 * through the activity's fragment manager with orientation-dependent slide animations, without
 * removing it. onResume and onHiddenChanged re-read the orientation and redo the layout only while
 * the fragment is both resumed and visible.
 */
package com.torbedor.tv.fragment

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.torbedor.router.annotation.Route
import com.torbedor.tv.R
import com.torbedor.tv.web.impl.business.CoinTaskHWebView
import com.torbedor.tv.web.impl.business.CoinTaskWebView
import com.torbedor.ui.smartrefresh.util.SmartUtil
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.LOG

@Route(path = "/main/web/coinTask/")
class CoinTaskBottomSheetDialog : Fragment() {

	/**
	 * Set to true in onResume; together with isHidden it decides when a relayout runs.
	 */
	var  isResume: Boolean = false
	// 字段形式，避免与 Fragment.isHidden() 冲突
	@JvmField
	var  isHidden: Boolean = false

	var rootView: ViewGroup? = null

	var contentRoot: ViewGroup? = null

	var titleRoot: View? = null

	var h5Back: ImageView? = null
	// 屏幕方向
	var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

	/**
	 * Each pair is (enter, exit) for setCustomAnimations: slide from the bottom in portrait, from
	 * the right otherwise.
	 */
	val portraitAnim: Pair<Int, Int> =
		Pair(R.anim.anim_web_bottom_in, R.anim.anim_web_bottom_out)
	val landAnim: Pair<Int, Int> =
		Pair(R.anim.anim_web_right_in, R.anim.anim_web_right_out)


	private fun getAnimations(): Pair<Int, Int> {
		val animations = if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			portraitAnim
		else
			landAnim

		return animations

	}


	/**
	 * Created eagerly; the null checks in the init methods rebuild it if it was cleared.
	 */
	var webViewFragment: CoinTaskWebView? = CoinTaskWebView()
	var isInitWebView: Boolean = false

	var webViewHFragment: CoinTaskHWebView? = CoinTaskHWebView()
	var isInitHWebView: Boolean = false


	private fun hideWelfareHalf() {
		activity?.supportFragmentManager?.beginTransaction()
			?.setCustomAnimations(
				getAnimations().first, getAnimations().second
			)?.hide(this)?.commit()
	}


	init {
		LOG.D("CoinTaskBottomSheetDialog", "init : ")
	}

	private fun initHWebView() {
		// The flag makes the add happen once. Returning in portrait leaves this child unadded
		// until a later landscape pass through setOrientation.
		if (isInitHWebView) return
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return

		if (webViewHFragment == null) {
			webViewHFragment = CoinTaskHWebView()
		}

		// The listener is attached before the add, so a dismiss from the web content hides this
		// container.
		webViewHFragment?.setOnDialogDismissListener(object : CoinTaskWebView.onDialogDismissListener {
			override fun onDialogDismiss() {
				hideWelfareHalf()
			}

		})

		webViewHFragment?.let {
			childFragmentManager.beginTransaction().add(
				R.id.webview, it
			).commit()
		}

		isInitHWebView = true
	}

	private fun initVWebView() {
		if (isInitWebView) return
		if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return

		if (webViewFragment == null) {
			webViewFragment = CoinTaskWebView()
		}

		webViewFragment?.setOnDialogDismissListener(object : CoinTaskWebView.onDialogDismissListener {
			override fun onDialogDismiss() {
				hideWelfareHalf()
			}

		})

		webViewFragment?.let {
			childFragmentManager.beginTransaction().add(
				R.id.webview, it
			).commit()
		}

		isInitWebView = true
	}

	private fun initView() {
		// 初始化Fragment
		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		var activity = ActivityStack.getInstance().topActivity

		LOG.D("CoinTaskBottomSheetDialog", "activity : $activity")

		if (activity != null && !activity.isFinishing) {
			orientation = activity.requestedOrientation
			LOG.D("CoinTaskBottomSheetDialog", "orientation : $orientation")
		}


		initWebView()

		setOrientation()

		h5Back = rootView?.findViewById(R.id.coin_h5_back)

		h5Back?.setOnClickListener { hideWelfareHalf() }

	}

	private fun initWebView() {
		initVWebView()
		initHWebView()
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	private fun setLayoutParams(root: ViewGroup?) {
		// This local shadows the contentRoot field; the layout changes go through it.
		var contentRoot: ViewGroup? = root?.findViewById(R.id.webView_content_root)
		var layoutParams = contentRoot?.layoutParams


		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			layoutParams?.height = FrameLayout.LayoutParams.MATCH_PARENT
			layoutParams?.width = FrameLayout.LayoutParams.MATCH_PARENT
			(layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM;

			var titleParams = titleRoot?.layoutParams
			// dp2px converts the title height to pixels: 56dp in portrait, 70dp otherwise.
			titleParams?.height = SmartUtil.dp2px(56f)

			setOrientation()
		} else {
			layoutParams?.height = FrameLayout.LayoutParams.MATCH_PARENT
			layoutParams?.width = FrameLayout.LayoutParams.MATCH_PARENT
			(layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT;
			var titleParams = titleRoot?.layoutParams
			titleParams?.height = SmartUtil.dp2px(70f)
			setOrientation()
		}

		// Reassigning the params makes the view request a new layout, which mutating them alone
		// does not do.
		contentRoot?.layoutParams = layoutParams

	}

	/**
	 * Ensures the child for the current orientation exists, then shows it and hides the other in
	 * separate transactions. For example, the first switch to landscape adds CoinTaskHWebView,
	 * shows it and hides the portrait child.
	 */
	private fun setOrientation() {
		initWebView()
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			webViewFragment?.let {
				childFragmentManager.beginTransaction().show(it).commit()
			}
			webViewHFragment?.let {
				childFragmentManager.beginTransaction().hide(it).commit()
			}
		} else {
			webViewHFragment?.let {
				childFragmentManager.beginTransaction().show(it).commit()
			}

			webViewFragment?.let {
				childFragmentManager.beginTransaction().hide(it).commit()
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {

		// The orientation is read before inflation so that setLayoutParams picks the right gravity
		// and title height.
		var activity = ActivityStack.getInstance().topActivity

		LOG.D("CoinTaskBottomSheetDialog", "activity : $activity")

		if (activity != null && !activity.isFinishing) {
			orientation = activity.requestedOrientation
			LOG.D("CoinTaskBottomSheetDialog", "orientation : $orientation")
		}

		rootView = inflater.inflate(
			R.layout.coin_task_dialog_webview, container, false
		) as ViewGroup
		rootView?.setOnClickListener { hideWelfareHalf() }

		titleRoot = rootView?.findViewById(R.id.title_root)
		contentRoot = rootView?.findViewById(R.id.webView_content_root)

		// setLayoutParams already runs setOrientation and so adds the child. The initWebView
		// inside initView is then a no-op because of the flags.
		setLayoutParams(rootView)
		initView()
		return rootView
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		isHidden = hidden
		// Runs only when the fragment becomes visible while resumed, so a rotation made while it
		// was hidden is applied on the next show.
		if(!hidden && isResume){
			orientation = ActivityStack.getInstance().topActivity.requestedOrientation
			setLayoutParams(rootView)
		}
	}

	override fun onResume() {
		super.onResume()
		isResume = true
		// While hidden this is skipped, and onHiddenChanged performs the relayout once the
		// fragment is shown.
		if(!isHidden){
			orientation = ActivityStack.getInstance().topActivity.requestedOrientation
			setLayoutParams(rootView)
		}
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}


}
