/*
 * Builds one equal-width text tab per entry in TITLES and keeps their colour and selected state in
 * step with mSelected and mDark. A tap only forwards the tab index to the listener. The highlight
 * moves only when the owner calls selectTab, and applyTheme swaps the background; both end in
 * refresh.
 */
package com.torbedor.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom bar of the main screen with four tabs; a tap goes to the listener, the owner selects the
 * tab and the theme (light, or dark for the video tab).
 */
public class BottomTabView extends LinearLayout {

    public interface OnTabClickListener {
        void onIndex0Click();

        void onIndex1Click();

        void onIndex2Click();

        void onIndex3Click();
    }

    private static final String[] TITLES = {"精选", "剧场", "福利", "我的"};
    private static final int COLOR_SELECTED = Color.parseColor("#FFFF5A3C");

    /**
     * Sized from TITLES, so adding a title adds a tab, but the listener still has only four
     * callbacks.
     */
    private final TextView[] mTabs = new TextView[TITLES.length];
    private OnTabClickListener mListener;
    private int mSelected;
    private boolean mDark;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(v -> onTabClick(index));
            // Zero width with weight 1 splits the bar evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTabs[i] = tab;
        }
        // Sets the light background and the first colours. mSelected starts at 0, so the first tab
        // is highlighted until selectTab says otherwise.
        applyTheme(false);
    }

    public void setListener(OnTabClickListener listener) {
        mListener = listener;
    }

    private void onTabClick(int index) {
        if (mListener == null) {
            return;
        }
        switch (index) {
            case 0:
                mListener.onIndex0Click();
                break;
            case 1:
                mListener.onIndex1Click();
                break;
            case 2:
                mListener.onIndex2Click();
                break;
            // Any index past 2 goes to the fourth callback.
            default:
                mListener.onIndex3Click();
                break;
        }
    }

    /** Dark bar (video tab) or light bar. */
    public void applyTheme(boolean dark) {
        mDark = dark;
        setBackgroundColor(dark ? Color.parseColor("#FF111111") : Color.WHITE);
        refresh();
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored and leave the current tab selected.
        if (index < 0 || index >= mTabs.length) {
            return;
        }
        mSelected = index;
        refresh();
    }

    private void refresh() {
        // The unselected colour depends on the theme, while the selected colour is the same in
        // both.
        int normal = mDark ? Color.parseColor("#99FFFFFF") : Color.parseColor("#FF666666");
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == mSelected ? COLOR_SELECTED : normal);
            mTabs[i].setSelected(i == mSelected);
        }
    }
}
