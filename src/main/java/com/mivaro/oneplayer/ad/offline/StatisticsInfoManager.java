/*
 * Stores ad tracking records that could not be reported while offline in one log file, and replays
 * them later. write encrypts each field of every valid TrackingNode with ThreeDESUtil, puts the
 * fields between fixed marker strings, URL-encodes the whole record and stores the records
 * separated by "|". read reverses these steps into TrackingNode objects, and sendLogToServer
 * passes each node to SendMonitorRequest.sendMonitor and then deletes the file. Every file access
 * happens under the static mLock, and write and sendLogToServer run on ThreadPool, so the caller
 * never waits on file work.
 */
package com.mivaro.oneplayer.ad.offline;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.encryptutils.ThreeDESUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 离线广告上报记录的加密存储与联网后补发
 */
public class StatisticsInfoManager {

    /**
     * Record separator. URLEncoder escapes any '|' inside a record, so the separator cannot appear
     * within one.
     */
    public final String splitString = "|";
    /**
     * Field markers, written in this order. read finds each field between its marker and the next
     * one using indexOf, so write and read must use the same text and the same order.
     */
    public final String TRACK_TAG = "TRACK_TAG:";
    public final String EVENT_TAG = "EVENT_TAG:";
    public final String SDK_MONITOR_TAG = "SDKMONITOR_TAG";
    public final String MEDIA_URL = "MEDIA_URL_TAG";
    /**
     * Passed to both ThreeDESUtil.Encode and Decode, so a log file written with one value can only
     * be read back with that same value.
     */
    public final int DES_KEY = 6;


    /**
     * One offline tracking record: the tracking string, an event name from the constants below,
     * the SDK monitor string, and a media file URL that is sent again only for START events.
     */
    public static class TrackingNode implements Serializable {
        public static final long serialVersionUID = 1L;

        public static final String START = "start";
        public static final String CLICK = "click";
        public static final String COMPLETE = "complete";
        public static final String FIRST_QUARTILE = "firstQuartile";
        public static final String MID_POINT = "midpoint";
        public static final String THIRD_QUARTILE = "thirdQuartile";

        public String tracking;
        public String event;
        public String sdkMonitor;
        public String mediaFileUrl;

        public String getEvent() {
            return event;
        }

        public String getMediaFileUrl() {
            return mediaFileUrl;
        }

        public String getSdkMonitor() {
            return sdkMonitor;
        }

        public String getTracking() {
            return tracking;
        }

        /**
         * Only nodes with both tracking and event set are written; sdkMonitor and mediaFileUrl may
         * be empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(tracking) && !TextUtils.isEmpty(event);
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setMediaFileUrl(String mediaFileUrl) {
            this.mediaFileUrl = mediaFileUrl;
        }

        public void setSdkMonitor(String sdkMonitor) {
            this.sdkMonitor = sdkMonitor;
        }

        public void setTracking(String tracking) {
            this.tracking = tracking;
        }
    }

    /**
     * Static, so every instance shares one lock over the single log file, including the new
     * instance created for each connectivity broadcast.
     */
    public static final Object mLock = new Object();

