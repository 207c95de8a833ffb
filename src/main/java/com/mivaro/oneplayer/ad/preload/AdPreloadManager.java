/*
 * Fetches a list of ad material files from a preload endpoint, merges it with the list saved on
 * disk by an earlier run, downloads the missing files in the background, and keeps the local cache
 * under a configured size. init does this on a pool thread in a fixed order: fetch the new list,
 * read the stored list, sleep the configured delay, merge, then start the downloader. Play-state
 * and network callbacks pause or resume that downloader. Whenever downloading stops or completes,
 * the current list is serialized, encrypted, percent-encoded and written back to one fixed file.
 * The lists, currentSize and the flags are shared between pool threads and download callbacks.
 */
package com.mivaro.oneplayer.ad.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.Constant;
import com.mivaro.oneplayer.ad.common.vast.model.PreloadAdInfo;
import com.mivaro.oneplayer.commonutils.download.DownloadParams;
import com.mivaro.oneplayer.commonutils.download.OPDownloadManager;
import com.mivaro.oneplayer.commonutils.download.OnDownloadListener;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.encryptutils.ThreeDESUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPreloadManager {

    //数据加密解密
    public static final int DES_KEY = 5;
    /**
     * Keyed by the cache name built from each material URL and its MIME type. Insertion order
     * follows the server order, with entries carried over from the stored list appended after
     * them. checkSize evicts from the end of this order.
     */
    public LinkedHashMap<String, PreloadAdInfo> preloadAdList;
    /**
     * List read back from disk. updatePreloadAdList removes every entry it merges, so afterwards
     * it holds only the stored entries that did not fit under the 50-entry limit.
     */
    public LinkedHashMap<String, PreloadAdInfo> lastPreloadAdList;
    /**
     * Keys of preloadAdList in reverse order, rebuilt each time downloadPreloadAdList runs;
     * checkSize walks it to choose which files to evict.
     */
    public ArrayList<String> reversePreloadAdList;
    /**
     * Gates the write in savePreloadAdList. The save task clears it after a finished write or an
     * exception, but its early returns leave it set.
     */
    public boolean needUpdate = true;
    public Context mContext;
    /**
     * Bytes: the setting is read in megabytes and multiplied by 1024 * 1024, so a setting of 100
     * gives 104,857,600.
     */
    public int maxCacheSize;
    /**
     * Passed straight to Thread.sleep in init, so it is in milliseconds.
     */
    public int timeIntervalAfterLaunch;

    /**
     * Bytes counted as cached. It grows in filterPreloadAdList for files already on disk, in
     * onSuccess by the finished file's size and in onError by the partial byte count. It shrinks
     * only when checkSize evicts a file.
     */
    public long currentSize;
    /**
     * Last byte count reported by onUpdate. There is one value for all URLs, so onError adds
     * whatever the most recent update reported.
     */
    public long currentDownloadSize;
    //当前视频是否在播放状态
    public boolean isPlaying = false;
    //当前网络是否是移动网络
    public boolean isMobileNet = false;

    public OPDownloadManager downloadManager;
    public static final int LIMIT_SPEED = 200;//200k
    //启动延时到达时因禁止下载条件而未创建下载任务
    private boolean downloadDeferred = false;

    /**
     * Endpoint resolved once at class load through Constant.serverUrl; getNewPreloadAdList adds
     * pos, platform and an empty callback as request parameters.
     */
    public static final String AD_PRELOAD = Constant.serverUrl("http://ads.example/delivery/preload/getMaterialUrl?");

    public static AdPreloadManager mInstance;

    /**
     * Double-checked lazy creation. Once an instance exists, the context passed on later calls is
     * ignored.
     */
    public static AdPreloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AdPreloadManager.class) {
                if (mInstance == null) {
                    mInstance = new AdPreloadManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 程序开始执行的方法
     */
    public void init(final String pos, final String platform) {
        // The steps must run in this order: both lists have to be loaded before
        // updatePreloadAdList merges them. Any exception, including an interrupt during the sleep,
        // ends the sequence with only a log entry, and nothing is downloaded.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    preloadAdList = getNewPreloadAdList(pos, platform);
                    LogUtils.info(" adlog preload newPreloadAdList size:" + (preloadAdList == null ? 0 : preloadAdList.size()));
                    lastPreloadAdList = getLastPreloadAdList();
                    LogUtils.info(" adlog preload lastPreloadAdList size:" + (lastPreloadAdList == null ? 0 : lastPreloadAdList.size()));
                    Thread.sleep(timeIntervalAfterLaunch);
                    updatePreloadAdList();
                } catch (Exception e) {
                    LogUtils.error(" adlog preload init exception:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 视频是否在播放回调
     *
     * @param isPlaying 是否在播放
     */
    public void updatePlayState(boolean isPlaying) {
        // Stopping playback resumes downloading only if the network is not mobile as well, because
        // startDownload checks both flags.
        this.isPlaying = isPlaying;
        if (isPlaying) {
            //停止下载
            stopDownload();
        } else {
            // 开始下载
            startDownload();
        }
    }

    /**
     * 网络状态变化
     *
     * @param isMobileNet 是否移动网络
     */
    public void updateNetState(boolean isMobileNet) {
        // Same pause and resume logic as updatePlayState, driven by the network flag. onPrepared
        // can also set it to true.
        this.isMobileNet = isMobileNet;
        if (isMobileNet) {
            //停止下载
            stopDownload();
        } else {
            // 开始下载
            startDownload();
        }
    }

    /**
     * 历史字典与新字典进行对比之后得到的最新字典进行保存管理
     */
    public void savePreloadAdList() {
        // Write pipeline: JSON, then 3DES with DES_KEY, then percent-encoding, then the file.
        // getLastPreloadAdList reverses these steps in the opposite order. When the list is empty,
        // formatPreloadAdList returns "" and nothing is written, so any older file stays as it
        // was.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    if (needUpdate) {
                        String jsonString = formatPreloadAdList();
                        if (TextUtils.isEmpty(jsonString)) {
                            return;
                        }
                        String filePathString = getFilePath();
                        if (TextUtils.isEmpty(filePathString)) {
                            return;
                        }
                        File writenFile = new File(filePathString);
                        // The file is deleted and recreated so that saveFile, called with false,
                        // writes into a fresh file.
                        if(writenFile.exists()){
                            writenFile.delete();
                        }
                        writenFile.createNewFile();
                        if (!writenFile.exists() || !writenFile.canWrite()) {
                            LogUtils.error("adlog preload savePreloadAdList writenFile.exists(): " + writenFile.exists() + " writenFile.canWrite(): " + writenFile.canWrite());
                            return;
                        }
                        LogUtils.info("adlog preload savePreloadAdList jsonString: " + jsonString);
                        String jsonStringEncode = ThreeDESUtil.Encode(jsonString, DES_KEY);
                        if (TextUtils.isEmpty(jsonStringEncode)) {
                            return;
                        }
                        // Percent-encodes the cipher text so getLastPreloadAdList can restore it
                        // with URLDecoder before decrypting.
                        String jsonStringEncoded = Uri.encode(jsonStringEncode, "utf-8");
                        if (TextUtils.isEmpty(jsonStringEncoded)) {
                            return;
                        }
                        AdUtils.saveFile(jsonStringEncoded, writenFile, false);
                    }
                } catch (Exception e) {
                    LogUtils.error("adlog preload ad: savePreloadAdList " + e);
                }
                needUpdate = false;
            }
        });
    }

    //禁止下载的条件
    private boolean disableDownload() {
        // Downloading is blocked while a video plays or while the network is mobile.
        return isPlaying || isMobileNet;
    }

    /**
     * 初始化DownLoad
     */
    private void downloadPreloadAdList() {
        // Records that the start was skipped, so a later startDownload knows it must build the
        // downloader instead of restarting one.
        if(disableDownload()){
            downloadDeferred = true;
            return;
        }
        downloadDeferred = false;

        //下载文件列表
        reversePreloadAdList();

        // This also adds the sizes of files already on disk to currentSize. A null or empty result
        // means nothing is downloaded and downloadManager stays null.
        ArrayList<DownloadParams> downloadParamsList = filterPreloadAdList(preloadAdList);
        if (downloadParamsList == null || downloadParamsList.isEmpty()) {
            return;
        }

        LogUtils.info(" adlog preload download preloadAdList size:" + downloadParamsList.size());

        OPDownloadManager.Builder builder = new OPDownloadManager.Builder(mContext, downloadParamsList);
        builder.setLimitSpeed(LIMIT_SPEED);//Kb
        builder.setDownloadListener(new OnDownloadListener() {
            @Override
            public void onSuccess(String url, String filePath) {
                LogUtils.info("adlog preload download success filePath: " + filePath);
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    needUpdate = true;
                    String cacheFileName = AdUtils.getMtrFileCacheNameForVastAd(url, getType(url));
                    // 更新素材下载状态
                    if (preloadAdList != null && preloadAdList.get(cacheFileName) != null) {
                        preloadAdList.get(cacheFileName).setDownloadState(2);
                        currentSize += preloadAdList.get(cacheFileName).getFileSize();
                    }
                    checkSize(cacheFileName);
                }
            }

            @Override
            public void onPrepared(String url, long fileSize, String filePath) {
                LogUtils.info("adlog preload download prepared: fileSize: " + fileSize);
                String cacheFileName = AdUtils.getMtrFileCacheNameForVastAd(url, getType(url));
                if (TextUtils.isEmpty(cacheFileName)) {
                    return;
                }
                // 更新素材大小和下载状态
                if (preloadAdList != null && preloadAdList.get(cacheFileName) != null) {
                    preloadAdList.get(cacheFileName).setFileSize(fileSize);
                    preloadAdList.get(cacheFileName).setDownloadState(1);
                }
                //判断是否是移动网络
                if(NetworkUtils.isMobileNetwork(mContext)){
                    isMobileNet = true;
                    stopDownload();
                }
            }

            @Override
            public void onUpdate(String url, long downloadSize, int downSpeed) {
                LogUtils.info("adlog download onUpdate: downloadSize: " + downloadSize + " percent: " + downSpeed);
                currentDownloadSize = downloadSize;
            }

            @Override
            public void onError(String url, String msg, int errorNo) {
                LogUtils.error("adlog preload download error: ");
                String cacheFileName = AdUtils.getMtrFileCacheNameForVastAd(url, getType(url));
                if (TextUtils.isEmpty(cacheFileName)) {
                    return;
                }
                if (preloadAdList != null && preloadAdList.get(cacheFileName) != null) {//标记为下载失败，并将已下载的大小计入缓存大小
                    preloadAdList.get(cacheFileName).setDownloadState(3);
                    currentSize += currentDownloadSize;
                }
            }

            @Override
            public void onComplete(int successSize, int errorSize) {
                LogUtils.error("adlog preload download onComplete successNum: " + successSize + " failNum: " + errorSize);
                needUpdate = true;
                savePreloadAdList();
            }
        });

        // The manager is kept so stopDownload and startDownload can stop and restart the same
        // batch.
        downloadManager = builder.build();
        downloadManager.startDownloadFile();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        if(disableDownload()){
            return;
        }
        if (downloadManager != null) {
            downloadManager.restart();
        } else if (downloadDeferred) {
            downloadPreloadAdList();
        }
        needUpdate = false;
    }

    /**
     * 暂停下载
     */
    private void stopDownload() {
        // The list is saved even when no manager exists yet.
        if (downloadManager != null) {
            downloadManager.stop();
        }
        needUpdate = true;
        savePreloadAdList();
    }

    /**
     * 构造需要下载的素材信息列表
     *
     * @param adList
     * @return
     */
    private ArrayList<DownloadParams> filterPreloadAdList(LinkedHashMap<String, PreloadAdInfo> adList) {
        // Returns null for an empty list or on any exception, including a null entry. The caller
        // treats null the same as empty.
        try {
            if (adList == null || adList.isEmpty()) {
                return null;
            }
            //过滤保留需要下载的广告素材文件信息列表，并记录本地广告缓存大小
            ArrayList<DownloadParams> downloadParamsList = new ArrayList<>();
            Set<String> adListSet = adList.keySet();
            PreloadAdInfo preloadAdInfo;
            for (String cacheKey : adListSet) {
                preloadAdInfo = adList.get(cacheKey);
                // The disk check uses the entry's fileName, which can differ from its map key when
                // the server supplied a bare file name.
                if (needDownload(preloadAdInfo.getFileName())) {
                    // 加载文件
                    downloadParamsList.add(new DownloadParams(preloadAdInfo.getMaterialUrl(), DirectoryManager.AD_DIR, preloadAdInfo.getFileName()));
                } else {
                    //记录本地广告缓存大小
                    currentSize += preloadAdInfo.getFileSize();
                }
            }
            return downloadParamsList;
        } catch (Exception e) {
            LogUtils.error("adlog preload filterPreloadAdList " + e);
        }
        return null;
    }

    //获取文件下载路径
    private String getFilePath() {
        // A fixed name under the preload directory. Save and load both call this method, so they
        // always use the same file.
        String fileName = 2020519444 + "";
        String filePathString = DirectoryManager.getPreloadAdPath() + "/" + fileName;
        return filePathString;
    }

    public AdPreloadManager(Context context) {
        // Keeps the application context rather than the caller's context.
        this.mContext = context.getApplicationContext();
        //初始化缓存大小为设置的最大缓存
        this.maxCacheSize = SettingConfig.AdInfo.getAdPreloadMaxCacheSize(context) * 1024 * 1024;
        //获取App开启后开始对下载缓存进行处理的时间间隔
        this.timeIntervalAfterLaunch = SettingConfig.AdInfo.getAdPreloadTimeIntervalAfterLaunch(context);
    }

    /**
     * 获取最新的要预加载的素材列表
     *
     * @return
     */
    public LinkedHashMap<String, PreloadAdInfo> getNewPreloadAdList(String pos, String platform) {
        // Returns null on a request or parse failure. An empty body or a body without data gives
        // an empty map.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("pos", pos);
            bundle.putString("platform", platform);
            bundle.putString("callback", "");
            //请求预加载接口
            String preloadAds = HttpUtils.httpGets(AD_PRELOAD, bundle).getData();
            return parsePreloadAdList(preloadAds);
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: getNewPreloadAdList " + e);
            return null;
        }
    }

    /**
     * 将预加载的文件列表进行拼接到文本
     *
     * @return
     */
    private String formatPreloadAdList() {
        // Each entry's toString output becomes one element of the data array. The saved text can
        // be parsed back only if those elements carry the keys that parsePreloadAdList reads.
        if (preloadAdList == null || preloadAdList.isEmpty()) {
            return "";
        }
        StringBuilder preloadAdListStringBuilder = new StringBuilder();
        preloadAdListStringBuilder.append("{\"data\":[");
        Set<String> preloadAdListSet = preloadAdList.keySet();
        int i = 0;
        for (String cacheKey : preloadAdListSet) {
            if (i != 0) {
                preloadAdListStringBuilder.append(",");
            }
            ++i;
            preloadAdListStringBuilder.append(preloadAdList.get(cacheKey).toString());
        }
        preloadAdListStringBuilder.append("]}");
        return preloadAdListStringBuilder.toString();
    }

    /**
     * 从本地文件中获取历史字典
     *
     * @return
     */
    public LinkedHashMap<String, PreloadAdInfo> getLastPreloadAdList() {
        // Returns null when the file is missing or unreadable, or when any decoding step yields
        // empty text.
        try {
            String filePathString = getFilePath();
            LogUtils.info("adlog preload getLastPreloadAdList filePathString " + filePathString);
            if (TextUtils.isEmpty(filePathString)) {
                return null;
            }
            File readFile = new File(filePathString);
            if (readFile.exists() && readFile.canRead()) {
                String jsonStringDecUncode = AdUtils.getFileContent(readFile);
                if (TextUtils.isEmpty(jsonStringDecUncode)) {
                    return null;
                }

                String jsonStringDec = URLDecoder.decode(jsonStringDecUncode, "utf-8");
                if (TextUtils.isEmpty(jsonStringDec)) {
                    return null;
                }
                String jsonString = ThreeDESUtil.Decode(jsonStringDec, DES_KEY);
                LogUtils.info("adlog preload getLastPreloadAdList jsonString: " + jsonString);
                if (TextUtils.isEmpty(jsonString)) {
                    return null;
                }
                return parsePreloadAdList(jsonString);
            } else {
                LogUtils.error("adlog preload getLastPreloadAdList readFile.exists(): " + readFile.exists() + " readFile.canRead(): " + readFile.canRead());
            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: getLastPreloadAdList " + e);
        }

        return null;
    }

    /**
     * 获取最新字典和历史字典之间的差异并根据差异内容维护本地最新字典并标记待下载素材
     */
    private void updatePreloadAdList() {

        // Entries in both lists keep the new URL, priority and date but take the stored size and
        // state. Stored-only entries are appended while the new list has fewer than 50 entries.
        // For example, with 48 new entries and stored entries A (shared), X, Y and Z, A is merged,
        // X and Y are appended to reach 50, and Z stays behind. If the new list is empty, nothing
        // is carried over and no download starts.
        if (lastPreloadAdList == null || lastPreloadAdList.isEmpty()) {
            downloadPreloadAdList();
            return;
        }
        Set<String> lastPreloadAdListKey = lastPreloadAdList.keySet();
        Iterator<String> iterator = lastPreloadAdListKey.iterator();
        PreloadAdInfo value;
        while (iterator.hasNext()) {
            String key = iterator.next();
            value = lastPreloadAdList.get(key);
            if (value == null) {
                continue;
            }
            if (preloadAdList == null || preloadAdList.isEmpty()) {
                break;
            }
            if (preloadAdList.containsKey(key)) {//更新本地字典中素材下载状态
                PreloadAdInfo lastPreloadAd = preloadAdList.get(key);
                lastPreloadAd.setFileSize(value.getFileSize());
                lastPreloadAd.setDownloadState(value.getDownloadState());
                // Removing through the iterator allows lastPreloadAdList to shrink while it is
                // being walked.
                iterator.remove();
            } else {//将历史字典中有但最新字典中没有的素材信息在50条限制内保留下来
                if (preloadAdList.size() < 50) {
                    preloadAdList.put(key, value);
                    iterator.remove();
                }
            }
        }
        downloadPreloadAdList();
    }


    /**
     * 下载总大小超过最大缓存时，从列表末尾开始删除已缓存的素材文件，直到低于最大缓存；遇到本次下载的文件时停止下载
     *
     * @param fileName 下载文件名
     */
    public void checkSize(String fileName) {
        // Called after each success with the finished file's key. When currentSize reaches the
        // limit, it evicts entries from the end of the list until the total is below the limit. If
        // it reaches the just-finished file first, it stops all downloading instead of deleting
        // that file. For example, with a limit of 100 MB, a total of 120 MB and trailing entries
        // of 15 MB and 10 MB, it evicts both: the total goes to 105 MB, then 95 MB, and the loop
        // stops.
        int beforeSize = maxCacheSize;
        try {
            if (currentSize >= beforeSize) {

                for (String key : reversePreloadAdList) {
                    if (TextUtils.isEmpty(fileName)) {
                        return;
                    }
                    if (fileName.equals(key)) {
                        stopDownload();
                        return;
                    }
                    if (preloadAdList == null || preloadAdList.isEmpty()) {
                        return;
                    }
                    long filesize = 0;
                    PreloadAdInfo preloadAdInfo = preloadAdList.get(key);
                    if (preloadAdInfo == null) {
                        continue;
                    }

                    // A size of 0 means nothing was counted for this entry, so evicting it would
                    // not lower the total.
                    if (preloadAdInfo.getFileSize() == 0) {
                        continue;
                    }
                    // Deletes at the same path that needDownload checks, so the file is queued
                    // again on the next run.
                    File file = new File(AdUtils.getAdLocalPath(preloadAdInfo.getFileName()));
                    if (file.exists()) {
                        file.delete();
                    }

                    filesize = preloadAdInfo.getFileSize();
                    currentSize -= filesize;
                    preloadAdInfo.setDownloadState(0);
                    preloadAdInfo.setFileSize(0);
                    if (currentSize < beforeSize) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: checkSize " + e);
        }
    }

    //解析字符串得到素材的数据模型
    private LinkedHashMap<String, PreloadAdInfo> parsePreloadAdList(String jsonString) {
        // Always returns a map, never null. If an exception is thrown partway through, the entries
        // already added are kept.
        LinkedHashMap<String, PreloadAdInfo> preloadAdList = new LinkedHashMap<>();
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return preloadAdList;
            }
            //先进行兼容处理，然后进行json数据转换模型
            if (jsonString.startsWith("callback")) {
                // Strips a JSONP wrapper by dropping the first 9 characters and the last
                // character: callback({"data":[]}) becomes {"data":[]}.
                jsonString = jsonString.substring(9, jsonString.length() - 1);
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // Only the first 50 items of the data array are read.
            int maxCount = 50;
            if (jsonArray.length() < maxCount) {
                maxCount = jsonArray.length();
            }
            JSONObject itemJson;
            PreloadAdInfo preloadAdInfo;
            for (int i = 0; i < maxCount; ++i) {
                itemJson = jsonArray.optJSONObject(i);
                if (itemJson == null) {
                    continue;
                }

                preloadAdInfo = new PreloadAdInfo();
                preloadAdInfo.setMaterialUrl(itemJson.optString("materialUrl"));
                // A missing or non-numeric priority throws here. Parsing then stops, and the
                // earlier items are kept.
                preloadAdInfo.setPriority(Integer.valueOf(itemJson.optString("priority")));
                // The map key always comes from the URL and its type. The server-supplied fileName
                // is used for the disk name only when it is a bare name.
                String cacheFileName = AdUtils.getMtrFileCacheNameForVastAd(preloadAdInfo.getMaterialUrl(), getType(preloadAdInfo.getMaterialUrl()));
                String fileName = itemJson.optString("fileName");
                preloadAdInfo.setFileName(isPlainFileName(fileName) ? fileName : cacheFileName);

                preloadAdInfo.setFileSize(itemJson.optLong("fileSize"));
                // A missing or zero date is replaced by the current time.
                preloadAdInfo.setDate(itemJson.optLong("date") == 0 ? System.currentTimeMillis() : itemJson.optLong("date"));
                preloadAdInfo.setDownloadState(itemJson.optInt("downloadState"));
                // If two items share a key, the later one replaces the earlier one but keeps the
                // earlier position in the order.
                preloadAdList.put(cacheFileName, preloadAdInfo);

            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: preloadAdList parse: " + e.getMessage());
        }

        return preloadAdList;
    }

    /*
        从preloadAdList加载到一个reverseDataList,从后往前取数据，将顺序翻转
     */
    private void reversePreloadAdList() {
        // Each key is inserted at index 0, so the last key of preloadAdList comes first. The list
        // is left empty when there are no entries.
        try {
            reversePreloadAdList = new ArrayList<>();
            if (preloadAdList == null || preloadAdList.isEmpty()) {
                return;
            }
            Set<String> preloadAdListSet = preloadAdList.keySet();
            for (String cacheKey : preloadAdListSet) {
                reversePreloadAdList.add(0, cacheKey);
            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: reversePreloadAdList " + e);
        }
    }


    /**
     * Builds a MIME type from the text after the last dot: a.mp4 gives video/mp4, and a.flv gives
     * video/x-flv. A URL with no dot uses the whole string, and an empty URL gives "".
     */
    private String getType(String materialUrl) {
        String type = "";
        if (!TextUtils.isEmpty(materialUrl)) {
            String extensionType = materialUrl.substring(materialUrl.lastIndexOf(".") + 1);
            if ("flv".equals(extensionType)) {
                extensionType = "x-" + extensionType;
            }

            type = "video/" + extensionType;
        }
        return type;
    }

    /**
     * Accepts only a name with no directory part: clip.mp4 passes, while ../clip.mp4 and
     * a/clip.mp4 fail because getName returns only the last component.
     */
    private boolean isPlainFileName(String fileName) {
        return !TextUtils.isEmpty(fileName)
                && !".".equals(fileName)
                && !"..".equals(fileName)
                && fileName.equals(new File(fileName).getName());
    }

    //判断是否需要下载，true需要，false不需要
    private boolean needDownload(String fileName) {
        // A file that exists but cannot be read is downloaded again.
        String filePath = AdUtils.getAdLocalPath(fileName);
        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            return true;
        }
        return false;
    }
}
