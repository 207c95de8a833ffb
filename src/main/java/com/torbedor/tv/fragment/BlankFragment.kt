/*
 * Builds in code a FrameLayout holding one centered gray TextView that shows the "errorMsg"
 * argument. It reports itself to tracking as a page of type "blank".
 */
package com.torbedor.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torbedor.app.track.ITrackPage
import com.torbedor.base.FragmentBase

class BlankFragment : FragmentBase(), ITrackPage {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		var layout: FrameLayout =
			FrameLayout(requireContext())

		var text: TextView = TextView(requireContext())
		// With no arguments or no such key, toString() on null shows the literal text "null".
		text.text = arguments?.getString("errorMsg").toString()
		text.setTextColor(Color.GRAY)
		text.gravity = Gravity.CENTER
		var  params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
		params.gravity = Gravity.CENTER
		layout.addView(text,params)
		return layout
	}


	override fun getPageName(): String? {
		return "空白页面"
	}

	override fun getPageType(): String? {
		return "blank"
	}

}
