/*
 * Holds what a download needs: the player's BaseRequest, the user and the target file path, set
 * through Builder. newBuilder copies the current values into a fresh builder for making altered
 * copies. generatePlayInfo copies the BaseRequest fields shared by all requests onto a new
 * PlayInfo, then adds those of the matching request subtype. Call.download runs it before starting
 * DownloadClient.
 */
package com.mivaro.oneplayer.download;

import android.net.Uri;

import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.LocalSegmentRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.UserModel;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.utils.FileUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class DownloadRequest {

    /**
     * Public and mutable, so values can still change after build.
     */
    public BaseRequest baseRequest;
    public UserModel userModel;
    public String fullPathFileName;

    private DownloadRequest(Builder builder) {
        baseRequest = builder.baseRequest;
        userModel = builder.userModel;
        fullPathFileName = builder.fullPathFileName;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public String getFullPathFileName() {
        return fullPathFileName;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * baseRequest is read at once, so it must not be null.
     */
    public static PlayInfo generatePlayInfo(BaseRequest baseRequest) {
        PlayInfo result = new PlayInfo();
        result.setAudioMode(baseRequest.isAudio);
        result.setFt(baseRequest.ft);
        result.setSeekTime(baseRequest.seekTo);
        result.setLastFt(baseRequest.lastSelectFt);
        result.setViewFrom(baseRequest.viewFrom);
        result.setTokenId(baseRequest.tokenId);
        result.setCataId(baseRequest.cataId);
        result.setNeedPay(baseRequest.needPay);
        result.setProgramNature(baseRequest.programNature);
        result.setBeginTime(baseRequest.beginTime);
        result.setEndTime(baseRequest.endTime);
        result.setSource(baseRequest.source);
        result.setKeepLastFrame(baseRequest.keepLastFrame);
        result.setFromCarrier(baseRequest.fromCarrier);
        result.setSourceType(baseRequest.sourceType);
        result.setTerminalCategory(baseRequest.terminalCategory);
        result.setLowDelay(baseRequest.isLowDelay);
        result.setPrebuffering(baseRequest.prebuffering);
        result.setstartedp2psdk(baseRequest.isstartedp2psdk);
        result.setPlayProtocol(baseRequest.playProtocol);
        result.setDownloadPath(baseRequest.downloadPath);
        result.setDownloadFt(baseRequest.downloadFt);
        /**
         * 如果设置低延时模式，并且没有设置流协议，就默认替换成低延时流协议
         */
        if(baseRequest.streamMode == 0 && baseRequest.isLowDelay){
            result.setStreamMode(7);
        }else{
            // Any other case copies streamMode unchanged, e.g. streamMode 3 with low delay stays
            // 3, and 0 without low delay stays 0.
            result.setStreamMode(baseRequest.streamMode);
        }
        // Only the first matching type adds fields; any other BaseRequest type gets only the
        // shared fields above.
        if (baseRequest instanceof UrlPlayRequest) {
            UrlPlayRequest urlPlayRequest = (UrlPlayRequest) baseRequest;
            LogUtils.error("urlPlayRequest url: " + urlPlayRequest.url);
            // The URL is parsed as a Uri and resolved to a file path through the SDK's stored
            // context, and that path, not the URL, goes into PlayInfo.
            String url = FileUtils.getFilePathByUri(PlayerSDK.ctx, Uri.parse(urlPlayRequest.url));
            LogUtils.error("urlPlayRequest path: " + url);
            result.setUrl(url);
        } else if (baseRequest instanceof VodRequest) {
            VodRequest vodRequest = (VodRequest) baseRequest;
            result.setVid(vodRequest.vid);
            result.setSid(vodRequest.sid);
        } else if (baseRequest instanceof LiveRequest) {
            // Live requests also mark the info as live and map videoId onto vid, while VOD
            // requests supply vid and sid directly.
            result.setLive(true);
            LiveRequest liveRequest = (LiveRequest) baseRequest;
            result.setSectionId(liveRequest.sectionId);
            result.setVid(liveRequest.videoId);
            result.setStreamFormat(liveRequest.streamFormat);
        } else if (baseRequest instanceof LocalSegmentRequest) {
            // Local segment requests carry only their playlist across.
            result.setPlaylist(((LocalSegmentRequest) baseRequest).playlist);
        }
        return result;
    }

    public static class Builder {
        public BaseRequest baseRequest;
        public UserModel userModel;
        public String fullPathFileName;

        public Builder() {
        }

        /**
         * Private, so only newBuilder makes pre-filled builders; references are copied, so the
         * BaseRequest and UserModel objects are shared with the source.
         */
        private Builder(DownloadRequest request) {
            baseRequest = request.baseRequest;
            userModel = request.userModel;
            fullPathFileName = request.fullPathFileName;
        }

        public Builder baseRequest(BaseRequest baseRequest) {
            this.baseRequest = baseRequest;
            return this;
        }

        public Builder userModel(UserModel userModel) {
            this.userModel = userModel;
            return this;
        }

        public Builder fullPathFileName(String fullPathFileName) {
            this.fullPathFileName = fullPathFileName;
            return this;
        }

        /**
         * No field is checked here; a missing baseRequest fails later, when Call.download hands it
         * to generatePlayInfo.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }

    }
}
