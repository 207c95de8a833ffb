/*
 * Collects settings through chained setters and applies them only in create, which builds a fresh
 * untitled Dialog around the root view and shapes its window. Setter order does not matter. By
 * default the dialog is centred, cancelable by back and by outside touch, and wrap-content wide.
 */
package com.torbedor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builder of a plain dialog around a root view: gravity, cancel behaviour and window width.
 */
public class ZYDialog {

    private final Activity mActivity;
    private int mGravity = Gravity.CENTER;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private int mWindowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View mRootView;

    private ZYDialog(Activity activity) {
        mActivity = activity;
    }

    public static ZYDialog newDialog(Activity activity) {
        return new ZYDialog(activity);
    }

    public ZYDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public ZYDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public ZYDialog setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public ZYDialog setWindowWidth(int width) {
        mWindowWidth = width;
        return this;
    }

    public ZYDialog setRootView(View rootView) {
        mRootView = rootView;
        return this;
    }

    /** The dialog, or null when the activity is gone or there is no root view. */
    public Dialog create() {
        // Returns null rather than failing when there is nothing to show or no live activity to
        // attach to.
        if (mActivity == null || mActivity.isFinishing() || mRootView == null) {
            return null;
        }
        Dialog dialog = new Dialog(mActivity);
        // Title removal must precede setContentView, as Android requires window features before
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mRootView);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves the root view's own background as the visible
            // dialog shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = mGravity;
            lp.width = mWindowWidth;
            // Height always wraps the content; only the width is configurable.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
