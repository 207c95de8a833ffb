/*
 * Shows a temporary usage note over an activity while a system permission dialog is pending.
 * showReadPhoneStateTip inflates one shared view only once and sets its text. After 300 ms it
 * detaches the view from any earlier parent, adds it to the activity with margins and plays a
 * shake. A second task posted at the same time hides it at 5000 ms. Because the view lives in a
 * singleton field, every call reuses and moves the same instance.
 */
package com.torbedor.base.permission

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.torbedor.app.base.R
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.Util
import com.torbedor.utils.ViewUtil

object PermissionHead {

    /**
     * Seen from Java as a static field; it outlives any single activity and keeps the first view
     * inflated from the application context.
     */
    @JvmField
    var mPrivacyTip: View? = null

    private fun privacyAnim(view: View?) {
        if (view == null) {
            return
        }
        val offset = Util.dipToPixel2(10).toFloat()
        // Keyframes 0, -offset, 0, offset, 0 give one left-right shake; with offset 10 dp the view
        // swings 10 dp each way and ends where it started.
        val txAmi = ObjectAnimator.ofFloat(
            view, "translationX",
            0f, -offset,
            0f, offset, 0f,
        )
        txAmi.setDuration(300L)
        // Repeat count 2 means three 300 ms runs, about 900 ms of shaking in total.
        txAmi.setRepeatCount(2)
        txAmi.setInterpolator(LinearInterpolator())
        txAmi.start()
    }

    fun removeView() {
        mPrivacyTip?.let { view ->
            val parent: ViewParent? = view.parent

            parent?.let { viewGroup ->
                (viewGroup as ViewGroup).removeView(mPrivacyTip)
            }
        }

    }

    /**
     * 显示读取设备信息权限使用说明View
     */
    fun showReadPhoneStateTip(activity: Activity, tip: String) {
        if (mPrivacyTip == null) {
            mPrivacyTip = View.inflate(
                activity.applicationContext,
                R.layout.layout_privacy_phone_tip,
                null
            )
        }

        //1.与android系统权限弹框冲突，延迟使用说明框弹出时间，尽量在系统权限框消失后弹出
        //2.系统未处理的权限框不需自己处理消失
        //3.系统已处理权限框通过系统回调后处理权限使用框的关闭
        mPrivacyTip?.let { it ->
            val tvTip: TextView? = it.findViewById<TextView>(R.id.permission_tip)
            tvTip?.let {
                tvTip.text = tip
            }
        }


        HandlerUtil.getCurrHandler().postDelayed({
            // Detaching first matters because addContentView on a view that still has a parent
            // throws IllegalStateException, which happens when the tip is shown a second time.
            removeView()
            val flPrivacyTip = mPrivacyTip
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = Util.dipToPixel2(75)
            params.leftMargin = Util.dipToPixel2(35)
            params.rightMargin = Util.dipToPixel2(35)
            params.gravity = Gravity.CENTER_HORIZONTAL
            activity.addContentView(flPrivacyTip, params)
            ViewUtil.showView(mPrivacyTip)
            privacyAnim(mPrivacyTip)
        }, 300L)
        // 通过系统弹框，自己消失处理
        HandlerUtil.getCurrHandler().postDelayed({ ViewUtil.goneView(mPrivacyTip) }, 5000L)
    }
}
