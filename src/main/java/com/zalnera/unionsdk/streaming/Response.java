/*
 * Copies the four answer fields out of PPStreamingSDK.ResponseInfo, so the rest of the code does
 * not handle that type.
 */
package com.zalnera.unionsdk.streaming;

import com.zalnera.streamingsdk.PPStreamingSDK;

/**
 * The streaming SDK's answer to an open or next-stream request.
 */
public class Response {
    public String bipInfo;
    public String playInfo;
    public String playUrl;
    public String errorMessage;

    /**
     * A null info leaves all four fields null instead of throwing.
     */
    public Response(PPStreamingSDK.ResponseInfo info) {
        if (info != null) {
            this.bipInfo = info.bipInfo;
            this.playInfo = info.playInfo;
            this.playUrl = info.playUrl;
            this.errorMessage = info.errorMessage;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
