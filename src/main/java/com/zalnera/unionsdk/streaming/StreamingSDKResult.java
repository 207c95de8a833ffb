package com.zalnera.unionsdk.streaming;

/**
 * Result of a streaming request: the url to play, an error code where 0 is the default, and
 * whether the video needs DRM.
 */
public class StreamingSDKResult {
    /**
     * Null until setUrl is called; callers should check errorCode before using it.
     */
    public String url=null;
    public int errorCode =0;
    public boolean isDrmVideo =false;
    /**
     * Getter for property 'errorCode'.
     *
     * @return Value for property 'errorCode'.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Getter for property 'url'.
     *
     * @return Value for property 'url'.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Getter for property 'isDrmVideo'.
     *
     * @return Value for property 'isDrmVideo'.
     */
    public boolean isDrmVideo() {
        return isDrmVideo;
    }

    /**
     * Setter for property 'isDrmVideo'.
     *
     * @param drmVideo Value to set for property 'isDrmVideo'.
     */
    public void setDrmVideo(boolean drmVideo) {
        isDrmVideo = drmVideo;
    }

    /**
     * Setter for property 'errorCode'.
     *
     * @param errorCode Value to set for property 'errorCode'.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Setter for property 'url'.
     *
     * @param url Value to set for property 'url'.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
