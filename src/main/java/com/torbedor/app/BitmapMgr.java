/*
 * Static facade for bitmap creation and book-side drawing. Each method looks up the
 * IBitmapMgrProvider registered under "/main/IBitmapMgrProviderImpl" through Router and forwards
 * its arguments unchanged. The lookup is repeated on every call rather than kept in a field.
 */
package com.torbedor.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.torbedor.app.api.IBitmapMgrProvider;
import com.torbedor.router.api.Router;

public class BitmapMgr {

    public static Bitmap getBitmapWH(int width, int height, Bitmap.Config config) {
        return getProvider().getBitmapWH(width, height, config);
    }

    public static Bitmap getBitmapWH_BgGL(int i, int i1, int i2, int i3, RectF rectF, RectF rectF1, RectF rectF2) {
        return getProvider().getBitmapWH_BgGL(i, i1, i2, i3, rectF, rectF1, rectF2);
    }

    /**
     * Differs from the int overload only in the third argument, a background name; the compiler
     * picks the overload from that argument's static type.
     */
    public static Bitmap getBitmapWH_BgGL(int i, int i1, String bgName, int i3, RectF rectF, RectF rectF1, RectF rectF2) {
        return getProvider().getBitmapWH_BgGL(i, i1, bgName, i3, rectF, rectF1, rectF2);
    }

    public static void drawBookSideToBitmap(Canvas canvas, RectF rectF, RectF rectF1) {
        getProvider().drawBookSideToBitmap(canvas, rectF, rectF1);
    }

    public static IBitmapMgrProvider getProvider() {
        // If the lookup yields null, every forwarding method above throws NullPointerException; a
        // registered object of another type fails this cast.
        IBitmapMgrProvider provider = (IBitmapMgrProvider)Router.getInstance().getProvider("/main/IBitmapMgrProviderImpl");
        return provider;
    }

}
