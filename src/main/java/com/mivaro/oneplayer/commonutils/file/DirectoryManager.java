/*
 * Builds the on-disk paths for ad caches, logos, statistics and player logs, creates those folders
 * when asked for them, reads whole files and deletes folder trees. Every path is built from
 * ROOT_DIR. ROOT_DIR starts under shared external storage, and init moves it onto the app-specific
 * external files directory. Call init before any path getter; otherwise the getters keep returning
 * the static defaults. getContentFrom reads a file into a String, and delAllFile removes a folder
 * tree depth first. All state is static and shared by the whole process.
 */
package com.mivaro.oneplayer.commonutils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class DirectoryManager {

    public static final String SDK_INNER_PATH = "/oneplayer/";
    public static final String AD_PATH = ".vast_ad/";
    public static final String LOGO_PATH = ".logo/";
    /**
     * Default root, computed once at class load from public external storage. The fields below are
     * plain concatenations taken at that moment, so they would not follow a later change to
     * ROOT_DIR on their own.
     */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory() + SDK_INNER_PATH;
    public static String AD_DIR = ROOT_DIR + AD_PATH;
    public static String LOGO_DIR = ROOT_DIR + LOGO_PATH;
    public static Context sContext;

    /**
     * Ad subfolders. For example, with ROOT_DIR "/x/oneplayer/" this gives
     * "/x/oneplayer/.vast_ad/monitor/".
     */
    public static String VAST_AD_MONITOR = AD_DIR + "monitor/";
    public static String VAST_AD_PRELOAD = AD_DIR + "preload/";
    public static String VAST_AD_OFFLINE = AD_DIR + "offline/";
    /**
     * A file path, not a folder: the ".log" file inside the offline ad folder.
     */
    public static String VAST_AD_OFFLINE_LOG = VAST_AD_OFFLINE + ".log";

    public static String sPlayerLogDir;

    public static String STATS_DAC_FAIL_FILE = ROOT_DIR + "statistics/one_player_dac_fail_info_file.txt";

    /**
     * Moves all paths onto the app's external files directory when that directory exists;
     * otherwise the external-storage defaults stay. Each derived field is rebuilt here in the same
     * order as the static initializers, because they were stored as finished strings and do not
     * track ROOT_DIR.
     */
    public static void init(final Context context) {
        sContext = context;
        File rootDir = null;
        if (null != sContext) {
            rootDir = sContext.getExternalFilesDir(null);
        }
        if (null != rootDir && rootDir.exists()) {
            ROOT_DIR = rootDir.getAbsolutePath() + SDK_INNER_PATH;
            AD_DIR = ROOT_DIR + AD_PATH;
            LOGO_DIR = ROOT_DIR + LOGO_PATH;
            VAST_AD_MONITOR = AD_DIR + "monitor/";
            VAST_AD_PRELOAD = AD_DIR + "preload/";
            VAST_AD_OFFLINE = AD_DIR + "offline/";
            VAST_AD_OFFLINE_LOG = VAST_AD_OFFLINE + ".log";
            STATS_DAC_FAIL_FILE = ROOT_DIR
                    + "statistics/one_player_dac_fail_info_file.txt";
        }
        // The internal cache directory becomes the fallback log location used by getPlayerLogDir.
        sPlayerLogDir = sContext.getCacheDir().getAbsolutePath(); //播放器内部路径
        LogUtils.error("external root dir: " + ROOT_DIR + " ad: " + AD_DIR);
        LogUtils.error("inner playerLogDir: " + sPlayerLogDir);
    }

    public static String getPlayerLogDir(Context context) {
        // A log folder set in GlobalConfig takes priority. When it is null or empty, the cache
        // folder recorded by init is returned.
        return TextUtils.isEmpty(GlobalConfig.getLogDir(context))?sPlayerLogDir:GlobalConfig.getLogDir(context);
    }

    /**
     * Creates the whole folder chain when it is missing and returns its absolute path, so callers
     * can write into it directly; the next three getters work the same way.
     */
    public static final String getVastAdPath() {
        File file = new File(AD_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static final String getAdMonitorPath() {
        File file = new File(VAST_AD_MONITOR);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static final String getPreloadAdPath() {
        File file = new File(VAST_AD_PRELOAD);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static final String getOfflineAdPath() {
        File file = new File(VAST_AD_OFFLINE);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * Makes sure the parent offline folder exists, then returns the log file path itself; the file
     * is not created here.
     */
    public static final String getOfflineAdLogPath() {
        File file = new File(VAST_AD_OFFLINE);
        if (!file.exists()) {
            file.mkdirs();
        }

        return VAST_AD_OFFLINE_LOG;
    }

    /**
     * Returns null when the path does not exist or an IOException occurs. Otherwise it sizes a
     * byte array to the channel's length, fills it with one read call, and decodes it with the
     * platform default charset.
     */
    public static String getContentFrom(String url) {
        FileChannel fc = null;
        try {
            File file = new File(url);
            if (!file.exists()) {
                return null;
            }

            RandomAccessFile raf = new RandomAccessFile(url, "rw");
            fc = raf.getChannel();

            long size = fc.size();
            byte[] temps = new byte[(int) size];
            ByteBuffer buffer = ByteBuffer.wrap(temps).order(ByteOrder.nativeOrder());
            fc.read(buffer);
            return new String(temps);
        } catch (IOException e) {
            LogUtils.debug("jdoe cloud play history " + e);
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 删除根目录
     */
    public static void deleteExternalFiles() {
        // Removes the whole ROOT_DIR tree, the root folder included.
        delAllFile(ROOT_DIR);
    }

    public static String getStreamSdkLogDir(Context context) {
        // Gives the same result as getPlayerLogDir.
        return DirectoryManager.getPlayerLogDir(context);
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param path 文件夹路径
     */
    public static void delAllFile(String path) {
        // A plain file is deleted directly. For a folder, each child file is deleted, each child
        // folder is emptied by recursion and then removed, and finally the folder itself is
        // removed. Any exception is logged with the path and ends the walk, leaving whatever was
        // not yet deleted.
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();
                return;
            }
            String[] tempList = file.list();
            File temp;
            for (String name : tempList) {
                temp = new File(file, name);
                if (temp.isFile()) {
                    temp.delete();
                } else if (temp.isDirectory()) {
                    delAllFile(temp.getAbsolutePath());//先删除文件夹里面的文件
                    temp.delete();//再删除空文件夹
                }
            }
            file.delete();//最后删 当前空文件夹
        } catch (Exception e) {
            LogUtils.error(path, e);
        }
    }
}
