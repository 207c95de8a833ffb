/*
 * Renders a QR bitmap with ZXingUtil and decodes it back with the ZXing reader. The test checks
 * that the text survives the round trip and that the border crop gives the expected size.
 */
package com.zalnera.sdk.pplibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZXingUtilTest {

    @Test
    public void theQrBitmapEncodesItsText() throws Exception {
        String text = "https://tv.example/login?code=7f3a-19";
        // 300 px with a 10 px border cropped off each side, no logo
        Bitmap qr = ZXingUtil.createQRCodeImage(RuntimeEnvironment.getApplication(), text, 300, 10, 0, 0);
        assertNotNull(qr);
        // Cropping 10 px from each side of a 300 px code gives 300 - 2 × 10 = 280.
        assertEquals(280, qr.getWidth());
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer reduces the ARGB pixels to black and white for the reader. decode throws
        // if it finds no code, which fails the test.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }
}
