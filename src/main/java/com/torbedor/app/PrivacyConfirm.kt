/*
 * Shows the privacy consent dialogs and reports whether the user has agreed. showPrivacyDialog and
 * showRetryPrivacyDialog each inflate a layout and turn document titles in its tip text into bold,
 * underlined links through setLinkTxt. Each then passes the view to setPrivacyDialogParams, which
 * builds a non-cancelable AlertDialog whose two buttons report 11 or 12 to the caller's listener.
 * The first dialog also lists the privacy_list strings through PrivacyTextAdapter, whose rows get
 * the same links. Link taps open H5Activity from the shared companion mActivity, so it must be
 * assigned before any link is tapped.
 */
package com.torbedor.app

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.torbedor.app.device.api.device
import com.torbedor.base.api.IMainProvider
import com.torbedor.router.annotation.Provider
import com.torbedor.tv.R
import com.torbedor.tv.init.URL
import com.torbedor.tv.web.impl.business.H5Activity
import com.torbedor.ui.dialog.IDefaultFooterListener
import com.torbedor.utils.Util
import com.torbedor.utils.db.SPHelperTemp

@Provider(path = "/main/privacy/MainProviderImpl")
class PrivacyConfirm : IMainProvider {

    /**
     * Feeds the privacy_list strings to the ListView as styled TextViews with links.
     */
    class PrivacyTextAdapter : BaseAdapter{
        /**
         * getCount and getItem treat a null array as empty.
         */
        var mArray: Array<String>?=null
        constructor(array: Array<String>){
            mArray = array
        }

        override fun getCount(): Int {
            return mArray?.size?:0
        }

        /**
         * The last row gets a trailing newline, which leaves a blank line under the list. With
         * three strings, position 2 returns the third string plus a newline; without an array it
         * returns an empty string.
         */
        override fun getItem(position: Int): Any {
            mArray?.let {
                if(position == it.size -1){
                    return  it[position] + "\n"
                }else{
                    return it[position]
                }
            }
            return ""
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A recycled convertView is assumed to be a TextView built here. setLinkTxt resets its
         * text and spans on every call, so no links from an earlier row remain.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var text = getItem(position) as String
            var view: View? = null
            if (convertView == null) {
                var textView = TextView(parent.context)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                // Written this way the literal exceeds the Int range, so Kotlin types it as Long
                // and toInt narrows it to the packed colour int.
                textView.setTextColor(0xBF333333.toInt())
                textView.setLineSpacing(0f, 1.2f)
                view = textView
            } else {
                view = convertView
            }
            setLinkTxt(text, view as TextView )
            return view
        }

    }

