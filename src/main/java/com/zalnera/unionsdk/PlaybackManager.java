package com.zalnera.unionsdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.base.enums.PlayType;
import com.zalnera.sdk.base.model.ErrorSourceEnum;
import com.zalnera.sdk.base.model.playinfo.BoxPlay2;
import com.zalnera.sdk.base.model.playinfo.ChannelItem;
import com.zalnera.sdk.base.utils.CollectionUtils;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.sdk.base.utils.ParseUtil;
import com.zalnera.unionsdk.bean.ChangeFtInfo;
import com.zalnera.unionsdk.consts.PPTVSdkParam;
import com.zalnera.unionsdk.interfaces.SwitchStreamCallback;
import com.zalnera.unionsdk.streaming.OpenCallBack;
import com.zalnera.unionsdk.streaming.RequestNextStreamParam;
import com.zalnera.unionsdk.streaming.Response;
import com.zalnera.unionsdk.streaming.handler.PlayInfoParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Obtained through getInstance. Its fields are public and are read both by callers and by the SDK
 * callbacks created here.
 */
public class PlaybackManager {

    /**
     * Counter for local multi-HLS URLs. It is incremented before each use, so the first such URL
     * gets serialnum 500001.
     */
    public long mOfflineSerialNum = 500000;
    /**
     * Keyed by the streaming SDK handle. requestUri adds entries and uninit removes them.
     * closeSerialNum closes the streams of entries but leaves them in the map.
     */
    public Map<Long, PlaybackSession> sessionMap = new HashMap<>();

    public P2PSdkWrapper p2pSdkWrapper;
    public StreamingSdkWrapper streamingSdkWrapper;
    public Context context;

    public static volatile PlaybackManager manager;

    /**
     * Double-checked lazy creation. The volatile field lets other threads see the fully built
     * instance. The instance has no wrappers until init is called.
     */
    public static PlaybackManager getInstance() {
        if (manager == null) {
            synchronized (PlaybackManager.class) {
                if (manager == null) {
                    manager = new PlaybackManager();
                }
            }
        }
        return manager;
    }

    /**
     * Returns the decoded value of the encodeurl query parameter, or null when the parameter is
     * absent.
     */
    private String getEncodeUrl(String str) {
        Uri uri = Uri.parse(str);
        return uri.getQueryParameter("encodeurl");
    }


    /**
     * Returns the mt query parameter of a play URL, or null when it has none.
     */
    final String getMtFromUrl(String url) {

        Uri uri = Uri.parse(url);
        String mt = uri.getQueryParameter("mt");

        return mt;
    }


    private String getMultipleUrl(String s) {
        if (p2pSdkWrapper == null) {
            return null;
        }
        mOfflineSerialNum += 1;
        StringBuilder sb = new StringBuilder();

        sb.append("http://127.0.0.1:").append(p2pSdkWrapper.getPort("http"))
                .append("/record.m3u8?type=multi-hls&programtotaltime=0").append("&serialnum=")
                .append(mOfflineSerialNum).append("&")
                .append(s);

        // Registers the new serial number so it is tracked like the numbers of opened streams.
        BipHelper.serialNumList.add(mOfflineSerialNum);
        return sb.toString();
    }

    /**
     * Returns "rtmp" when the session stored for the handle has a URL starting with rtmp. It
     * returns "live2" otherwise, including for an unknown handle.
     */
    final String getRealProtocol(long mHandle) {

        if (isRtmp(mHandle)) {
            return "rtmp";
        }
        return "live2";
    }

    private String getSdkUrl(String url) {

        String sdkurl = Uri.parse(getEncodeUrl(url)).getQuery();

        return sdkurl;
    }

    // 获取serialNum
    final long getSerialNum(String str) {
        // Returns 0 when the string is empty or has no serialnum parameter. Integer.valueOf parses
        // the number, so a value outside the int range throws, for example "...&serialnum=42"
        // gives 42.
        long serialNum = 0;
        if (TextUtils.isEmpty(str) == false) {
            Uri uri = Uri.parse(str);
            String serialnum = uri.getQueryParameter("serialnum");
            if (TextUtils.isEmpty(serialnum) == false) {
                serialNum = Integer.valueOf(serialnum);
            }
        }
        return serialNum;
    }

    // ppyun播放
    private long newppyunplay(PlaybackSession session, final OnPlayInfoListener listener) {
        LogUtils.error("newppyunplay");
        long handle =
                streamingSdkWrapper.openStream(session.requestParam, new OpenCallBack() {
            final PlaybackManager playbackManager = PlaybackManager.this;

            @Override
            public void invoke(long mHandle, final long error, Response info) {

                System.out.println("BipInfo:" + info.bipInfo);
                System.out.println("PlayInfo:" + info.playInfo);
                System.out.println("PlayUrl:" + info.playUrl);
                if (error != 0) {
                    LogUtils.error("openStreaming error=" + error);
                    listener.onError((int)error, info.getErrorMessage(), info);
                    // The no-argument closeSerialNum closes the stream and p2p connection of every
                    // session in sessionMap, not only this one.
                    playbackManager.closeSerialNum();
                    return;
                }
                // This call has to come first, because it sets session.playinfo, which the next
                // line passes to the p2p SDK.
                playbackManager.whenPPYUNplay(session, info);
                playbackManager.p2pSdkWrapper.setPlayInfo(info.playUrl, session.ppType, session.playinfo);
                listener.onSuccess(info.playUrl, info, session);
            }
        });
        return handle;
    }


