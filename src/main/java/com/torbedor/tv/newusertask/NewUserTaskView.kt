/*
 * Shows the new-user reward dialog content and tracks its display and clicks. show() lets canShow
 * decide, and that check also records today's display date. setTotalMoney fills in the amount and
 * keeps the bean for the login extras. Tapping the background goes to the welfare tab of
 * MainActivity if the user is logged in. Otherwise it opens login with the reward amounts, and
 * goes to the welfare tab when login reports a result. Every click closes the dialog and sends a
 * click_window event whose content names the button.
 */
package com.torbedor.tv.newusertask

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import context.ContextHolder
import com.torbedor.app.track.ITrackable
import com.torbedor.app.track.putIfAbsent
import com.torbedor.drama.mine.api.ProviderLoginCallback
import com.torbedor.drama.mine.api.mine
import com.torbedor.tv.R
import com.torbedor.tv.util.TrackUtils
import com.torbedor.tv.web.impl.BaseWebActivity
import com.torbedor.utils.LOG
import app.dialog.DialogContentView
import org.json.JSONObject

class NewUserTaskView(context: Context, var viewTrack: ITrackable) :
    DialogContentView(context) {

    var newUserTotalMoney: TextView? = null

    private var taskInfo: NewUserTaskBean? = null

    private fun clickTrack(content: String) {
        TrackUtils.track(
            viewTrack,
            "click_window",
            JSONObject().apply {
                putIfAbsent("window_name", "新人见面礼")
                putIfAbsent("content", content)
                putIfAbsent("page", "精选页")
                putIfAbsent("page_type", "feature")
            })
    }

    /**
     * 跳转到福利 页
     * 添加新的 flag 保证跳转到正确目标页
     * */
    fun jumpToWelfare() {
        // NEW_TASK lets startActivity run from a context that is not an Activity. CLEAR_TOP
        // together with SINGLE_TOP reuses an existing MainActivity on top of the stack, which
        // receives this intent instead of a new instance being created.
        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("navPosition", 2)                  //福利页position
            setClassName(
                "com.app.fengyiFree",
                "com.torbedor.tv.MainActivity"
            )
        }
        ContextHolder.getContext().startActivity(intent)
    }

    override fun getLayoutId(): Int = R.layout.new_user_task

    override fun show() {
        // When canShow refuses, neither the pop_window event nor the dialog is shown.
        if (NewUserTaskManager.canShow()) {
            showTrack()
            super.show()
        } else {
            LOG.D("NewUserTaskView", "条件不足，无法展示")
        }
    }

    private fun showTrack() {
        TrackUtils.track(
            viewTrack,
            "pop_window",
            JSONObject().apply {
                putIfAbsent("window_name", "新人见面礼")
                putIfAbsent("page", "精选页")
                putIfAbsent("page_type", "feature")
            })
    }

    override fun initView(contentView: View?) {
        val mClose = contentView?.findViewById<ImageView>(R.id.new_user_task_close)
        mClose?.setOnClickListener {
            dismiss()
            clickTrack("关闭")
        }
        newUserTotalMoney = contentView?.findViewById(R.id.new_user_total_money)
        contentView?.findViewById<View>(R.id.new_user_task_bg)?.setOnClickListener {
            if (BaseWebActivity.isMineLogin()) {
                jumpToWelfare()
                dismiss()
            } else {
                val extra = Bundle()
                // The login extras are filled only when setTotalMoney was given a non-null bean;
                // otherwise the Bundle is passed empty.
                taskInfo?.let {
                    extra.putInt("loginSources", 2)
                    extra.putDouble("incomeAmount", it.month_total_money.toDouble())
                    extra.putDouble("receiveAmount", it.new_user_total_money.toDouble())
                }
                try {
                    mine().jumpToLogin(extra, true, object : ProviderLoginCallback {

                        // The callback ignores obj, so any login result leads to the welfare tab.
                        override fun onLoginResult(obj: JSONObject?) {
                            jumpToWelfare()
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The dialog closes right after login is launched, without waiting for the
                // callback, and also when launching login throws.
                dismiss()
            }
            clickTrack("打开红包")
        }
    }

    @SuppressLint("SetTextI18n")
    fun setTotalMoney(taskInfo: NewUserTaskBean?): NewUserTaskView {
        // The text changes only if initView has already bound newUserTotalMoney; the bean is
        // stored either way, and returning this allows chained calls.
        newUserTotalMoney?.text = taskInfo?.new_user_total_money
        this.taskInfo = taskInfo
        return this
    }
}
