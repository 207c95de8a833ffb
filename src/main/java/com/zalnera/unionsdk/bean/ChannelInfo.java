/*
 * Serializable, cloneable record of one channel's catalog metadata; most string fields default to
 * "" so their getters rarely return null. Besides plain accessors, it offers getSubName to build a
 * display name from a channel and one of its videos. The pid, metaId and fid values use chainable
 * setters. Its enums override toString to give one-letter codes for sort orders and filter flags.
 */
package com.zalnera.unionsdk.bean;

import android.text.TextUtils;

import com.zalnera.sdk.base.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;
	/** this channel id */
	public long vid;
	/**
	 * These three are read and written through pid(), metaId() and fid(), not get/set methods.
	 */
	public long mPid;
	public long mMetaId;
	public long mFid;
	public String type = "";
	public int virtualStatus;
	public String catalog = "";
	public String content = "";
	/** director */
	public String director = "";
	public String act = "";
	public String year = "";
	public String area = "";
	public String imgurl = "";
	public String sloturl = "";
	public String vip;
	public int state = 0;
	public int totalstate = 0;
	public String note = "";
	/** rank of users */
	public double mark = 0;
	public String playCode = "";
	public String hot = "";
	public String vtype;
	public String resolution = "";
	public float duration = 0;
	public double width = 0;
	public double height = 0;
	public String title = "";
	public String subtitle;
	public String[] flags;
	public String flagurl;
	public String onlineTime = "";
	public int upHot;
	/** absolute upHot */
	public int upHotAbsolute;
	/** Sub channel type */
	public String subChannel = "";
	/** Vod video cataId. */
	public String cataId;
	public int ftAll;
	public String vt;
	public ArrayList<Property> properties;
	/** page visits */
	public int pv;
	/** pv in seven days */
	public int pv7;
	public int bitrate;
	/** video playlink list */
	public Playlink2 playlink2;

	public int contype;
	/** second of video */
	public int durationSecond;
	/** Recommend type */
	public int recType;
	public String recTypeInfo;
	public String vsValue;
	public String vsTitle;
	public String recid;
	public String recIcon;
	public boolean mIsCloudPlay = false;

	public String getAct() {
		return act;
	}

	/**
	 * If either argument is null, this returns the other one's title, or "" when both are null.
	 * Otherwise the type and the video title decide the form of the name.
	 */
	public static final String getSubName(ChannelInfo info, Video video) {
		if (info == null || video == null) {
			if (info != null)
				return info.getTitle();
			if (video != null)
				return video.getTitle();
			return "";
		}
		// Types "2" and "3" with a numeric video title get an episode label: channel "Foo" and
		// video title "07" give "Foo(第7集)", since parsing drops the leading zero. A non-numeric or
		// null title throws, is logged, and falls through to the rules below.
		if ("2".equals(info.getType()) || "3".equals(info.getType()))
		{
			try {
				int serialNumber = Integer.parseInt(video.getTitle());
				return info.getTitle() + "(第" + serialNumber + "集)";
			} catch (Exception e) {
				LogUtils.error(e.toString());
			}
		}
		// A null video title gives "". A title equal to the channel's gives the channel title
		// once, and any other title is appended directly, so "Foo" and "Bar" give "FooBar".
		if (video.getTitle() == null) {
			return "";
		}
		if (video.getTitle().equals(info.getTitle())) {
			return info.getTitle();
		}
		return info.getTitle() + video.getTitle();
	}

	public String getArea() {
		return area;
	}

	public int getBitrate() {
		return bitrate;
	}

	/**
	 * Falls back to the type string when no cataId has been set.
	 */
	public String getCataId() {
		return cataId != null ? cataId : getType();
	}

	public String getCatalog() {
		return catalog;
	}

	public String getContent() {
		return content;
	}

	public String getDirector() {
		return director;
	}

	/**
	 * The cast drops the fraction, so 95.9 becomes 95.
	 */
	public int getDuration() {
		return (int) duration;
	}

	public String[] getFlags() {
		return flags;
	}

	public String getFlagurl() {
		return flagurl;
	}

	public double getHeight() {
		return height;
	}

	public String getHot() {
		return hot;
	}

	public String getImgurl() {
		return imgurl;
	}

	public double getMark() {
		return mark;
	}

	public String getNote() {
		return note;
	}

	public String getPlayCode() {
		return playCode;
	}

	public Playlink2 getPlaylink2() {
		return playlink2;
	}

	public int getPv() {
		return pv;
	}

	public int getRecType() {
		return recType;
	}

	public String getRecTypeInfo() {
		return recTypeInfo;
	}

	public String getResolution() {
		return resolution;
	}

	public String getSloturl() {
		return sloturl;
	}

	public int getState() {
		return state;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalstate() {
		return totalstate;
	}

	public String getType() {
		return type;
	}

	public long getVid() {
		return vid;
	}

	public String getVip() {
		return vip;
	}

	public String getVtype() {
		return vtype;
	}

	public double getWidth() {
		return width;
	}

	public String getYear() {
		return year;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * Splits on a literal '|', escaped because split takes a regex: "a|b" gives ["a","b"]. Null or
	 * empty input leaves the previous flags unchanged.
	 */
	public void setFlags(String flags) {
		if (!TextUtils.isEmpty(flags)) {
			this.flags = flags.split("\\|");
		}
	}

	public void setFlags(String[] flags) {
		this.flags = flags;
	}

	public void setFlagurl(String flagurl) {
		this.flagurl = flagurl;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setMark(double mark) {
		this.mark = mark;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPlayCode(String playCode) {
		this.playCode = playCode;
	}

	public void setPlaylink2(Playlink2 playlink2) {
		this.playlink2 = playlink2;
	}

	public void setPv(int pv) {
		this.pv = pv;
	}

	public void setRecType(int recType) {
		this.recType = recType;
	}

	public void setRecTypeInfo(String recTypeInfo) {
		this.recTypeInfo = recTypeInfo;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setSloturl(String sloturl) {
		this.sloturl = sloturl;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalstate(int totalstate) {
		this.totalstate = totalstate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setVtype(String vtype) {
		this.vtype = vtype;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public ChannelInfo() {

	}

	public ChannelInfo(long vid) {
		super();
		this.vid = vid;
	}

	/**
	 * Shallow copy from Object.clone, so the flags array, properties list and playlink2 are shared
	 * with the copy. The catch branch, which would return null, is not reached because this class
	 * implements Cloneable.
	 */
	@Override
	public Object clone() {
		ChannelInfo channelInfo = null;
		try {
			channelInfo = (ChannelInfo) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return channelInfo;
	}

	public long fid() {
		return mFid;
	}

	/**
	 * Returns this so calls can be chained, for example new ChannelInfo(5).fid(1).pid(2).
	 */
	public ChannelInfo fid(long fid) {
		this.mFid = fid;
		return this;
	}

	public long metaId() {
		return mMetaId;
	}

	public ChannelInfo metaId(long metaId) {
		this.mMetaId = metaId;
		return this;
	}

	public long pid() {
		return mPid;
	}

	public ChannelInfo pid(long pid) {
		this.mPid = pid;
		return this;
	}

	@Override
	public String toString() {
		// Short form for logs, for example "{vid: 5, type: 2}".
		return "{vid: " + vid + ", type: " + type + "}";
	}

	public static class Property {

		public int id;
		public int pid;
		public String title;
		public String pTitle;
	}

	public enum SEARCH_TYPE {
		SEARCH_TYPE_NO,
		SEARCH_TYPE_STRING,
		SEARCH_TYPE_FIRSTCHRACTOR,
		SEARCH_TYPE_SMART
	}

	public enum CHANNEL_SORT {

		SORT_STADARD,

		SORT_DATE,

		SORT_RANK_LONG,

		SORT_RANK_SHORT,
		
		SORT_NAME,
		
		SORT_RATE;

		@Override
		public final String toString() {
			// SORT_RANK_LONG has no case and falls to the default "h", the same code as
			// SORT_STADARD.
			switch (this) {
			case SORT_STADARD:
				return "h";
	         	case SORT_DATE:
				return "n";
			case SORT_RANK_SHORT:
				return "t";
			case SORT_NAME:
				return "a";
			case SORT_RATE:
				return "g";
			default:
				return "h";
			}
		}
	};

	public enum CHANNEL_FILTER_FLAG {
		FLAG_HD, FLAG_RATE, FLAG_NEWUPDATE, FLAG_BD, FLAG_3D, FLAG_TRAILER, FLAG_BLOOPER, FLAG_CAM;

		@Override
		public final String toString() {
			// FLAG_HD gets "h" only through the default branch.
			switch (this) {
			case FLAG_NEWUPDATE:
				return "n";
			case FLAG_RATE:
				return "r";
			case FLAG_3D:
				return "d";
			case FLAG_BD:
				return "b";
			case FLAG_TRAILER:
				return "p";
			case FLAG_BLOOPER:
				return "f";
			case FLAG_CAM:
				return "v";
			default:
				return "h";
			}
		}
	};
}
