/*
 * Holds the record for one preloaded ad material: its source URL, priority, local file name and
 * size, a date value and a download state, all read and written through plain getters and setters.
 * Because it is Serializable, Java serialization can write and read instances. toString renders
 * the fields as a JSON-like object.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

import java.io.Serializable;

public class PreloadAdInfo implements Serializable{	
	
	/**
	 * This UID is fixed because changing it makes Java serialization reject previously serialized
	 * instances with an InvalidClassException.
	 */
	public static final long serialVersionUID = 17050573L;
	public String materialUrl;
	public int priority;
	public String fileName;
	public long fileSize;
	public long date;
	public int downloadState;
	
	public long getDate() {
		return date;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public String getFileName() {
		return fileName;
	}
	public long getFileSize() {
		return fileSize;
	}
	public String getMaterialUrl() {
		return materialUrl;
	}
	public int getPriority() {
		return priority;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	@Override
	public String toString() {
		// String fields are wrapped in quotes without escaping, so a null URL appears as "null"
		// inside quotes, while numbers stay unquoted. For example:
		// {"materialUrl":"u","priority":2,...}.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"materialUrl\":");
		buffer.append("\"").append(materialUrl).append("\"");
		buffer.append(",");
		buffer.append("\"priority\":");
		buffer.append(priority);
		buffer.append(",");
		buffer.append("\"fileName\":");
		buffer.append("\"").append(fileName).append("\"");
		buffer.append(",");
		buffer.append("\"fileSize\":");
		buffer.append(fileSize);
		buffer.append(",");
		buffer.append("\"date\":");
		buffer.append(date);
		buffer.append(",");
		buffer.append("\"downloadState\":");
		buffer.append(downloadState);
		buffer.append("}");
		
		return buffer.toString();
	}
}
