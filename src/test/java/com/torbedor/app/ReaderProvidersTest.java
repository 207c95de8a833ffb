/*
 * Checks that the reader bridges BitmapMgr, JNIPaintInfoBar, TypeFaceManager and CoreContext give
 * usable answers when no reader plugin is present.
 */
package com.torbedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.torbedor.app.device.api.IDeviceKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader engine's host bridges answer through the Empty* providers while the reader plugin is absent. */
@RunWith(RobolectricTestRunner.class)
public class ReaderProvidersTest {

    @Test
    public void bridgesAnswerWithoutTheReaderPlugin() {
        // A 30x40 bitmap in ARGB_8888, which the infoBar then draws into.
        Bitmap page = BitmapMgr.getBitmapWH(30, 40, null);
        assertEquals(30, page.getWidth());
        assertEquals(Bitmap.Config.ARGB_8888, page.getConfig());
        // The GL background variant gives null here.
        assertNull(BitmapMgr.getBitmapWH_BgGL(30, 40, 0, 0, new RectF(), new RectF(), new RectF()));

        JNIPaintInfoBar infoBar = new JNIPaintInfoBar();
        assertNotNull("routed", infoBar.mProvider);
        // Drawing with a null first and third argument must not throw.
        infoBar.setPaintParam(0xFF000000, 12f);
        infoBar.drawToCanvas(null, new Canvas(page), null, true);

        TypeFaceManager fonts = TypeFaceManager.getInstance();
        assertNotNull("routed", fonts.mProvider);
        // An unknown font yields an empty path, and the system font check fails.
        assertEquals("", fonts.getHyFontPath("hy"));
        assertFalse(fonts.isSystemFontSupport("serif"));

        // The channel id follows the device id taken with true.
        assertEquals(IDeviceKt.device().getDeviceId(true), CoreContext.getChannelId());
    }
}
