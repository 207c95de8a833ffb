/*
 * Describes one distribution channel by id, name, status and two download link strings. Validity
 * is derived from the status alone; status has a setter but is read only through isValidChannel.
 */
package com.zalnera.unionsdk.bean;

public class SdkChannelInfo {
	public int channelId;
	public String channelName;
	public String apkDownloadUrl;
	public int status;
	public String apklink;

	/** 渠道是否有效 */
	public boolean isValidChannel() {
		// Any non-zero status counts as valid, negative values included, while the default 0
		// counts as invalid.
		return status != 0;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getApklink() {
		return apklink;
	}

	public void setApklink(String apklink) {
		this.apklink = apklink;
	}

}
