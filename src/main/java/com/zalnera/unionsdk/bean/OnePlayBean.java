/*
 * Wraps a single ResourceBean, whose list holds the FtItemBean entries.
 */
package com.zalnera.unionsdk.bean;

public class OnePlayBean {

	public ResourceBean resource;

	public ResourceBean getResource() {
		return resource;
	}

	public void setResource(ResourceBean resource) {
		this.resource = resource;
	}
	
	
}
