/*
 * Wraps one resource object; its vod2 field carries the FtItemBean list.
 */
package com.zalnera.unionsdk.bean;

public class PPYunDrmBean {

	public PPYunDrmResource resource;

	public PPYunDrmResource getResource() {
		return resource;
	}

	public void setResource(PPYunDrmResource resource) {
		this.resource = resource;
	}
	
	
}
