/*
 * Keeps an ordered list of VAST ads, each of which may carry a backup ad, and walks it with a play
 * cursor, a download cursor and the isBackup flag. getCurrentAd turns the play cursor and the flag
 * into either the primary ad or its backup. The click, skip, UI, tracking, play-mode, URL and mute
 * queries all read through it. The play cursor starts at -1, so these queries return their
 * defaults until a seek method moves it. Downloading is kept ahead of playback by moving the
 * download cursor past the play cursor, and isCanPlay decides whether an ad may be played.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.ClickThrough;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.TrackingEvent;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VastAdInfo的管理类，维护广告列表以及播放游标和下载游标
 */

public class VastAdInfoHelper {

    /**
     * The list passed to the constructor is kept itself, not a copy. Both cursors index into it,
     * and the counting methods skip null entries.
     */
    public ArrayList<VastAdInfo> vastAdInfoList;
    //按id缓存广告对象
    public Map<String, VastAdInfo> vastAdMap = new HashMap<>();

    // 当前播放广告的游标，-1表示尚未开始播放
    public int currentPlayIdx = -1;

    /**
     * Starts at -1 before any download seek. getAndSeekToNextVaildDownloadAd lifts it to at least
     * the play cursor before stepping forward.
     */
    public int currentDownloadIdx = -1;
    //主要用于记录当前是正片上的广告还是对应的备片上的广告
    public boolean isBackup = false;
    public Context context;

