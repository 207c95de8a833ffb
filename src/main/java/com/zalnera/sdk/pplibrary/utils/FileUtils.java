/*
 * Finds a per-app storage folder, checks for files in it, and reads or writes whole strings at a
 * given path. isFileExit builds on getStoragePath, using the application context held in
 * PpSdkConfig.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.content.Context;
import android.os.Environment;

import com.zalnera.sdk.pplibrary.common.PpSdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
  public static final String TAG = "FileUtils";

  /**
   * 获取可以 读取、写入的SD卡路径。
   */
  public static String getStoragePath(Context context) {
    File rootDir = null;
    String src = null;
    boolean SDCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (SDCardExist) {
      rootDir = Environment.getExternalStorageDirectory();
    }

    // External storage is used only when it is mounted and writable. Otherwise the parent of the
    // files directory, which is the app's own data folder, is used.
    if (rootDir != null && rootDir.canWrite()) {
      src = rootDir.getPath();
    } else {
      src = context.getFilesDir().getParent();
    }
    String message = "get RootDirectory =" + src;
    // The result always ends with a separator, so a file name can be appended directly.
    return src + File.separator + "pptv_atv" + File.separator;

  }

  /**
   * 判断文件是否存在
   */
  public static boolean isFileExit(String fileName) {
    File file = new File(getStoragePath(PpSdkConfig.application), fileName);
    // A directory with that name gives false.
    return file.exists() && file.isFile();
  }


  /**
   * 从文件读取String
   *
   * @return String
   */
  public static String readStringFromPath(String path) {
    File file = new File(path);
    byte[] buffer = new byte[2048];
    String result = null;
    try {
      FileInputStream inputStream = new FileInputStream(file);
      // Only one read is made, so at most 2048 bytes come back. An empty file makes read return
      // -1, the String constructor then throws, and null is returned, as it is for a missing file.
      int len = inputStream.read(buffer);
      inputStream.close();
      result = new String(buffer, 0, len);
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * 保存String到文件
   */
  public static void saveStringToPath(String file, String fileName) {
    String message = "要保存的String->" + file;
    // The first parameter is the content and the second is the target path. An existing file is
    // overwritten, and the text is encoded with the platform default charset.
    File keyFile = new File(fileName);
    FileOutputStream stream;
    try {
      stream = new FileOutputStream(keyFile);
      stream.write(file.getBytes());
      stream.flush();
      stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
}
