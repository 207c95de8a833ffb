/*
 * Serializable holder of a DRM token and content id, with plain accessors; toString prints both
 * values in full.
 */
package com.zalnera.sdk.base.bean;

import java.io.Serializable;

/**
 * DRM data of a stream: the licence token and the content id.
 */
public class DrmBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable as long as the fields stay compatible.
     */
    public static final long serialVersionUID = 1L;

    public String token;
    public String contentId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String toString() {
        return "DrmBean{token=" + token + ", contentId=" + contentId + "}";
    }
}
