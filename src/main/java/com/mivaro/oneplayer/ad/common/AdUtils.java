/*
 * Static helpers for the ad layer. They classify ad URLs and MIME types by file extension and
 * convert between the two, name and locate cached ad material, decode images with downsampling,
 * read and write text files, and record watch times for each ad position in SharedPreferences.
 * Most URL checks take the extension from getPostfixByUrl. Cache names are the MD5_32 of host plus
 * path with an extension appended, and hadLocalAdMaterial looks for that name under
 * DirectoryManager.AD_DIR.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.encryptutils.MD5;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

public class AdUtils {

    /**
     * Preference keys that hold the last watch time, in epoch seconds, for preroll ads and for
     * pause ads.
     */
    public final static String PLAYER_LAST_AD_WATCHTIME = "PLAYER_LAST_AD_WATCHTIME";
    public final static String PAUSE_LAST_AD_WATCHTIME = "PAUSE_LAST_AD_WATCHTIME";

    /**
     * createBitmap halves the image's dimensions until width times height is at most this value,
     * 2,073,600.
     */
    public final static int RESOLUTION_1080x1920 = 1920 * 1080;

    /**
     * The extensions accepted by isFormatSupport, compared ignoring case; the list covers both
     * media types and html.
     */
    public static String[] validPostfixs = {"mp4", "3gp", "flv", "jpg", "png", "jpeg", "html"};

    public static boolean isValidImgUrl(String url) {
        if (url != null && URLUtil.isValidUrl(url.trim())) {
            String postfix = getPostfixByUrl(url.trim());
            String[] validImgPostfixes = {"jpg", "png", "jpeg"};
            if (postfix != null) {
                for (int i = 0; i < validImgPostfixes.length; i++) {
                    if (postfix.equalsIgnoreCase(validImgPostfixes[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null or empty input is rejected before the loop runs.
     */
    public static boolean isFormatSupport(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        for (int i = 0; i < validPostfixs.length; i++) {
            if (format.equalsIgnoreCase(validPostfixs[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidVideoUrl(String url) {
        if (url != null && URLUtil.isValidUrl(url.trim())) {
            String postfix = getPostfixByUrl(url.trim());
            String[] validVideoPostfixes = {"mp4", "3gp", "flv"};
            if (postfix != null) {
                for (int i = 0; i < validVideoPostfixes.length; i++) {
                    if (postfix.equalsIgnoreCase(validVideoPostfixes[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches MIME strings, not extensions: only image/jpeg and image/png, ignoring case.
     */
    public static boolean isImgAd(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return "image/jpeg".equalsIgnoreCase(type) || "image/png".equalsIgnoreCase(type);
        }
    }

    public static boolean isVideoAd(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return "video/3gpp".equalsIgnoreCase(type) || "video/x-flv".equalsIgnoreCase(
                    type) || "video/mp4".equalsIgnoreCase(type);
        }
    }

    /**
     * Only paths ending in html pass, so a URL ending in htm has extension htm and is rejected.
     */
    public static boolean isValidHtmlUrl(String url) {
        if (url != null && URLUtil.isValidUrl(url.trim())) {
            String postfix = getPostfixByUrl(url.trim());
            String[] validImgPostfixes = {"html"};
            if (postfix != null) {
                for (int i = 0; i < validImgPostfixes.length; i++) {
                    if (postfix.equalsIgnoreCase(validImgPostfixes[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An invalid URL, an unknown extension or html all give an empty string.
     */
    public static String changeFormatToType(String url) {
        String format = "";
        if (url != null && URLUtil.isValidUrl(url.trim())) {
            format = getPostfixByUrl(url.trim());
        }
        if (TextUtils.isEmpty(format)) {
            return "";
        } else if ("3gp".equalsIgnoreCase(format)) {
            return "video/3gpp";
        } else if ("flv".equalsIgnoreCase(format)) {
            return "video/x-flv";
        } else if ("mp4".equalsIgnoreCase(format)) {
            return "video/mp4";
        } else if ("png".equalsIgnoreCase(format)) {
            return "image/png";
        } else if ("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format)) {
            return "image/jpg";
        }
        return "";
    }

    /**
     * The inverse mapping: image/jpeg becomes jpg, and unknown or empty types give an empty
     * string.
     */
    public static String changeTypeToFormat(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        } else if ("video/3gpp".equalsIgnoreCase(type)) {
            return "3gp";
        } else if ("video/x-flv".equalsIgnoreCase(type)) {
            return "flv";
        } else if ("video/mp4".equalsIgnoreCase(type)) {
            return "mp4";
        } else if ("image/png".equalsIgnoreCase(type)) {
            return "png";
        } else if ("image/jpeg".equalsIgnoreCase(type)) {
            return "jpg";
        }
        return "";
    }

    public static String getFileNameByUrl(String url) {
        if (url != null && URLUtil.isValidUrl(url.trim())) {
            String str = url.trim();
            return str.substring(str.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * A URL that java.net.URI cannot parse, such as one containing a space, is logged and gives an
     * empty string.
     */
    public static String getPostfixByUrl(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URI u = new URI(url);
            String path = u.getPath();

            if (!TextUtils.isEmpty(path)) {
                // When the path has no dot, lastIndexOf returns -1 and the whole path comes back,
                // so "/a/b" gives "/a/b", which matches no known extension.
                result = (path.substring(path.lastIndexOf(".") + 1, path.length()));
            }
        } catch (URISyntaxException e) {
            LogUtils.error(e.getMessage());
            return "";
        }
        return result;
    }

    public static Bitmap getBitmapByLocalPath(Context context, final String path) {
        return getBitmapByLocalPath(context, path, 0);
    }

    /**
     * A null or empty path, or a missing file, gives null before any decoding.
     */
    public static Bitmap getBitmapByLocalPath(Context context, final String path,
            float scaleRatio) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);

        if (file.exists()) {
            return createBitmap(context, path, scaleRatio);
        }
        return null;
    }

    /**
     * The first pass reads only the dimensions. inSampleSize then doubles until the halved size
     * fits the pixel budget. Example: 4000x3000 is 12,000,000 pixels, which halves to 2000x1500
     * and then to 1000x750, so inSampleSize ends at 4.
     */
    public static Bitmap createBitmap(Context context, final String filePath, float scaleRatio) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        while ((width * height) > RESOLUTION_1080x1920) {
            inSampleSize *= 2;
            width /= 2;
            height /= 2;
        }
        options.inJustDecodeBounds = false;

        boolean isOutOfMemeryError = true;
        // Each OutOfMemoryError doubles inSampleSize and retries, so the loop ends only when a
        // decode completes without that error.
        while (isOutOfMemeryError) {
            try {
                options.inSampleSize = inSampleSize;
                // A positive scaleRatio crops the image from the top to height width / scaleRatio,
                // truncated to an int. Example: width 1080 and ratio 1.5 give 720, so a 1080x1920
                // decode keeps its top 1080x720. A shorter image keeps its full height.
                if (scaleRatio > 0) {
                    Bitmap tmpBitmap = BitmapFactory.decodeFile(filePath, options);
                    if (tmpBitmap != null) {
                        int maxHeight = (int) (tmpBitmap.getWidth() / scaleRatio);

                        if (maxHeight == tmpBitmap.getHeight()) {
                            return tmpBitmap;
                        }

                        if (maxHeight < tmpBitmap.getHeight()) {
                            bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(),
                                    maxHeight);
                        } else {
                            bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(),
                                    tmpBitmap.getHeight());
                        }

                        // Bitmap.createBitmap may return the source itself for a full-size region,
                        // so the source is recycled only when a separate bitmap was made.
                        if (bitmap != tmpBitmap) {
                            tmpBitmap.recycle();
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                }
                isOutOfMemeryError = false;
            } catch (OutOfMemoryError error) {
                LogUtils.error(error.toString(), error);
                isOutOfMemeryError = true;
                System.gc();
                inSampleSize *= 2;
            }
        }

        return bitmap;
    }

    public static Bitmap createBitmap(Context context, final String filePath) {
        return createBitmap(context, filePath, 0);
    }

    /**
     * The marker name is appended directly, so path must end with a separator: "/x/ad/" yields
     * "/x/ad/.nomedia". An existing file is left alone, and a failed create is only logged.
     */
    public static void createNoMediaFile(String path) {
        File dir = new File(path + ".nomedia");
        if (!dir.exists()) {
            try {
                dir.createNewFile();
                LogUtils.error("nomedia文件创建成功");
            } catch (IOException e) {
                LogUtils.error(e.toString(), e);
                LogUtils.error("nomedia文件创建失败");
            }
        } else {
            LogUtils.error(".nomedia文件存在");
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or missing storage gives false.
     */
    public static boolean existSdCard() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No separator is inserted between DirectoryManager.AD_DIR and fileName.
     */
    public static String getAdLocalPath(String fileName) {
        return DirectoryManager.AD_DIR + fileName;
    }

    public static String getMtrFileCacheName(String url) {
        Uri uri = Uri.parse(url);
        int dotIndex = uri.getPath().lastIndexOf(".");
        String ext = dotIndex > uri.getPath().lastIndexOf("/")
                ? uri.getPath().substring(dotIndex + 1) : "";
        String fileNameMd5 = MD5.MD5_32(uri.getHost() + "/" + uri.getPath());
        return fileNameMd5 + (TextUtils.isEmpty(ext) ? "" : ".") + ext;
    }

    /**
     * 获取vast广告物料的文件名称
     */
    public static String getMtrFileCacheNameForVastAd(String url, String type) {
        // Uses the same hash as getMtrFileCacheName, but the extension can fall back to one
        // derived from the MIME type.
        Uri uri = Uri.parse(url);
        String ext = getVastAdMestrialFormat(url, type);
        String fileNameMd5 = MD5.MD5_32(uri.getHost() + "/" + uri.getPath());
        return fileNameMd5 + (TextUtils.isEmpty(ext) ? "" : ".") + ext;
    }

    /**
     * 获取vast广告物料格式
     */
    public static String getVastAdMestrialFormat(String url, String type) {
        try {
            Uri uri = Uri.parse(url);
            String ext = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
            if (!isFormatSupport(ext)) {
                ext = changeTypeToFormat(type);
            }
            return ext;
        } catch (Exception e) {
            LogUtils.info("adlog: getVastAdFormat exception");
            return "";
        }
    }

    /**
     * Only the IMAGE and VIDEO play modes are checked. If the cache file exists, info gets
     * isFileDownSuc true and localPath set as a side effect. A missing media file or URL returns
     * false and leaves info untouched.
     */
    public static boolean hadLocalAdMaterial(Context context, VastAdInfo info) {
        VastAdInfo.InLine.Creative.Linear.MediaFile currentMediaFile = info.currentMediaFile;
        boolean hasLocal = false;
        if (currentMediaFile != null && !TextUtils.isEmpty(currentMediaFile.getUrl())) {
            int playMode = info.playMode;
            if (playMode == VastAdInfo.PlayMode.IMAGE || playMode == VastAdInfo.PlayMode.VIDEO) {
                String adLocalPath = getAdLocalPath(getMtrFileCacheNameForVastAd(currentMediaFile.getUrl(),
                        currentMediaFile.getType()));
                if (new File(adLocalPath).exists()) {
                    hasLocal = true;
                    info.isFileDownSuc = true;
                    info.localPath = adLocalPath;
                    LogUtils.info("adlog offline: hadLocalAdMaterial url: " + currentMediaFile.getUrl() + " fileName: "
                            + adLocalPath);
                }
            }
        }
        return hasLocal;
    }

    /**
     * A null upPoint reuses downPoint. The coordinates are truncated to ints: down (12.7, 40.2)
     * gives 12 and 40. An empty url or null downPoint returns url unchanged.
     */
    public static String replacePoint(String url, PointF downPoint,
                                      PointF upPoint) {
        if (!TextUtils.isEmpty(url) && downPoint != null) {

            if (upPoint == null) {
                upPoint = downPoint;
            }
            url = url.replace("__PRINT_DOWN_X__", "" + (int) downPoint.x);
            url = url.replace("__PRINT_DOWN_Y__", "" + (int) downPoint.y);
            url = url.replace("__PRINT_UP_X__", "" + (int) upPoint.x);
            url = url.replace("__PRINT_UP_Y__", "" + (int) upPoint.y);
        }
        return url;
    }

    /**
     * adlog 读取指定路径的文件内容
     */
    public static String getFileContent(File targetFile) throws IOException {
        if (targetFile == null || !targetFile.exists() || !targetFile.canRead()) {
            return null;
        }

        String buffer = "";
        BufferedReader br = null;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(targetFile), "UTF-8");
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                buffer += line;
            }
        } finally {
            if (br != null) {
                br.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
        return buffer;
    }

    /**
     * adlog 保存字符串到指定的文件中
     */
    public static void saveFile(String content, File file, boolean modeAppend) throws IOException {
        if (TextUtils.isEmpty(content) || file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, modeAppend);
            writer.write(content);
        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
    }

    /**
     * 存储本次广告的观看时间（秒）
     */
    public static void setLastAdWatchTime(AdParam adParam, Context context) {
        long watchTime = System.currentTimeMillis() / 1000;
        if (AdPosition.VAST_PREROLL_AD.equals(adParam.getAdId())) {
            putLastAdWatchTime(context, PLAYER_LAST_AD_WATCHTIME, watchTime);
        } else if (AdPosition.VAST_PAUSE_AD.equals(adParam.getAdId())) {
            putLastAdWatchTime(context, PAUSE_LAST_AD_WATCHTIME, watchTime);
        }
    }

    /**
     * 获取距上次广告观看的时长（秒）
     */
    public static long getDurationSinceLastAd(AdParam adParam, Context context) {
        long duration = 0;
        long currentTime = System.currentTimeMillis() / 1000;
        long adTime = 0;
        if (AdPosition.VAST_PREROLL_AD.equals(adParam.getAdId())) {
            adTime = getLastAdWatchTime(context, PLAYER_LAST_AD_WATCHTIME);
        } else if (AdPosition.VAST_PAUSE_AD.equals(adParam.getAdId())) {
            adTime = getLastAdWatchTime(context, PAUSE_LAST_AD_WATCHTIME);
        }
        duration = currentTime - adTime;
        return duration;
    }

    /**
     * 存储广告频率控制的时间
     */
    public static void putLastAdWatchTime(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            PreferencesUtils.remove(context, key);
        }
    }

    /**
     * 获取广告频率控制的时间
     */
    public static Long getLastAdWatchTime(Context context, String key) {
        try {
            SharedPreferences sp = PreferencesUtils.getPreferences(context);
            return sp.getLong(key, System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            PreferencesUtils.remove(context, key);
            return 0L;
        }
    }
}
