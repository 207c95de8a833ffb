/*
 * Keeps monitor URLs on disk so they can be resent later on the same day. save writes each URL
 * with today's date as a small JSON object, 3DES-encoded with key 5 and then URI-encoded, into a
 * file named by the URL's hash code in the ad monitor directory. send walks that directory,
 * reverses both encodings and resends each URL whose stored date is today, while parse removes
 * entries from earlier days through delete. All file work runs as tasks on ThreadPool, so the
 * public methods return at once and this class sets no order among their tasks.
 */
package com.mivaro.oneplayer.ad.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.encryptutils.ThreeDESUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdMonitorManager {
    /**
     * The same key is passed to Encode in save and Decode in send, so changing it makes existing
     * files unreadable.
     */
    public final static int DES_KEY = 5;

    public Context context;

    public AdMonitorManager(Context context) {
        this.context = context;
    }

    private String getDate() {
        // Gives an eight-digit year, month, day string in the default time zone; parse compares it
        // as plain text, so an entry counts as current only on the calendar day it was saved.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
        return simpleDate.format(new Date());
    }

    private String getFilePath(final String url) {
        // The name is the URL's hash code, so saving the same URL again overwrites its single file
        // and refreshes its date; a negative hash gives a name starting with a minus sign.
        String filepath = url.hashCode() + "";
        return DirectoryManager.getAdMonitorPath() + "/" + filepath;
    }

    private String transform(final String url) {
        String jsonString = "{";
        jsonString += "\"time\":\"" + getDate() + "\",";
        jsonString += "\"url\":" + "\"" + url + "\"";
        jsonString += "}";

        return jsonString;
    }

    private String parse(final String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String time = jsonObject.optString("time");
            String url = jsonObject.optString("url");
            /**
             * 如果是当前天，则返回url
             * 否则，删除该url对应的文件
             */
            if (time.equals(getDate())) {
                return url;
            } else {
                // The stale URL maps back to its own hash-named file; deletion is queued as a
                // separate task, and the empty result below makes send skip the entry.
                delete(url);
            }
        } catch (Exception e) {
            LogUtils.error("adlog monitor parse info error: " + e);
        }

        // Also reached when parsing throws, so a file that cannot be parsed is skipped but not
        // deleted.
        return "";
    }

    public void delete(final String _url) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePathString = getFilePath(_url);
                    if (TextUtils.isEmpty(filePathString)) {
                        LogUtils.error("adlog monitor delete filePathString " + filePathString);
                        return;
                    }

                    File readFile = new File(filePathString);
                    // Only an existing, readable file is deleted; otherwise the result of both
                    // checks is logged.
                    if (readFile.exists() && readFile.canRead()) {
                        if (readFile.exists()) {
                            LogUtils.info("adlog monitor delete file " + filePathString);
                            readFile.delete();
                        }
                    } else {
                        LogUtils.error("adlog monitor delete readFile.exists(): " + readFile.exists() + " readFile.canRead(): " + readFile.canRead());
                    }
                } catch (Exception e) {
                    LogUtils.error("adlog monitor delete info error: " + e);
                }
            }
        });
    }

    public void save(final String _url) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonString = transform(_url);
                    String filePathString = getFilePath(_url);

                    if (TextUtils.isEmpty(filePathString)) {
                        LogUtils.error("adlog monitor save filePathString " + filePathString);
                        return;
                    }

                    File writenFile = new File(filePathString);

                    if (writenFile.exists()) {
                        // Earlier content is discarded before writing, so each file holds exactly
                        // one entry.
                        writenFile.delete();
                    }
                    writenFile.createNewFile();

                    if (writenFile.exists() && writenFile.canWrite()) {
                        LogUtils.info("adlog monitor save jsonString: " + jsonString);

                        // If either encoding yields an empty string the task returns, leaving the
                        // newly created empty file, which send skips.
                        String encodingInfo = ThreeDESUtil.Encode(jsonString, DES_KEY);
                        if (TextUtils.isEmpty(encodingInfo)) {
                            return;
                        }

                        // Uri.encode percent-escapes the 3DES output before storing; send reverses
                        // this with URLDecoder before calling Decode.
                        String encodingInfoToEncodeString = Uri.encode(encodingInfo, "utf-8");
                        if (TextUtils.isEmpty(encodingInfoToEncodeString)) {
                            return;
                        }

                        AdUtils.saveFile(encodingInfoToEncodeString, writenFile, false);
                    } else {
                        LogUtils.error("adlog monitor save writenFile.exists(): " + writenFile.exists() + " writenFile.canWrite(): " + writenFile.canWrite());
                    }
                } catch (Exception e) {
                    LogUtils.error("adlog monitor save info error: " + e);
                }
            }
        });
    }

    public void send() {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePathString =  DirectoryManager.getAdMonitorPath();
                    if (TextUtils.isEmpty(filePathString)) {
                        LogUtils.error("adlog monitor send filePathString " + filePathString);
                        return;
                    }

                    File readFile = new File(filePathString);

                    if (readFile.exists() && readFile.canRead()) {
                        // listFiles returns null when the path is not a directory or on an I/O
                        // error; the loop then throws and the outer catch logs it, ending the
                        // whole pass.
                        for (File file: readFile.listFiles()) {
                            if (file.isDirectory()) {
                                continue;
                            }

                            String safeEncodeString = AdUtils.getFileContent(file);
                            if (TextUtils.isEmpty(safeEncodeString)) {
                                continue;
                            }

                            String decodedString = URLDecoder.decode(safeEncodeString, "utf-8");
                            if (TextUtils.isEmpty(decodedString)) {
                                continue;
                            }

                            String jsonString = ThreeDESUtil.Decode(decodedString, DES_KEY);
                            LogUtils.info("adlog monitor send jsonString: " + jsonString);

                            String url = parse(jsonString);
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }

                            // Entries sent here stay on disk; they are removed only by a send on a
                            // later day, through parse.
                            SendMonitorRequest.sendMonitor(context, url, true);
                        }
                    } else {
                        LogUtils.error("adlog monitor send readFile.exists(): " + readFile.exists() + " readFile.canRead(): " + readFile.canRead());
                    }
                } catch (Exception e) {
                    LogUtils.error("adlog monitor send info error: " + e);
                }
            }
        });
    }
}
