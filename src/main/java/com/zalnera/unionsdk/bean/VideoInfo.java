/*
 * A serializable value holder for one video's text, counters and per-user flags, filled and read
 * through plain getters and setters. No method checks or derives anything, so fields hold whatever
 * was last set and start as null, 0 or false; the underscore field names carry over into the
 * accessor names, as in getCursor_id.
 */
package com.zalnera.unionsdk.bean;

import java.io.Serializable;

/**
 * 视频信息类
 */
public class VideoInfo implements Serializable {

    /**
     * Keeping this fixed lets serialized instances stay readable after compatible field changes;
     * changing it makes older serialized forms fail to load.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 唯一id
     */
    public String id;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 视频描述
     */
    public String description;

    /**
     * 游标ID
     */
    public String cursor_id;

    /**
     * 视频的时长
     */
    public double duration;

    /**
     * 视频播放的次数
     */
    public int play_count;

    /**
     * 喜欢该视频的的数量
     */
    public int liked_count;

    /**
     * 喜欢该视频的好友数量
     */
    public int liked_friends_count;

    /**
     * 是否喜欢该视频
     */
    public boolean liked_by;
    /**
     * Share totals for the video and for friends, kept as two separate counters like the liked
     * counts above.
     */
    public int shared_count;
    public int shared_friends_count;
    /**
     * Per-user flags: shared_by and marked_by stay false until set, and are read through
     * isShared_by and isMarked_by.
     */
    public boolean shared_by;
    public boolean marked_by;
    /**
     * Public like every other field here, so callers can write these directly and bypass the
     * setters.
     */
    public String web_url;
    public String from;
    public String author;

    /**
     * 获取视频的作者
     */
    public String getAuthor() {
        return this.author;
    }

    /**
     * 获取游标ID
     */
    public String getCursor_id() {
        return cursor_id;
    }

    /**
     * 获取视频的描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取视频的时长
     */
    public double getDuration() {
        return duration;
    }

    /**
     * 获取视频的来源
     */
    public String getFrom() {
        return from;
    }

    /**
     * 返回视频id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the stored total as is; nothing here keeps it in step with liked_by or
     * liked_friends_count.
     */
    public int getLiked_count() {

        return liked_count;
    }

    /**
     * 喜欢视频的朋友数量
     */
    public int getLiked_friends_count() {
        return liked_friends_count;
    }

    /**
     * 获取视频播放的次数
     *
     * @return int
     */
    public int getPlay_count() {
        return play_count;
    }

    /**
     * 获取分享次数
     */
    public int getShared_count() {
        return shared_count;
    }

    /**
     * 分享好友的次数
     */
    public int getShared_friends_count() {
        return shared_friends_count;
    }

    /**
     * 视频标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 视频网站地址
     */
    public String getWeb_url() {
        return web_url;
    }

    /**
     * 是否喜欢这个视频
     */
    public boolean isLiked_by() {
        return liked_by;
    }

    public boolean isMarked_by() {
        return marked_by;
    }

    public boolean isShared_by() {
        return shared_by;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCursor_id(String cursor_id) {
        this.cursor_id = cursor_id;
    }

    /**
     * Assigns the description field although the parameter is named desc.
     */
    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiked_by(boolean like_by) {
        this.liked_by = like_by;
    }

    /**
     * Counter setters take any int, negatives included, without checks.
     */
    public void setLiked_count(int count) {
        this.liked_count = count;
    }

    public void setLiked_friends_count(int count) {
        this.liked_friends_count = count;
    }

    public void setMarked_by(boolean marked_by) {
        this.marked_by = marked_by;
    }

    public void setPlay_count(int count) {
        this.play_count = count;
    }

    public void setShared_by(boolean shared_by) {
        this.shared_by = shared_by;
    }

    public void setShared_count(int count) {
        this.shared_count = count;
    }

    public void setShared_friends_count(int count) {
        this.shared_friends_count = count;
    }

    /**
     * Accepts null, which getTitle then returns unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

}
