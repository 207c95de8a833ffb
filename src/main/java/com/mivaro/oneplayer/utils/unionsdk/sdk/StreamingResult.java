/*
 * Mutable result holder filled through setters or its public fields: an error code, a play URL,
 * and a DRM flag that stays false until setDrmVideo changes it.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

public class StreamingResult {
	public int errCode;
	public String url;
	public boolean drmVideo = false;
	
	
	/**
	 * 获取错误码
	 */
	public int getErrCode() {
		return errCode;
	}
	/**
	 * 获取播放url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * 获取返回的节目是否需要drm加密
	 */
	public boolean isDrmVideo() {
		return drmVideo;
	}
	public void setDrmVideo(boolean drmVideo) {
		this.drmVideo = drmVideo;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
