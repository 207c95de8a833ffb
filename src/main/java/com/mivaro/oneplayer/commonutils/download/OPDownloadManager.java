/*
 * Builds DownloadParams for a batch and hands them to one lazily created ListDownload, which this
 * class then pauses and resumes. A Builder collects either ready DownloadParams or URLs with
 * optional names and a shared save path, plus the listener, speed limit and concurrency, and the
 * constructor copies those fields. stop and restart do nothing until startDownloadFile has created
 * listDownload.
 */
package com.mivaro.oneplayer.commonutils.download;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * the out interface of download path
 */
public class OPDownloadManager {


    public String savePath;
    public List<String> fileNames;
    public Context context;
    public List<String> downloadUrls;
    /**
     * Passed to ListDownload as the concurrency; it is 0 unless setWorkThread was called, and
     * ListDownload applies only values from 2 to 9, so 0 or 1 leaves its cap unchanged, which is 2
     * on a new instance.
     */
    public int workThread;
    public OnDownloadListener onDownloadListener;
    public boolean isLimitSpeed ;
    public int limitSize;
    public List<DownloadParams> downloadParams;
    public ListDownload listDownload;

    public OPDownloadManager(Builder builder) {
        this.context = builder.context;
        this.downloadParams = builder.downloadParams;
        this.downloadUrls = builder.downloadUrls;
        this.savePath = builder.savePath;
        this.fileNames = builder.fileNames;
        this.isLimitSpeed = builder.isLimitSpeed;
        this.limitSize = builder.limitSize;
        this.onDownloadListener = builder.onDownloadListener;
        this.workThread = builder.workThread;
    }

    private void downloadFiles(List<DownloadParams> downloadParams) {
        // Reused across calls, so a second start replaces the batch in the same ListDownload and
        // keeps any MAX_THREAD set earlier.
        if (listDownload == null) {
            listDownload = new ListDownload();
        }
        listDownload.downloadFiles(context, downloadParams, workThread, onDownloadListener);
    }

    public void restart() {
        if (listDownload != null) {
            listDownload.onStart();
        }
    }

    public void startDownloadFile() {
        // A supplied DownloadParams list takes precedence over URLs and is used as given, so the
        // builder's speed limit is not applied to it.
        if (downloadParams != null && downloadParams.size()> 0) {
            downloadFiles(downloadParams);
            return;
        }
        if (downloadUrls != null && downloadUrls.size() > 0) {
            int urlSize = downloadUrls.size();
            List<DownloadParams> downloadParamslist = new ArrayList<>();
            int nameSize = 0;
            if (fileNames != null) {
                nameSize = fileNames.size();
            }
            int index = 0;
            for (int i = 0; i < urlSize; i++) {

                String url = downloadUrls.get(i);
                String fileName = null;
                // Names pair with URLs by index: with 3 URLs and 2 names the third gets null, and
                // ListDownload then takes its name from the URL.
                if (i < nameSize) {
                    fileName = fileNames.get(i);
                }
                DownloadParams downloadParams = new DownloadParams(url, savePath, fileName);
                downloadParams.isLimitSpeed = isLimitSpeed;
                downloadParams.limitSize = limitSize ;
                // index equals i here, so this appends in URL order.
                downloadParamslist.add(index++, downloadParams);
            }
            downloadFiles(downloadParamslist);
            return;
        } else {
            if (onDownloadListener != null) {
                // When neither list is usable, only onError is reported, with no onComplete.
                onDownloadListener.onError("", "链接为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
            }
        }

    }

    public void stop() {
        if (listDownload != null) {
            listDownload.onStop();
        }
    }

    public static class Builder {
        public Context context;
        public List<DownloadParams> downloadParams;
        public List<String> downloadUrls;
        public String savePath;
        public List<String> fileNames;
        public boolean isLimitSpeed = false;
        public int limitSize ;
        public int workThread;
        public OnDownloadListener onDownloadListener;

        public Builder(@NonNull Context context, @NonNull List<DownloadParams> downloadBeans) {
            this.context = context;
            this.downloadParams = downloadBeans;
        }

        public Builder(@NonNull Context context, @NonNull List<String> downloadUrls, List<String> fileNames, @NonNull String savePath) {
            this.context = context;
            this.downloadUrls = downloadUrls;
            this.fileNames = fileNames;
            this.savePath = savePath;
        }

        public Builder(@NonNull Context context, @NonNull String downloadUrls, String fileNames, @NonNull String savePath) {
            this.context = context;
            // Wrapped in ArrayLists so that a single URL and name take the same list path; a null
            // name becomes a list holding null.
            this.downloadUrls = new ArrayList<>(Collections.singletonList(downloadUrls));
            this.fileNames = new ArrayList<>(Collections.singletonList(fileNames));
            this.savePath = savePath;
        }


        public Builder setDownloadListener(OnDownloadListener  downloadListener) {
            this.onDownloadListener = downloadListener;
            return this;
        }

        /**
         * enable speed limiting
         * @param limitSize the speed limit in KB per second
         */
        public Builder setLimitSpeed( int limitSize) {
            this.limitSize = limitSize;
            // Sets the flag as well, so only builds that called this method limit speed.
            this.isLimitSpeed = true ;
            return this;
        }

        /**
         * set work thread num
         * @param workThread 1-8
         **/
        public Builder setWorkThread(@IntRange(from = 1, to = 8) int workThread) {
            this.workThread = workThread;
            return this;
        }

        public OPDownloadManager build() {
            // The manager copies the builder's field values, so builder fields set after build()
            // are not seen, although the lists themselves are shared.
            return new OPDownloadManager(this);
        }
    }
}
