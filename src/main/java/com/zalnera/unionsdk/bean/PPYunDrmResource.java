/*
 * Holds the list wrapper under vod2, one level above the items.
 */
package com.zalnera.unionsdk.bean;

public class PPYunDrmResource {

	public PPYunMtList vod2;

	public PPYunMtList getVod2() {
		return vod2;
	}

	public void setVod2(PPYunMtList vod2) {
		this.vod2 = vod2;
	}
	
	
}