    private void addTraceMiaozhen(String track, String tag) {
        try {
            if (!TextUtils.isEmpty(track) && !TextUtils.isEmpty(tag)) {
                if (tag.contains("miaozhen")) {
                    String[] trackingUrls = SendMonitorRequest.splitUrls(track);
                    for (int i = 0; i < trackingUrls.length; i++) {
                        trackingUrls[i].contains("miaozhen");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     */
    private void deleteLogFile() {
        LogUtils.debug("adlog: deleteLogFile");
        try {
            // Removes the whole log, including records not yet sent. The result of File.delete is
            // ignored, and a missing file is left alone.
            String filePathString = DirectoryManager.getOfflineAdLogPath();
            File file = new File(filePathString);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            LogUtils.error("adlog: ex: " + ex.getMessage());
        }
    }

    /**
     * Returns null when the file content is empty, and also on any exception, after deleting the
     * file. Otherwise it returns a list, which is empty when no record passes the checks.
     * sendLogToServer calls this while already holding mLock; Java monitors are reentrant, so the
     * nested lock does not block.
     */
    private ArrayList<TrackingNode> read() {
        synchronized (mLock) {
            long time = System.currentTimeMillis();
            ArrayList<TrackingNode> resultList = null;
            String filePathString = DirectoryManager.getOfflineAdLogPath();
            File file = new File(filePathString);
            try {
                String string = AdUtils.getFileContent(file);
                if (TextUtils.isEmpty(string)) {
                    return null;
                }
                // split takes a regex, so the '|' is escaped. String.split drops the empty string
                // after the trailing separator, and any other empty parts are skipped below.
                String[] segmentationStrings = string.split("\\" + splitString);
                resultList = new ArrayList<>();
                if (segmentationStrings == null) {
                    return null;
                }
                for (int i = 0; i < segmentationStrings.length; i++) {
                    if (TextUtils.isEmpty(segmentationStrings[i])) {
                        continue;
                    }

                    String log = URLDecoder.decode(segmentationStrings[i], "utf-8");

                    if (TextUtils.isEmpty(log)) {
                        continue;
                    }

                    // Each field runs from the end of its marker to the start of the next marker,
                    // and the last field runs to the end of the string. For example, in a record
                    // starting "TRACK_TAG:abcEVENT_TAG:", tagBegin0 is 0, the marker is 10
                    // characters long, tagEnd0 is 13, and the track is substring(10, 13), which is
                    // "abc".
                    int tagBegin0 = log.indexOf(TRACK_TAG);
                    int tagEnd0 = log.indexOf(EVENT_TAG);
                    int tagBegin1 = log.indexOf(EVENT_TAG);
                    int tagEnd1 = log.indexOf(SDK_MONITOR_TAG);
                    int tagBegin2 = log.indexOf(SDK_MONITOR_TAG);
                    int tagEnd2 = log.indexOf(MEDIA_URL);
                    int tagBegin3 = log.indexOf(MEDIA_URL);
                    int tagEnd3 = log.length();

                    // All four markers must be present and each must start at or after the end of
                    // the previous one; a missing marker gives -1 and fails its test. Empty track,
                    // event or monitor fields pass. An empty media field is skipped, because its
                    // marker then ends exactly at the string length and the last test is true.
                    if (tagBegin0 < 0 || tagEnd0 < tagBegin0 + TRACK_TAG.length() ||
                            tagEnd1 < tagBegin1 + EVENT_TAG.length() ||
                            tagEnd2 < tagBegin2 + SDK_MONITOR_TAG.length() ||
                            tagBegin3 + MEDIA_URL.length() >= tagEnd3) {
                        continue;
                    }

                    TrackingNode node = new TrackingNode();
                    String track = log.substring(tagBegin0 + TRACK_TAG.length(), tagEnd0);
                    track = ThreeDESUtil.Decode(track, DES_KEY);
                    node.setTracking(track);
                    LogUtils.debug("adlog: offline: read log result.track: " + track);
                    String event = log.substring(tagBegin1 + EVENT_TAG.length(), tagEnd1);
                    event = ThreeDESUtil.Decode(event, DES_KEY);
                    node.setEvent(event);
                    LogUtils.debug("adlog: offline: read log result.event: " + event);
                    String sdkMonitor = log.substring(tagBegin2 + SDK_MONITOR_TAG.length(), tagEnd2);
                    sdkMonitor = ThreeDESUtil.Decode(sdkMonitor, DES_KEY);
                    node.setSdkMonitor(sdkMonitor);
                    LogUtils.debug("adlog: offline: read log result.SdkMonitor: " + sdkMonitor);

                    String mediaUrl = log.substring(tagBegin3 + MEDIA_URL.length(), tagEnd3);
                    mediaUrl = ThreeDESUtil.Decode(mediaUrl, DES_KEY);
                    node.setMediaFileUrl(mediaUrl);
                    LogUtils.debug("adlog: offline: read log result.MEDIA_URL: " + mediaUrl);

                    resultList.add(node);
                }

                long readTime = System.currentTimeMillis() - time;
                LogUtils.debug("adlog statistics read time: " + readTime);
            } catch (Exception ex) {
                LogUtils.error("adlog: ex: " + ex.getMessage());
                deleteLogFile();
                return null;
            }
            return resultList;
        }
    }

    /**
     * Holding mLock across the read, every send and the final delete means a write queued
     * meanwhile runs only after the delete, so its records are not removed unsent.
     */
    public void sendLogToServer(final Context context) {

        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                synchronized (mLock) {
                    LogUtils.debug("adlog: offline pre ad sendLogToServer");
                    ArrayList<TrackingNode> recordList = read();
                    // Null or empty means there was no content, read failed, or no record passed
                    // the checks; the file is then left as read left it.
                    if (recordList != null && !recordList.isEmpty()) {
                        for (TrackingNode node : recordList) {
                            if (node == null) {
                                continue;
                            }
                            // Only START events use the overload that also takes the media file
                            // URL. The click flag is true only for CLICK events.
                            boolean isClick = TrackingNode.CLICK.equals(node.getEvent());
                            if (TrackingNode.START.equals(node.getEvent())) {
                                SendMonitorRequest.sendMonitor(context, node.getTracking(), node.getSdkMonitor(), isClick, node.getMediaFileUrl());
                            } else {
                                SendMonitorRequest.sendMonitor(context, node.getTracking(), node.getSdkMonitor(), isClick);
                            }
                            addTraceMiaozhen(node.getTracking(), node.getSdkMonitor());
                        }
                        // Runs once every node has been passed to sendMonitor. No result of those
                        // calls is checked here, so no record is kept for another retry.
                        deleteLogFile();
                    }
                }
            }
        });
    }

    /**
     * Runs on ThreadPool, so the file changes after this method returns. append is forwarded to
     * AdUtils.saveFile. Each record ends with the separator, so a batch added after earlier
     * records still splits into whole records.
     */
    public void write(final ArrayList<TrackingNode> logList, final boolean append) {
        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                synchronized (mLock) {
                    long time = System.currentTimeMillis();
                    if (logList != null && logList.size() > 0) {
                        try {
                            String logStr = "";
                            for (TrackingNode node : logList) {
                                // Each remaining field is encrypted on its own, which matches read
                                // decoding each substring on its own.
                                if (node == null || !node.isValid()) {
                                    continue;
                                }
                                String track = ThreeDESUtil.Encode(node.getTracking(), DES_KEY);
                                String evnet = ThreeDESUtil.Encode(node.getEvent(), DES_KEY);
                                String SdkMonitor = ThreeDESUtil.Encode(node.getSdkMonitor(), DES_KEY);
                                String mediaUrl = ThreeDESUtil.Encode(node.getMediaFileUrl(), DES_KEY);
                                String tempStr = TRACK_TAG + track + EVENT_TAG + evnet + SDK_MONITOR_TAG + SdkMonitor + MEDIA_URL + mediaUrl;

                                tempStr = URLEncoder.encode(tempStr, "utf-8");
                                logStr += tempStr + splitString;
                            }

                            LogUtils.debug("adlog: offline: write logstr: " + logStr);

                            final String filePathString = DirectoryManager.getOfflineAdLogPath();
                            final File writenFile = new File(filePathString);
                            if (!writenFile.exists()) {
                                writenFile.createNewFile();
                            }
                            AdUtils.saveFile(logStr, writenFile, append);
                            long writeTime = System.currentTimeMillis() - time;
                            LogUtils.debug("adlog statistics write time: " + writeTime);
                        } catch (Exception ex) {
                            LogUtils.error("" + ex.getMessage());
                            // Any failure deletes the whole log, including records stored by
                            // earlier calls.
                            deleteLogFile();
                        }
                    }
                }
            }
        });
    }

}
