/*
 * Decides when the new-user reward dialog may appear, and asks MainActivity's NewUserTaskVm to
 * request it. setShowDelay arms the flow once by setting toufangRequestStatus to 1. With no delay
 * it posts the request immediately; otherwise onResume posts it from the second resume on,
 * provided nothing has been shown yet. canShow runs when the dialog is about to show. It checks
 * the MMKV record, allowing one display per day until 7 days after the first. Only these dates are
 * persisted; the flags live in this object for the life of the process.
 */
package com.torbedor.tv.newusertask

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.tencent.mmkv.MMKV
import com.torbedor.tv.MainActivity
import com.torbedor.tv.newusertask.vm.NewUserTaskVm
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.DATE
import com.torbedor.utils.LOG
import java.util.Date

object NewUserTaskManager {

    //MMKV 配置名
    const val MMKV_CONFIG_NAME = "video_task"
    const val TASK_NAME = "new_user_task"

    //当前首页是否显示了新用户弹窗
    var hasShowed: Boolean = false
    var resumeCount: Int = 0        //onResume 次数

    //是否延迟显示弹窗
    var isDelay: Boolean = true

    //投放请求状态，1 表示已设置
    var toufangRequestStatus: Int = -1

    /**
     * 获取内容
     * */
    private fun get(): NewUserTaskInfo? {
        // Returns null when nothing has been stored yet, which canShow treats as the first
        // display.
        return MMKV.mmkvWithID(MMKV_CONFIG_NAME, 0)
            .decodeParcelable(TASK_NAME, NewUserTaskInfo::class.java)
    }

    /**
     * 记录本次展示的日期
     * */
    private fun save() {
        val lastDay: Long = DATE.getFixedDayBegin()
        // Today is used as the first day only when no record exists; otherwise the stored first
        // day is kept, so the 7-day window never moves.
        var firstDay = DATE.getFixedDayBegin()
        val bean = get()
        if (bean != null) {
            firstDay = bean.firstTimestamp
        }
        LOG.D(
            "NewUserTaskManager",
            "firstTimestamp : $firstDay, lastTimestamp : $lastDay"
        )
        val bean2 = NewUserTaskInfo(
            lastTimestamp = lastDay,
            firstTimestamp = firstDay
        )
        MMKV.mmkvWithID(MMKV_CONFIG_NAME, 0).encode(TASK_NAME, bean2)
    }

    /**
     * 判断今天是否可以展示弹窗
     * */
    fun canShow(): Boolean {
        // Set before any check, so onResume stops requesting the dialog even when canShow ends up
        // returning false.
        hasShowed = true
        val bean = get()
        if (bean == null) {
            //没有记录，说明是第一次显示，存储数据并返回true
            save()
            return true
        }

        val lastDay: Long = DATE.getFixedDayBegin()
        LOG.D(
            "NewUserTaskManager",
            ("firstTimestamp : " + bean.firstTimestamp + ", lastTimestamp : " + bean.lastTimestamp)
                    + " ,today : " + lastDay
        )
        // A second display on the same day finds lastTimestamp equal to today's value and is
        // refused.
        if (bean.lastTimestamp == lastDay) {
            //当日只允许弹窗一次
            return false
        }
        //距首次展示满7天后不再展示
        val between = DATE.betweenDay(Date(bean.firstTimestamp), Date(lastDay))
        LOG.D("NewUserTaskManager", "between : $between")
        // For example, with a count of 6 the dialog shows and today is saved; with a count of 7 it
        // is refused and nothing is saved.
        if (between >= 7) {
            return false
        }
        save()
        return true
    }

    /**
     * 回到前台时，满足条件则通知 MainActivity 请求展示弹窗
     * */
    fun onResume() {
        resumeCount++
        LOG.D(
            "NewUserTaskManager",
            ("onResume : $resumeCount" + ", isDelay: " + isDelay)
                    + ", toufangRequestStatus: " + toufangRequestStatus
                    + ", hasShowed : " + hasShowed
        )
        // The count must reach at least 2, so the first resume never triggers the request. The
        // request also waits until setShowDelay has armed the flow, and stops once canShow has
        // run.
        if (resumeCount >= 2 && toufangRequestStatus == 1 && !hasShowed) {
            val activity: Activity? = ActivityStack.getInstance().getTopActivity()
            if (activity is MainActivity) {
                val dialogModel: NewUserTaskVm? =
                    ViewModelProvider(activity).get(NewUserTaskVm::class.java)
                dialogModel?.requestData?.postValue(true)
            }
        }
    }

    /**
     * @param isDelay 是否延迟显示弹窗
     */
    fun setShowDelay(isDelay: Boolean) {
        LOG.D(
            "NewUserTaskManager",
            "setShowDelay : $isDelay, toufangRequestStatus: $toufangRequestStatus"
        )
        // Only the first call has any effect; the delay choice made then is kept.
        if (toufangRequestStatus == 1) return
        toufangRequestStatus = 1
        NewUserTaskManager.isDelay = isDelay
        // With a delay, nothing is posted here and the request is left to onResume.
        if (!isDelay) {
            val activity: Activity? = ActivityStack.getInstance().getTopActivity()
            if (activity is MainActivity) {
                val dialogModel: NewUserTaskVm =
                    ViewModelProvider(activity).get(NewUserTaskVm::class.java)
                dialogModel.requestData.postValue(true)
            }
        }
    }
}
