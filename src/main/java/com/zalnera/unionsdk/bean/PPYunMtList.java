/*
 * Wraps a list of FtItemBean entries; it starts empty, but setItem stores whatever list it is
 * given, null included.
 */
package com.zalnera.unionsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class PPYunMtList {
	public List<FtItemBean> item = new ArrayList<FtItemBean>();

	public List<FtItemBean> getItem() {
		return item;
	}

	public void setItem(List<FtItemBean> item) {
		this.item = item;
	}
	
	
}