    companion object{
        /**
         * Context for every link tap; because it is lateinit, a tap before assignment throws.
         */
        lateinit var mActivity: Activity
        /**
         * Holds the value last read by isAgreePrivacyDialog.
         */
        var sIsArgreePrivacy = false
        /**
         * Both show methods set this to true.
         */
        var isShowing = false

        /**
         * 读取是否已同意隐私政策
         */
        fun isAgreePrivacyDialog(): Boolean {
            // Reads the persisted flag on every call and refreshes the cached field. It defaults
            // to false when the key was never written.
            sIsArgreePrivacy = SPHelperTemp.getInstance().getBoolean("net_warn_key", false)
            return sIsArgreePrivacy
        }

        /**
         * Links each known document title found in txt; titles that are not present are skipped.
         */
        private fun setLinkTxt(txt: CharSequence, textView: TextView){
            val builder = SpannableStringBuilder(txt)
            setClickSpan(
                builder,
                textView,
                "《隐私政策》",
                URL.URL_PRIVACY_AGREEMENT
            )
            setClickSpan(
                builder,
                textView,
                "《用户协议》",
                URL.URL_USE_PROTOCOL
            )
            setClickSpan(
                builder,
                textView,
                "《隐私政策摘要》",
                URL.URL_PRIVACY_AGREEMENT_SUMMARY
            )
            setClickSpan(
                builder,
                textView,
                "《个人信息收集清单》",
                URL.URL_INFO_LIST
            )
            setClickSpan(
                builder,
                textView,
                "《第三方信息共享清单》",
                URL.URL_INFO_SDK
            )
            setClickSpan(
                builder,
                textView,
                "《儿童隐私政策》",
                URL.URL_PRIVACY_AGREEMENT_TEENAGERS
            )
            textView.setText(builder)
            textView.setHighlightColor(Color.TRANSPARENT) //避免在点击后出现一块白色底色
            // LinkMovementMethod is what lets ClickableSpan.onClick fire; without it the spans
            // would draw but not respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance())
        }

        private fun setClickSpan(spannableStringBuilder: SpannableStringBuilder, textView: TextView, keyword: String, url: String){
            // Only the first occurrence of keyword is linked, so a second mention of the same
            // title stays plain text.
            val clickIndex: Int = spannableStringBuilder.toString().indexOf(keyword)
            if (clickIndex >= 0) {
                spannableStringBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (Util.inQuickClick()) return
                        H5Activity.launch(mActivity, url, keyword, true)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Setting linkColor before super makes the link draw in the TextView's
                        // default text colour instead of the theme's link colour.
                        ds.linkColor = textView.textColors.defaultColor
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true //添加下划线
                    }
                }, clickIndex, clickIndex + keyword.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // Both spans cover exactly the keyword. A six-character title found at index 5
                // spans indices 5 to 11.
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), clickIndex, clickIndex + keyword.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
    }

    /**
     * 是否隐私同意过
     */
    override fun isAgreePrivacy(): Boolean {
      // Shares the companion's read, so provider callers and direct callers see the same persisted
      // value.
      return isAgreePrivacyDialog()

    }

    /**
     * Builds the dialog without showing it; callers show it and size its window afterwards.
     */
    private fun setPrivacyDialogParams(listener: IDefaultFooterListener?,
                                       builder: AlertDialog.Builder,
                                       v: View,
                                       disAgree: View,
                                       agree: View
    ): AlertDialog? {
        builder.setView(v)
        val dialog = builder.create()
        // With both calls, back presses and taps outside do nothing, so the user can leave only
        // through the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // One listener serves both buttons and tells them apart by identity. Handling is posted to
        // the view's queue, and the dialog is dismissed before the listener is told. Agree sends
        // 11 and disagree sends 12, both with null data.
        val listener1: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (Util.inQuickClick()) return
                if(v == null) return
                v.post {
                    when (v) {
                        disAgree -> {
                            dialog.dismiss()
                            listener?.onEvent(12, null)
                        }
                        agree -> {
                            dialog.dismiss()
                            listener?.onEvent(11, null)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        disAgree.setOnClickListener(listener1)
        agree.setOnClickListener(listener1)

        return dialog
    }

    /**
     * 展示隐私政策窗口
     */

    fun showPrivacyDialog(activity: Activity, listener: IDefaultFooterListener): AlertDialog? {
        var builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert_Privacy)
        val view: View = View.inflate(activity, R.layout.dialog_privacy, null)
        val disAgree: View = view.findViewById(R.id.Id_privacy_disagree)!!
        val agree: View = view.findViewById(R.id.Id_privacy_agree)!!
        var privacyOnTip = view.findViewById<TextView>(R.id.tv_privacy_on_tip)!!
        // Adds links to the tip text that the layout already holds.
        setLinkTxt(privacyOnTip.getText(), privacyOnTip)
        val listview: ListView = view.findViewById<ListView>(R.id.id_privacy_list)!!
        var array = activity.getResources().getStringArray(R.array.privacy_list)
        var adatper = PrivacyTextAdapter(array)
        listview.adapter = adatper
        adatper.notifyDataSetChanged()
        var dialog: AlertDialog? = setPrivacyDialogParams(listener, builder, view, disAgree, agree)
        dialog?.show()
        var win: Window? = dialog?.window
        if (win != null) {
            var lp: WindowManager.LayoutParams = win.attributes
            // The window is 80% of the display width: a display 1080 px wide gives 1080 * 8 / 10 =
            // 864.
            lp.width = device().displayWidth * 8 / 10
            win.setAttributes(lp)
        }
        isShowing = true
        return dialog
    }

    /**
     * 展示隐私政策窗口
     */

    fun showRetryPrivacyDialog(activity: Activity, listener: IDefaultFooterListener): AlertDialog? {
        var builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert_Privacy)
        // Same flow as showPrivacyDialog, but with the retry layout and no document list.
        val view: View = View.inflate(activity, R.layout.dialog_privacy_retry, null)
        val disAgree: View = view.findViewById(R.id.Id_privacy_disagree)!!
        val agree: View = view.findViewById(R.id.Id_privacy_agree)!!
        var privacyRetryTip = view.findViewById<TextView>(R.id.tv_privacy_retry_tip)!!
        setLinkTxt(privacyRetryTip.getText(), privacyRetryTip)
        var dialog: AlertDialog? = setPrivacyDialogParams(listener, builder, view, disAgree, agree)
        dialog?.show()
        var win: Window? = dialog?.window
        if (win != null) {
            var lp: WindowManager.LayoutParams = win.attributes
            // Also 80% of the width, computed in floating point and then truncated: 1081 * 0.8 =
            // 864.8 becomes 864.
            lp.width = (device().displayWidth*0.8).toInt()
            win.setAttributes(lp)
        }
        isShowing = true
        return dialog
    }
}