    private void parseEncodeUrl(PlaybackSession session,String real_url) {
        String paramName;
        String paramValue;
        String encodeurl = real_url;
        String num = null;

        do{


            if( encodeurl == null || encodeurl.isEmpty() )
                break;

            if( !encodeurl.contains("pptv://code") )
                break;

            // Decodes the original argument. encodeurl only served the null, empty and prefix
            // checks.
            encodeurl = streamingSdkWrapper.decodeUrl(real_url);
            if( encodeurl == null )
                break;
            String[] params =encodeurl.split("&");
            if( params == null )
                break;

            String[] arrayOf_Splites ;

            for( int i = 0 ; i < params.length ; i ++ ) {

                arrayOf_Splites = params[i].split("=");

                if( arrayOf_Splites.length < 2 )
                    continue;
                paramName = arrayOf_Splites[0];
                paramValue = arrayOf_Splites[1];
                if (arrayOf_Splites.length == 2) {
                    if (paramName.equalsIgnoreCase("a")) {
                        num = paramValue;
                        session.sid = paramValue;
                        LogUtils.error("decode s_cid =" + num);
                        session.cid =   paramValue;
                    } else if (paramName.equalsIgnoreCase("vt")) {
                        session.vt = paramValue;
                    } else if (paramName.equalsIgnoreCase("f")) {
                        session.channelItem.setResolution(paramValue);
                    }
                }
            }
        }while(false);

        return ;
    }


    /**
     * Uses a new parser on each call. Callers treat a null result as a failed parse.
     */
    final BoxPlay2 parsePlayInfo(String playInfoString) {
        return new PlayInfoParser().parse(playInfoString);
    }


