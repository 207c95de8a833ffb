/*
 * Carries the parameters of a play request: version "1" and format "json" are preset, streamFormat
 * starts at -1, and setConfigInfo fills the app identity fields and reads channel from
 * GlobalConfig through the given Context.
 */
package com.mivaro.oneplayer.ppstreaming.model;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;

public class PlayRequestInfo {
	public String cid;
	public String sid;
	public String version="1";
	public String format="json";
	public String ppi;
	public String token;
	public String appPlt;
	public String appVer;
	public String appId;
	public String sdkVer;
	public String rf;
	public String pkg;
	public String vvId;
	public int extended_params;
	public String encryptedParams;
	public String type;
	public String allowFt;
	public int streamFormat = -1;
	public String channel;
	
	public void setConfigInfo(Context ctx,String appPlt, String appId, String appVer, String sdkVer) {
		this.appPlt = appPlt;
		this.appId = appId;
		this.appVer = appVer;
		this.sdkVer = sdkVer;
		// channel is the only field here derived from ctx rather than copied from an argument.
		channel=GlobalConfig.getMipChannel(ctx);
	}
	
}
