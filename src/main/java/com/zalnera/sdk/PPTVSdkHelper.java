/*
 * Turns a play request and its media-info JSON into a playable URL through the streaming SDK's
 * GetUrlFromJson. When the URL has no drmid, the URL goes to MediaSDK together with a live-fluency
 * callback. When it has one, a DRM URL is built from the matching item's token and contentId.
 * getPlayUrl, changeFt and changeFtSeamless first record a per-vvid VideoStatus in BipHelper, and
 * then set instance state such as lastErrorCode and drmMode, which reTryDrm, getLastErrorCode and
 * setPlayerState read back later. Stream errors and player errors go to UnionStatistics keyed by
 * vvid, and the seamlessRunning flag guards seamless switches until the switch callback clears it.
 */
package com.zalnera.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.base.bean.DrmBean;
import com.zalnera.sdk.base.model.ErrorSourceEnum;
import com.zalnera.sdk.base.model.PPTVPrePlayInfo;
import com.zalnera.sdk.base.utils.HttpUtils;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.sdk.base.utils.ThreadPool;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.unionsdk.BipHelper;
import com.zalnera.unionsdk.ChangFtCallBack;
import com.zalnera.unionsdk.P2PSdkWrapper;
import com.zalnera.unionsdk.bean.UnionErrorBean;
import com.zalnera.unionsdk.bean.VideoStatus;
import com.zalnera.unionsdk.drm.DrmController;
import com.zalnera.unionsdk.interfaces.IDrmController;
import com.zalnera.unionsdk.interfaces.LiveFluencyCallback;
import com.zalnera.unionsdk.interfaces.PPboxPlayStatus;
import com.zalnera.unionsdk.interfaces.UnionPlayStatus;
import com.zalnera.unionsdk.interfaces.UnionSdkListenter;
import com.zalnera.unionsdk.statistics.UnionFluencySA;
import com.zalnera.unionsdk.statistics.UnionStatistics;
import com.zalnera.unionsdk.streaming.StreamingSDKResult;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPTVSdkHelper {

    public static final String OldPlay = "OLD";
    public static String RTMPHEAD = "rtmp://";
    public static final String LOCAL_HOST = "127.0.0.1";
    public static final String CLOSE_URL_FORMAT = "http://" + LOCAL_HOST + ":%s/close";
    public static final String HTTP_SCHEME = "http";
    /**
     * Error code reTryDrm returns when no DRM retry is possible: drmMode is off, or the context,
     * last request or last media info is missing.
     */
    public static final int PARAMNULLERROR = 96103;
    public UnionSdkListenter listenter;

    /**
     * Filled lazily from DrmController.getInstance() by getDrmUrl, getLastErrorCode and
     * stopDrmProxy. Each of them rechecks for null and falls back to a null URL, "0" or doing
     * nothing.
     */
    public IDrmController iDrmController;
    /**
     * Registered with the P2P wrapper for each non-DRM URL resolved by getPlayUrl or changeFt.
     */
    public LiveFluencyCallback fluencyCallback = new LiveFluencyCallbackImpl(this);
    /**
     * Overwritten with the matched DrmBean's contentId each time getDrmUrl finds one, and left as
     * it was otherwise.
     */
    public String contentId;
    /**
     * Passed to MediaSDK.setPlayInfo. getPlayParam replaces it with a non-empty ppType query
     * parameter from the request, and that value then stays for later calls.
     */
    public String ppType = "phone.android";
    public Context context;
    /**
     * lastRequest and lastMediaInfo are saved at the end of getPlayUrl and changeFt, even on
     * failure, so that reTryDrm can repeat the latest request.
     */
    public String lastRequest;
    public String lastMediaInfo;
    /**
     * Set by changeFtSeamless before the URL lookup. It is cleared either on an immediate failure
     * or by SeamlessSwitchCallback, so a second switch request made while one is running is
     * dropped.
     */
    public boolean seamlessRunning = false; //无缝切换是否正在进行中.

    /**
     * Decides whether getLastErrorCode asks the DRM controller or MediaSDK, and whether
     * setPlayerState reports that code as a DRM or a P2P error.
     */
    public boolean drmMode = false; //是否drm模式
    /**
     * Result of the latest GetUrlFromJson call. setPlayerState reports player errors only while
     * this is 0, because nonzero codes were already sent through sendStreamSdkError at request
     * time.
     */
    public int lastErrorCode = 0;

    /**
     * Reads the ft query parameter as an int. It gives -1 when the parameter is missing, empty or
     * not a number: ?ft=2 gives 2, and ?ft=hd gives -1.
     */
    public static int parseFt(String url) {
        Uri play_url = Uri.parse(url);
        String ft = play_url.getQueryParameter("ft");
        int _ft = -1;
        if (!TextUtils.isEmpty(ft)) {
            try {
                _ft = Integer.parseInt(ft);
            } catch (NumberFormatException e) {
            }
        }
        return _ft;
    }

    /**
     * Same rule as parseFt, applied to the mt query parameter, with -1 meaning not found.
     */
    public static int parseMt(String url) {
        Uri play_url = Uri.parse(url);
        String mt = play_url.getQueryParameter("mt");
        int _mt = -1;
        if (!TextUtils.isEmpty(mt)) {
            try {
                _mt = Integer.parseInt(mt);
            } catch (NumberFormatException e) {
            }
        }
        return _mt;
    }

    /**
     * 按url中的ft或mt从媒体信息中取得drm参数，生成drm播放地址.
     */
    private String getDrmUrl(Context context, String request, String mediaInfo, PPStreamingSDK.UrlInfo urlInfo) {
        // Without a controller no DRM URL can be built, so null is returned.
        if (iDrmController == null) {
            iDrmController = DrmController.getInstance();
        }

        LogUtils.error("getDrmUrl iDrmController =" + iDrmController);
        if (iDrmController == null) {
            return null;
        }

        String drmUrl;
        // ft is tried first. If the URL has an ft but no item with that ft carries drm data, the
        // lookup falls through to mt. For ?ft=1&mt=3 with no drm on ft 1, the mt 3 item is used.
        if (PPTVSdkHelper.parseFt(urlInfo.url) != -1) {
            //点播带ft，播放点播对应的ft
            LogUtils.error("getDrmUrl getPlayFt");
            DrmBean drmBean = getDrmBeanByFt(mediaInfo, parseFt(urlInfo.url));
            LogUtils.error("getDrmUrl getPlayFt drmBean =" + drmBean);
            if (drmBean != null) {
                contentId = drmBean.getContentId();
                // The format number is passed as text, along with the stream URL, the listener and
                // whether the request carried isRetry=true.
                drmUrl = iDrmController.getRealPlayUrl(context, drmBean.getToken(), drmBean.getContentId(), PPTVSdkHelper.parseFt(urlInfo.url) + "", urlInfo.url, true, listenter, isRetry(request));
                LogUtils.error("getDrmUrl drmUrl =" + drmUrl);
                return drmUrl;
            }
        }
        if (PPTVSdkHelper.parseMt(urlInfo.url) != -1) {
            //点播带了mt，播放点播对应的mt
            DrmBean drmBean = getDrmBeanByMt(mediaInfo, PPTVSdkHelper.parseMt(urlInfo.url) + "");
            LogUtils.error("getDrmUrl getPlayMt drmBean =" + drmBean);
            // Unlike the ft branch, a failed mt match ends the lookup with null.
            if (drmBean == null) return null;
            contentId = drmBean.getContentId();
            drmUrl = iDrmController.getRealPlayUrl(context, drmBean.getToken(), drmBean.getContentId(), PPTVSdkHelper.parseMt(urlInfo.url) + "", urlInfo.url, true, listenter, isRetry(request));
            LogUtils.error("getPlayUrl drmUrl =" + drmUrl);
            return drmUrl;
        }
        // Callers still put a null result into StreamingSDKResult as the URL and mark it as a DRM
        // video.
        return null;
    }

    /**
     * Records play metadata before URL resolution and stores it in BipHelper.videoStatuses under
     * vvid. playType is "1" when resource.resourceType is 4 and "2" otherwise, and videoId and rid
     * are kept too, so that sendStreamSdkError and setPlayerState can find them later.
     */
    private void getPlayParam(String request, String mediaInfo) throws Exception {
        String status = "2";
        LogUtils.error("PPTVSdkHelper getPlayParam request1 =" + request);
        Uri playUrl = Uri.parse(request);
        String vvid = playUrl.getQueryParameter("vvid");
        String rid = playUrl.getQueryParameter("rid");
        String videoId = null;
        try {
            // If the resource object is absent, optString throws NullPointerException, which this
            // catch does not take. The callers catch it, and the vvid and ppType steps below are
            // skipped.
            JSONObject resource = new JSONObject(mediaInfo).optJSONObject("resource");
            videoId = resource.optString("videoId");
            int ft_type = resource.optInt("resourceType");
            if (ft_type == 4) {
                status = "1";
            }
        } catch (JSONException e) {
            LogUtils.error("sendStreamSdkError JSONException");
        }
        // Without a vvid nothing is stored, and later error statistics for this request return
        // early without sending.
        if (!TextUtils.isEmpty(vvid)) {
            VideoStatus videoStatus = new VideoStatus();
            videoStatus.setVideoId(videoId);
            videoStatus.setPlayType(status);
            videoStatus.setRid(rid);
            BipHelper.videoStatuses.put(vvid, videoStatus);
        }

        String pptag = playUrl.getQueryParameter("ppType");
        if (!TextUtils.isEmpty(pptag)) {
            ppType = pptag;
        }
        // BipHelper.updatePlayParam receives the request text unchanged.
        BipHelper.updatePlayParam(request);
        LogUtils.error("PPTVSdkHelper getPlayParam request2 =" + request);
    }

    private void setPlayInfo(String mediaInfo, String play_url) {
        MediaSDK.setPlayInfo(play_url, ppType, mediaInfo);
    }

    /**
     * Sends a stream-SDK error statistic using the playType and videoId that getPlayParam stored
     * under the request's vvid. Nothing is sent if parsing fails, the vvid is empty or no
     * VideoStatus exists for it.
     */
    public static void sendStreamSdkError(String request, String error) {
        Uri uri = null;
        try {
            uri = Uri.parse(request);
        } catch (Exception e) {
            return;
        }
        String vvid = uri.getQueryParameter("vvid");
        if (TextUtils.isEmpty(vvid)) {
            return;
        }
        VideoStatus videoStatus = BipHelper.videoStatuses.get(vvid);
        if (videoStatus == null)
            return;

        String videoId = videoStatus.getVideoId();
        String status = videoStatus.getPlayType();

        UnionErrorBean plMode = new UnionErrorBean();

        plMode.setStream_sdk_error_code(error);
        // Only the stream SDK error code is set in the bean, and the rid argument is sent as an
        // empty string.
        UnionStatistics.sendErrorStatistics(status, vvid, "", videoId, "", "", "0", plMode.toJson());
    }

    /**
     * True only when the URL has a non-empty drmid query parameter. This test chooses between the
     * DRM path and the plain P2P path in getPlayUrl and changeFt.
     */
    public static boolean hasDrmId(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String drmid = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                drmid = uri.getQueryParameter("drmid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hasDrm = !TextUtils.isEmpty(drmid);
        return hasDrm;
    }

    /**
     * 解析Json串，得到mt对应的Drm.
     */
    public static DrmBean getDrmBeanByMt(String mediaInfo, String mt) {
        // Reads resource.vod2.item, unlike getDrmBeanByFt, which reads resource.item. The first
        // item whose mt equals the argument decides the result.
        try {
            JSONObject resource = new JSONObject(mediaInfo).optJSONObject("resource");
            if (resource == null) return null;
            JSONObject vod2 = resource.optJSONObject("vod2");
            if (vod2 == null) return null;
            JSONArray array = vod2.optJSONArray("item");
            if (array == null) return null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // mt is compared as text: an item whose mt is the number 3 yields "3" through
                    // optString and matches the argument "3".
                    if (mt.equals(object.optString("mt"))) {
                        JSONObject drm = object.optJSONObject("drm");
                        // An item that matches but has no "drm" object gives null.
                        if (drm == null) return null;
                        DrmBean drmBean = new DrmBean();
                        drmBean.setToken(drm.optString("token"));
                        drmBean.setContentId(drm.optString("contentId"));
                        return drmBean;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Parsed with Uri.getBooleanQueryParameter, so "false" or "0" (any case) read as false, any
     * other present value reads as true, and a missing one gives false. reTryDrm appends
     * isRetry=true.
     */
    public static boolean isRetry(String url) {
        Boolean retry = false;

        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                retry = uri.getBooleanQueryParameter("isRetry", false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retry;
    }

    /**
     * Scans resource.item for the first object whose ft equals the argument. optInt gives 0 for a
     * missing ft, so a request for ft 0 also matches items that have no ft field.
     */
    public static DrmBean getDrmBeanByFt(String mediaInfo, int ft) {
        try {
            JSONObject resource = new JSONObject(mediaInfo).optJSONObject("resource");
            if (resource == null) return null;
            JSONArray array = resource.optJSONArray("item");
            if (array == null) return null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    if (ft == object.optInt("ft")) {
                        JSONObject drm = object.optJSONObject("drm");
                        // The first ft match is final: if it has no drm object, later items are
                        // not checked.
                        if (drm == null) return null;
                        DrmBean drmBean = new DrmBean();
                        drmBean.setToken(drm.optString("token"));
                        drmBean.setContentId(drm.optString("contentId"));
                        return drmBean;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * speed starts at 0, so a lookup that leaves it unset reports 0.
     */
    public static int getDownLoadSpeed(String playUrl) {
        MediaSDK.Play_StatisticEx play_statisticex = new MediaSDK.Play_StatisticEx();
        play_statisticex.speed = 0;
        MediaSDK.getPlayInfoEx(playUrl, play_statisticex);
        return play_statisticex.speed;
    }

    /**
     * Returns null for an empty URL, a parse failure or a missing serialnum parameter.
     */
    public static String getSerialNum(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                return uri.getQueryParameter("serialnum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRid(String playurl) {

        if (playurl != null) {
            try {
                String decode = URLDecoder.decode(playurl);
                Uri uri = Uri.parse(decode);
                if (decode.startsWith(RTMPHEAD)) {
                    return uri.getLastPathSegment();
                } else {
                    return uri.getQueryParameter("rid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns the peer_start_info text that MediaSDK fills in for the given index.
     */
    public static String getPPBoxPeerStartDataStatic(int iIndex) {
        MediaSDK.PeerStart_Info info = new MediaSDK.PeerStart_Info();
        MediaSDK.getPPBoxPeerStartDataStatic(iIndex, info);

        return info.peer_start_info;
    }


    /**
     * Same as the data variant, but MediaSDK fills the info from the given interval.
     */
    public static String getPPBoxPeerStartTimeStatic(int iInterval) {
        MediaSDK.PeerStart_Info info = new MediaSDK.PeerStart_Info();
        MediaSDK.getPPBoxPeerStartTimeStatic(iInterval, info);

        return info.peer_start_info;
    }


    /**
     * Copies the P2P buffer begin and end times for the play URL into a new PPTVPrePlayInfo.
     */
    public static PPTVPrePlayInfo getPPTVPrePlayInfo(String playUrl) {
        PPTVPrePlayInfo prePlayInfo = new PPTVPrePlayInfo();
        MediaSDK.Play_BufferInfo play_bufferinfo = new MediaSDK.Play_BufferInfo();
        MediaSDK.getPlayBufferInfo(playUrl, play_bufferinfo);
        prePlayInfo.p2pBeginTime = play_bufferinfo.begin_time;
        prePlayInfo.p2pEndTime = play_bufferinfo.end_time;
        return prePlayInfo;
    }

    /**
     * 调用antiHotlinkingSign生成sign
     */
    public String antiHotlinkingSign(String playUrl) {
        PPStreamingSDK.AntiHotlinkingSignInfo signInfo = new PPStreamingSDK.AntiHotlinkingSignInfo();
        PPStreamingSDK.AntiHotlinkingSign(playUrl, signInfo);

        LogUtils.error("PPTVView antiHotlinkingSign" + signInfo.data);
        // Returns the sign exactly as the SDK wrote it into signInfo.data.
        return signInfo.data;
    }

    /**
     * 切换码流 清晰度
     */
    public StreamingSDKResult changeFt(Context context, String request, String mediaInfo, String sFt) {
        LogUtils.error("changeFt request =" + request);
        LogUtils.error("changeFt mediaInfo =" + mediaInfo);
        LogUtils.error("changeFt param =" + sFt);
        // Kept so that reTryDrm can later rerun getPlayUrl with this context.
        this.context = context;

        try {
            getPlayParam(request, mediaInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PPStreamingSDK.UrlInfo urlInfo = new PPStreamingSDK.UrlInfo();
        PPStreamingSDK.NextStreamingInfo nextStreamingInfo = new PPStreamingSDK.NextStreamingInfo();
        // reasonType 1 and the requested ft in param are handed to GetUrlFromJson; getPlayUrl
        // passes null here instead.
        nextStreamingInfo.reasonType = 1;
        nextStreamingInfo.param = sFt;

        int errorCode = PPStreamingSDK.GetUrlFromJson(request, mediaInfo, nextStreamingInfo, urlInfo);
        lastErrorCode = errorCode;

        LogUtils.error("getPlayUrl errorCode =" + errorCode);
        StreamingSDKResult result = new StreamingSDKResult();
        result.setErrorCode(errorCode);
        result.setUrl(urlInfo.url);
        // On success with a drmid, the DRM URL replaces the stream URL. drmMap maps it back to the
        // stream URL so that setPlayerState can recover the vvid for a DRM URL.
        if (errorCode == 0 && hasDrmId(urlInfo.url)) {
            drmMode = true;
            String drmUrl = getDrmUrl(context, request, mediaInfo, urlInfo);
            if (drmUrl != null) {
                BipHelper.drmMap.put(drmUrl, urlInfo.url);
            }
            result.setUrl(drmUrl);
            result.setDrmVideo(true);
        } else {
            // Nonzero codes go to statistics here, and drmMode is reset on both success and
            // failure.
            if (errorCode == 0 && !hasDrmId(urlInfo.url)) {
                //先设置Playinfo，再设置直播流畅度回调
                setPlayInfo(mediaInfo, urlInfo.url);
                P2PSdkWrapper.getInstance().setLiveFluencyCallbackFun(urlInfo.url, fluencyCallback);
            } else if (errorCode != 0) {
                sendStreamSdkError(request, String.valueOf(errorCode));
            }
            drmMode = false;
        }
        lastRequest = request;
        lastMediaInfo = mediaInfo;
        return result;
    }

    /**
     * 无缝切换.
     */
    public void changeFtSeamless(String request, String mediaInfo, String sFt, final String playUrl, String currname, final ChangFtCallBack changFtCallBack) {
        LogUtils.error("changeFtSeamless ft: " + sFt + ", s_ft=" + sFt + ",isSeamless =" + seamlessRunning);
        // While a switch is running, this call returns at once with no callback.
        if (seamlessRunning) {
            return;
        }
        if (!TextUtils.isEmpty(currname)) {
            // currname is appended as seekTime, so "120" adds &seekTime=120; the & separator joins
            // it to the request's existing query string.
            request += "&seekTime=" + currname;
        }
        // Raised before the lookup so that a call arriving during this one is dropped.
        seamlessRunning = true;

        try {
            getPlayParam(request, mediaInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PPStreamingSDK.UrlInfo urlInfo = new PPStreamingSDK.UrlInfo();
        PPStreamingSDK.NextStreamingInfo nextStreamingInfo = new PPStreamingSDK.NextStreamingInfo();
        nextStreamingInfo.reasonType = 1;
        nextStreamingInfo.param = sFt;

        // Unlike changeFt, this path does no DRM handling, sets no play info or fluency callback,
        // and does not save lastRequest.
        int errorCode = PPStreamingSDK.GetUrlFromJson(request, mediaInfo, nextStreamingInfo, urlInfo);
        lastErrorCode = errorCode;

        LogUtils.error("getPlayUrl errorCode =" + errorCode);
        StreamingSDKResult result = new StreamingSDKResult();
        result.setErrorCode(errorCode);
        result.setUrl(urlInfo.url);

        if (errorCode != 0) {
            sendStreamSdkError(request, String.valueOf(errorCode));
        }
        if (result.getErrorCode() == 0 && result.getUrl() != null) {
            // switch_force=0 is appended to the new URL before MediaSDK.switchstream moves from
            // playUrl to it. The outcome arrives through SeamlessSwitchCallback, which clears the
            // flag.
            String add = "&" + "switch_force" + "=" + 0;
            String url_Info = result.getUrl() + add;
            MediaSDK.switchstream(playUrl, url_Info, mediaInfo, null, new SeamlessSwitchCallback(this, changFtCallBack, sFt));
        } else {
            // A failure before the switch is reported as a stream SDK error and clears the flag at
            // once. Code 0 with a null URL still fails, with code 0.
            if (changFtCallBack != null) {
                changFtCallBack.onChangFtSeamlessFail(sFt, result.getErrorCode(), ErrorSourceEnum.STREAMSDK_ERROR);
            }
            seamlessRunning = false;
        }
    }

    /**
     * Returns false in every case, and SeamlessSwitchCallback ignores the result.
     */
    public static boolean clearSeamlessFlag(PPTVSdkHelper helper) {
        helper.seamlessRunning = false;
        return false;
    }

    public void setPlayerState(String playUrl, PPboxPlayStatus status) {
        // Passes a P2P-side status value straight to MediaSDK.
        MediaSDK.setPlayerStatus(playUrl, status.getValue());
    }

    public void setPlayerState(String playUrl, UnionPlayStatus status, String playerErrorCode) {
        LogUtils.error("PPTVSdkHelper setPlayerState =" + status);
        LogUtils.error("PPTVSdkHelper playUrl =" + playUrl);
        // Start, buffer end and resume map to playing, buffer start to buffering, pause to paused,
        // and stop and error to closed. Any other state sends nothing.
        if (status == UnionPlayStatus.PLAYER_START || status == UnionPlayStatus.PLAYER_BUFFEREND || status == UnionPlayStatus.PLAYER_RESUME) {
            MediaSDK.setPlayerStatus(playUrl, PPboxPlayStatus.PPBOX_PLAYING.getValue());
        } else if (status == UnionPlayStatus.PLAYER_BUFFERSTART) {
            MediaSDK.setPlayerStatus(playUrl, PPboxPlayStatus.PPBOX_BUFFERING.getValue());
        } else if (status == UnionPlayStatus.PLAYER_PAUSE) {
            MediaSDK.setPlayerStatus(playUrl, PPboxPlayStatus.PPBOX_PAUSED.getValue());
        } else if (status == UnionPlayStatus.PLAYER_STOP || status == UnionPlayStatus.PLAYER_ERROR) {
            MediaSDK.setPlayerStatus(playUrl, PPboxPlayStatus.PPBOX_CLOSED.getValue());
        }
        // On a player error, an error statistic is sent for the vvid. A DRM URL has no vvid of its
        // own, so the stream URL stored against it in drmMap is parsed instead.
        if (status == UnionPlayStatus.PLAYER_ERROR) {
            Uri uri = null;
            try {
                uri = Uri.parse(playUrl);
            } catch (Exception e) {
                return;
            }
            String vvid = uri.getQueryParameter("vvid");
            if (TextUtils.isEmpty(vvid)) {
                String playUrlDrm = BipHelper.drmMap.get(playUrl);
                if (TextUtils.isEmpty(playUrlDrm)) {
                    return;
                }
                uri = Uri.parse(playUrlDrm);
            }

            vvid = uri.getQueryParameter("vvid");
            VideoStatus videoStatus = BipHelper.videoStatuses.get(vvid);
            if (videoStatus == null)
                return;

            String rid = videoStatus.getRid();
            String videoId = videoStatus.getVideoId();
            String playType = videoStatus.getPlayType();
            // Sent only when the URL lookup succeeded. The engine code comes from the DRM
            // controller or MediaSDK depending on drmMode.
            if (lastErrorCode == 0) {
                getLastErrorCode();
                UnionErrorBean plMode = new UnionErrorBean();

                plMode.setStream_sdk_error_code("0");
                if (drmMode)
                    plMode.setDrm_error_code(getLastErrorCode());
                else
                    plMode.setP2p_sdk_error_code(getLastErrorCode());
                plMode.setPlayer_error_code(playerErrorCode);
                UnionStatistics.sendErrorStatistics(playType, vvid, "", videoId, rid, "", "0", plMode.toJson());
            }
        }
    }

    public void setListenter(UnionSdkListenter listenter) {
        // getDrmUrl hands this listener to the DRM controller, so it must be set before a DRM URL
        // is requested.
        this.listenter = listenter;
    }

    public void closeStream(String serialnum) {
        LogUtils.error("PPTVView closeStream serialnum =" + serialnum);
        // Empty serial numbers are ignored; otherwise the close request is queued on ThreadPool
        // rather than run inline.
        if (!TextUtils.isEmpty(serialnum)) {
            ThreadPool.add(new CloseStreamTask(this, serialnum));
        }
    }

    /**
     * 获取p2psdk错误码
     * drm模式和非drm模式区分
     */
    public String getLastErrorCode() {
        LogUtils.error("getLastErrorCode isDrmMode=" + drmMode);
        if (drmMode) {
            if (iDrmController == null) iDrmController = DrmController.getInstance();
            // Without a DRM controller, "0" is reported.
            if (iDrmController == null) return "0";
            return iDrmController.getLastErrorCode();
        } else {
            // MediaSDK's numeric code is turned into text.
            return MediaSDK.getPPBoxLastError() + "";
        }
    }

    /**
     * 获取播放地址
     */

    public StreamingSDKResult getPlayUrl(Context context, String request, String mediaInfo) {
        LogUtils.error("getPlayUrl request =" + request);
        LogUtils.error("getPlayUrl mediaInfo =" + mediaInfo);
        LogUtils.error("getPlayUrl context =" + context);
        // Kept so that reTryDrm can rerun this method later.
        this.context = context;

        try {
            getPlayParam(request, mediaInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PPStreamingSDK.UrlInfo urlInfo = new PPStreamingSDK.UrlInfo();
        // No NextStreamingInfo is passed here, unlike changeFt and changeFtSeamless.
        int errorCode = PPStreamingSDK.GetUrlFromJson(request, mediaInfo, null, urlInfo);
        LogUtils.error("getPlayUrl errorCode =" + errorCode);
        LogUtils.error("getPlayUrl urlInfo.url =" + urlInfo.url);

        StreamingSDKResult result = new StreamingSDKResult();
        result.setErrorCode(errorCode);

        lastErrorCode = errorCode;

        if (errorCode == 0 && hasDrmId(urlInfo.url)) {
            drmMode = true;
            String drmUrl = getDrmUrl(context, request, mediaInfo, urlInfo);
            if (drmUrl != null) {
                BipHelper.drmMap.put(drmUrl, urlInfo.url);
            }

            result.setUrl(drmUrl);
            result.setDrmVideo(true);
        } else {
            // The SDK's URL is returned even when errorCode is nonzero.
            result.setUrl(urlInfo.url);
            if (errorCode == 0 && !hasDrmId(urlInfo.url)) {
                //先设置Playinfo，再设置直播流畅度回调
                setPlayInfo(mediaInfo, urlInfo.url);
                P2PSdkWrapper.getInstance().setLiveFluencyCallbackFun(urlInfo.url, fluencyCallback);
            } else if (errorCode != 0) {
                sendStreamSdkError(request, String.valueOf(errorCode));
            }
            drmMode = false;
        }
        lastRequest = request;
        lastMediaInfo = mediaInfo;
        return result;
    }

    /**
     * 调drmsdk的重试接口
     */

    public StreamingSDKResult reTryDrm() {
        // Requires an earlier DRM result from getPlayUrl or changeFt. It stops the current DRM
        // proxy, appends isRetry=true (%b of true prints "true") and reruns getPlayUrl, whose
        // getDrmUrl passes the flag on. A second retry appends another copy of the same parameter.
        if (drmMode && context != null && !TextUtils.isEmpty(lastRequest) && !TextUtils.isEmpty(lastMediaInfo)) {
            stopDrmProxy();
            lastRequest = String.format("%s&%s=%b", lastRequest, "isRetry", true);
            return getPlayUrl(context, lastRequest, lastMediaInfo);
        } else {
            LogUtils.error("reTryDrm param null");
            StreamingSDKResult result = new StreamingSDKResult();
            result.setErrorCode(PARAMNULLERROR);
            return result;
        }
    }

    /**
     * Does nothing when no controller is available.
     */
    public void stopDrmProxy() {
        if (iDrmController == null) {
            iDrmController = DrmController.getInstance();
        }
        if (iDrmController == null) return;
        LogUtils.error("stopDrmProxy iDrmController=" + iDrmController);
        iDrmController.stopDrmProxy();
    }

    public static void setPlayerCurrentPosition2(String playUrl, int position) {
        // Forwards the player position for the URL to the P2P wrapper.
        P2PSdkWrapper.getInstance().setPlayerCurrentPosition(playUrl, position);
    }

    /**
     * Live fluency reports of the P2P engine go to the fluency statistics.
     */
    public static class LiveFluencyCallbackImpl implements LiveFluencyCallback {
        public final PPTVSdkHelper helper;

        public LiveFluencyCallbackImpl(PPTVSdkHelper helper) {
            this.helper = helper;
        }

        @Override
        public void invoke(String json) {
            // The JSON is passed on unchanged, and the helper field is not read here.
            UnionFluencySA.sendFluencyStatistics(json);
        }
    }

    /**
     * Closes the local (P2P) connection of a serial number: POST to CLOSE_URL_FORMAT?serialnum=.
     */
    public static class CloseStreamTask implements Runnable {
        public final PPTVSdkHelper helper;
        public final String serialnum;

        public CloseStreamTask(PPTVSdkHelper helper, String serialnum) {
            this.helper = helper;
            this.serialnum = serialnum;
        }

        @Override
        public void run() {
            // The port is looked up when the task runs, not when it is queued.
            String url = String.format(CLOSE_URL_FORMAT, MediaSDK.getPort(HTTP_SCHEME)) + "?serialnum=" + serialnum;
            LogUtils.error("PPTVView closeStream url =" + url);
            HttpUtils.httpPost(url, null, 10000);
        }
    }

    /**
     * Result of MediaSDK.switchstream for changeFtSeamless: reports the requested ft and ends the
     * running switch.
     */
    public static class SeamlessSwitchCallback implements MediaSDK.SwitchStream_Callback {
        public final PPTVSdkHelper helper;
        public final ChangFtCallBack changFtCallBack;
        public final String ft;

        public SeamlessSwitchCallback(PPTVSdkHelper helper, ChangFtCallBack changFtCallBack, String ft) {
            this.helper = helper;
            this.changFtCallBack = changFtCallBack;
            this.ft = ft;
        }

        @Override
        public void invoke(String stream, long error, Object param) {
            LogUtils.error("changeFtSeamless switchstream stream=" + stream + ", error=" + error);
            // The flag is cleared before notifying, so the callback's handler may start another
            // seamless switch.
            clearSeamlessFlag(helper);
            if (changFtCallBack == null) {
                return;
            }
            if (error == 0) {
                changFtCallBack.onChangFtSeamlessSuccess(ft);
            } else {
                // The P2P error is narrowed from long to int for the callback.
                changFtCallBack.onChangFtSeamlessFail(ft, (int) error, ErrorSourceEnum.P2P_ERROR);
            }
        }
    }
}
