/*
 * Runs a list of DownloadParams through BaseDownload while capping how many are in flight, and
 * counts successes and failures until every entry is accounted for. downloadCall starts entries
 * from mDownloadPointer until WORK_THREAD reaches MAX_THREAD. Each finished download's callback
 * takes this object's lock, updates the counts and calls checkComplete, which either reports
 * onComplete and clears the state or starts further entries. The counters are shared between the
 * starting thread and the callback threads, and downloadCall and the callbacks change them under
 * the instance lock. onStop and onStart only pause and resume the starting of new entries.
 */
package com.mivaro.oneplayer.commonutils.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class ListDownload {

    /**
     * 下载任务信息
     */
    public List<DownloadParams> mDownloadBean;

    /**
     * 下载计数
     */
    public int mDownloadPointer = 0;

    /**
     * 下载任务总数
     */
    public int mDownloadSize;

    public int mSuccessNum; //成功数
    public int mFailNum; //失败数

    /**
     * Defaults to 2 and is replaced only by a downloadNumbers from 2 to 9; resetData leaves it
     * alone, so a value set for one batch stays for the next.
     */
    public int MAX_THREAD = 2;
    /**
     * Changed from pool threads by the per-file callbacks, which hold this list's lock as
     * downloadCall does, so the batch completes once.
     */
    public int WORK_THREAD = 0;

    /**
     * 监听实现
     */
    public OnDownloadListener onDownloadListener;

    public Context context;

    /**
     * Set by onStop and read only in checkComplete, so downloads already running still finish and
     * only new starts pause.
     */
    public boolean isStop = false;

    /**
     * 下载列表文件
     *
     * @param downloadBeans   文件信息列表
     * @param downloadNumbers 下载并发量
     */
    public void downloadFiles(Context context, @NonNull List<DownloadParams> downloadBeans, int downloadNumbers, OnDownloadListener downloadListener) {
        this.context = context;
        this.onDownloadListener = downloadListener;
        // An empty list completes at once with zero counts and leaves the earlier state untouched.
        if (downloadBeans.size() <= 0) {
            if (downloadListener != null) {
                downloadListener.onComplete(0, 0);
            }
            return;
        }
        if (1 < downloadNumbers && downloadNumbers < 10) {
            MAX_THREAD = downloadNumbers;
        }
        // Clears the counters and WORK_THREAD from any earlier batch before the new list is
        // installed.
        resetData();
        mDownloadBean = downloadBeans;
        mDownloadSize = downloadBeans.size();
        downloadCall(context, downloadListener);
    }

    /**
     * @param context          上下文信息
     * @param downloadListener 下载监听器
     */
    private synchronized void downloadCall(final Context context,
                                           final OnDownloadListener downloadListener) {
        // Returns when no batch is active, for example when onStart runs after a batch completed
        // and resetData cleared the list.
        if (mDownloadBean == null || mDownloadBean.size() <= 0) {
            return;
        }
        for (; mDownloadPointer < mDownloadSize; ) {
            // Checked again on each pass because a callback on this thread can run checkComplete
            // and resetData inside the loop and null the list; the break below then ends the loop.
            if (mDownloadBean != null && mDownloadBean.size() > 0) {
                DownloadParams down = mDownloadBean.get(mDownloadPointer);
                mDownloadPointer++;
                // A null entry or an empty URL counts as a failure without using a slot, and can
                // finish the whole batch by itself.
                if (down == null) {
                    mFailNum++;
                    if (downloadListener != null) {
                        downloadListener.onError("", "下载链接为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
                    }
                    if (mFailNum + mSuccessNum >= mDownloadSize) {
                        if (downloadListener != null) {
                            downloadListener.onComplete(mSuccessNum, mFailNum);
                        }
                        resetData();
                        return;
                    }
                    continue;
                }
                String downloadPath = down.downloadUrl;
                if (TextUtils.isEmpty(downloadPath)) {
                    mFailNum++;
                    if (downloadListener != null) {
                        downloadListener.onError(downloadPath, "下载链接为空", DownloadErrorCode.ERROR_EXCEPTION_OTHER);
                    }
                    if (mFailNum + mSuccessNum >= mDownloadSize) {
                        if (downloadListener != null) {
                            downloadListener.onComplete(mSuccessNum, mFailNum);
                        }
                        resetData();
                        return;
                    }
                    continue;
                }
                String fileName;
                // An empty fileName is taken from the URL by DownloadUtils.getFileName and written
                // back into the caller's DownloadParams.
                if (TextUtils.isEmpty(down.fileName)) {
                    fileName = DownloadUtils.getFileName(downloadPath);
                    down.fileName = fileName;
                }

                BaseDownload baseDownload = new BaseDownload();
                // The wrapper forwards progress unchanged, but turns each per-file result into a
                // released slot and a count; the per-file onComplete is ignored.
                baseDownload.downloadFile(context, down, new OnDownloadListener() {
                    @Override
                    public void onPrepared(String downLoadUrl, long totalSize, String fileType) {
                        if (downloadListener != null) {
                            downloadListener.onPrepared(downLoadUrl, totalSize, fileType);
                        }
                    }

                    @Override
                    public void onUpdate(String name, long downLoadSize, int completeRatio) {
                        if (downloadListener != null) {
                            downloadListener.onUpdate(name, downLoadSize, completeRatio);
                        }
                    }

                    @Override
                    public void onError(String errorUrl, String message, int errorCode) {
                        // Java locks are reentrant, so this block still enters when downloadFile
                        // fails its parameter check and calls back on the same thread from inside
                        // downloadCall.
                        synchronized (ListDownload.this) {
                            WORK_THREAD--;
                            mFailNum++;
                            if (downloadListener != null) {
                                downloadListener.onError(errorUrl, message, errorCode);
                            }
                            checkComplete(context, downloadListener);
                        }
                    }

                    @Override
                    public void onSuccess(String name, String successPath) {
                        synchronized (ListDownload.this) {
                            WORK_THREAD--;
                            mSuccessNum++;
                            if (downloadListener != null) {
                                downloadListener.onSuccess(name, successPath);
                            }
                            checkComplete(context, downloadListener);
                        }
                    }

                    @Override
                    public void onComplete(int sucNum, int failNum) {

                    }
                });
                // Counts the started download and keeps looping while slots remain. Example: with
                // MAX_THREAD 2, two entries start, and after that each finished entry starts one
                // more through checkComplete.
                if (++WORK_THREAD < MAX_THREAD)
                    continue;
            }
            break;
        }

    }

    /**
     * 重置下载状态
     */
    private void resetData() {
        // Leaves MAX_THREAD, isStop, context and the listener unchanged.
        if (mDownloadBean != null) {
            mDownloadBean = null;
        }
        mDownloadPointer = 0;
        mDownloadSize = 0;
        mSuccessNum = 0;
        mFailNum = 0;
        WORK_THREAD = 0;
    }

    /**
     * 判断下载是否可以继续或者是结束
     *
     * @param context          上下文信息
     * @param downloadListener 下载监听实现
     */
    private void checkComplete(Context context, OnDownloadListener downloadListener) {
        // Example: 5 entries with 3 successes and 2 failures reach 5 and fire onComplete(3, 2).
        if (mFailNum + mSuccessNum >= mDownloadSize) {
            if (downloadListener != null) {
                downloadListener.onComplete(mSuccessNum, mFailNum);
            }
            resetData();
        } else {
            // While stopped, the freed slot stays empty until onStart calls downloadCall again.
            if (isStop) {
                return;
            }
            downloadCall(context, downloadListener);
        }
    }

    public void onStop() {
        isStop = true;
    }

    public void onStart() {
        isStop = false;
        // Uses the context and listener saved by the last downloadFiles call; before any batch, or
        // after a batch completes, it has no effect because mDownloadBean is null.
        downloadCall(context, onDownloadListener);
    }

}
