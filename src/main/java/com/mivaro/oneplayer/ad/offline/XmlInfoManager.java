/*
 * Caches VAST ad XML for offline play, one file per fileName, and decides which cached ads can
 * still be played. save encrypts the XML with ThreeDESUtil, percent-encodes it and writes the
 * file. getUsefullAdInfo reverses these steps, parses the XML, links backup ads through AdService,
 * drops ignored, expired and optionally material-less ads, and renumbers playIndex. save and
 * delete run later on ThreadPool, while getUsefullAdInfo runs on the caller's thread; all three
 * synchronize on the static mlock.
 */
package com.mivaro.oneplayer.ad.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdService;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoParser;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.encryptutils.ThreeDESUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlInfoManager {

    public static final Object mlock = new Object();
    /**
     * Passed to ThreeDESUtil in both save and getUsefullAdInfo, so the two must use the same
     * value.
     */
    public final int desKey = 5;

    /**
     * 按 yyyy-MM-dd 解析结束日期, 返回该日结束的时间戳, 解析失败返回 0
     */
    @SuppressLint("SimpleDateFormat")
    private long getEndTime(String endTime) {
        // A result of 0 is never later than the current time, so a missing or unparsable end date
        // makes the ad count as expired.
        if (TextUtils.isEmpty(endTime)) {
            return 0;
        }
        // Parsed in the default time zone, which gives midnight at the start of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long timeResult;
        try {
            timeResult = sdf.parse(endTime).getTime();
        } catch (Exception ex) {
            LogUtils.error("adlog offline: getEndTime ParseException: " + ex.getMessage());
            return 0;
        }
        // Adding 24*60*60*1000 = 86,400,000 ms moves the time to the next midnight, so an ad stays
        // valid through its whole end date.
        timeResult += 24 * 60 * 60 * 1000;
        return timeResult;
    }

    /**
     * 以文件名的 hashCode 作为离线广告目录下的文件名
     */
    private String getFilePathByFileName(String fileName) {
        // Any string maps to a plain file name. A hash code may be negative, such as "-42", and
        // names with equal hash codes map to the same file.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String name = fileName.hashCode() + "";
        String filePathString = DirectoryManager.getOfflineAdPath() + "/" + name;
        return filePathString;
    }

    /**
     * 删除file, 非强制删除时仅在无有效广告时删除
     *
     * @param forceDelete : true 直接删除
     */
    public void delete(final Context context, final String fileName, final boolean forceDelete) {
        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                synchronized (mlock) {
                    String filePathString = getFilePathByFileName(fileName);
                    if (TextUtils.isEmpty(filePathString)) {
                        return;
                    }
                    LogUtils.info("adlog offline: delete xml file: fileName " + fileName + " filePathString " + filePathString);
                    File file = new File(filePathString);
                    if (!file.exists()) {
                        LogUtils.debug("adlog: delete xml file: not exist");
                        return;
                    }
                    if (forceDelete) {
                        file.delete();
                    } else {

                        // hasUsefullAd takes mlock again on the same thread; monitors are
                        // reentrant, so this does not deadlock. The file is kept while at least
                        // one ad is unexpired, not ignored and has local material.
                        if (!hasUsefullAd(context, fileName, true)) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取有用广告 vast
     */

    public ArrayList<VastAdInfo> getUsefullAdInfo(final Context context, final String fileName, final boolean checkMaterial) {

        // Blocks while save or delete holds mlock, but does not wait for work still queued on
        // ThreadPool. Returns null for an empty name, a missing or unreadable file, empty content,
        // no ad left after the ignore filter, or any exception. Otherwise it returns a list that
        // may be empty after the expiry and material filters.
        synchronized (mlock) {
            try {
                String filePathString = getFilePathByFileName(fileName);
                if (!TextUtils.isEmpty(filePathString)) {
                    LogUtils.info("adlog offline: get xml file: fileName " + fileName + " filePathString " + filePathString);
                } else {
                    return null;
                }
                File file = new File(filePathString);
                if (!file.exists() || !file.canRead()) {
                    LogUtils.error("adlog:getUsefullAdInfo file !exists || !canRead ");
                    return null;
                }
                final String xml = AdUtils.getFileContent(file);
                // Reverses save: URL-decoding first, then ThreeDESUtil.Decode with the same
                // desKey.
                String decodeXmlStr = URLDecoder.decode(xml, "utf-8");
                if (TextUtils.isEmpty(decodeXmlStr)) {
                    return null;
                }
                String originDecodeXmlString = ThreeDESUtil.Decode(decodeXmlStr, desKey);
                LogUtils.debug("adlog: get xml file content: " + originDecodeXmlString);
                if (TextUtils.isEmpty(originDecodeXmlString)) {
                    return null;
                }
                VastAdInfoParser parser = new VastAdInfoParser(originDecodeXmlString);
                ArrayList<VastAdInfo> adInfos = parser.parse();
                AdService adService = AdService.get(context);
                // Backup ads are looked up once for the whole parsed list. Each ad is then passed
                // to migrateAdMediaFile with its parsed position i, before any filtering shifts
                // the positions.
                List<VastAdInfo> backupAds = adService.getBackupAdList(adInfos);
                for (int i = 0; i < adInfos.size(); i++) {
                    VastAdInfo vastAdInfo = adInfos.get(i);
                    LogUtils.debug("adlog: " + vastAdInfo.getId());
                    adService.migrateAdMediaFile(vastAdInfo, backupAds, i, false);
                }
                //去除不投放的
                ArrayList<VastAdInfo> tempList = new ArrayList<VastAdInfo>();
                for (int i = 0; i < adInfos.size(); i++) {
                    VastAdInfo vastAdInfo = adInfos.get(i);
                    if (vastAdInfo.ignoreAdvert == 0) {
                        tempList.add(vastAdInfo);
                    }
                }
                //重排
                for (int i = 0; i < tempList.size(); i++) {
                    // playIndex, and that of any backup ad, becomes the position in the filtered
                    // list. For example, if the second of three ads is ignored, the other two get
                    // 0 and 1.
                    VastAdInfo vastAdInfo1 = tempList.get(i);
                    vastAdInfo1.playIndex = i;
                    if (vastAdInfo1.getBackupAd() != null) {
                        vastAdInfo1.getBackupAd().playIndex = i;
                    }
                }
                if (tempList.size() <= 0) {
                    return null;
                } else {
                    // 线下去除过期广告
                    ArrayList<VastAdInfo> tempList2 = new ArrayList<VastAdInfo>();
                    for (int j = 0, size = tempList.size(); j < size; j++) {
                        if (tempList.get(j) != null) {
                            long endTime = getEndTime((tempList.get(j)).endDate);
                            if (endTime > System.currentTimeMillis()) {
                                tempList2.add(tempList.get(j));
                            } else {
                                LogUtils.error("adlog offline: ad out date: endTime " + endTime + " currentTime "
                                        + System.currentTimeMillis());
                            }
                        }
                    }

                    // 清除本地物料不存在的广告
                    if (checkMaterial && tempList2.size() > 0) {
                        // Removes through the iterator so the list can shrink while it is being
                        // walked; only ads for which AdUtils.hadLocalAdMaterial returns true
                        // remain.
                        for (Iterator<VastAdInfo> iterator = tempList2.iterator(); iterator != null && iterator.hasNext();) {
                            VastAdInfo vastAdInfo = iterator.next();
                            if (vastAdInfo != null && AdUtils.hadLocalAdMaterial(context, vastAdInfo)) {
                                continue;
                            } else {
                                LogUtils.debug("adlog: no material remove: " + vastAdInfo.getId());
                                iterator.remove();
                            }
                        }
                    }

                    //重排
                    for (int i = 0; i < tempList2.size(); i++) {
                        // Numbered again because the expiry and material filters may have removed
                        // ads, so playIndex runs 0 to n-1 in list order.
                        VastAdInfo vastAdInfo1 = tempList2.get(i);
                        vastAdInfo1.playIndex = i;
                        if (vastAdInfo1.getBackupAd() != null) {
                            vastAdInfo1.getBackupAd().playIndex = i;
                        }
                    }
                    return tempList2;
                }
            } catch (Exception exception) {
                LogUtils.error("" + exception.getMessage());
                return null;
            }
        }
    }

    /**
     * 是否含有有效广告
     *
     * @param checkMaterial :false : 检查ignore 有效时间, true 另检查物料
     */
    public boolean hasUsefullAd(Context context, String fileName, boolean checkMaterial) {
        // Runs the full getUsefullAdInfo pipeline, including its AdService calls; null and an
        // empty list both count as having no usable ad.
        ArrayList<VastAdInfo> adInfos = getUsefullAdInfo(context, fileName, checkMaterial);
        return adInfos != null && adInfos.size() > 0;
    }

    /**
     * 以文件名为key加密保存
     */
    public void save(final String fileName, final String originXml) {
        // Queued on ThreadPool, so a getUsefullAdInfo call made right after this may still read
        // the earlier file.
        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                synchronized (mlock) {
                    if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(originXml)) {
                        return;
                    }
                    String filePathString = getFilePathByFileName(fileName);
                    if (TextUtils.isEmpty(filePathString)) {
                        return;
                    }
                    LogUtils.info("adlog offline: save xml file: fileName " + fileName + " filePathString " + filePathString);
                    File file = new File(filePathString);
                    try {
                        file.createNewFile();
                        if (!file.exists() || !file.canWrite()) {
                            LogUtils.debug("adlog: writenFile.exists(): " + file.exists() + " writenFile.canWrite(): "
                                    + file.canWrite());
                            return;
                        }
                        // Encrypted first and then percent-encoded with Uri.encode, the reverse of
                        // the order getUsefullAdInfo uses to undo them. An empty result from
                        // either step stops the method before saveFile is called.
                        String encodeXml = ThreeDESUtil.Encode(originXml, desKey);
                        if (TextUtils.isEmpty(encodeXml)) {
                            return;
                        }
                        String encodeContent = Uri.encode(encodeXml, "utf-8");
                        LogUtils.debug("adlog: save xml encodeContent: " + encodeContent);
                        if (TextUtils.isEmpty(encodeContent)) {
                            return;
                        }
                        // The append flag is false here, unlike StatisticsInfoManager.write, which
                        // takes the flag from its caller.
                        AdUtils.saveFile(encodeContent, file, false);
                    } catch (Exception exception) {
                        LogUtils.error("adlog: save file exception " + exception.getMessage());
                    }
                }
            }
        });
    }
}
