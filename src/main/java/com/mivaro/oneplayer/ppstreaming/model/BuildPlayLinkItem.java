/*
 * Holds every input needed to build a play link, such as content ids, format choices, login state,
 * the local port, the playlist and the two callbacks. A caller fills a BuildPlayLinkBuilder, then
 * build() copies its fields into a new BuildPlayLinkItem. The item keeps no link back to the
 * builder, so changing the builder after build() leaves earlier items unchanged. Reference values
 * such as ctx, the listeners and the playlist array are shared between builder and item, not
 * duplicated.
 */
package com.mivaro.oneplayer.ppstreaming.model;

import android.content.Context;

import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;

public class BuildPlayLinkItem {
	public Context ctx;
	public String cid;
	public String sid;
	public String vid;
	public String viewFrom;
	public int ft;
	public String allowFt;
	public int lastFt;
	public boolean isVip;
	public boolean isLogin;
	public String loginToken;
	public String vvid;
	public short port;
	public String[] playlist;
	public String ppiParam;
	public StreamSdkManager.IOnPlayUpdateListener boxPlayListener;
	public StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener;
	public long liveSeekTime;
	public int buildType;
	public int reason;
	public boolean isPlayerMobileLiveQuality;
	public boolean isAudio;
	public String jumpType;
	public int streamNum;
	public String protocol;
	public int streamFormat;
	public int isstartedp2psdk;
	public int callerType;

	/**
	 * Copies each builder field by plain assignment, so any field the caller never set arrives
	 * here with the builder's default: 0, false or null, or -1 for streamFormat and
	 * isstartedp2psdk.
	 */
	public BuildPlayLinkItem(BuildPlayLinkBuilder builder) {
		this.ctx = builder.ctx;
		this.cid = builder.cid;
		this.sid = builder.sid;
		this.vid = builder.vid;
		this.viewFrom = builder.viewFrom;
		this.ft = builder.ft;
		this.allowFt = builder.allowFt;
		this.lastFt = builder.lastFt;
		this.isVip = builder.isVip;
		this.isLogin = builder.isLogin;
		this.loginToken = builder.loginToken;
		this.vvid = builder.vvid;
		this.port = builder.port;
		// Only the array reference is stored, so writing into the array after build() is also seen
		// by this item.
		this.playlist = builder.playlist;
		this.ppiParam = builder.ppiParam;
		this.boxPlayListener = builder.boxPlayListener;
		this.gettingPlayUrlListener = builder.gettingPlayUrlListener;
		this.liveSeekTime = builder.liveSeekTime;
		this.buildType = builder.buildType;
		this.reason = builder.reason;
		this.isPlayerMobileLiveQuality = builder.isPlayerMobileLiveQuality;
		this.isAudio = builder.isAudio;
		this.jumpType = builder.jumpType;
		this.streamNum = builder.streamNum;
		this.protocol = builder.protocol;
		this.streamFormat = builder.streamFormat;
		this.isstartedp2psdk = builder.isstartedp2psdk;
		this.callerType = builder.callerType;
	}

	/**
	 * Setters that return this can be chained, but setAllowFt, setCid, setGettingPlayUrlListener,
	 * setJumpType and setStreamFormat return void and must be called as separate statements. All
	 * fields are also public and can be assigned directly.
	 */
	public static class BuildPlayLinkBuilder {
		public Context ctx;
		public String cid;
		public String sid;
		public String vid;
		public String viewFrom;
		public int ft;
		public String allowFt;
		public String jumpType;
		public int lastFt;
		public boolean isVip;
		public boolean isLogin;
		public String loginToken;
		public String vvid;
		public short port;
		public String[] playlist;
		public String ppiParam;
		public StreamSdkManager.IOnPlayUpdateListener boxPlayListener;
		public StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener;
		public long liveSeekTime;
		public int buildType;
		public int reason;
		public boolean isPlayerMobileLiveQuality;
		public boolean isAudio;
		public int streamNum;
		public String protocol;
		/**
		 * -1 is the default for these two fields and is carried into the item when no setter is
		 * called, unlike the other int fields, which start at 0.
		 */
		public int streamFormat = -1;
		public int isstartedp2psdk = -1;
		public int callerType;

