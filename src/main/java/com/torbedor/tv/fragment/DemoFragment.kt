/*
 * Builds a debug screen entirely in code: a title bar, then tappable rows for entering the main
 * screen, showing a remote image in an overlay, making an HTTP request, opening the reader,
 * starting a plugin activity, and the ad step. onCreateView assembles the layout through addItem,
 * which puts a thin gray divider above each row. The title view gets a fixed id so that onResume
 * can find it and hand it to ImmersionBar. The network row fetches on an IO coroutine and then
 * switches to the main dispatcher to show the result as a toast.
 */
package com.torbedor.tv.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.qihoo360.replugin.RePlugin
import com.torbedor.app.image.api.loadImage
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.app.reader.bridge.api.readComponentBridge
import com.torbedor.app.track.ITrackPage
import com.torbedor.base.FragmentBase
import com.torbedor.tv.MainActivity
import com.torbedor.tv.R
import com.torbedor.tv.init.serverUrl
import com.torbedor.utils.ContextUtils
import com.torbedor.utils.extension.getDp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DemoFragment : FragmentBase(), ITrackPage {

    /**
     * Adds two children to root on each call: a 1dp light-gray divider and a 50dp centered label
     * wired to click. Rows therefore stack in call order, with a divider above each one, including
     * the first row under the title.
     */
    private fun addItem(root: LinearLayout, str: String, click: View.OnClickListener) {
        val context = root.context
        val view = View(context)
        view.setBackgroundColor(Color.LTGRAY)
        root.addView(view, LinearLayout.LayoutParams(MATCH_PARENT, 1f.getDp().toInt()))

        val item = TextView(context)
        item.text = str
        item.gravity = Gravity.CENTER
        item.setOnClickListener(click)
        root.addView(item, LinearLayout.LayoutParams(MATCH_PARENT, 50f.getDp().toInt()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        val view = TextView(context)
        // onResume looks this view up by this id; without the id, ImmersionBar would receive null
        // as its title bar.
        view.id = R.id.id_title
        view.text = "Eva APP"
        view.gravity = Gravity.CENTER
        view.setBackgroundColor(Color.LTGRAY)
        root.addView(view, LinearLayout.LayoutParams(MATCH_PARENT, 50f.getDp().toInt()))

        addItem(root, "点击进入主页") {
            (requireActivity() as? MainActivity)?.also {
                it.enterMain()
            }
        }

        /**=======================================
         * 测试图片加载框架
         ======================================*/
        addItem(root, "点击加载网络图片") {
            // testImageLoader runs this lambda on the new ImageView before it adds the view to the
            // overlay, so the image request is set up on a view that is not yet attached.
            testImageLoader(ImageView(context)) {
                it.loadImage("https://bookcover.yuewen.com/qdbimg/349573/1010868264/300") {
                    placeholder(R.drawable.ic_placeholder)
                    placeholder(resources.getDrawable(R.drawable.ic_placeholder))
                    placeholder(R.drawable.ic_placeholder)
                    placeholder(resources.getDrawable(R.drawable.ic_placeholder))
                    size(100f.getDp().toInt())
                    size(100f.getDp().toInt(), 200f.getDp().toInt())
                    bitmapConfig(Bitmap.Config.ARGB_8888)
                    circleCrop(true)
                    radius(30f.getDp().toInt())
                    radius(30f.getDp().toInt(), 40f.getDp().toInt(), 50f.getDp().toInt(), 60f.getDp().toInt())
                    border(10f.getDp(), Color.RED)

                    blur(10f)
                    gray(true)
                    maskColor(Color.parseColor("#33FF0000"))
                    maskDrawable(resources.getDrawable(R.drawable.ic_placeholder))
                }
            }
        }

        /**=======================================
         * HTTP 网络框架
         ======================================*/
        addItem(root, "点击测试网络请求") {
            GlobalScope.launch(Dispatchers.IO) {
                // runCatching turns any thrown error, including the two exceptions below, into a
                // failed Result. Exactly one of the two toasts below is then shown.
                val result = runCatching {
                    val fetcher = httpFetcher()
                    val response = fetcher.fetch {
                        setUrl(serverUrl("https://www.baidu.com/"))
                    }

                    // Codes from 400 up count as failure: 404 throws HttpResponseException(404),
                    // while 302 passes through and its body is read.
                    if (response.code >= 400) {
                        throw HttpResponseException(response.code)
                    }
                    // A null body string is reported as HttpParseException with code -1 rather
                    // than as an empty success.
                    return@runCatching response.body.string ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
                }

                // The toasts are shown on the main dispatcher because the request itself ran on an
                // IO thread.
                withContext(Dispatchers.Main) {
                    result.getOrNull()?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                    result.exceptionOrNull()?.let {
                        // The failure toast carries the whole stack trace text after the prefix.
                        Toast.makeText(context, "网络请求错误" + Log.getStackTraceString(it), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**=======================================
         * 测试广告流程
         ======================================*/
        addItem(root, "点击显示广告") {
            testZYAD()
        }

        /**=======================================
         * 测试阅读器框架
         ======================================*/
        addItem(root, "点击进入阅读页") {
            readComponentBridge().openBook(12866933)
        }

        /**=======================================
         * 测试进入插件
         ======================================*/
        addItem(root, "点击进入插件页面") {
            // The intent names the plugin and a fully qualified activity class inside it, so both
            // strings must match what that plugin declares.
            val i = RePlugin.createIntent(
                "pluginwebdiff_template_plugin",
                "com.torbedor.app.plugin.MainActivity"
            )   // 这是你要启动的指定插件的 Activity
            // NEW_TASK lets the start work even though the context passed is
            // ContextUtils.getContext() rather than this activity. CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance of the target in its task instead of stacking a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            RePlugin.startActivity(ContextUtils.getContext(), i)
        }
        return root
    }

    /**
     * Name and type are what this page reports through ITrackPage.
     */
    override fun getPageName(): String? =
        "示例页面"

    override fun getPageType(): String? =
        "demo"

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar setup is reapplied whenever the fragment
        // returns. The title view is passed as the title bar so ImmersionBar can offset it from
        // the status bar.
        ImmersionBar.with(requireActivity()).titleBar(view?.findViewById(R.id.id_title)).init()
    }

    /**
     * Overlays a translucent full-screen FrameLayout on the activity content, with view centered
     * at 300dp square. A tap anywhere dismisses it; the ImageView has no listener, so a tap on the
     * image also reaches root.
     */
    private fun testImageLoader(view: View, block: (View) -> Unit) {
        val activity = requireActivity()
        Toast.makeText(activity, "点击图片可移除弹窗", Toast.LENGTH_SHORT).show()
        val root = FrameLayout(activity)
        // Alpha 0x66 over black dims the screen while leaving it visible.
        root.setBackgroundColor(Color.parseColor("#66000000"))

        view.setBackgroundColor(Color.LTGRAY)
        block.invoke(view)

        val params = FrameLayout.LayoutParams(300f.getDp().toInt(), 300f.getDp().toInt())
        params.gravity = Gravity.CENTER
        root.addView(view, params)

        root.setOnClickListener {
            (root.parent as? ViewGroup)?.removeView(root)
        }
        // Each tap adds a new overlay, so repeated taps stack several, and each one needs its own
        // tap to remove.
        activity.addContentView(root, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        return
    }

    private fun testZYAD() {
    }
}
