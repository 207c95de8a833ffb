/*
 * Holds one entry of the item lists: a DrmBean together with the ft number and the mt string,
 * through plain getters and setters.
 */
package com.zalnera.unionsdk.bean;

import com.zalnera.sdk.base.bean.DrmBean;

public class FtItemBean {
	public DrmBean drm;
	public int ft;
	public String mt;
	
	public DrmBean getDrm() {
		return drm;
	}
	public int getFt() {
		return ft;
	}
	public String getMt() {
		return mt;
	}
	public void setDrm(DrmBean drm) {
		this.drm = drm;
	}
	public void setFt(int ft) {
		this.ft = ft;
	}
	public void setMt(String mt) {
		this.mt = mt;
	}
	
	
}
