/*
 * Hosts four main tabs in a ViewPager2 whose pages change only through the bottom tab bar or
 * setPosition. onViewCreated finds the views and builds each page's fragment through the router. A
 * failed route shows a BlankFragment with an error message instead. Tab clicks and setPosition go
 * through select, which restyles the tab bar, system bars and background, then jumps to the page
 * without animation. The fragment also observes the activity-scoped NewUserTaskVm and shows the
 * task view only while the first tab is current.
 */
package com.torbedor.tv.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.base.FragmentBase
import com.torbedor.drama.mine.api.mine
import com.torbedor.router.api.Router
import com.torbedor.tv.MainActivity
import com.torbedor.tv.R
import com.torbedor.tv.adapter.MainPagerAdapter
import com.torbedor.tv.newusertask.NewUserTaskManager
import com.torbedor.tv.newusertask.NewUserTaskView
import com.torbedor.tv.newusertask.vm.NewUserTaskVm
import com.torbedor.tv.toufang.HoistManager
import com.torbedor.tv.toufang.guiyin.TFReporter
import com.torbedor.tv.view.BottomTabView
import com.torbedor.tv_store_api.IStoreProvider

class MainFragment : FragmentBase(), BottomTabView.OnTabClickListener {

    companion object {

        const val TAB_INDEX_0: Int = 0

        const val TAB_INDEX_1: Int = 1

        const val TAB_INDEX_2: Int = 2

        const val TAB_INDEX_3: Int = 3

        /**
         * Router paths indexed by the TAB_INDEX constants; makeFragment reads
         * fragmentPaths[position], so their order must match the tab order.
         */
        @JvmField
        val fragmentPaths =  arrayOf(
                            "/plugin/pluginwebdiff_tv_store/store/maintab",
                            "/plugin/pluginwebdiff_tv_player/play/maintab",
                            "/main/web/welfare/",
                            "/plugin/pluginwebdiff_tv_mine/mine/maintab"
        )


    }

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with anything else using the
     * same activity; first access needs the fragment attached, since requireActivity throws
     * otherwise.
     */
    private val newUserTaskVm: NewUserTaskVm by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity).get(NewUserTaskVm::class.java)
    }

    lateinit var mViewPagerAdapter: MainPagerAdapter

    lateinit var mViewPager: ViewPager2

    lateinit var mBottomTabView: BottomTabView

    /**
     * getFragment's result is forced non-null, so a null return also throws and lands in the
     * catch. For example, position 2 yields a BlankFragment whose errorMsg is "主tab 2", two
     * newlines, then "/main/web/welfare/".
     */
    private fun makeFragment(position: Int): Fragment {
        val fragmentPath: String = fragmentPaths[position]
        try {
            return Router.getInstance().getFragment(fragmentPath)!!
        } catch (e: Throwable) {
            return BlankFragment().apply {
                arguments = Bundle().apply {
                    putString("errorMsg", "主tab $position\n\n$fragmentPath")
                }
            }
        }
    }

    private fun select(pos: Int) {
        // Does nothing until onViewCreated has assigned the tab bar.
        if (::mBottomTabView.isInitialized) {
            // Only tab 1 gets the dark style: dark tab theme, light status-bar text, a near-black
            // navigation bar and a black background; every other tab gets white.
            mBottomTabView.applyTheme(pos == TAB_INDEX_1)
            mBottomTabView.selectTab(pos)
            if (pos == TAB_INDEX_1) {
                ImmersionBar.with(requireActivity())
                        .statusBarDarkFont(false)
                        .fullScreen(false)
                        .navigationBarColorInt(Color.parseColor("#FF111111"))
                        .navigationBarDarkIcon(false)
                        .keyboardEnable(false)
                        .init()
                view?.setBackgroundColor(Color.BLACK)
            } else {
                ImmersionBar.with(requireActivity())
                        .fullScreen(false)
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .keyboardEnable(false)
                    .init()
                view?.setBackgroundColor(Color.WHITE)
            }

            // Runs on every select, so the bottom margin is cleared again after each tab change.
            mBottomTabView.post {
                // Reset the tab bar's bottom margin once it has been laid out
                (mBottomTabView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
            }
        }
    }

    fun setPosition(position: Int) {
        setPosition(position, null, false)
    }

    /**
     * mViewPager is lateinit, so calling this before onViewCreated throws; select runs first so
     * styling matches the page being shown.
     */
    private fun setPosition(position: Int, arguments: Bundle?, fromOnCreate: Boolean? = null) {
        select(position)
        mViewPager.setCurrentItem(position, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Applies the same light system-bar style as the non-dark tabs, before any tab is
        // selected.
        ImmersionBar.with(requireActivity())
            .fullScreen(false)
            .statusBarDarkFont(true)
            .navigationBarColorInt(Color.WHITE)
            .navigationBarDarkIcon(true)
            .keyboardEnable(false)
            .init()
        view?.setBackgroundColor(Color.WHITE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onIndex0Click() {
        select(TAB_INDEX_0)
        mViewPager.setCurrentItem(TAB_INDEX_0, false)
        try {
            // Runs only when a store provider exists; any exception is printed and the tab switch
            // already made still stands.
            IStoreProvider.insOrNull()?.clickHomeStore(mViewPagerAdapter.getFragment(0))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (activity as MainActivity).tryToRequestPhone()
    }

    override fun onIndex1Click() {
        select(TAB_INDEX_1)
        mViewPager.setCurrentItem(TAB_INDEX_1, false)
    }

    override fun onIndex2Click() {
        select(TAB_INDEX_2)
        mViewPager.setCurrentItem(TAB_INDEX_2, false)
    }

    override fun onIndex3Click() {
        select(TAB_INDEX_3)
        mViewPager.setCurrentItem(TAB_INDEX_3, false)
        try {
            // Failures are printed only and do not undo the switch to tab 3.
            mine().clickMineTab(mViewTrack)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Notifies NewUserTaskManager on every resume of this fragment.
        NewUserTaskManager.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBottomTabView = view.findViewById(R.id.tab_bottom_container)!!
        mViewPager = view.findViewById<ViewPager2>(R.id.main_view_pager)!!.apply {
            // Disabling swipes keeps the pager page and the tab bar selection in step, since only
            // select updates the bar.
            isUserInputEnabled = false
        }

        // All four slots are filled on each view creation; a failed route leaves a BlankFragment
        // in that slot rather than failing the screen.
        mViewPagerAdapter = MainPagerAdapter(requireActivity()).also {
            it.addFragment(TAB_INDEX_0, makeFragment(TAB_INDEX_0))
            it.addFragment(TAB_INDEX_1, makeFragment(TAB_INDEX_1))
            it.addFragment(TAB_INDEX_2, makeFragment(TAB_INDEX_2))
            it.addFragment(TAB_INDEX_3, makeFragment(TAB_INDEX_3))
        }

        mViewPager.adapter = mViewPagerAdapter
        mBottomTabView.setListener(this)

        // On a fresh pager currentItem is 0, so the light style and tab 0 selection are applied
        // first.
        select(mViewPager.currentItem)

        // An emission while another tab is current is dropped, not deferred; if taskShow is null
        // no observer is added.
        newUserTaskVm.taskShow?.observe(this) {
            if (mViewPager.currentItem == TAB_INDEX_0) {
                context?.let {
                    NewUserTaskView(it, mViewTrack).setTotalMoney(newUserTaskVm.getNewUserTaskInfo()).show()
                }
            }
        }

        // Each emission of requestData triggers a fresh getData call.
        newUserTaskVm.requestData?.observe(this) {
            newUserTaskVm.getData()
        }
        // These calls run on every view creation, so recreating the view repeats them.
        TFReporter.report(5)
        HoistManager().getDeliveryData()
    }

}
