/*
 * Feeds ViewPager2 from fragments registered in advance by position in a SparseArray instead of
 * building new ones on demand. Each position from 0 up to the entry count minus one needs
 * addFragment before the pager asks for it, because getItemCount is simply the number of entries.
 */
package com.torbedor.tv.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter : FragmentStateAdapter {

    val mFragments: SparseArray<Fragment>;

    constructor(activity: FragmentActivity) : super(activity) {
        mFragments = SparseArray()
    }

    fun addFragment(position:Int,fragment: Fragment){
        mFragments.put(position,fragment)
    }

    override fun createFragment(position: Int): Fragment {
        return getFragment(position)
    }

    fun getFragment(position: Int): Fragment {
        return mFragments.get(position)
    }

    override fun getItemCount(): Int {
        return mFragments.size()
    }
}
