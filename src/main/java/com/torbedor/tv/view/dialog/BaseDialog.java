/*
 * Themed dialog whose title bar is removed in the constructor, before any content is set, as
 * window features require.
 */
package com.torbedor.tv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog in the given theme, without a title, that hosts a content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
