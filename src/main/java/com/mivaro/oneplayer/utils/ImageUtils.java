/*
 * Decodes image files at reduced size. getSmallBitmap first reads only the bounds, lets
 * calculateInSampleSize pick a downsampling factor from them, then decodes the pixels with that
 * factor; getBitmapSize performs just the bounds pass.
 */
package com.mivaro.oneplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * 计算压缩比
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 解析图像的原始大小
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images within both limits keep a factor of 1. Otherwise each side's ratio is rounded and
        // the smaller one wins, e.g. 3000x1000 against 500x500 gives wr 6 and hr 2, so 2 is used.
        if (height > reqHeight || width > reqWidth) {
            final int hr = Math.round((float) height / (float) reqHeight);
            final int wr = Math.round((float) width / (float) reqWidth);
            inSampleSize = hr < wr ? hr : wr;
        }
        return inSampleSize;
    }

    /**
     * 根据原始图片文件和指定的宽高压缩图片
     * @param filePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth,
                                        int reqHeight) {

        // 首先解析图片原始大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels, so its return value is not kept.
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 注意一定要把这个标志设为false，否则位图不会被读取
        options.inJustDecodeBounds = false;
        // This is null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }


    public static int[] getBitmapSize(String sourcePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        // Width first, then height; after a decode error both are -1.
        return new int[] {options.outWidth, options.outHeight};
    }
}
