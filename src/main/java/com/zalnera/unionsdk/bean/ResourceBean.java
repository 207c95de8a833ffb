/*
 * Holds a list of FtItemBean entries that starts empty; setItem replaces it without copying.
 */
package com.zalnera.unionsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ResourceBean {
	public List<FtItemBean> item = new ArrayList<FtItemBean>();

	public List<FtItemBean> getItem() {
		return item;
	}

	public void setItem(List<FtItemBean> item) {
		this.item = item;
	}
}