    private void parsePlayParam(Map<String, String> param,PlaybackSession session) {
        try {
            LogUtils.error("getPlayerHelper userName_from_sn=" + BipHelper.userName_from_sn);
            LogUtils.error("getPlayerHelper userToken_from_sn=" + BipHelper.userToken_from_sn);

            // Runs before the sid and vid handling, so decoded a and vt values can serve as
            // fallbacks for those ids and for the play type.
            parseEncodeUrl(session, param.get("encodeurl"));


            // 判断是否有播放协议
            String playProtocol = param.get("playProtocol");
            if (TextUtils.isEmpty(playProtocol)) {
                param.put("playProtocol", "m3u8|mp4");
                playProtocol = "m3u8|mp4";
            }
            int localPort;
            // The RTSP port is used only when the protocol list mentions rtsp, so the default
            // "m3u8|mp4" gets the HTTP port. The port comes from UnionSdk.p2psdk(), not from the
            // p2pSdkWrapper field.
            if (!playProtocol.contains("rtsp")) {
                localPort = UnionSdk.p2psdk().getPort("http");
            } else {
                localPort = UnionSdk.p2psdk().getPort("rtsp");
            }
            param.put("port", String.valueOf(localPort));
            String playType = param.get("playType");
            // With no explicit playType, the play type comes from the decoded vt. An empty vt
            // gives VOD, a first character of '3' gives VOD, and anything else gives LIVE, so "31"
            // is VOD and "4" is LIVE. An explicit value matching neither enum value leaves
            // playType unchanged.
            if (TextUtils.isEmpty(playType)) {

                if (TextUtils.isEmpty(session.vt)) {
                    session.playType = PlayType.VOD;
                } else {
                    if( session.vt.substring(0, 1).equals("3") ) {
                        session.playType = PlayType.VOD;
                    } else {
                        session.playType = PlayType.LIVE;
                    }
                }
            } else {
                if (ParseUtil.parseInt(playType) == PlayType.VOD.getValue()) {
                    session.playType = PlayType.VOD;
                } else if (ParseUtil.parseInt(playType) == PlayType.LIVE.getValue()) {
                    session.playType = PlayType.LIVE;
                }
            }
            // The open callback in requestUri rejects a LIVE stream unless this value is 1.
            session.isLiveStart = ParseUtil.parseInt(param.get(PPTVSdkParam.Player_IsLiveStart));

            try {
                String userName = param.get("username");
                if (!TextUtils.isEmpty(userName)){
                    // Encoded because the finally block joins values into the query string without
                    // escaping them.
                    param.put("username", URLEncoder.encode(userName, "UTF-8"));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            
            TextUtils.isEmpty(param.get("isUnicomChannel"));

            //播放标识
            if (TextUtils.isEmpty(param.get("playMode"))) {
                session.playMode = 1;
            }

            String sid = param.get("sid");
            String vid = param.get("vid");
            String mt = param.get("mt");

            // A sid takes precedence only when it is all digits and not "0". Values such as "abc"
            // or "0" are removed from the request. Without a usable sid, a vid sets cid and cp.
            // For example, vid "12345" with no mt gives cp 1, while a ten-letter vid gives cp 3.
            // With neither sid nor vid, the ids decoded from encodeurl are copied into the
            // request.
            if (TextUtils.isEmpty(sid) == false) {

                if (!Pattern.compile("^[0-9]+$").matcher(sid).find() || "0".equals(sid)) {
                    param.remove("sid");
                }else
                    session.sid = sid;
            } else if (!TextUtils.isEmpty(vid)) {
                session.cid = vid;
                if (Pattern.compile("^[0-9]+$").matcher(vid).find() || vid.length() <= 8)
                {
                    if (!TextUtils.isEmpty(mt)) {
                        session.cp = 3;
                    } else {
                        session.cp = 1;
                    }
                } else {
                    session.cp = 3;
                }
            } else {
                if (TextUtils.isEmpty(session.sid) == false) {
                    param.put("sid", session.sid);
                }

                if (TextUtils.isEmpty(session.cid) == false) {
                    param.put("vid", session.cid);
                }
            }

            // ppyun 代代码
            String channelWebId = param.get("channelWebId");
            // Any non-empty mt marks the session as PPYUN, and requestUri then opens it through
            // newppyunplay.
            if (TextUtils.isEmpty(mt) == false) {
                session.isNewPPYUN = 1;
            } else {
                session.isNewPPYUN = 0;
            }

            // A channelWebId drops vid and sid from the request. This happens after cp has already
            // been chosen from them.
            if (TextUtils.isEmpty(param.get("channelWebId")) == false) {
                param.remove("vid");
                param.remove("sid");
            }

            String isstartedp2psdk = param.get("isstartedp2psdk");

            // Cloud play applies when cp is 3 and no sid was passed. With an mt, the p2p mode
            // values are all 1, even for a channelWebId, because the mt branch overwrites the
            // zeros just set. Without an mt they are all 0. The chosen values are written back
            // into the request.
            if (3 == session.cp && TextUtils.isEmpty(sid)) {
                session.ppType = "phone.android.cloudplay";//云播标识

                if (!TextUtils.isEmpty(channelWebId)) {
                    //-- 频道强制云播
                    session.playMode = 0;
                    session.curp2pnetmode = "0";
                    session.Isstartedp2psdk = "0";
                }
                if (TextUtils.isEmpty(mt)) {
                    // 判断ppyun
                    session.playMode = 0;
                    session.curp2pnetmode = "0";
                    session.Isstartedp2psdk = "0";
                } else {
                    session.playMode = 1;
                    session.curp2pnetmode = "1";
                    session.Isstartedp2psdk = "1";
                }
                param.put("curp2pnetmode", ""+session.curp2pnetmode);
                param.put("playMode", ""+session.playMode);
                param.put("isstartedp2psdk", ""+session.Isstartedp2psdk);

            } else if (!TextUtils.isEmpty(param.get("userType")) && "1".equals(param.get("userType"))) {
                session.ppType = "phone.android";
                session.ppType += ".vip";
            } else {
                session.ppType = "phone.android";
            }
            //isstartedp2psdk 相当于p2psdkenable 和playMode 是一样的
            // 如果传值，强制云播
            if (TextUtils.isEmpty(isstartedp2psdk) == false) {
                session.playMode = 0;
                session.curp2pnetmode = "0";
                session.Isstartedp2psdk = "0";
                param.put("isstartedp2psdk", isstartedp2psdk);
            }
            param.put("ppType", session.ppType);

            //  多码率默认属性
            String source = param.get("source");
            if (TextUtils.isEmpty(source) == false) {

                // A non-numeric source throws here, which skips every later step. The finally
                // block still builds the request.
                session.source = Integer.valueOf(source);
            }

            String ft = param.get("ft");
            if ( TextUtils.isEmpty(ft) == false) {
                param.put("ft", ft);
            }

            String limitDuration = param.get("limitDuration");
            session.limitDuration = TextUtils.isEmpty(limitDuration) ? 0
                    : Integer.valueOf(limitDuration);
            // The session value is read back from the request, so a value written by the
            // cloud-play block wins over the override above. When absent it becomes "0".
            String curp2pnetmode = param.get("curp2pnetmode");
            session.curp2pnetmode = TextUtils.isEmpty(curp2pnetmode) ? "0"
                    : curp2pnetmode;
            session.m3u8Softfts = param.get("m3u8Softfts");
            // The default is stored raw in the session but URL-encoded in the request, so '|' is
            // escaped. A caller-supplied value is left as is.
            if (TextUtils.isEmpty(session.m3u8Softfts)) {

                session.m3u8Softfts = "3|2|1|0";
                param.put("m3u8Softfts", URLEncoder.encode("3|2|1|0", "UTF-8"));
            }

            session.ppi = param.get("ppi");

            // 播放collector
            session.vvid = UUID.randomUUID().toString().toLowerCase(Locale.US);
            BipHelper.last_vvid = session.vvid;
            if (TextUtils.isEmpty(session.vvid) == false) {
                param.put("vvid", session.vvid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StringBuffer param_buffer = new StringBuffer();
            Iterator<String> param_keys = param.keySet().iterator();
            while (param_keys.hasNext()) {
                String param_key = param_keys.next();
                param_buffer.append(param_key).append("=").append(param.get(param_key)).append("&");
            }
            session.requestParam = "pptv://player/?" + param_buffer.substring(0,
                    param_buffer.length() - 1);
        }

    }

    /**
     * Returns the single character after the first "ft=" in the URL-decoded URL. So "...&ft=2&..."
     * gives "2" and "ft=10" gives "1". It returns "" when the URL is null, has no ft, or the value
     * starts with '-', as in "ft=-1".
     */
    private String parseVideoUrlFt(String videoUrl) {
        String result = "";
        if (videoUrl == null) {
            return result;
        }
        videoUrl = URLDecoder.decode(videoUrl);
        if (videoUrl.contains("ft=")) {
            int index = videoUrl.indexOf("ft=") + 3;
            if (index < videoUrl.length()) {
                char value = videoUrl.charAt(index);
                if (value != '-') {
                    result = String.valueOf(value);
                }
            }
        }
        return result;
    }



    private int switchParamFrom(String param) {
        try {

            Uri baseUri = Uri.parse(param);
            String temp = baseUri.getQueryParameter("encodeurl");

            if (TextUtils.isEmpty(temp))
                return -1;
            if (temp.startsWith("pptv://code"))
                return 1;
            else if (temp.startsWith("pptv://"))
                return 2;
            else if (temp.startsWith("http://"))
                return 3;
            else {
                if (temp.contains("playlist") && temp.contains("storage"))
                    return 4;
            }
            return -1;

        } catch (Exception e) {

            return -1;
        }
    }

    /**
     * Sets session.ft from the play URL. It then fills the channel item, token, ids, CDN address
     * and bitrate from session.boxplay, so boxplay must already be parsed.
     */
    final void updateResponseInfo(PlaybackSession session,Response info) {
        String ft = parseVideoUrlFt(info.playUrl);
        session.ft = ft;

        // "0123".contains("") is true, so an empty ft passes this check and goes on to the item
        // lookup.
        if (!"0123".contains(ft)) {
            return;
        }

        session.channelItem = session.boxplay.getItem(ft);
        if (session.channelItem == null) {
            return;
        }

        session.token = session.channelItem.getToken();

        // An existing cid is kept, while sectionId is always overwritten.
        if (TextUtils.isEmpty(session.cid)) session.cid = session.boxplay.channel.id;
        session.sectionId = session.boxplay.channel.sectionId;


        // The cdnip comes from the dt entry for the chosen item's resolution, if there is one.
        BoxPlay2.Dt dt = session.boxplay.getDt(session.channelItem.getResolution());
        if (dt != null) {
            session.cdnip = dt.sh;
        }

        List<ChannelItem> allItems = null;
        // The bitrate is taken from the first item with the same resolution, from the file list
        // for VOD and from the stream list for LIVE. Without a match, the earlier bitrate stays.
        if (session.playType == PlayType.VOD) {
            if (session.boxplay.channel.file == null)
                return;
            allItems = session.boxplay.channel.file.itemList;
            if (allItems == null)
                return;
            for (ChannelItem item : allItems) {
                if (item.getResolution().equals(session.channelItem.getResolution())) {
                    session.bitrate = item.getBitrate();
                    return;
                }
            }
        } else if (session.playType == PlayType.LIVE) {
            if (session.boxplay.channel.stream == null)
                return;
            allItems = session.boxplay.channel.stream.itemList;
            if (allItems == null)
                return;
            for (ChannelItem item : allItems) {
                if (item.getResolution().equals(session.channelItem.getResolution())) {
                    session.bitrate = item.getBitrate();
                    return;
                }
            }
        }

    }


    /**
     * Parses the response's play info into the session. When parsing yields null, only the raw
     * playinfo is stored. Web channels are always treated as VOD, and their mt is found by
     * matching the play URL against the resolution list. Other channels take their type from
     * boxplay.isLive() and their mt from the URL.
     */
    final void whenPPYUNplay(PlaybackSession session,Response info) {

        session.boxplay = parsePlayInfo(info.playInfo);
        session.playinfo = info.playInfo;
        if (session.boxplay != null) {
            session.isWebChannel = session.boxplay.isWebChannel;
            if (session.isWebChannel) {
                // The resolutions have to be assigned before getMtFromResolutions, because that
                // method searches session.resolutions.
                session.resolutions = session.boxplay.oldResolutions;
                session.playType = PlayType.VOD;
                session.mt = getMtFromResolutions(session, info.playUrl);
                session.channelItem = session.boxplay.getMt(session.mt, session.protocol);
            } else {
                if (session.boxplay.isLive()) {
                    session.playType = PlayType.LIVE;
                    if (info.playUrl.startsWith("rtmp")) {
                        session.protocol = "rtmp";
                    } else {
                        session.protocol = "live2";
                    }

                } else {
                    session.playType = PlayType.VOD;
                }
                session.isNewPPYUN = 1;
                session.resolutions = session.boxplay.oldResolutions;
                session.url = info.playUrl;
                session.mt = getMtFromUrl(session.url);
                session.channelItem = session.boxplay.getMt(session.mt, session.protocol);
            }
        }
    }

    /**
     * Switches to another resolution by closing the current local connection and asking the
     * streaming SDK for the next stream; the result arrives in its callback.
     */
    public void changeFt(final ChangeFtInfo info, final OnPlayInfoListener listener) {
        if (info == null || info.item == null || listener == null) {
            return;
        }

        // The handle is expected to belong to an open session. A handle of 0 means closeSerialNum
        // has already closed the stream.
        final PlaybackSession session = sessionMap.get(info.handle);
        LogUtils.error("changeFt: " + info.toString());
        if (session.handle == 0) {
            return;
        }

        // When this test is false, the method returns without calling the listener.
        if (session.channelItem == null || session.channelItem.getResolution() != info.item.getResolution() || session.protocol != info.item.getProtocol()) {
            // Web channels need no new stream request. The URL of the matching item is handed
            // straight to the listener with null response info.
            if (session.isWebChannel) {
                session.channelItem = session.boxplay.getMt(info.item.getResolution(), null);
                String url = session.channelItem.getUrl();
                listener.onSuccess(url,null, session);
                return;
            }

            final boolean isVOD = session.playType == PlayType.VOD;
            final boolean isppyun = info.isppyun;

            // The requested item becomes current before the new stream is confirmed.
            session.channelItem = info.item;

            // The old serial number is unregistered and its local connection is closed before
            // nextStream. Playback of the old stream therefore stops even if the request then
            // fails.
            BipHelper.serialNumList.remove(Long.valueOf(info.serialNum));
            LogUtils.error("closeM3U8Connection serialnum =" + info.serialNum);
            if (p2pSdkWrapper != null) {
                p2pSdkWrapper.closeM3U8Connection(info.serialNum);
            }

            RequestNextStreamParam param = new RequestNextStreamParam(1, session.handle);
            String fid = info.item.getResolution();
            // PPYUN sessions request by "mt" and others by "ft". Only non-VOD requests name a
            // protocol.
            if (isppyun) {
                param.put("mt", fid);
                if (isVOD == false) {
                    param.put("requestProtocol", info.item.getProtocol());
                }
            } else {

                param.put("ft", fid);
                if (isVOD == false) {
                    param.put("requestProtocol", info.item.getProtocol());
                }
            }
            // Milliseconds become whole seconds, so 95500 is sent as "95". This happens only for
            // VOD.
            if (isVOD && info.seekTime > 0) {
                param.put("seekTime", info.seekTime / 1000 + "");
            }

            int error = streamingSdkWrapper.nextStream(param, new OpenCallBack() {
                final boolean isPPYUN = isppyun;
                final PlaybackManager playbackManager = PlaybackManager.this;

                @Override
                public void invoke(long handle, final long error, Response info) {
                    LogUtils.error("getNextStreaming handle=" + handle + ", error=" + error);
                    if (handle != 0 && error == 0 && info != null && info.bipInfo != null && info.playInfo != null && info.playUrl != null) {
                        // 取好新的播放地址
                        session.url = info.playUrl;
                        // The new URL's serial number replaces the old one and is registered, so
                        // closeSerialNum can later close it.
                        session.serialnum = playbackManager.getSerialNum(session.url);
                        session.playinfo = info.playInfo;
                        BipHelper.serialNumList.add(session.serialnum);
                        if (isPPYUN) {
                            session.mt = playbackManager.getMtFromUrl(info.playUrl);
                            // getRealProtocol looks up this session by handle and reads the
                            // session.url just set. A new rtmp URL therefore selects the "rtmp"
                            // item.
                            session.channelItem = session.boxplay.getMt(session.mt, playbackManager.getRealProtocol(handle));
                        } else {
                            playbackManager.updateResponseInfo(session, info);
                            // Error 1001 reports an ft outside 0 to 3. The new stream stays open
                            // and registered.
                            if (false == "0123".contains(session.ft)) {
                                listener.onError(1001, "url ft = " + session.ft, info);
                                return;
                            }
                        }
                        if (playbackManager.p2pSdkWrapper != null) {
                            playbackManager.p2pSdkWrapper.setPlayInfo(info.playUrl, session.ppType, info.playInfo);
                        }
                        listener.onSuccess(session.url,info, session);
                    } else {
                        listener.onError((int) error, info.getErrorMessage(), info);
                    }
                }
            });

            // A synchronous failure is reported as -1 with no message or info, apart from anything
            // the callback reports.
            if( error != 0){
                LogUtils.error("nextStream failed = " + error);
                listener.onError(-1,null, null);
            }

        }
    }

    /**
     * Switches resolution without closing the current connection: the new stream is handed to the
     * p2p SDK by its callback. Returns 0 on bad input, otherwise the nextStream error
     * code.
     */
    public int changeFtSeamless(final ChangeFtInfo ftInfo, final ChangFtCallBack ftCallBack) {
        if (ftInfo == null || ftInfo.item == null) {
            return 0;
        }
        // The serial number has to identify an existing local connection, because the p2p SDK
        // switches that connection in place.
        if (ftInfo.serialNum <= 0) {
            return 0;
        }
        LogUtils.error("changeFtSeamless: " + ftInfo.toString());
        final PlaybackSession session = sessionMap.get(ftInfo.handle);
        // PPYUN is judged from the session here, while changeFt uses the flag in ChangeFtInfo.
        final boolean isppyun = session.isNewPPYUN == 1;
        final boolean isVOD = session.playType == PlayType.VOD;

        RequestNextStreamParam param = new RequestNextStreamParam(1, session.handle);
        if (isppyun) {
            param.put("mt", ftInfo.item.getResolution());
            if (isVOD == false) {
                param.put("requestProtocol", ftInfo.item.getProtocol());
            }
            if (ftInfo.seekTime > 0) {
                // As in changeFt, seekTime is sent in seconds, but unlike it, it is sent for
                // live streams too.
                param.put("seekTime", ftInfo.seekTime / 1000 + "");
            }
        } else {
            param.put("ft", ftInfo.item.getResolution() + "");
            if (isVOD == false) {
                param.put("requestProtocol", ftInfo.item.getProtocol());
            }
            if (ftInfo.seekTime > 0) {
                param.put("seekTime", ftInfo.seekTime / 1000 + "");
            }
        }
        int error = streamingSdkWrapper.nextStream(param, new OpenCallBack() {
            final PlaybackManager playbackManager = PlaybackManager.this;

            @Override
            public void invoke(long handle, final long error, Response info) {
                LogUtils.error("getNextStreaming handle=" + handle + ", error=" + error);
                if (handle != 0 && error == 0 && info != null && info.bipInfo != null && info.playInfo != null && info.playUrl != null) {
                    // Appends session.switchForce's string form as a switch_force parameter to the
                    // new play URL.
                    String player_url = info.playUrl + "&switch_force=" + session.switchForce;
                    LogUtils.error("getNextStreaming switchstream player_url=" + player_url + ",mSerialNum =" + ftInfo.serialNum + ",info.playInfo ="
                            + info.playInfo);
                    // The p2p SDK switches the existing connection to the new stream. session.url,
                    // serialnum and channelItem are not updated on this path.
                    playbackManager.p2pSdkWrapper.switchStream(
                            "" + ftInfo.serialNum,
                            player_url,
                            info.playInfo,
                            new SwitchStreamCallback() {
                                @Override
                                public void invoke(String serialnum, final long error) {
                                    LogUtils.error("getNextStreaming switchstream invoke serialNum=" + serialnum + ",error =" + error);
                                    LogUtils.error("getNextStreaming switchstream invoke serialNum=" + serialnum + ",error =" + error);

                                    // Failures from the p2p switch and from the stream request are
                                    // both reported as P2P_ERROR, carrying the requested
                                    // resolution.
                                    if (error != 0) {
                                        if (ftCallBack != null) {
                                            ftCallBack.onChangFtSeamlessFail(ftInfo.item.getResolution(), (int)error, ErrorSourceEnum.P2P_ERROR);
                                            LogUtils.error("onChangFtSeamlessFail error =" + error);
                                        }
                                    } else {
                                        // 切成功
                                        if (ftCallBack != null) {
                                            LogUtils.error("onChangFtSeamlessSuccess");
                                            ftCallBack.onChangFtSeamlessSuccess(ftInfo.item.getResolution());
                                        }
                                    }
                                }
                            });
                } else {
                    if (ftCallBack != null) {
                        ftCallBack.onChangFtSeamlessFail(ftInfo.item.getResolution(), (int)error, ErrorSourceEnum.P2P_ERROR);
                    }
                }
            }
        });
        // A 0 result only means the request was accepted. The outcome arrives through ftCallBack.
        return error;
    }

    public void closeM3U8Connection(long serialNum) {
        if (p2pSdkWrapper != null) {
            p2pSdkWrapper.closeM3U8Connection(serialNum);
        }
    }

    public void closeSerialNum() {
        // Closes the stream and connection of every session, whichever handle failed.
        for (Long key : sessionMap.keySet()) {
            closeSerialNum(key);
        }
    }

    /**
     * Closes the streaming handle first, then the p2p connection. Both fields are zeroed, so a
     * second call does nothing. The serial number is unregistered only when a p2p wrapper is set.
     */
    public void closeSerialNum(long handle) {
        PlaybackSession session = sessionMap.get(handle);
        if (session == null) {
            return;
        }
        LogUtils.error("closeSerialNum mHandle =" + session.handle + ",mSerialNum =" + session.serialnum);
        if (session.handle > 0) {
            streamingSdkWrapper.closeStream(session.handle, 1, "0");
            session.handle = 0;
        }
        if (session.serialnum > 0 && p2pSdkWrapper != null) {
            BipHelper.serialNumList.remove(Long.valueOf(session.serialnum));
            long tempSerialNum = session.serialnum;
            session.serialnum = 0;
            LogUtils.error("closeSerialNum serialnum =" + tempSerialNum);
            p2pSdkWrapper.closeM3U8Connection(tempSerialNum);
            LogUtils.error("after closeSerialNum serialNumList =" + BipHelper.serialNumList.size());
        }
    }

    /**
     * Returns null for an unknown handle or when no item has been chosen yet.
     */
    public ChannelItem getCurrentFt(long mHandle) {
        PlaybackSession session = sessionMap.get(mHandle);
        ChannelItem ft = null;
        if (session != null) {
            ft = session.channelItem;
        }
        return ft;
    }

    /**
     * Returns the session's own list, not a copy. On the inline open path it holds only
     * resolutions 0 to 3.
     */
    public List<ChannelItem> getFtList(long mHandle) {
        PlaybackSession session = sessionMap.get(mHandle);
        List<ChannelItem> list = null;
        if (session == null) {
            return list;
        }

        list = session.resolutions;
        return list;

    }

    /**
     * Returns "" unless the channel is a web channel. The last item whose URL equals playUrl wins.
     */
    public String getMtFromResolutions(PlaybackSession session, final String playUrl) {
        String mt = "";
        if (session.boxplay.isWebChannel) {
            for (ChannelItem item : session.resolutions) {
                if (item.getUrl() != null && ((item.getUrl() == playUrl) || item.getUrl().equals(playUrl))) {
                    mt = item.getResolution();
                }
            }
        }
        return mt;
    }

    /**
     * Returns this so that getInstance().init(...) can be chained.
     */
    public PlaybackManager init(Context context, P2PSdkWrapper p2pSdkWrapper,
                                StreamingSdkWrapper streamingSdkWrapper) {
        this.context = context;
        this.p2pSdkWrapper = p2pSdkWrapper;
        this.streamingSdkWrapper = streamingSdkWrapper;

        return this;
    }

    public boolean isRtmp(long handle) {
        boolean result = false;

        PlaybackSession session = sessionMap.get(handle);
        if (session != null && session.url != null) {

            if (session.url.startsWith("rtmp")) {
                result = true;
            }


        }

        return result;
    }



    /**
     * Flattens the parameters into a pptv request and branches on the type of encodeurl. Types 3
     * and 4 call the listener at once and return 0 without creating a session. Type 2 replaces
     * encodeurl with its inner query. Every other type creates a session, opens its stream and
     * returns the streaming handle.
     */
    public long requestUri(Map<String, String> param, final OnPlayInfoListener listener) {

        if (!UnionSdk.logEnable) {
            // sdkmode=1 is added only when SDK logging is off.
            param.put("sdkmode", "1");
        }

        String value = CollectionUtils.flatMap(param);
        value = "pptv://player/?" + value;

        int type = switchParamFrom(value);
        LogUtils.error("PPTVVideoViewManager paramString=" + value);

        switch (type) {

            case 1:
                break;
            case 2:
                String encode = getSdkUrl(value);
                param.put("encodeurl", encode);
                break;
            case 3:
                String pptvurl = getEncodeUrl(value);

                // A plain http encodeurl is played directly, with no stream opened.
                listener.onSuccess(pptvurl, null, null);
                return 0;
            case 4:

                value = getEncodeUrl(value);
                // Playlist/storage URLs are wrapped in a local p2p URL. This URL is null when no
                // p2p wrapper is set.
                String playUrl = getMultipleUrl(value);
                listener.onSuccess(playUrl,null, null);
                return 0;
            default:

                break;
        }

        PlaybackSession session = new PlaybackSession();
        parsePlayParam(param, session);

        long handle;
        // Sessions without an mt take this inline path, and PPYUN sessions take newppyunplay.
        if (session.isNewPPYUN == 0) {
            handle = streamingSdkWrapper.openStream(session.requestParam , new OpenCallBack() {
            final PlaybackManager playbackManager = PlaybackManager.this;

            @Override
            public void invoke(long mHandle, final long error, Response info) {
                // Success requires a nonzero handle, error 0 and a bipInfo, playInfo and URL in
                // the response.
                if (mHandle != 0 && error == 0 && info != null && info.bipInfo != null && info.playInfo != null && info.playUrl != null) {
                    session.serialnum = playbackManager.getSerialNum(info.playUrl);

                    if (2 != session.cp && 3 != session.cp) {
                        Uri baseUri = Uri.parse(info.playUrl);

                        if (session.boxplay != null && session.boxplay.channel != null) {
                            if ("4".equals(session.boxplay.channel.vt)) {
                                session.playType = PlayType.LIVE;
                            } else {
                                session.playType = PlayType.VOD;
                            }
                        }

                        // bwtype is the single character after "bwtype=" in the playlink
                        // parameter, so "...bwtype=3..." gives "3". It is "-1" when the playlink
                        // lacks that key.
                        String playlink = baseUri.getQueryParameter("playlink");
                        if (TextUtils.isEmpty(playlink) == false) {
                            session.bwtype = "-1";
                            final String BWTYPE = "bwtype=";
                            int bwtypeIndex = playlink.indexOf(BWTYPE);
                            if (bwtypeIndex >= 0) {
                                session.bwtype = playlink.substring(bwtypeIndex + BWTYPE.length(), bwtypeIndex + BWTYPE.length() + 1);
                            }
                        }
                    } else {
                        if (info.playUrl.startsWith("rtmp://")) {
                            session.playType = PlayType.LIVE;
                        } else {
                            session.playType = PlayType.VOD;
                        }
                    }
                    // A live stream is rejected unless the caller set isLiveStart to 1. Because
                    // this follows a successful open, the listener receives error 0 here.
                    if (session.isLiveStart != 1 && session.playType == PlayType.LIVE) {
                        LogUtils.error("onPlayInfoErrorCode error= " + session.isLiveStart);
                        listener.onError((int) error, info.getErrorMessage(), info);
                        playbackManager.closeSerialNum();
                        return;
                    }

                    session.boxplay = playbackManager.parsePlayInfo(info.playInfo);
                    session.isWebChannel = session.boxplay != null && session.boxplay.isWebChannel;
                    // A usable play info needs a dt list and a channel. Without them every session
                    // is closed.
                    if (session.boxplay == null || session.boxplay.dtList == null || session.boxplay.channel == null) {
                        LogUtils.error("getBoxPlay error");
                        listener.onError((int) error, info.getErrorMessage(), info);
                        playbackManager.closeSerialNum();
                        return;
                    }
                    if (session.ppType != "phone.android.cloudplay") {
                        LogUtils.error("channel.id =" + session.boxplay.channel.id);
                        session.cid = session.boxplay.channel.id;
                        if (session.playType == PlayType.LIVE) {
                            if (false == "0".equals(session.boxplay.channel.sectionId)) {
                                session.sid = session.boxplay.channel.sectionId;
                                LogUtils.error("openStreaming s_sid =" + session.sid);
                            }
                        }
                    }

                    session.url = info.playUrl;
                    session.playinfo = info.playInfo;

                    // Rebuilds the list with only resolutions whose value "0123" contains, so "0"
                    // and "2" are kept and "5" is dropped.
                    session.resolutions.clear();
                    if (null != session.boxplay.oldResolutions) {
                        for (int i = 0; i < session.boxplay.oldResolutions.size(); ++i) {
                            if ("0123".contains(session.boxplay.oldResolutions.get(i).getResolution())) {
                                session.resolutions.add(session.boxplay.oldResolutions.get(i));
                            }
                        }
                    }


                    playbackManager.updateResponseInfo(session, info);

                    // Unlike the earlier rejections, this one leaves the stream open and its
                    // serial number unregistered.
                    if (false == "0123".contains(session.ft)) {
                        listener.onError(1001, "url ft = " + session.ft, info);
                        return;
                    }
                    if (playbackManager.p2pSdkWrapper != null) {
                        playbackManager.p2pSdkWrapper.setPlayInfo(session.url, session.ppType, session.playinfo);
                    }
                    // The serial number is registered only after every check has passed.
                    BipHelper.serialNumList.add(session.serialnum);
                    LogUtils.error("after openStreamSDK serialNumList =" + BipHelper.serialNumList.size());
                    listener.onSuccess(session.url, info, session );
                } else {
                    LogUtils.error("openStreaming error=" + error);
                    listener.onError((int) error, info.getErrorMessage(), info);
                    // Only this session's handle is closed here, not every session.
                    playbackManager.closeSerialNum(session.handle);

                }


            }
        });
        } else {
            handle = newppyunplay(session, listener);
        }
        // The handle is stored after openStream returns. The callbacks above work on the captured
        // session object rather than on the map.
        session.handle = handle;
        sessionMap.put(session.handle , session);
        LogUtils.debug("handle = "  + session.handle);
        return session.handle;
    }

    /**
     * Splits on '&' and '='. Pairs without a value are dropped, and a value containing '=' keeps
     * only its first piece, so "k=a=b" maps k to "a". The handle from the map-based overload is
     * discarded.
     */
    public void requestUri(String param, final OnPlayInfoListener listener) {
        Map<String, String> result = new HashMap<>();
        for (String pair : param.split("&")) {
            String[] args = pair.split("=");
            if (args.length >= 2 && args[0] != null && args[1] != null) {
                result.put(args[0], args[1]);
            }
        }
        requestUri(result, listener);
    }


    /**
     * Closes the session's stream and connection before removing it, so nothing stays open once
     * its handle is forgotten.
     */
    public void uninit(long handle) {
        closeSerialNum(handle);
        sessionMap.remove(handle);
    }
}
