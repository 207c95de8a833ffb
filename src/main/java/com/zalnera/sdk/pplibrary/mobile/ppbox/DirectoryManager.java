/*
 * Defines path constants under the external storage root's pptv folder, plus getters that lazily
 * create a directory with mkdirs and return its path, ignoring whether creation succeeded except
 * in getMp4CacheDir. It also offers a recursive delete, used to purge the deprecated log directory
 * whenever the app or pad log path is requested. A whole-file reader sits behind the cloud play
 * history getters. A capture helper writes a bitmap as JPEG into the capture directory and
 * registers it with the media scanner.
 */
package com.zalnera.sdk.pplibrary.mobile.ppbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Random;

/**
 * 与媒体相关的本地文件存放目录。
 */
public class DirectoryManager {

    // 文件索引文件
    public static final String LOCAL_FILE_INDEX = ".downloads.index";
    // 图片存放目录名
    public static final String IMAGE_DIR_NAME = ".img/";
    // 请求缓存目录
    public static final String REQUEST_CACHE_DIR = ".cache/request/";
    // mp4缓存目录
    public static final String MP4_CACHE_DIR = ".cache/mp4";
    // 91视频下载目录
    public static final String DOWNLOAD_DIR_91 = "/pptv/download/91/";

    // 存放媒体相关文件的根目录，下面的各个常量都是基于此目录的基础上的相对路径
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/pptv/";

    // 广告目录
    public static final String AD_DIR = ROOT_DIR + "ad/";

    // 添加.表示隐藏该目录下的文件夹和文件
    // 云相关文件所在的目录
    public static final String CLOUD_DIR = ROOT_DIR + ".cloud/";

    /**
     * Hidden files inside CLOUD_DIR; the cloud history getters read them through getContentFrom.
     */
    public static final String CLOUD_PLAY_HISTORY = CLOUD_DIR + ".play_history";
    public static final String CLOUD_PLAY_HISTORY_INFO = CLOUD_DIR + ".play_history_info";

    // 下载文件相关的根目录
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";

    //pad download
    public static final String PAD_DOWNLOAD_DIR = DOWNLOAD_DIR  + "pad/";

    // APP下载目录
    @Deprecated
    public static final String APP_DOWNLOAD_DIR = ROOT_DIR + "app/";

    // 日志所在的目录
    public static final String LOG_DIR = ROOT_DIR + ".log/";

    //临时文件 pplive播放器日志目录
    public static final String PLAYER_TMP_LOG = ROOT_DIR + "tmp/";

    // 检查日志的目录
    public static final String CHECK_LOG_DIR = ROOT_DIR + "checklog/";
    // 播放器检查日志文件
    public static final String PLAYER_CHECK_LOG = CHECK_LOG_DIR + "player.log";

    //字幕目录
    public static final String SUBTITLE_DIR =  ROOT_DIR + "subtitles/";

    //PAD 日志目录
    public static final String LOG_DIR_PAD = LOG_DIR + "pad/";

    @Deprecated
    public static final String DEPRECATED_LOG_DIR = ROOT_DIR + "log/";  // log目录

    // 图片目录
    public static final String IMAGE_DIR = ROOT_DIR + ".img/";

    // 老的广告目录
    public static final String OLD_VAST_AD_DIR = ROOT_DIR + "vast_ad/";

    // 新添加的广告目录
    public static final String VAST_AD_DIR = ROOT_DIR + ".vast_ad/";

    // 播放器截图
    public static final String CAPTURE_IMAGE_DIR = ROOT_DIR + "capture/";
    
    //离线广告存放的目录
    public static final String VAST_AD_OFFLINE  = DirectoryManager.VAST_AD_DIR+"offline/";
    
    //离线广告日志存放的路径
    public static final String VAST_AD_OFFLINE_LOG = DirectoryManager.VAST_AD_OFFLINE+".log";
    
    //bip日志存放的目录
    public static final String BIP_DIR = DirectoryManager.ROOT_DIR + "bip/";
    /* 以下两个目录已经废弃 */
    @Deprecated
    public static final String DEPRECATED_IMAGE_DIR_1 = ROOT_DIR + "image/";
    @Deprecated
    public static final String DEPRECATED_IMAGE_DIR_2 = ROOT_DIR + ".image/";

    // 播放卡顿打点
    public static final String PLAY_FLUENCY_LOG_DIR = ROOT_DIR + ".fluency/";
    // block打点日志目录
    public static final String PLAY_BLOCK_LOG_DIR = ROOT_DIR + ".block/";

    /**
     * 删除目录及其下所有文件
     * @param dir 目录名
     */
    public static void delAllFile(String dir) {
        // Any exception, including the one thrown if list() returns null, is swallowed, and
        // deletion simply stops where it was.
        try{
            File s = new File(dir);
            // A missing path is a no-op, and a path naming a plain file deletes just that file.
            if (!s.exists())
                return;
            if(s.isFile()){
                s.delete();
                return;
            }

            if(s.isDirectory()){
                String[] list = s.list();
                for (String item : list) {
                    File f = new File(s, item);
                    if(f.isFile()){
                        f.delete();
                    }else {
                        if(f.isDirectory()){
                            // Subdirectories are emptied recursively first, since File.delete
                            // cannot remove a non-empty directory.
                            delAllFile(f.getAbsolutePath());
                            f.delete();
                        }
                    }
                }
                // The directory itself goes last, once its entries are gone.
                s.delete();
            }
        }catch (Exception e){
        }
    }

