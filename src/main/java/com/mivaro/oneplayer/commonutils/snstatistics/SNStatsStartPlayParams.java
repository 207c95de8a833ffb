/*
 * Collects start-of-play figures in one mutable object: error codes and messages, per-stage time
 * costs, speed, first-frame size and stage timestamps. They are filled through setters and cleared
 * by resetData so the object can be reused. Four non-static inner classes expose slices of these
 * same fields through getters and are created lazily by the getPPTV and getPPBox accessors, so
 * they read the outer object's current values rather than copies. A JSON-shaped error string is
 * built from three parts plus the current time, once at construction and again on each
 * setSdk_error_data call.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import android.text.TextUtils;

public class SNStatsStartPlayParams {

    /**
     * Primitive fields start at 0, and string fields without an initializer start as null until
     * resetData or a setter gives them a value.
     */
    public long errorCode;

    public String errorMsg;

    public int sdk_errorSource;

    public int playFt;

    public long sdk_streamSdkConsuming;

    public long sdk_requestAdConsuming;

    public long sdk_p2pFirstFrameConsuming;

    public long sdk_videoPlayConsuming;

    public long sdk_downloadAdConsuming;

    public int playADType;

    public int downloadSpeed;

    public long merge_asConsuming;

    public int sdk_p2pErrorCode;

    public String sdk_p2pErrorMsg;

    public int sdk_p2pErrorSource;

    public long sdk_firstFrameDownloadSize;

    public long sdk_firstFrameDownloadTime;

    public int sdk_streaming_error_code;

    public int sdk_player_error_code;

    public int sdk_p2psdk_error_code;

    public int sdk_peer_error_code;

    @Deprecated
    public int sdk_dlna_error_code;

    /**
     * These start empty, not null, so the text built at construction holds empty values. They are
     * declared above sdk_error_data because field initializers run top to bottom, and
     * buildSdkErrorData reads all three.
     */
    public String sdk_error_data_vvid = "";

    public String sdk_error_data_p2psdkMsg = "";

    public String sdk_error_data_peerMsg = "";

    // 创建对象时拼接，调用 setSdk_error_data 时重新拼接
    public String sdk_error_data = buildSdkErrorData();

    public long sdk_playerRequestServerTime;

    public long sdk_playerGotFirstPacketTime;

    public long sdk_p2PGotRequestTime;

    public long sdk_p2PSendFirstPacketTime;

    public long sdk_peerReceiveConnectTime;

    public long sdk_peerRequestCdnTime;

    public long sdk_peerResponseCdnTime;

    public long sdk_peerSendDataTime;

    /**
     * Returns every primitive to zero and these strings to empty so the next play starts clean.
     * The inner view objects need no reset, since they hold no data of their own and read these
     * fields directly.
     */
    public void resetData() {
        errorCode = 0;
        errorMsg = "";
        sdk_errorSource = 0;
        playFt = 0;
        sdk_streamSdkConsuming = 0;
        sdk_requestAdConsuming = 0;
        sdk_p2pFirstFrameConsuming = 0;
        sdk_videoPlayConsuming = 0;
        sdk_downloadAdConsuming = 0;
        playADType = 0;
        downloadSpeed = 0;
        merge_asConsuming = 0;
        sdk_p2pErrorCode = 0;
        sdk_p2pErrorMsg = "";
        sdk_p2pErrorSource = 0;
        sdk_firstFrameDownloadSize = 0;
        sdk_firstFrameDownloadTime = 0;
        sdk_streaming_error_code = 0;
        sdk_player_error_code = 0;
        sdk_p2psdk_error_code = 0;
        sdk_peer_error_code = 0;
        sdk_dlna_error_code = 0;
        sdk_error_data_vvid = "";
        sdk_error_data_p2psdkMsg = "";
        sdk_error_data_peerMsg = "";
        sdk_playerRequestServerTime = 0;
        sdk_playerGotFirstPacketTime = 0;
        sdk_p2PGotRequestTime = 0;
        sdk_p2PSendFirstPacketTime = 0;
        sdk_peerReceiveConnectTime = 0;
        sdk_peerRequestCdnTime = 0;
        sdk_peerResponseCdnTime = 0;
        sdk_peerSendDataTime = 0;
    }

    @Override
    public String toString() {

        // The four inner objects print as null until their getters have created them. After that
        // they print Object's default text, because the inner classes shown define no toString.
        return "SNStatsStartPlayParams{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", sdk_errorSource=" + sdk_errorSource +
                ", playFt=" + playFt +
                ", sdk_streamSdkConsuming=" + sdk_streamSdkConsuming +
                ", sdk_requestAdConsuming=" + sdk_requestAdConsuming +
                ", sdk_p2pFirstFrameConsuming=" + sdk_p2pFirstFrameConsuming +
                ", sdk_videoPlayConsuming=" + sdk_videoPlayConsuming +
                ", sdk_downloadAdConsuming=" + sdk_downloadAdConsuming +
                ", playADType=" + playADType +
                ", downloadSpeed=" + downloadSpeed +
                ", merge_asConsuming=" + merge_asConsuming +
                ", sdk_p2pErrorCode=" + sdk_p2pErrorCode +
                ", sdk_p2pErrorMsg='" + sdk_p2pErrorMsg + '\'' +
                ", sdk_p2pErrorSource=" + sdk_p2pErrorSource +
                ", sdk_firstFrameDownloadSize=" + sdk_firstFrameDownloadSize +
                ", sdk_firstFrameDownloadTime=" + sdk_firstFrameDownloadTime +
                ", sdk_streaming_error_code=" + sdk_streaming_error_code +
                ", sdk_player_error_code=" + sdk_player_error_code +
                ", sdk_p2psdk_error_code=" + sdk_p2psdk_error_code +
                ", sdk_peer_error_code=" + sdk_peer_error_code +
                ", sdk_dlna_error_code=" + sdk_dlna_error_code +
                ", sdk_error_data_vvid='" + sdk_error_data_vvid + '\'' +
                ", sdk_error_data_p2psdkMsg='" + sdk_error_data_p2psdkMsg + '\'' +
                ", sdk_error_data_peerMsg='" + sdk_error_data_peerMsg + '\'' +
                ", sdk_error_data='" + sdk_error_data + '\'' +
                ", sdk_playerRequestServerTime=" + sdk_playerRequestServerTime +
                ", sdk_playerGotFirstPacketTime=" + sdk_playerGotFirstPacketTime +
                ", sdk_p2PGotRequestTime=" + sdk_p2PGotRequestTime +
                ", sdk_p2PSendFirstPacketTime=" + sdk_p2PSendFirstPacketTime +
                ", sdk_peerReceiveConnectTime=" + sdk_peerReceiveConnectTime +
                ", sdk_peerRequestCdnTime=" + sdk_peerRequestCdnTime +
                ", sdk_peerResponseCdnTime=" + sdk_peerResponseCdnTime +
                ", sdk_peerSendDataTime=" + sdk_peerSendDataTime +
                ", pptvPlayCost=" + pptvPlayCost +
                ", pptvPlayErrorCode=" + pptvPlayErrorCode +
                ", pptvPrePlayInfo=" + pptvPrePlayInfo +
                ", ppBoxPeerStartTimeBean=" + ppBoxPeerStartTimeBean +
                '}';
    }

    public long getMerge_asConsuming() {
        return merge_asConsuming;
    }

    /**
     * Accumulates rather than replaces: both the amount and otherConsuming are added to the
     * running total, and only a positive amount is also stored as the ad-request cost. For
     * example, with a total of 100, calling with 50 and 20 sets sdk_requestAdConsuming to 50 and
     * the total to 170. A later call with 0 and 20 leaves the ad-request cost at 50 and makes the
     * total 190.
     */
    public void setMerge_asConsuming(long merge_asConsuming, long otherConsuming) {
        if (merge_asConsuming > 0) {
            setSdk_requestAdConsuming(merge_asConsuming);
        }
        this.merge_asConsuming = this.merge_asConsuming + merge_asConsuming + otherConsuming;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getSdk_errorSource() {
        return sdk_errorSource;
    }

    public void setSdk_errorSource(int sdk_errorSource) {
        this.sdk_errorSource = sdk_errorSource;
    }

    /**
     * Returns playFt, the value stored by setPlayFt.
     */
    public int getCurrentFt() {
        return playFt;
    }

    public void setPlayFt(int playFt) {
        this.playFt = playFt;
    }

    public void setSdk_streamSdkConsuming(long sdk_streamSdkConsuming) {
        this.sdk_streamSdkConsuming = sdk_streamSdkConsuming;
    }

    /**
     * Also called by setMerge_asConsuming whenever it gets a positive amount, so a later call
     * there overwrites the value set here.
     */
    public void setSdk_requestAdConsuming(long sdk_requestAdConsuming) {
        this.sdk_requestAdConsuming = sdk_requestAdConsuming;
    }

    public void setSdk_p2pFirstFrameConsuming(long sdk_p2pFirstFrameConsuming) {
        this.sdk_p2pFirstFrameConsuming = sdk_p2pFirstFrameConsuming;
    }

    public void setSdk_downloadAdConsuming(long sdk_downloadAdConsuming) {
        this.sdk_downloadAdConsuming = sdk_downloadAdConsuming;
    }

    public void setSdk_videoPlayConsuming(long sdk_videoPlayConsuming) {
        this.sdk_videoPlayConsuming = sdk_videoPlayConsuming;
    }

    public void setPlayADType(int playADType) {
        this.playADType = playADType;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getSdk_p2pErrorCode() {
        return sdk_p2pErrorCode;
    }

    public void setSdk_p2pErrorCode(int sdk_p2pErrorCode) {
        this.sdk_p2pErrorCode = sdk_p2pErrorCode;
    }

    public String getSdk_p2pErrorMsg() {
        return sdk_p2pErrorMsg;
    }

    public void setSdk_p2pErrorMsg(String sdk_p2pErrorMsg) {
        this.sdk_p2pErrorMsg = sdk_p2pErrorMsg;
    }

    public int getSdk_p2pErrorSource() {
        return sdk_p2pErrorSource;
    }

    public void setSdk_p2pErrorSource(int sdk_p2pErrorSource) {
        this.sdk_p2pErrorSource = sdk_p2pErrorSource;
    }

    public long getSdk_firstFrameDownloadSize() {
        return sdk_firstFrameDownloadSize;
    }

    public void setSdk_firstFrameDownloadSize(long sdk_firstFrameDownloadSize) {
        this.sdk_firstFrameDownloadSize = sdk_firstFrameDownloadSize;
    }

    public long getSdk_firstFrameDownloadTime() {
        return sdk_firstFrameDownloadTime;
    }

    public void setSdk_firstFrameDownloadTime(long sdk_firstFrameDownloadTime) {
        this.sdk_firstFrameDownloadTime = sdk_firstFrameDownloadTime;
    }

    public void setSdk_streaming_error_code(int sdk_streaming_error_code) {
        this.sdk_streaming_error_code = sdk_streaming_error_code;
    }

    public void setSdk_player_error_code(int sdk_player_error_code) {
        this.sdk_player_error_code = sdk_player_error_code;
    }

    public void setSdk_p2psdk_error_code(int sdk_p2psdk_error_code) {
        this.sdk_p2psdk_error_code = sdk_p2psdk_error_code;
    }

    public void setSdk_peer_error_code(int sdk_peer_error_code) {
        this.sdk_peer_error_code = sdk_peer_error_code;
    }

    @Deprecated
    public void setSdk_dlna_error_code(int sdk_dlna_error_code) {
        this.sdk_dlna_error_code = sdk_dlna_error_code;
    }

    /**
     * Merges rather than replaces: a null or empty argument keeps the part already stored, so the
     * parts can arrive in separate calls. The string is then rebuilt with a fresh timestamp even
     * when no part changed. For example, setSdk_error_data("v1", null, "") replaces vvid with v1,
     * keeps both earlier messages and updates only the time.
     */
    public void setSdk_error_data(String vvid, String p2psdkMsg, String peerMsg) {
        if (!TextUtils.isEmpty(vvid)) {
            sdk_error_data_vvid = vvid;
        }
        if (!TextUtils.isEmpty(p2psdkMsg)) {
            sdk_error_data_p2psdkMsg = p2psdkMsg;
        }
        if (!TextUtils.isEmpty(peerMsg)) {
            sdk_error_data_peerMsg = peerMsg;
        }
        sdk_error_data = buildSdkErrorData();
    }

    /**
     * Joins the three parts and System.currentTimeMillis() into a flat object with the keys vvid,
     * time, p2psdk_error_msg and peer_error_msg. The time is written as a quoted string and
     * records when the text was built.
     */
    private String buildSdkErrorData() {
        return "{\"vvid\":\"" + sdk_error_data_vvid + "\",\"time\":\""
                + System.currentTimeMillis() + "\",\"p2psdk_error_msg\":\""
                + sdk_error_data_p2psdkMsg + "\",\"peer_error_msg\":\""
                + sdk_error_data_peerMsg + "\"}";
    }

    public void setSdk_playerRequestServerTime(long sdk_playerRequestServerTime) {
        this.sdk_playerRequestServerTime = sdk_playerRequestServerTime;
    }

    public void setSdk_playerGotFirstPacketTime(long sdk_playerGotFirstPacketTime) {
        this.sdk_playerGotFirstPacketTime = sdk_playerGotFirstPacketTime;
    }

    public void setSdk_p2PGotRequestTime(long sdk_p2PGotRequestTime) {
        this.sdk_p2PGotRequestTime = sdk_p2PGotRequestTime;
    }

    public void setSdk_p2PSendFirstPacketTime(long sdk_p2PSendFirstPacketTime) {
        this.sdk_p2PSendFirstPacketTime = sdk_p2PSendFirstPacketTime;
    }

    public void setSdk_peerReceiveConnectTime(long sdk_peerReceiveConnectTime) {
        this.sdk_peerReceiveConnectTime = sdk_peerReceiveConnectTime;
    }

    public void setSdk_peerRequestCdnTime(long sdk_peerRequestCdnTime) {
        this.sdk_peerRequestCdnTime = sdk_peerRequestCdnTime;
    }

    public void setSdk_peerResponseCdnTime(long sdk_peerResponseCdnTime) {
        this.sdk_peerResponseCdnTime = sdk_peerResponseCdnTime;
    }

    public void setSdk_peerSendDataTime(long sdk_peerSendDataTime) {
        this.sdk_peerSendDataTime = sdk_peerSendDataTime;
    }

    /**
     * Views that stay null until their getter first runs; each is bound to this outer instance.
     */
    public PPTVPlayErrorCode pptvPlayErrorCode;

    public PPBoxPeerStartTimeBean ppBoxPeerStartTimeBean;

    public PPTVPlayCost pptvPlayCost;

    public PPTVPrePlayInfo pptvPrePlayInfo;

    /**
     * Creates the view on the first call and returns the same one afterwards. Its getters read
     * this object's fields at call time, so later setter calls and resetData show through.
     */
    public PPTVPlayCost getPPTVPlayCost() {
        if (pptvPlayCost == null) {
            pptvPlayCost = new PPTVPlayCost();
        }
        return pptvPlayCost;
    }

    /**
     * Same lazy pattern as getPPTVPlayCost, for the error-code view.
     */
    public PPTVPlayErrorCode getPPTVPlayErrorCode() {
        if (pptvPlayErrorCode == null) {
            pptvPlayErrorCode = new PPTVPlayErrorCode();
        }
        return pptvPlayErrorCode;
    }

    /**
     * Same lazy pattern, for the view of the peer stage times.
     */
    public PPBoxPeerStartTimeBean getPPBoxPeerStartTimeBean() {
        if (ppBoxPeerStartTimeBean == null) {
            ppBoxPeerStartTimeBean = new PPBoxPeerStartTimeBean();
        }
        return ppBoxPeerStartTimeBean;
    }

    /**
     * Same lazy pattern, for the view of the pre-play times.
     */
    public PPTVPrePlayInfo getPPTVPrePlayInfo() {
        if (pptvPrePlayInfo == null) {
            pptvPrePlayInfo = new PPTVPrePlayInfo();
        }
        return pptvPrePlayInfo;
    }

    /**
     * 播放耗时统计
     */
    public class PPTVPlayCost {

        /**
         * Like every getter in the four inner classes, this reads the outer field when it is
         * called, not a stored copy.
         */
        public long getSdk_streamSdkConsuming() {
            return sdk_streamSdkConsuming;
        }

        public long getSdk_requestAdConsuming() {
            return sdk_requestAdConsuming;
        }

        public long getSdk_p2pFirstFrameConsuming() {
            return sdk_p2pFirstFrameConsuming;
        }

        public long getSdk_downloadAdConsuming() {
            return sdk_downloadAdConsuming;
        }

        public long getSdk_videoPlayConsuming() {
            return sdk_videoPlayConsuming;
        }

        public int getPlayADType() {
            return playADType;
        }

    }

    /**
     * 播放错误码
     */
    public class PPTVPlayErrorCode {

        public int getSdk_streaming_error_code() {
            return sdk_streaming_error_code;
        }

        public int getSdk_player_error_code() {
            return sdk_player_error_code;
        }

        public int getSdk_p2psdk_error_code() {
            return sdk_p2psdk_error_code;
        }

        public int getSdk_peer_error_code() {
            return sdk_peer_error_code;
        }

        @Deprecated
        public int getSdk_dlna_error_code() {
            return sdk_dlna_error_code;
        }

        /**
         * Returns the text as last built, either at construction or by setSdk_error_data.
         * Assigning the three part fields directly does not change it.
         */
        public String getSdk_error_data() {
            return sdk_error_data;
        }

    }

    /**
     * peer 各阶段时间
     */
    public class PPBoxPeerStartTimeBean {

        public long getSdk_peerReceiveConnectTime() {
            return sdk_peerReceiveConnectTime;
        }

        public long getSdk_peerRequestCdnTime() {
            return sdk_peerRequestCdnTime;
        }

        public long getSdk_peerResponseCdnTime() {
            return sdk_peerResponseCdnTime;
        }

        public long getSdk_peerSendDataTime() {
            return sdk_peerSendDataTime;
        }

    }

    /**
     * 预播放时间
     */
    public class PPTVPrePlayInfo {

        /**
         * Reads the outer timestamp directly; its value is 0 until setSdk_playerRequestServerTime
         * runs, and resetData returns it to 0.
         */
        public long getSdk_playerRequestServerTime() {
            return sdk_playerRequestServerTime;
        }

        public long getSdk_playerGotFirstPacketTime() {
            return sdk_playerGotFirstPacketTime;
        }

        public long getSdk_p2PGotRequestTime() {
            return sdk_p2PGotRequestTime;
        }

        public long getSdk_p2PSendFirstPacketTime() {
            return sdk_p2PSendFirstPacketTime;
        }

    }


}
