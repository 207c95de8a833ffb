/*
 * Downloads one URL to a local file over HttpURLConnection, with up to three attempts and an
 * optional per-second byte quota. downloadFile checks the parameters through checkParams, joins
 * savePath and fileName, and hands prepareDownload to ThreadPool.add with attempt number 1.
 * prepareDownload runs startDownload and sends any thrown exception to reloadDownload, which
 * either calls prepareDownload again with the next attempt number or reports onError.
 * startDownload reports onPrepared, then onUpdate at most once every two seconds, then onSuccess;
 * every listener call is skipped when the listener is null.
 */
package com.mivaro.oneplayer.commonutils.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mivaro.oneplayer.utils.FileUtils;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseDownload {
    /**
     * downLoadTimes is the 1-based attempt number; every failure is turned into an error code and
     * passed on with it, including a non-200 response, which startDownload throws as a
     * RuntimeException.
     */
    private void prepareDownload(final DownloadParams downParams, final String filePath, final OnDownloadListener downloadListener, final int downLoadTimes) {
        try {
            // Catch order matters: ConnectTimeoutException is a subclass of IOException, so its
            // catch must stay ahead of the IOException one for timeouts to be reported as
            // ERROR_TIME_OUT.
            startDownload(downParams, filePath, downloadListener);
        } catch (ConnectTimeoutException e) {
            reloadDownload(downParams, filePath, downloadListener, downLoadTimes,e.getMessage(), DownloadErrorCode.ERROR_TIME_OUT);
            e.printStackTrace();
        } catch (IOException e) {
            reloadDownload(downParams, filePath, downloadListener, downLoadTimes,e.getMessage(), DownloadErrorCode.ERROR_EXCEPTION_IO);
            e.printStackTrace();
        } catch (RuntimeException e) {
            reloadDownload(downParams, filePath, downloadListener, downLoadTimes,e.getMessage(), DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            e.printStackTrace();
        } catch (Exception e) {
            reloadDownload(downParams, filePath, downloadListener, downLoadTimes,e.getMessage(), DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            e.printStackTrace();
        }
    }

    /**
     * Attempts run 1, 2, 3: a failure of attempt 1 or 2 retries at once with no delay, by direct
     * recursion on the same thread; a failure of attempt 3 reports only that last message and
     * code, with an empty URL argument.
     */
    private void reloadDownload(final DownloadParams downParams, final String filePath, final OnDownloadListener downloadListener, final int downloadTimes, String message, int code) {
        LogUtils.error("HttpDownloadManager" + downParams.downloadUrl + "下载失败，重试第：" + downloadTimes + "次");
        if (downloadTimes < 3) {
            prepareDownload(downParams, filePath, downloadListener ,downloadTimes +1);
        } else {
            if (downloadListener != null) {
                downloadListener.onError("", message, code);
            }
        }
    }

    /**
     * Sets connect and read timeouts, so a stalled body read fails with an IOException and is
     * retried.
     */
    private  void setHttpHeader(HttpURLConnection conn, String downLoadUrl) throws IOException {
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Referer", downLoadUrl);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        // The connection is opened here, before startDownload reads the response code.
        conn.connect();
    }

    private void startDownload(final DownloadParams downParams, final String filePath, final OnDownloadListener downloadListener) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(downParams.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            setHttpHeader(conn, downParams.downloadUrl);
            // Any status other than 200 is thrown as a RuntimeException, which prepareDownload
            // maps to ERROR_EXCEPTION_OTHER and retries.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK){
                LogUtils.error("HttpDownloadManager Server Response Code is" + conn.getResponseCode());
                throw new RuntimeException(" Server Response Code is " + conn.getResponseCode());
            }
            String type = conn.getHeaderField("Content-Type");
            // getContentLength is -1 when the server sends no length, and lengthKnown keeps that
            // fact after the clamp below.
            long length = conn.getContentLength();
            boolean lengthKnown = length > 0;
            if (length <= 0){
                // Clamped to 1 so the percentage division below never divides by zero; with an
                // unknown length, the percentage is reported as 0.
                length = 1;
            }
            if (downloadListener != null) {
                // onPrepared gets the clamped length, so an unknown size arrives as 1.
                downloadListener.onPrepared(downParams.downloadUrl, length, type);
            }
            DownloadUtils.createDir(filePath);
            File tmpFile = new File(filePath);
            // File.length() is 0 for a missing file, so a new path never takes the shortcut below.
            long localSize = tmpFile.length();
            // the local file is already complete
            if (localSize != 0 && localSize == length) {
                if (downloadListener != null) {
                    downloadListener.onSuccess(downParams.downloadUrl, filePath);
                }
                return;
            }
            is = conn.getInputStream();
            File file = DownloadUtils.createFile(filePath);
            // FileOutputStream without append mode truncates, so a partial file from an earlier
            // attempt is rewritten from its first byte.
            os = new FileOutputStream(file);
            final byte[] buffer = new byte[2048];
            long readCount = 0;
            long curPos = 0;
            int redLen;
            // Starting at 0 makes the first chunk always trigger a progress report.
            long lastDateTime = 0L;

            boolean isLimitSpeed = downParams.isLimitSpeed;
            // limitSize is in KB, so this is a byte quota per second: a limitSize of 100 gives
            // 102400 bytes.
            long downloadLimit = downParams.limitSize * 1024;
            long oldDate = System.currentTimeMillis();
            while ((redLen = is.read(buffer, 0, 2048)) != -1) {
                curPos += redLen;
                if (System.currentTimeMillis() - lastDateTime > 2000) {
                    lastDateTime = System.currentTimeMillis();
                    if (downloadListener != null) {
                        // Progress is sent as KB received and as a percentage of the header
                        // length: 512000 of 1024000 bytes gives 500 and 50.
                        downloadListener.onUpdate("", curPos / 1024, lengthKnown ? (int) ((double) curPos / length * 100) : 0);
                    }
                }
                os.write(buffer, 0, redLen);
                if (isLimitSpeed) {
                    readCount += redLen;
                    // once the per-second quota is used, wait out the rest of the second
                    if (readCount >= downloadLimit) {
                        long curDate = System.currentTimeMillis();
                        long timeInterval = curDate - oldDate;
                        // Example: if the quota is reached 400 ms after oldDate, the thread sleeps
                        // 600 ms; if it is reached 1000 ms or more after oldDate, there is no
                        // sleep.
                        if (timeInterval < 1000) {
                            try {
                                Thread.sleep(1000 - timeInterval);
                            } catch (InterruptedException e) {

                            }
                        }
                        // The next one-second window starts after any sleep, with its byte count
                        // cleared.
                        oldDate = System.currentTimeMillis();
                        readCount = 0;
                    }
                }
            }
        } finally {
                // Runs on both success and failure; a close error is only printed, so it never
                // replaces the exception that triggers a retry.
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
        }
        // Reached only when the read loop hits end of stream, since the early return for a
        // complete local file skips it, so onSuccess fires once per attempt.
        if (downloadListener != null) {
            downloadListener.onSuccess(downParams.downloadUrl, filePath);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which is reported through onError on the
     * caller's thread with an empty URL argument.
     */
    public static boolean checkParams(Context context, DownloadParams downParams, OnDownloadListener downloadListener) {
        if (downParams == null) {
            if (downloadListener!=null) {
                downloadListener.onError("", "参数为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            }
            return false;
        }
        if (TextUtils.isEmpty(downParams.downloadUrl)){
            if (downloadListener!=null) {
                downloadListener.onError("", "下载链接为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            }
            return false;
        }
        if (TextUtils.isEmpty(downParams.savePath)){
            if (downloadListener!=null) {
                downloadListener.onError("", "保存文件的路径为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            }
            return false;
        }
        if (TextUtils.isEmpty(downParams.fileName)){
            if (downloadListener!=null) {
                downloadListener.onError("", "文件名为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            }
            return false;
        }
        // This check fails only when storage permission is missing and the save path is not under
        // the app's external files directory, so a path under that directory passes without the
        // permission.
        if (!FileUtils.checkSdCardPermission(context) && (context == null || context.getExternalFilesDir(null) == null ||
                        !downParams.savePath.startsWith(context.getExternalFilesDir(null).getAbsolutePath()))){
            if (downloadListener!=null) {
                downloadListener.onError("", "没有sd卡的读写权限", DownloadErrorCode.ERROR_NO_SD_PERMISSION);
            }
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)){
            if (downloadListener!=null) {
                downloadListener.onError("", "网络没有连接", DownloadErrorCode.ERROR_NO_NET_WORK);
            }
            return false;
        }
        return true;
    }

    public void downloadFile(@NonNull final Context context, final DownloadParams downloadParams, final OnDownloadListener onDownloadListener) {

        // A failed check returns before anything is queued; by then the listener has already
        // received onError.
        if (!checkParams(context, downloadParams, onDownloadListener))
            return;

        String savePath = downloadParams.savePath;
        String fileName = downloadParams.fileName;
        final String filePath;
        // Example: savePath /data/x with a.mp4 gives /data/x/a.mp4, and /data/x/ gives the same
        // path with no doubled slash.
        if (savePath.endsWith("/")) {
            filePath = savePath + fileName;
        } else {
            filePath = savePath + File.separator + fileName;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                prepareDownload(downloadParams, filePath, onDownloadListener, 1);
            }
        });

    }

}
