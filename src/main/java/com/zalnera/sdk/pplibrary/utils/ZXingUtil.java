/*
 * Renders QR codes into Android bitmaps with ZXing and post-processes them. Content is encoded
 * into a BitMatrix, and each set module becomes an opaque black pixel and each clear one opaque
 * white. createQRCodeImage can also stamp a drawable logo in the centre, and it crops a margin off
 * every side. getRoundedCornerBitmap is a separate step that clips any bitmap to rounded corners.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZXingUtil {


	/**
	 * Draws the logo directly onto qr and returns that same bitmap, so qr must be mutable. For
	 * size 400 and proportion 5, the logo spans 80 pixels at offset 160, covering 160 to 240 on
	 * both axes. A proportion of 0 throws ArithmeticException.
	 */
	public static Bitmap createQRCodeBitmapWithPortrait(Bitmap qr, Drawable logo, int size,int logoIconProportion) {
		// LOGO边长为二维码边长除以比例,居中绘制
		int inset = (int) size / logoIconProportion;
		int sWidth = inset;
		int sHeight = inset;
		Canvas canvas = new Canvas(qr);
		int x = (size - sWidth) / 2;
		int y = x;

		logo.setBounds(x, y, x + sWidth, y +sHeight);
		logo.draw(canvas);
		return qr;
	}

	public static Bitmap createQRCodeImage(Context context, String content, int size, int left, int logoIcon,int logoIconProportion) {
		Bitmap bitmap = null;
		try{
			Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hashtable);
			int pixels[] = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					if (matrix.get(x, y)) {
						pixels[y * size + x] = 0xff000000;
					} else {
						pixels[y * size + x] = 0xffffffff;
					}
				}
			}
			Bitmap qr = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
			qr.setPixels(pixels, 0, size, 0, 0, size, size);

			//二维码去边框
			int left_new = left ;
			// A left of 20 on size 400 crops a 360x360 square starting at (20,20). side must stay
			// positive and inside qr; otherwise createBitmap throws and the method returns null.
			int side = size - left_new * 2 ;

			// A logoIcon of 0 means no logo resource is loaded.
			if (logoIcon == 0){
				bitmap = Bitmap.createBitmap(qr,left_new, left_new, side, side) ;
			}else {
				Drawable tmpDrawable = context.getResources().getDrawable(logoIcon);
				bitmap = createQRCodeBitmapWithPortrait(qr, tmpDrawable,size,logoIconProportion);
				// The crop is taken from qr, which already carries the logo because
				// createQRCodeBitmapWithPortrait drew onto it in place.
				bitmap = Bitmap.createBitmap(qr,left_new, left_new, side, side) ;
			}

		}catch (Exception e){
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	public static Bitmap createQRImage(String url, final int width, final int height) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式,使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;

		} catch (WriterException e) {
			e.printStackTrace();
		}

		return null;
	}


	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
	{

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff000000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		// Corner radius in pixels, independent of the bitmap size.
		final float roundPx = 5f;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the black rounded rectangle was drawn, so the
		// corners stay transparent in the ARGB_8888 output. The input bitmap is left unchanged.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
}
