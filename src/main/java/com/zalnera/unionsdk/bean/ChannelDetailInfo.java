/*
 * Extends the base channel record with detail data: a video list with its count and page count,
 * series entries, character and byte limits, and a map of numbered Item settings. The share checks
 * and the allowed-value list read fixed keys of that map. getQSPList caches its parsed result in
 * tempQSPList on the first call that finds data, so itemMap should be filled before that call.
 */
package com.zalnera.unionsdk.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zalnera.sdk.base.utils.ParseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDetailInfo extends ChannelInfo {

	public static final long serialVersionUID = 1L;

	/**
	 * The only three values getQSPList keeps; any other number parsed from the list item is
	 * dropped.
	 */
	public static final int QSP_360 = 1;
	public static final int QSP_YUNFAN = 2;
	public static final int QSP_UC = 3;

	/** 手机端分享开关，非 0 时不允许分享 */
	public static final int ITEM_SHARE_APH = 129;
	/** 平板端分享开关，非 0 时不允许分享 */
	public static final int ITEM_SHARE_APAD = 130;
	/** 可用 QSP 列表，逗号分隔 */
	public static final int ITEM_QSP_FLAG = 219;

	public int video_list_page_count;
	public String programNO;
	public String infoid;
	public int video_list_count;
	public ArrayList<Video> videoList = new ArrayList<Video>();
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Item> itemMap = new HashMap<Integer, Item>();
	public boolean isVideoTitleNumber;
	public int defaultSite;
	public int denyDownload;
	public List<Series> series = new ArrayList<Series>();
	public int maxChars;
	public int maxBytes;
	public int getMaxChars() {
		return maxChars;
	}
	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}

	/**
	 * Cache built by getQSPList; it stays null while the list item is missing or empty, so each
	 * later call parses again.
	 */
	public List<Integer> tempQSPList;

	public static class Series implements Serializable {
		public static final long serialVersionUID = 1L;

		public String title;
		public String vid;
		public String imgurl;
		public String vsValue;
		public String vsTitle;
		public String ftAll;
	}

	public static class Item implements Serializable {
		public static final long serialVersionUID = -863452191938487979L;

		public int id;
		public int intValue;
		public String data;
	}

	public ChannelDetailInfo() {
		super();
	}

	public ChannelDetailInfo(int vid) {
		super(vid);
	}

	/**
	 * Returns false only when the tablet item exists with a non-zero intValue; a missing key or
	 * null entry allows sharing.
	 */
	public boolean canPadShared() {
		if (itemMap.containsKey(ITEM_SHARE_APAD)) {
			Item item = itemMap.get(ITEM_SHARE_APAD);
			if (item != null && item.intValue != 0) {
				return false;
			}
		}
		return true;
	}

	public boolean canPhoneShared() {
		if (itemMap.containsKey(ITEM_SHARE_APH)) {
			Item item = itemMap.get(ITEM_SHARE_APH);
			if (item != null && item.intValue != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Synchronized so concurrent first calls do not both build the cache. Example: data "3,1,3,9"
	 * yields [3,1], because 9 is not an accepted value and the second 3 is a duplicate. Returns
	 * null when the item is missing or its data is empty. Callers receive the cached list itself.
	 */
	synchronized public List<Integer> getQSPList() {
		if (tempQSPList == null) {
			Item item = itemMap.get(ITEM_QSP_FLAG);
			if (item != null && !TextUtils.isEmpty(item.data)) {
				String[] qsps = item.data.split(",");
				ArrayList<Integer> list = new ArrayList<Integer>();
				for (String qsp : qsps) {
					int sn = ParseUtil.parseInt(qsp);
					if (sn == QSP_360 || sn == QSP_YUNFAN || sn == QSP_UC) {
						if (!list.contains(sn)) {
							list.add(sn);
						}
					}
				}
				tempQSPList = list;
			}
		}
		return tempQSPList;
	}

	/**
	 * Linear scan that returns the first video with a matching id, or null if none matches.
	 */
	public Video getVideo(long vid) {
		for (Video video : videoList) {
			if (video.getVid() == vid) {
				return video;
			}
		}
		return null;
	}

	public ArrayList<Video> getVideoList()
	{
		return this.videoList;
	}

	public int getVideo_list_count()
	{
		return this.video_list_count;
	}

	public int getVideo_list_page_count()
	{
		return this.video_list_page_count;
	}

	public boolean isVideoTitleNumber() {
		return this.isVideoTitleNumber;
	}

	public void setMaxBytes(int maxBytes) {
		this.maxBytes = maxBytes;
	}
	
	public int getMaxBytes() {
		return this.maxBytes;
	}

  /**
   * A null argument empties the current list instead of storing null, so videoList never becomes
   * null here. A non-null list is stored by reference, not copied.
   */
  public void setVideoList(ArrayList<Video> videoList) {
    if (null == videoList) {
      this.videoList.clear();
    } else {
      this.videoList = videoList;
    }
  }

  public void setVideoTitleNumber(boolean flag)
  {
    this.isVideoTitleNumber = flag;
  }

  public void setVideo_list_count(int count)
  {
    this.video_list_count = count;
  }
  public void setVideo_list_page_count(int count) {
    this.video_list_page_count = count;
  }

}
