/*
 * Describes one download task for DownloadManager: what to fetch, at which ft, into which file and
 * with which user model. Fields are public and set freely; an empty fileName is filled in by
 * DownloadManager when its Call is built.
 */
package com.zalnera.sdk.pplibrary.mobile.download;

import com.mivaro.oneplayer.control.bridge.model.UserModel;

public class ReadyInfo {
    public int type = 0; // 0-vod 1-url
    public String value; // type=0：vid，type=1：url
    public int ft; // 下载清晰度
    public String fileName; // 自定义下载文件名
    public UserModel userModel;

    public String getFileName() {
        return fileName;
    }

    public int getFt() {
        return ft;
    }

    public int getType() {
        return type;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public String getValue() {
        return value;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * DownloadManager looks up and removes a task by this value when events arrive, so changing it
     * after download starts detaches the task from its map entry.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ReadyInfo{" +
                "type=" + type +
                ", value='" + value + '\'' +
                ", ft=" + ft +
                ", fileName='" + fileName + '\'' +
                ", userModel=" + userModel +
                '}';
    }
}
