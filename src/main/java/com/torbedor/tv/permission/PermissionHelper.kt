package com.torbedor.tv.permission

import android.Manifest
import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.torbedor.app.PrivacyConfirm
import com.torbedor.app.device.api.device
import com.torbedor.base.permission.PermissionHead
import com.torbedor.tv.R
import com.torbedor.ui.dialog.ZYDialog
import com.torbedor.utils.db.SPHelperTemp
import permission.PermissionCallback
import permission.PermissionRequest

class PermissionHelper(_activity: Activity) {
    /**
     * Preference key recording that the prompt has been offered once; after it is set,
     * needRequestPhonePermission returns false.
     */
    private val HAS_REQUEST_PHONE_STATE = "has_request_phone_state"
    private val READ_PONE_STATE = Manifest.permission.READ_PHONE_STATE
    private var mActivity: Activity = _activity

    private fun hasPhonePermission(): Boolean {
        return PermissionRequest.isGranted(mActivity, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * 展示获取申请Phone权限的提示
     */
    private fun showReadPhoneStateTip() {
        //权限解释
        val permissionRationale = mActivity.getString(R.string.permission_tip_phone)
        // The rationale header stays on screen while the system request runs; both callbacks in
        // requestPermission remove it.
        PermissionHead.showReadPhoneStateTip(mActivity, permissionRationale)
    }

    /**
     * 是否需要申请Phone权限
     */
    fun needRequestPhonePermission(): Boolean {
        // True only when the flag has not been saved and the device runs below Android 10 (Q); on
        // Q and later it is always false.
        return !(SPHelperTemp.getInstance()
            .getBoolean(HAS_REQUEST_PHONE_STATE, false)) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }


    /**
     * 申请权限
     */
    fun requestPermission() {
        // The tip is shown before the request starts, so onGranted and onDenied can both take it
        // down.
        showReadPhoneStateTip()
        PermissionRequest.with(mActivity)
            .permission(READ_PONE_STATE)
            .request(object : PermissionCallback {
                override fun onGranted(permissions: List<String>?, all: Boolean) {
                    PermissionHead.removeView()
                }

                override fun onDenied(permissions: List<String>?, never: Boolean) {
                    PermissionHead.removeView()
                }
            })
    }

    /**
     * 申请phone权限
     */
    fun requestPhoneState() {
        val viewRoot =
            LayoutInflater.from(mActivity).inflate(R.layout.dialog_phone_status_permission, null, false)
        val requestPhoneStateDialog =
            ZYDialog.newDialog(mActivity)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWindowWidth((device().displayWidth * 0.75f).toInt())
                .setRootView(viewRoot)
                .create()
        // The confirm button closes this dialog first and then starts the system permission
        // request.
        viewRoot.findViewById<View>(R.id.tv_sure)!!.apply {
            setOnClickListener {
                requestPhoneStateDialog?.dismiss()
                requestPermission()
            }
        }
        // Cancel only closes the dialog, but the flag is already saved, so the prompt is not
        // offered again.
        viewRoot.findViewById<View>(R.id.tv_cancel)!!.apply {
            setOnClickListener {
                requestPhoneStateDialog?.dismiss()
            }
        }
        // The dialog cannot be closed with back or an outside tap, so only these two buttons close
        // it.
        requestPhoneStateDialog!!.show()
    }


    /**
     * Returns early if the prompt was already offered, the permission is granted, or the privacy
     * confirmation is showing.
     */
    fun tryToRequestPhone() {
        if (!needRequestPhonePermission()
            || hasPhonePermission()
            || PrivacyConfirm.isShowing
        ) {
            return
        }
        // The flag is saved before the dialog appears, so one showing counts as asked whatever the
        // user then picks.
        SPHelperTemp.getInstance().setBoolean(HAS_REQUEST_PHONE_STATE, true)
        requestPhoneState()

    }

}