    /**
     * 获取app日志目录。
     */
    public static final String getAppLogPath() {
        // Each call first removes the deprecated log directory with all its contents; the LOG_DIR
        // path is returned even if mkdirs failed.
        delAllFile(DEPRECATED_LOG_DIR);
        File dir = new File(LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }


    /**
     * 获取PAD日志目录。
     */
    public static final String getPadAppLogPath() {
        // Same purge of the deprecated log directory as getAppLogPath, followed by the pad
        // subdirectory of LOG_DIR.
        delAllFile(DEPRECATED_LOG_DIR);
        File dir = new File(LOG_DIR_PAD);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }


    /**
     * bip日志目录
     */
    public static final String getBipLogPath() {
        File dir = new File(BIP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 获取离线广告存放的目录
     */
    public static final String getOfflineAdPath(){
        File dir = new File(VAST_AD_OFFLINE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
    
    /**
     * 获取离线广告日志路径
     */
    public static final String getOfflineAdLogPath(){
        File dir = new File(VAST_AD_OFFLINE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the parent directory is created here, not the log file itself. The returned log
        // path is the constant itself, not an absolute path from File.
        return VAST_AD_OFFLINE_LOG;
    }

    /**
     * 获取云播历史记录文件的内容
     */
    public static String getCloudPlayHistoryContent() {
        return getContentFrom(CLOUD_PLAY_HISTORY);
    }

    /**
     * 更新云播历史记录文件
     */
    public static void updateCloudPlayHistoryFrom(String content) {
        updateContentOf(content, CLOUD_PLAY_HISTORY);
    }

    public static String getCloudPlayHistoryInfoContent() {
        return getContentFrom(CLOUD_PLAY_HISTORY_INFO);
    }

    public static void updateCloudPlayHistoryInfoFrom(String content) {
        updateContentOf(content, CLOUD_PLAY_HISTORY_INFO);
    }

    /**
     * Returns the whole file as a String decoded with the platform default charset, or null when
     * the file is missing or an IOException occurs.
     */
    public static String getContentFrom(String path) {
        RandomAccessFile raf = null;
        File file = null;
        FileChannel channel = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                return null;
            }
            raf = new RandomAccessFile(path, "rw");
            channel = raf.getChannel();
            // The buffer is sized from the channel's length and filled by a single read call.
            byte[] buf = new byte[(int) channel.size()];
            channel.read(ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder()));
            return new String(buf);
        } catch (IOException e) {
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException e) {
            }
        }

        return null;
    }

    public static void updateContentOf(String content, String path) {

    }

    /**
     * Names follow pptv_<millis>_<random>.jpg, with a random number from 0 to 9999; for example,
     * millis 1000 and random 42 give pptv_1000_42.jpg, so two calls in the same millisecond rarely
     * collide. getCaptureImageDir creates the directory, but the file itself is not created.
     */
    public static File genTempFile() {
        File dir = new File(getCaptureImageDir());
        return new File(dir.getAbsolutePath() + "/pptv_" + System.currentTimeMillis() + "_" + new Random().nextInt(10000) + ".jpg");
    }

    /**
     * Returns null when either argument is null. Otherwise it compresses the bitmap as JPEG at
     * quality 100 into a fresh capture file and asks the media scanner to index it.
     */
    public static File saveBitmapToCaptureFile(Context appContext, Bitmap bitmap) {
        if (null != appContext && null != bitmap) {
            File f = genTempFile();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                MediaScannerConnection.scanFile(appContext, new String[] {
                    f.getAbsolutePath()
                }, null, null);
                return f;
            } catch (Exception e) {
                return f;
            } finally {
                // The stream is closed on every path out of the try, with close errors ignored.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取播放器的截图目录
     * 
     * @return 截图目录
     */
    public static String getCaptureImageDir() {
        File file = new File(CAPTURE_IMAGE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    /**
     * 获取图片目录
     *
     * @return 图片目录
     */
    public static String getImageDir() {
        File file = new File(IMAGE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * The same path is returned whether or not the directory exists or could be created.
     */
    public static String getRequestCache() {
        File f = new File(ROOT_DIR + REQUEST_CACHE_DIR);
        if (!f.exists())
            if (!f.mkdirs())
                return f.getPath();
        return f.getPath();
    }

    /**
     * Returns the absolute path of ROOT_DIR plus MP4_CACHE_DIR, or "" when it can't be made a
     * directory. A regular file in the way is deleted first, and a failed delete or a failed
     * mkdirs yields "".
     */
    public static String getMp4CacheDir() {
        String cachePath = "";
        File f = new File(ROOT_DIR, MP4_CACHE_DIR);
        if (f.exists()) {
            if (f.isDirectory()) {
                cachePath = f.getAbsolutePath();
            } else if (f.isFile()) {
                if (!f.delete()) {
                    return cachePath;
                }
            }
        }

        // mkdirs returns false for an existing directory, so that case keeps the path set above
        // rather than falling back to "".
        if (f.mkdirs()) {
            cachePath = f.getAbsolutePath();
        }
        
        return cachePath;
    }

    /**
     * 获取播放卡顿打点日志目录
     *
     * @return 播放卡顿打点日志目录
     */
    public static String getFluencyLogDir() {
        File file = new File(PLAY_FLUENCY_LOG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same lazy creation as getFluencyLogDir, for the hidden block log directory.
     */
    public static String getBlockLogDir() {
        File file = new File(PLAY_BLOCK_LOG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