		public BuildPlayLinkBuilder() {
		}

		/**
		 * Can be called more than once, and each call returns a distinct item with a snapshot of
		 * the current field values.
		 */
		public BuildPlayLinkItem build() {
			return new BuildPlayLinkItem(this);
		}

		public String getAllowFt() {
			return this.allowFt;
		}

		public String getCid() {
			return this.cid;
		}

		public String getJumpType() {
			return this.jumpType;
		}

		public int getStreamFormat() {
			return this.streamFormat;
		}

		/**
		 * Unlike the other setters, this one has no set prefix; it still returns the builder for
		 * chaining.
		 */
		public BuildPlayLinkBuilder isstartedp2psdk(int isstartedp2psdk) {
			this.isstartedp2psdk = isstartedp2psdk;
			return this;
		}

		public void setAllowFt(String allowFt) {
			this.allowFt = allowFt;
		}

		public BuildPlayLinkBuilder setAudio(boolean isAudio) {
			this.isAudio = isAudio;
			return this;
		}

		public BuildPlayLinkBuilder setBoxPlayListener(StreamSdkManager.IOnPlayUpdateListener boxPlayListener) {
			this.boxPlayListener = boxPlayListener;
			return this;
		}

		public BuildPlayLinkBuilder setBuildType(int buildType) {
			this.buildType = buildType;
			return this;
		}

		public BuildPlayLinkBuilder setCallerType(int callerType) {
			this.callerType = callerType;
			return this;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public BuildPlayLinkBuilder setCtx(Context ctx) {
			this.ctx = ctx;
			return this;
		}

		public BuildPlayLinkBuilder setFt(int ft) {
			this.ft = ft;
			return this;
		}

		public void setGettingPlayUrlListener(StreamSdkManager.IOnGettingPlayUrlListener gettingPlayUrlListener) {
			this.gettingPlayUrlListener = gettingPlayUrlListener;
		}

		public void setJumpType(String jumpType) {
			this.jumpType = jumpType;
		}

		public BuildPlayLinkBuilder setLastFt(int lastFt) {
			this.lastFt = lastFt;
			return this;
		}

		public BuildPlayLinkBuilder setLiveSeekTime(long liveSeekTime) {
			this.liveSeekTime = liveSeekTime;
			return this;
		}

		public BuildPlayLinkBuilder setLogin(boolean isLogin) {
			this.isLogin = isLogin;
			return this;
		}

		public BuildPlayLinkBuilder setLoginToken(String loginToken) {
			this.loginToken = loginToken;
			return this;
		}

		public BuildPlayLinkBuilder setPlayerMobileLiveQuality(boolean isPlayerMobileLiveQuality) {
			this.isPlayerMobileLiveQuality = isPlayerMobileLiveQuality;
			return this;
		}

		public BuildPlayLinkBuilder setPlaylist(String[] playlist) {
			this.playlist = playlist;
			return this;
		}

		public BuildPlayLinkBuilder setPort(short port) {
			this.port = port;
			return this;
		}

		public BuildPlayLinkBuilder setPpiParam(String ppiParam) {
			this.ppiParam = ppiParam;
			return this;
		}

		public BuildPlayLinkBuilder setProtocol(String protocol) {
			this.protocol = protocol;
			return this;
		}

		public BuildPlayLinkBuilder setReason(int reason) {
			this.reason = reason;
			return this;
		}

		public BuildPlayLinkBuilder setSid(String sid) {
			this.sid = sid;
			return this;
		}

		public void setStreamFormat(int streamFormat) {
			this.streamFormat = streamFormat;
		}

		public BuildPlayLinkBuilder setStreamNum(int streamNum) {
			this.streamNum = streamNum;
			return this;
		}

		public BuildPlayLinkBuilder setVid(String vid) {
			this.vid = vid;
			return this;
		}

		public BuildPlayLinkBuilder setViewFrom(String viewFrom) {
			this.viewFrom = viewFrom;
			return this;
		}

		public BuildPlayLinkBuilder setVip(boolean isVip) {
			this.isVip = isVip;
			return this;
		}

		public BuildPlayLinkBuilder setVvid(String vvid) {
			this.vvid = vvid;
			return this;
		}
	}
}
