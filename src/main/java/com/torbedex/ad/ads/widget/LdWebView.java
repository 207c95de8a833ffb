/*
 * Extends WebView with the three standard view constructors and a method that returns a
 * field-by-field copy of the view.
 */
package com.torbedex.ad.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LdWebView extends WebView implements Cloneable{
    public LdWebView(Context context) {
        super(context);
    }

    public Object cloneView() {
        LdWebView view = null;
        try {
            // If CloneNotSupportedException is thrown, the error is printed and null is returned,
            // so callers must check the result.
            view = (LdWebView) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return view;
    }

    public LdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