    public VastAdInfoHelper(ArrayList<VastAdInfo> vastAdInfos, Context context) {
        // Stores the application context rather than the one passed in; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        if (vastAdInfos == null) {
            this.vastAdInfoList = new ArrayList<VastAdInfo>();
        } else {
            this.vastAdInfoList = vastAdInfos;
            for (VastAdInfo vastAdInfo : vastAdInfoList) {
                // Only primary ads are mapped, not their backups. If two ads share an id, the
                // later one replaces the earlier one.
                vastAdMap.put(vastAdInfo.getId(), vastAdInfo);
            }
        }

    }

    /**
     * 广告信息是否可点击，所谓可点击是指VastAdInfo中是否存在跳转链接
     *
     * @return true 如果存在跳转链接，是可以被点击的，false 无法被点击，因为不存在可被点击跳转的连接
     */
    public boolean adCanClick() {
        boolean nodeExist = false;
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo == null) {
            return nodeExist;
        }

        // Only the first ClickThrough is checked. If that list is non-empty but its first URL is
        // empty, the result is false even when a deepLink exists.
        List<ClickThrough> clickThroughs = vastAdInfo.videoClicks;
        if (clickThroughs != null && !clickThroughs.isEmpty()) {
            String clickUrl = clickThroughs.get(0).getClickThroughUrl();
            nodeExist = !TextUtils.isEmpty(clickUrl);
        } else {
            //没有点击链接时以deeplink为准
            nodeExist = !TextUtils.isEmpty(vastAdInfo.deepLink);
        }

        return nodeExist;
    }

    /**
     * 是否显示跳过倒计时
     *
     * @return 当前广告的skipOffset大于0时返回true，否则返回false
     */
    public boolean canShowSkipTime() {
        boolean isCanSkip = false;
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo == null) {
            return false;
        }

        // A skipOffset of 0 or any negative value counts as not skippable.
        isCanSkip = vastAdInfo.getSkipOffset() > 0;
        return isCanSkip;
    }

    /**
     * 生成广告的播放地址，素材已下载成功时使用本地文件
     *
     * @param vastAdInfo 广告信息实体类
     */
    public String genPlayUrl(VastAdInfo vastAdInfo) {
        if (vastAdInfo == null) {
            return null;
        }

        return (vastAdInfo.isFileDownSuc) ? "file://" + vastAdInfo.localPath : vastAdInfo.currentMediaFile.getUrl();
    }

    /**
     * 广告对象列表
     *
     * @return 如果当前广告对应的列表对象
     */
    public List<VastAdInfo> getAdList() {
        return vastAdInfoList;
    }

    /**
     * 返回广告位商定的广告总时长
     *
     * @return 如果当前广告位对应的全部广告的时长
     */
    public int getAdTime() {
        int time = 0;
        // Adds the duration of every non-null primary entry, oral ads included, unlike
        // getLeftAdTime. Backup durations are not counted.
        for (int i = 0; vastAdInfoList != null && i < vastAdInfoList.size(); i++) {
            VastAdInfo vastAdInfo = vastAdInfoList.get(i);
            if (vastAdInfo != null) {
                time += vastAdInfo.duration;
            }
        }
        return time;
    }

    /**
     * 返回广告中配置的广告Ui类型，可以参考VastAdInfo.AdUIMode
     *
     * @return 如果当前广告中相关UI的模式，见AdUIMode的描述
     */
    public int getAdUi() {
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo != null) {
            return vastAdInfo.adUi;
        }

        return VastAdInfo.AdUIMode.HIDEALL; //没有当前广告时全部隐藏
    }

    /**
     * seek到当前正片的备片广告
     *
     * @return 如果不存在可播放的备片广告返回null
     */
    public VastAdInfo getAndSeekToCurrentBackupAd() {
        if (isBackup) {
            return null;
        }
        if (vastAdInfoList == null) {
            return null;
        }

        // The flag is set before the bounds and playability checks. Even when null is returned,
        // getCurrentAd now resolves to the backup slot, and a second call returns null at the
        // isBackup check.
        isBackup = true; //先标记为备片
        // Both bounds are checked, so a cursor of -1 returns null.
        if (currentPlayIdx < 0 || currentPlayIdx >= vastAdInfoList.size()) {
            //防止越界
            return null;
        }

        VastAdInfo vastAdInfo = vastAdInfoList.get(currentPlayIdx).getBackupAd();
        //如果备片广告不能满足播放条件
        if (!isCanPlay(vastAdInfo)) {
            return null;
        }

        return vastAdInfo;
    }

    /**
     * Resets the download cursor to the head of the list and returns the first entry without
     * checking that it is valid, so the result may be a null entry.
     */
    public VastAdInfo getAndSeekToFirstDownloadAd() {
        if (vastAdInfoList == null) {
            return null;
        }

        currentDownloadIdx = 0;
        if (currentDownloadIdx < vastAdInfoList.size()) {
            return vastAdInfoList.get(currentDownloadIdx);
        } else {
            LogUtils.error("adlog: ad list cannot be empty here");
            return null;
        }
    }

    /**
     * seek到下一个能满足播放条件的广告，该方法的返回结果可能为正片或者备片广告，如果两者都不能满足，最终
     * 会返回null
     *
     * @param usebackup 是否先尝试当前正片的备片广告
     * @return 下一个可播放的广告，没有时返回null
     */
    public VastAdInfo getAndSeekToNextAvailableAd(boolean usebackup) {

        if (vastAdInfoList == null) {
            return null;
        }
        int size = vastAdInfoList.size();
        VastAdInfo vastAdInfo = null;
        if (usebackup && !isBackup && currentPlayIdx < size && currentPlayIdx >= 0) {
            // The flag stays set even when the backup cannot play; the loop below clears it again
            // if the cursor moves on.
            isBackup = true; //先标记为备片
            vastAdInfo = vastAdInfoList.get(currentPlayIdx);
            if (vastAdInfo != null && isCanPlay(vastAdInfo.getBackupAd())) {
                return vastAdInfo.getBackupAd();
            }
        }

        //游标向后推移一位
        currentPlayIdx++;
        while (currentPlayIdx < vastAdInfoList.size()) {
            isBackup = false; //防止此区间内游标后移导致backup没有清零，必须在循环体内设置值
            vastAdInfo = vastAdInfoList.get(currentPlayIdx);
            if (isCanPlay(vastAdInfo)) {
                return vastAdInfo;
            } else {
                isBackup = true;
                // A null entry has no backup, so isCanPlay rejects it and the cursor moves on.
                vastAdInfo = (vastAdInfo == null) ? null : vastAdInfo.getBackupAd();
                if (isCanPlay(vastAdInfo)) {
                    return vastAdInfo;
                } else {
                    currentPlayIdx++;
                    //如果这个位置的正备片都不满足，滑到下一个位置的广告，再进行寻找
                }
            }
        }

        return null;
    }

    /**
     * 从播放游标与下载游标中较大者之后，寻找下一个正片或备片有效的广告，并移动下载游标
     *
     * @return 下一个需要下载的有效广告，没有时返回null
     */
    public VastAdInfo getAndSeekToNextVaildDownloadAd() {
        if (vastAdInfoList == null) {
            return null;
        }

        // Example: play cursor 2 and download cursor 0 give a download cursor of 2 here and 3
        // after the increment, so ads already playing are not fetched again.
        if (currentPlayIdx > currentDownloadIdx) {
            currentDownloadIdx = currentPlayIdx;
        }
        currentDownloadIdx++;
        VastAdInfo vastAdInfo = null;
        while (currentDownloadIdx < vastAdInfoList.size()) {
            vastAdInfo = vastAdInfoList.get(currentDownloadIdx);
            if (isValidAd(vastAdInfo)) {
                return vastAdInfo;
            } else if (vastAdInfo != null && isValidAd(vastAdInfo.getBackupAd())) {
                // The primary entry is returned even when only its backup is valid, so the caller
                // has to look at getBackupAd itself.
                return vastAdInfo;
            }
            currentDownloadIdx++;
        }

        // Reaching here leaves the download cursor at the list size.
        return null;
    }

    /**
     * Returns null when the cursor is outside the list. When isBackup is set it returns the
     * entry's backup, which may itself be null.
     */
    public VastAdInfo getCurrentAd() {
        if (vastAdInfoList == null || currentPlayIdx < 0 || currentPlayIdx >= vastAdInfoList.size()) {
            return null;
        }

        VastAdInfo vastAdInfo = vastAdInfoList.get(currentPlayIdx);
        if (isBackup) {
            vastAdInfo = (vastAdInfo == null) ? null : vastAdInfo.getBackupAd();
        }
        return vastAdInfo;
    }

    /**
     * 根据当前节点事件名称，获取当前节点的集合监测链接信息
     *
     * @param trackingEventName 需要获取的事件名称，click表示点击监测
     * @param progressOffset    progress事件需要匹配的进度偏移
     * @return 当前事件属性名称的所有监测链接
     */
    public List<String> getCurrentAdTrackingList(String trackingEventName, int progressOffset) {
        List<String> trackingList = new ArrayList<String>();
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo == null) {
            return trackingList;
        }

        //获取当前VastAdInfo的点击节点
        List<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTracks = vastAdInfo.clickTrackings;
        // Click requests return only click-tracking URLs. Empty ones are dropped, and no
        // impressions are added.
        if ("click".equals(trackingEventName)) {
            if (clickTracks != null) {
                for (ClickTracking clickTrack : clickTracks) {
                    String clickTrackUrl = clickTrack.getClickTrackingUrl();
                    if (!TextUtils.isEmpty(clickTrackUrl)) {
                        trackingList.add(clickTrackUrl);
                    }
                }
            }

            return trackingList;
        }

        //获取linear内部的事件节点
        List<TrackingEvent> trackingEvents = vastAdInfo.trackingEvents;
        //曝光监测链接
        List<String> impressions = vastAdInfo.impressions;
        if (trackingEvents != null) {
            for (int i = 0; i < trackingEvents.size(); i++) {
                TrackingEvent currTrackingEvent = trackingEvents.get(i);
                if (currTrackingEvent.getEvent().equals(trackingEventName)) {
                    if (!currTrackingEvent.getEvent().equals("progress")) {
                        String trackingUrl = currTrackingEvent.getTracking();
                        if (trackingUrl != null) {
                            trackingList.add(trackingUrl);
                        }
                        continue;
                    }
                    //progress进度监听
                    if (currTrackingEvent.getProgressOffset() > 0 && currTrackingEvent.getProgressOffset() == progressOffset) {
                        String trackingUrl = currTrackingEvent.getTracking();
                        if (trackingUrl != null) {
                            trackingList.add(trackingUrl);
                        }
                    }
                }
            }
        }

        //曝光监测链接
        if ("start".equals(trackingEventName) && impressions != null) {
            trackingList.addAll(impressions);
        }

        return trackingList;
    }

    public int getCurrentPlayIdx() {
        return currentPlayIdx;
    }

    /**
     * Counts slots with nothing to show: null entries, and entries where neither the primary nor
     * the backup has a media URL.
     */
    public int getEmptyCount() {
        if (vastAdInfoList == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < vastAdInfoList.size(); i++) {
            VastAdInfo vastAdInfo = vastAdInfoList.get(i);
            if (vastAdInfo == null) {
                count++;
                continue;
            }

            if (!isValidAd(vastAdInfo) && !isValidAd(vastAdInfo.getBackupAd())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取距离当前广告播放完成的时间
     *
     * @return 当前广告及其后所有非口播广告的时长之和
     */
    public int getLeftAdTime() {
        int leftTime = 0;
        VastAdInfo adInfo = getCurrentAd();
        // The current ad may be the backup, and its own duration is the one counted. The loop
        // below counts only the primaries that follow.
        if (adInfo == null || vastAdInfoList == null) {
            return leftTime;
        } else if (!adInfo.isOral) {
            leftTime += adInfo.duration;
        }

        // Example: durations [15, 30 oral, 10] with cursor 0 give 15 + 10 = 25.
        for (int i = currentPlayIdx + 1; i < vastAdInfoList.size(); ++i) {
            VastAdInfo vastAdInfo = vastAdInfoList.get(i);
            //口播广告不计入
            if (vastAdInfo != null && !vastAdInfo.isOral) {
                leftTime += vastAdInfo.duration;
            }
        }

        return leftTime;
    }

    /**
     * 表明当前广告的播放模式类型
     *
     * @return 当前广告的播放类型，支持的值可以参考VastAdInfo.PlayMode中的常量定义
     */
    public int getPlayMode() {
        int playMode = VastAdInfo.PlayMode.UNKNOW;
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo != null) {
            playMode = vastAdInfo.playMode;
        }

        return playMode;
    }

    public String getPlayUrl() {
        VastAdInfo vastAdInfo = getCurrentAd();
        return genPlayUrl(vastAdInfo);
    }

    public int getTotalCount() {
        if (vastAdInfoList == null) {
            return 0;
        }

        int count = vastAdInfoList.size();
        return count;
    }

    /**
     * 当前广告的webViewType
     *
     * @return 当前广告的webViewType，没有当前广告时返回空串
     */
    public String getWebViewType() {
        String webViewType = "";
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo != null) {
            webViewType = vastAdInfo.webViewType;
        }

        return webViewType;
    }

    /**
     * @return 返回当前广告的剩余的广告条数
     * 屏蔽(置空)的广告不算剩余广告条数
     */
    public int getleftAdCount() {
        if (vastAdInfoList == null) {
            return 0;
        }

        int leftCount = 0;
        // With the cursor at -1, every non-null entry is counted.
        for (int i = currentPlayIdx + 1; i < vastAdInfoList.size(); ++i) {
            VastAdInfo vastAdInfo = vastAdInfoList.get(i);
            if (vastAdInfo != null) {
                leftCount++;
            }
        }

        return leftCount;
    }

    /**
     * 广告是否可播放：需有素材地址；图片广告必须已下载，未下载时上报统计；
     * 其他情况需处于WiFi网络或本地已有素材
     *
     * @param vastAdInfo 广告对象
     * @return 此Vast广告是否可以播放
     */
    public boolean isCanPlay(VastAdInfo vastAdInfo) {
        if (vastAdInfo == null || vastAdInfo.currentMediaFile == null || TextUtils.isEmpty(vastAdInfo.currentMediaFile.getUrl())) {
            return false;
        }

        // An image ad must already be downloaded. If it is not, a failure stat is sent and the ad
        // is rejected without checking the network.
        if (!vastAdInfo.isFileDownSuc && vastAdInfo.playMode == VastAdInfo.PlayMode.IMAGE) {
            try {
                SNStatsPlayParams statsPlayParams = new SNStatsPlayParams();
                statsPlayParams.setStatsAdType(2);
                statsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                statsPlayParams.setCnt(1);
                statsPlayParams.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.val());
                statsPlayParams.setMul(vastAdInfo.currentMediaFile == null ? "" : vastAdInfo.currentMediaFile.getUrl());
                statsPlayParams.setMtp(vastAdInfo.currentMediaFile == null ? "" : vastAdInfo.currentMediaFile.getType());
                // This branch only runs when isFileDownSuc is false, so the value set here is 2.
                statsPlayParams.setLc(vastAdInfo.isFileDownSuc ? 1 : 2);
                AdStatsManager.getInstance(context).sendAdStats(statsPlayParams);
            } catch (Exception e) {
                LogUtils.error("adlog: iscanplay error, message:" + e.getMessage());
            }
            return false;
        }

        // Other modes need either Wi-Fi or material already stored on the device.
        return NetworkUtils.isWifiNetwork(context) || AdUtils.hadLocalAdMaterial(context.getApplicationContext(), vastAdInfo);
    }

    /**
     * 是否为最后一条广告
     *
     * @return 如果当前的广告对象是一组广告中的最后一条广告，则返回true，否则为false，外部要考虑屏蔽广告的情况
     */
    public boolean isLastAd() {
        // With an empty list the total is 0, so a cursor of -1 also returns true here.
        return currentPlayIdx == getTotalCount() - 1;
    }

    /**
     * 当前声音是否为静音
     *
     * @return 当前广告mute标记取反，没有当前广告时返回false
     */
    public boolean isMute() {
        VastAdInfo vastAdInfo = getCurrentAd();
        if (vastAdInfo != null) {
            return !vastAdInfo.mute;
        }

        return false;
    }

    /**
     * 广告是否有效
     *
     * @param vastAdInfo 广告对象
     * @return 广告及其素材地址均存在时返回true
     */
    public boolean isValidAd(VastAdInfo vastAdInfo) {
        // Checks only that a media URL exists. Network state and download state, which isCanPlay
        // tests, are not considered here.
        if (vastAdInfo == null) {
            return false;
        } else if (vastAdInfo.currentMediaFile == null || TextUtils.isEmpty(vastAdInfo.currentMediaFile.getUrl())) {
            return false;
        }

        return true;
    }

    /**
     * 调整当前广告游标到给定索引的位置，指向的就是将要被播放的广告
     *
     * @param index 要调整的游标位置，有效区间为[0~n-1]，其中n为广告的条数
     */
    public void seekPlayCursor(int index) {
        // The index is not checked against the list, and isBackup is left as it was. An
        // out-of-range index makes getCurrentAd return null, and a backup flag set earlier still
        // applies at the new position.
        currentPlayIdx = index;
    }

}
