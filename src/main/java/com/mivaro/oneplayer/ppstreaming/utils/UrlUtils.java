/*
 * Builds the play-interface request, sends it on a worker thread and turns the outcome into
 * box-play callbacks, then turns a parsed play response into a final video link through the
 * UnionSdk wrapper. createPlayRequest builds the URL with getPlayRequestUrlV2, which picks the
 * host through getFinalUrl, adds the anti-hotlinking signature and token, and may encrypt the
 * whole query. It routes 2xx bodies to handlePlayResponse and other results through getPlayErrMsg.
 * getPlayUrlFromStreamSDK then rewrites ft and mt in the request info with replaceUrlParam and
 * registers DRM listeners through setUnionSdkListener. It reports the link with the serial number
 * from getSerialNum and the definition that parseVideoUrlFt reads back. Shared state lives in the
 * StreamSdkHelper singleton strings and the static DRMStatisticsInfo record.
 */
package com.mivaro.oneplayer.ppstreaming.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.DRMStatisticsInfo;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.ppstreaming.StreamSdkHelper;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.PlayRequestInfo;
import com.mivaro.oneplayer.ppstreaming.parser.BoxPlayParser;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.unionsdk.sdk.StreamingResult;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkListenter;
import com.mivaro.oneplayer.utils.unionsdk.sdk.UnionSdkWrapper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Only static helpers and constants; the class keeps no per-instance state, so every call depends
 * only on its arguments, the settings it reads and the shared singletons it writes.
 */
public class UrlUtils {
    public static final String SCHEMA_HTTP = "http";
    public static final String SCHEMA_HTTPS = "https";
    /**
     * 请求参数 ppi 的默认值
     */
    public static final String STREAMSDK_PPI = "AQEBAAAD5wAACZIAAAPnAAAAAPSDQ4AwLgIVAJBLjtwFh2tKb_Y_SQ30Z63OT6vVAhUAjTPiql6F6bJd3TbJiYESDJUbqlI";

    /**
     * 错误码拼接
     * @param code 原始错误码
     * @return  错误码
     */
    public static int combineErrorCode(int code) {

        // Prefixes the decimal digits with 48 and parses the result, so 404 becomes 48404 and 12
        // becomes 4812; zero stays zero so a success code is never turned into a nonzero error.
        return code == 0 ? 0 : ParseUtil.parseInt("48" + code);
    }


    /**
     * 异步请求播放接口.
     *
     * @param playRequestInfo       播放请求参数构成类
     * @param boxPlayCallback       boxPlay接口回调
     * @param listener              播放过程中回调监听器
     * @param vvid                  vvid
     * @param startDanTaiTime       请求id
     * @param context               上下文
     * @param overtime              接口请求超时时间
     * @param retryNum              接口请求重试次数
     * @param unionSdkWrapper       UnionSdk类
     * @param strEncryptMode        加密模式，1: 生成Dlna加密参数
     */
    public static void createPlayRequest(final PlayRequestInfo playRequestInfo,
                                        final StreamSdkManager.IOnBoxPlayCallback boxPlayCallback,
                                        final StreamSdkManager.IOnPlayUpdateListener listener,
                                        final String vvid,
                                        final long startDanTaiTime,
                                        final Context context,
                                        final long overtime,
                                        final int retryNum,
                                        final UnionSdkWrapper unionSdkWrapper, int strEncryptMode) {

        // The URL is built on the caller's thread before the hop to the pool; with strEncryptMode
        // 1 this also fills playRequestInfo.encryptedParams, so the caller can read it as soon as
        // this method returns.
        final String url = getPlayRequestUrlV2(context, playRequestInfo, unionSdkWrapper, strEncryptMode);
        // All network work and every callback below run on a ThreadPool thread, not on the thread
        // that called createPlayRequest.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                final long startHttpTime = System.currentTimeMillis();
                final BaseLocalModel localModel = HttpUtils.httpGetForPlay(url, overtime, retryNum);
                final long endHttpTime = System.currentTimeMillis();
                // rcTime spans the whole httpGetForPlay call, which is given the overtime and
                // retryNum values, and is later handed to onRequestFinished as the request time.
                final long rcTime = endHttpTime - startHttpTime;
                LogUtils.error("ppStreaming: Play Response: ErrorCode= " + localModel.getErrorCode() + "\nMessage = " + localModel.getMessage());
                // Only statuses 200 to 299 count as a response; for example 304 or 404 take the
                // error branch even if a body came back.
                if (localModel.getErrorCode() >= 200 && localModel.getErrorCode() < 300) {//正常请求
                    //得到的json格式，解析出来
                    String result = localModel.getData();
                    // The raw body replaces the one held on the helper singleton and the older
                    // copy is cleared, so only the latest successful response stays there.
                    StreamSdkHelper.getInstance().playInfoStr = result;
                    StreamSdkHelper.getInstance().oldPlayInfoStr = null;
                    LogUtils.error("ppStreaming: Play Response: Data = " + result);
                    handlePlayResponse(result, boxPlayCallback, listener, vvid, startDanTaiTime, localModel.getErrorCode(), localModel.getMessage(), rcTime);
                } else {//播放接口请求失败
                    // getPlayErrMsg returns null when no known status, exception type or message
                    // matched; the fallback then reports the combined status, so an unmatched 403
                    // becomes 48403.
                    ErrMsg errMsg = getPlayErrMsg(localModel.getErrorCode(), localModel.getExpType(), localModel.getMessage());
                    BoxPlayInfo  boxPlayInfo = new BoxPlayInfo();
                    if (null != errMsg) {
                        boxPlayInfo.setCode(errMsg.getWhat());
                        boxPlayInfo.setMessage(errMsg.getErrMsg());
                        boxPlayCallback.invoke(errMsg, listener, boxPlayInfo, vvid, startDanTaiTime);
                    } else {
                        boxPlayInfo.setCode(localModel.getErrorCode());
                        boxPlayInfo.setMessage(localModel.getMessage());
                        boxPlayCallback.invoke(new ErrMsg(combineErrorCode(localModel.getErrorCode()),0, 4, localModel.getMessage()), listener, boxPlayInfo, vvid, startDanTaiTime);
                    }
                    // On failure nothing was parsed, so the parse time is reported as 0; the
                    // success branch reports its timings inside handlePlayResponse instead.
                    listener.onRequestFinished(rcTime,0);
                }
            }
        });
    }

    /**
     * Joins the non-empty strings of a JSON array with "|": ["a","","b"] gives "a|b", while
     * ["a","b",""] gives "a|b|" because only the last entry is appended without a separator. Empty
     * input, an empty array or invalid JSON yields null.
     */
    public static String getBackUpUrl(String playHosts) {
        if(!TextUtils.isEmpty(playHosts)){
            try {
                JSONArray jsonArray = new JSONArray(playHosts);
                int length = jsonArray.length();
                if (length > 0){
                    String backUpUrl = "";
                    for (int i = 0; i < length - 1; i++) {
                        if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                            backUpUrl = backUpUrl + jsonArray.optString(i) + "|";
                        }
                    }
                    String value = jsonArray.optString(length - 1);
                    if (!TextUtils.isEmpty(value)) {
                        backUpUrl = backUpUrl + value;
                    }
                    LogUtils.error("ppStreaming: playHosts: " +  backUpUrl);
                    return backUpUrl;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.error("ppStreaming: playHosts error: " +  e);
            }
        }
        return null;
    }

    /**
     * 播放接口地址：
     * （1）配置了播放域名时，返回使用该域名的地址；
     * （2）否则返回内置的区分线上和测试环境的接口地址；
     * */
    public static String getFinalUrl(Context context){
        boolean isHttpsPlay = SettingConfig.PlayInfo.getHttpsPlay(context);
        String playHosts = SettingConfig.PlayInfo.getNewPlayHosts(context);
        // Only the first entry of the configured host array is used here; further entries play no
        // part in choosing the play URL.
        String newHost = getNewHost(playHosts);

        // A configured host wins outright, and in this branch the server.url system property is
        // not consulted at all.
        if(!TextUtils.isEmpty(newHost)){
            String newFinalUrl = "";
            if(isHttpsPlay){
                newFinalUrl = SCHEMA_HTTPS + "://" + newHost + "/ups-service/play";//最新的boxPlayUrl地址
            }else{
                newFinalUrl = SCHEMA_HTTP + "://" + newHost + "/ups-service/play";//最新的boxPlayUrl地址
            }

            LogUtils.error("play用配置项的: " + newFinalUrl);
            return newFinalUrl;
        }

        //如果没有设置配置项，那么就去判断该使用哪个环境
        String finalUrl = "";
        if(isHttpsPlay){//https线上和测试环境
            // For each scheme, GlobalConfig.isPrd decides between the test host and the production
            // host.
            if(!GlobalConfig.isPrd()){
                finalUrl = "https://ups-test.example/ups-service/play";//测试boxPlayUrl地址
            }else{
                finalUrl = SCHEMA_HTTPS + "://" + "play-api.example" + "/ups-service/play";//线上boxPlayUrl地址
            }
        }else{//http线上和测试环境
            if(!GlobalConfig.isPrd()){
                finalUrl = "http://ups-test.example/ups-service/play";//测试boxPlayUrl地址
            }else{
                finalUrl = SCHEMA_HTTP + "://" + "play-api.example" + "/ups-service/play";//线上boxPlayUrl地址
            }
        }
        // A stand-in server named by the system property server.url takes the place of the host.
        String server = System.getProperty("server.url");
        if (!TextUtils.isEmpty(server)) {
            finalUrl = server + "/ups-service/play";
        }
        LogUtils.error("play用默认的: " + finalUrl);
        return finalUrl;
    }

    /**
     * Returns the first element of the JSON host array as a string; empty input, an empty array or
     * unparsable JSON returns null, which getFinalUrl treats as no configured host.
     */
    public static String getNewHost(String playHosts) {
        if (!TextUtils.isEmpty(playHosts)) {
            try {
                JSONArray jsonArray = new JSONArray(playHosts);
                int length = jsonArray.length();
                if (length > 0){
                    String newHost = jsonArray.optString(0);
                    LogUtils.error("ppStreaming: playHosts: " + newHost);
                    return newHost;
                }
            } catch (JSONException e) {
                LogUtils.error("ppStreaming: playHosts error: " + e);
            }
        }
        LogUtils.error("ppStreaming: playHosts : null");
        return null;
    }


    /**
     * 将播放接口请求的异常映射为错误码，
     * 返回null时表明无匹配的错误，按boxPlay错误处理流程处理
     *
     * @param httpErrorCode    HTTP请求状态码
     * @param expType          HTTP请求异常类型
     * @param message          HTTP请求返回的提示信息
     * @return                 错误信息
     */
    public static ErrMsg getPlayErrMsg(int httpErrorCode, int expType, String message) {
        // Checks run in three stages and each later match overrides the earlier one: status 404
        // together with expType 4 yields 4221, not 4223, and the exact message "Unable to resolve
        // host" overrides both.
        ErrMsg playErrMsg = null;
        int playErrCode = 0;
        String playErrMessage = "";

        // Only the statuses 404, 503 and 500 are mapped; any other status relies on the exception
        // type or message, or else leads to a null result.
        if (httpErrorCode == 404) {
            playErrCode = 4223;
            playErrMessage = "play接口请求失败，服务器404错误";
        } else if (httpErrorCode == 503) {
            playErrCode = 4224;
            playErrMessage = "play接口请求失败，服务器503错误";
        } else if (httpErrorCode == 500) {
            playErrCode = 4226;
            playErrMessage = "play接口请求失败，服务器500错误";
        }

        if (expType == 4) {
            playErrCode = 4221;
            playErrMessage = "play接口请求失败超时，两种场景：1、用户网络慢 2、play服务器故障导致";
        }else if (expType == 5) {
            // expType 5 maps to code 1 instead of a 42xx code, with its own fixed message.
            playErrCode = 1;
            playErrMessage = "Host not found(authoritative)";
        }

        // The comparison is an exact equals, so a message carrying any extra text does not match
        // this case.
        if (message != null && message.equals("Unable to resolve host")) {
            playErrCode = 4222;
            playErrMessage = "play接口请求失败，无网络";
        }
        // An ErrMsg is built only when some stage set a positive code and a message; otherwise
        // null tells the caller to use its own fallback.
        if (playErrCode > 0 && !TextUtils.isEmpty(playErrMessage)) {
            playErrMsg = new ErrMsg(playErrCode, 0, 4, playErrMessage);
        }
        return playErrMsg;
    }


    /**
     * 构建播放请求Url
     *
     * @param context            上下文
     * @param playRequestInfo    播放请求参数构成类
     * @param unionSdkWrapper    UnionSdk类
     * @return 播放请求Url
     */
    public static String  getPlayRequestUrl(Context context, PlayRequestInfo playRequestInfo, UnionSdkWrapper unionSdkWrapper) {

        // Older builder that sends the parameters through Uri.Builder, which percent-encodes them;
        // unlike getPlayRequestUrlV2 it sends no streamFormat or contCoprChl and never encrypts.
        Uri.Builder builder = new Uri.Builder();

        // With no scheme or authority set, the full base URL goes in as an already-encoded path,
        // so toString yields that URL followed by the encoded query.
        builder.encodedPath(getFinalUrl(context));//最新的boxPlayUrl地址
        builder.appendQueryParameter("appPlt", playRequestInfo.appPlt);
        builder.appendQueryParameter("appId", playRequestInfo.appId);
        builder.appendQueryParameter("appVer", playRequestInfo.appVer);
        builder.appendQueryParameter("sdkVer", playRequestInfo.sdkVer);
        if(!TextUtils.isEmpty(playRequestInfo.channel)){
            builder.appendQueryParameter("channel", playRequestInfo.channel);
        }
        if(!TextUtils.isEmpty(playRequestInfo.sid))
            builder.appendQueryParameter("sid", playRequestInfo.sid);
        if(!TextUtils.isEmpty(playRequestInfo.cid))
            builder.appendQueryParameter("cid", playRequestInfo.cid);
        if(!TextUtils.isEmpty(playRequestInfo.allowFt))
            builder.appendQueryParameter("allowFt", playRequestInfo.allowFt);
        else
            builder.appendQueryParameter("allowFt", SettingConfig.PlayInfo.getAllowFt(context));
        // Only an empty ppi falls back to the default here; a literal "null" string is sent as is,
        // unlike in getPlayRequestUrlV2.
        if(!TextUtils.isEmpty(playRequestInfo.ppi))
            builder.appendQueryParameter("ppi", playRequestInfo.ppi);
        else
            builder.appendQueryParameter("ppi", STREAMSDK_PPI);//若为空则添加默认值
        if(!TextUtils.isEmpty(playRequestInfo.type))
            builder.appendQueryParameter("type", playRequestInfo.type);
        if(!TextUtils.isEmpty(playRequestInfo.pkg))
            builder.appendQueryParameter("pkg", playRequestInfo.pkg);
        builder.appendQueryParameter("vvId", playRequestInfo.vvId);
        builder.appendQueryParameter("version", playRequestInfo.version);
        builder.appendQueryParameter("format", playRequestInfo.format);

        String url = builder.toString();

        // The token is added after toString, so the builder does not percent-encode it.
        if(!TextUtils.isEmpty(playRequestInfo.token)){//token赋值
            url = url + "&" + "token" + "=" + playRequestInfo.token;
        }

        String querySign = "";
        if (unionSdkWrapper != null ) {
            querySign = unionSdkWrapper.antiHotlinkingSign(playRequestInfo.type);
        }
        // The signature is kept only when it contains ahl_ver; any other text returned by the
        // wrapper is dropped.
        if (!TextUtils.isEmpty(querySign) && querySign.contains("ahl_ver")) {
            url = url + "&" + querySign;
        }

        LogUtils.error("ppStreaming: Play Request Url: " + url);
        return url;
    }

    /**
     * 构建播放请求Url
     *
     * @param context            上下文
     * @param playRequestInfo    播放请求参数构成类
     * @param unionSdkWrapper    UnionSdk类
     * @param strEncryptMode     加密模式，1: 生成Dlna加密参数
     * @return 播放请求Url
     */
    public static String  getPlayRequestUrlV2(Context context, PlayRequestInfo playRequestInfo, UnionSdkWrapper unionSdkWrapper, int strEncryptMode) {
        //建立临时容器，方便数据加密
        Bundle bundle = new Bundle();
        // Parameters are collected in a Bundle so that HttpUtils.generateQuery can turn them into
        // a single query string before signing and optional encryption.
        bundle.putString("appPlt",playRequestInfo.appPlt);
        bundle.putString("appId",playRequestInfo.appId);
        bundle.putString("appVer",playRequestInfo.appVer);
        bundle.putString("sdkVer",playRequestInfo.sdkVer);
        if(!TextUtils.isEmpty(playRequestInfo.channel)){
            bundle.putString("channel", playRequestInfo.channel);
        }
        if(!TextUtils.isEmpty(playRequestInfo.sid))
            bundle.putString("sid", playRequestInfo.sid);
        if(!TextUtils.isEmpty(playRequestInfo.cid))
            bundle.putString("cid", playRequestInfo.cid);
        if(!TextUtils.isEmpty(playRequestInfo.allowFt))
            bundle.putString("allowFt", playRequestInfo.allowFt);
        else
            bundle.putString("allowFt", SettingConfig.PlayInfo.getAllowFt(context));
        // A literal "null" string is treated like an empty ppi and replaced with the default
        // constant.
        if(!TextUtils.isEmpty(playRequestInfo.ppi) && !"null".equals(playRequestInfo.ppi))
            bundle.putString("ppi", playRequestInfo.ppi);
        else
            bundle.putString("ppi", STREAMSDK_PPI);//若为空则添加默认值
        if(!TextUtils.isEmpty(playRequestInfo.type))
            bundle.putString("type", playRequestInfo.type);
        if(!TextUtils.isEmpty(playRequestInfo.pkg))
            bundle.putString("pkg", playRequestInfo.pkg);
        bundle.putString("vvId",playRequestInfo.vvId);
        bundle.putString("version",playRequestInfo.version);
        bundle.putString("format",playRequestInfo.format);
        // A streamFormat of -1 means the parameter is left out entirely.
        if(playRequestInfo.streamFormat != -1){
            bundle.putString("streamFormat",String.valueOf(playRequestInfo.streamFormat));//添加播放协议
        }
        //传递合作渠道
        if(!TextUtils.isEmpty(GlobalConfig.getChannel(context)))
            bundle.putString("contCoprChl", GlobalConfig.getChannel(context));
        final String gQTOnString = HttpUtils.generateQuery(bundle);

        String querySign = "";
        if (unionSdkWrapper != null ) {
            querySign = unionSdkWrapper.antiHotlinkingSign(playRequestInfo.type);
        }
        String gQTOnString2 = gQTOnString;
        // Same rule as the older builder: only a signature containing ahl_ver is appended, and it
        // is placed before the token.
        if (!TextUtils.isEmpty(querySign) && querySign.contains("ahl_ver")) {
            gQTOnString2 += "&" + querySign;
        }

        //Dlna加密结果，需要向UI层返回
        if(strEncryptMode == 1){
            playRequestInfo.encryptedParams = gQTOnString2;//防盗链不加密
            if(!TextUtils.isEmpty(playRequestInfo.token)){//token加密后赋值
                playRequestInfo.encryptedParams += "&" + CommonEncryptionUtil.generateEncryptedCipherAndParams(playRequestInfo.token, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqe6XLQF2JmXWgfh09t8TTZsOb6bnj+duiWw4G7pd5Uo1/DN7Xij3Tys9E7XBX0gdXKYI9j+6Fr45bM28fzl4AxUxnhzmbExRt1NJarDGMKo49ViRg1VbL+Wh9kRi+rAxBisdRiP2JEAL+Awqu80chZxxdyoI1k3fSLoZsv/PGkwolE71qsEM4BO1J9RWNp0wlNGqgR+bTwLKkoe7oiZaKaMsSBWNIBDkwgGKFJZzXMXMnqGsDmfbdi32j6hW9DdrxjCx/i9Nzahd1TWVnw9O1AHL5PD5kM3HzqkAewBu38sZxw8DSGYqG0fgVAQtiLHhlD/19F4NKxqL8IVCinMBHQIDAQAB", true);
                playRequestInfo.encryptedParams += "&encryptKey=token";
            }
            LogUtils.error("ppStreaming: Dlna encryptedParams: " +  playRequestInfo.encryptedParams);
        }

        // The plain token is appended for both output modes, after the DLNA copy has been taken.
        if(!TextUtils.isEmpty(playRequestInfo.token)){//token赋值
            gQTOnString2 += "&token=" + playRequestInfo.token;
        }

        // The static isEncrypt flag chooses the mode; when it is set, a fresh random key and IV
        // are drawn on each call, so the same request gives a different URL every time.
        if(CommonEncryptionUtil.isEncrypt) {
            String key = CommonEncryptionUtil.randomHexString(48);//随机生成的密钥
            String iv = CommonEncryptionUtil.randomHexString(16);//初始数每次随机
            String url = CommonEncryptionUtil.generateEncryptedUrl(getFinalUrl(context), gQTOnString2, key, iv, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqe6XLQF2JmXWgfh09t8TTZsOb6bnj+duiWw4G7pd5Uo1/DN7Xij3Tys9E7XBX0gdXKYI9j+6Fr45bM28fzl4AxUxnhzmbExRt1NJarDGMKo49ViRg1VbL+Wh9kRi+rAxBisdRiP2JEAL+Awqu80chZxxdyoI1k3fSLoZsv/PGkwolE71qsEM4BO1J9RWNp0wlNGqgR+bTwLKkoe7oiZaKaMsSBWNIBDkwgGKFJZzXMXMnqGsDmfbdi32j6hW9DdrxjCx/i9Nzahd1TWVnw9O1AHL5PD5kM3HzqkAewBu38sZxw8DSGYqG0fgVAQtiLHhlD/19F4NKxqL8IVCinMBHQIDAQAB", true);

            LogUtils.error("ppStreaming: Play Request Url: " +  url);
            return url;
        }else{
            // Plain mode simply joins the base URL and the query with "?".
            String url =getFinalUrl(context) + "?" + gQTOnString2;
            LogUtils.error("ppStreaming: Play Request Url: " +  url);
            return url;
        }
    }

    /**
     * 从StreamSdk获取播放链接
     *
     * @param context            上下文
     * @param requestInfo        传递给StreamSDK的requestInfo
     * @param boxPlayInfo        boxPlay接口解析后的boxPlayInfo
     * @param unionSdkWrapper    UnionSdk的包装类
     * @param listener           IOnGettingPlayUrlListener获取最终播放地址
     * @param vvid               vvid
     * @param ft                 清晰度
     * @param url                回传给AbsOnGettingPlayUrlListener的参数
     */
    public static void getPlayUrlFromStreamSDK(Context context, String requestInfo, BoxPlayInfo boxPlayInfo, UnionSdkWrapper unionSdkWrapper,
                                               StreamSdkManager.IOnGettingPlayUrlListener listener, String vvid, int ft, String url) {
        // Same success rule as handlePlayResponse: a nonzero code still gets a link when a trial
        // watch duration is present.
        if(boxPlayInfo.getCode() == 0 || boxPlayInfo.getTrialWatchDuration() > 0){
            // resourceJsonStr is inserted verbatim as the value of "resource", so it must itself
            // be valid JSON for the wrapper to receive valid JSON.
            String resourceInfo = " {\"resource\":" + boxPlayInfo.resourceJsonStr + "}";
            LogUtils.debug("ppStreaming: resourceStr : " +  resourceInfo);
            // The listener is registered before getPlayUrl, so DRM callbacks raised during that
            // call already report against this boxPlayInfo and vvid.
            setUnionSdkListener(unionSdkWrapper, boxPlayInfo, listener, vvid);
            // ft and mt are replaced only if those keys already appear in requestInfo;
            // replaceUrlParam never adds a missing key.
            String requestInfoNew = replaceUrlParam(requestInfo, "ft", String.valueOf(ft));
            requestInfoNew = replaceUrlParam(requestInfoNew, "mt", boxPlayInfo.getMtbyFt(ft));
            CommonEncryptionUtil.encryptLog("ppStreaming: requestInfoStr : ", requestInfoNew);
            final long startGetLinkTime = System.currentTimeMillis();
            // unionSdkWrapper is dereferenced here and in setUnionSdkListener without a null
            // check, so callers must pass a wrapper.
            StreamingResult result = unionSdkWrapper.getPlayUrl(context, requestInfoNew, resourceInfo);
            final long usefuleTime = System.currentTimeMillis() - startGetLinkTime;

            LogUtils.error("ppStreaming: build play link: getUrl:" + result.getUrl() + "\ngetErrorCode: " + result.getErrCode());

            //非DRM视频时清空DRM埋点信息
            if(!result.isDrmVideo()){
                // After a non-DRM result the shared DRM statistics are reset, so values from an
                // earlier DRM video do not carry over into later reports.
                DRMStatisticsInfo.drmStatisticsInfo.drm = null;
                DRMStatisticsInfo.drmStatisticsInfo.drmLicense = 0;
                DRMStatisticsInfo.drmStatisticsInfo.drmErrorCode = 0;
                DRMStatisticsInfo.drmStatisticsInfo.drmTransaction = 0;
            }

            String videoUrl = result.getUrl();
            if(result.getErrCode() == 0 && !TextUtils.isEmpty(videoUrl)){
                // parseVideoUrlFt returns -1 when the link has neither ft nor mt; the requested ft
                // is reported in that case.
                int videoFt = parseVideoUrlFt(videoUrl, boxPlayInfo);
                if(!StreamSdkManager.isP2pPlayUrl(videoUrl)){//先判断是否为P2P播放链接
                    if(videoUrl.contains("?")){// 播放链接已经带有问号的时候，添加后面的内容使用&
                        videoUrl = String.format("%s&o=%s",videoUrl, GlobalConfig.getChannel(context));
                    } else {//没有问号的时候需要新建
                        videoUrl = String.format("%s?o=%s",videoUrl, GlobalConfig.getChannel(context));
                    }
                }
                // The AbsOnGettingPlayUrlListener subtype also receives the url argument passed in
                // by the caller; plain listeners do not.
                if(listener instanceof StreamSdkManager.AbsOnGettingPlayUrlListener){
                    ((StreamSdkManager.AbsOnGettingPlayUrlListener)listener).onGettingPlayUrlSuccess(videoUrl, getSerialNum(videoUrl), videoFt != -1 ? videoFt : ft, usefuleTime, url);
                }else{
                    listener.onGettingPlayUrlSuccess(videoUrl, getSerialNum(videoUrl), videoFt != -1 ? videoFt : ft, usefuleTime);
                }
            }else{
                // A nonzero SDK code or an empty link is reported with the combined code, for
                // example SDK error 12 becomes 4812.
                listener.onError(vvid, new ErrMsg(combineErrorCode(result.getErrCode()), 0, 4, "StreamSDK拼串失败"));
            }
        }else{
            // A failed box-play result is reported through the same listener, with the combined
            // box-play code and message.
            listener.onError(vvid, new ErrMsg(combineErrorCode(boxPlayInfo.getCode()), 0, 4, boxPlayInfo.getMessage()));
        }
    }

    /**
     * Reads the value after the first serialnum= up to the next & or the end:
     * ...?serialnum=123&x=1 gives 123. A missing key, a null URL or a value that cannot be parsed
     * gives 0.
     */
    public static long getSerialNum(String url){
        if(null == url || !url.contains("serialnum="))
            return 0;

        int fromIndex = url.indexOf("serialnum=");
        int from = fromIndex + "serialnum=".length();
        int to = url.indexOf('&',from);
        if(to != -1){
            return ParseUtil.parseLong(url.substring(from,to), 0L);
        }else{
            return ParseUtil.parseLong(url.substring(from,url.length()), 0L);
        }
    }

    /**
     * 处理返回的boxPlayInfo
     *
     * @param boxPlayInfoJson     boxPlay接口返回的Json内容
     * @param boxPlayCallback     boxPlay接口回调
     * @param playUpdateListener  播放过程中回调监听器
     * @param vvid                vvid
     * @param startDanTaiTime     请求id
     * @param errorCode           接口请求HTTP状态码
     * @param message             接口请求HTTP返回提示信息
     * @param rcTime              接口请求耗时
     */
    public static void handlePlayResponse(String boxPlayInfoJson,
                                           StreamSdkManager.IOnBoxPlayCallback boxPlayCallback,
                                           StreamSdkManager.IOnPlayUpdateListener playUpdateListener,
                                           String vvid,
                                           long startDanTaiTime,
                                           int errorCode,
                                           String message,
                                           long rcTime){
        // For an empty body the box-play code is the combined HTTP status, for example 200 becomes
        // 48200, next to the fixed 91023; the parse time is reported as 0 after the callback.
        if(TextUtils.isEmpty(boxPlayInfoJson)){//返回的Json串为空
            BoxPlayInfo boxPlayInfo = new BoxPlayInfo();
            boxPlayInfo.setCode(combineErrorCode(errorCode));
            boxPlayInfo.setMessage(message);
            boxPlayCallback.invoke(new ErrMsg(91023, 0, 4, "请求boxPlay接口失败"), playUpdateListener, boxPlayInfo, vvid, startDanTaiTime);
            playUpdateListener.onRequestFinished(rcTime,0);
        }else{
            //解析boxPlay接口返回的json数据
            long startParsePlayTime = System.currentTimeMillis();
            BoxPlayInfo boxPlayInfo = BoxPlayParser.parseBoxPlayInfo(boxPlayInfoJson);
            final long useTime = System.currentTimeMillis() - startParsePlayTime;
            // On this path the timings are reported before the box-play callback, while the
            // empty-body branch reports them after it.
            playUpdateListener.onRequestFinished(rcTime,useTime);
            if(null == boxPlayInfo){
              //boxPlay解析数据失败，返回错误信息BoxPlayInfo
                boxPlayInfo = new BoxPlayInfo();
                boxPlayInfo.setCode(combineErrorCode(errorCode));
                boxPlayInfo.setMessage(message);
                boxPlayCallback.invoke(new ErrMsg(91023, 0, 4, "boxPlay接口数据解析失败"), playUpdateListener, boxPlayInfo, vvid, startDanTaiTime);
            } else {//解析boxPlay返回的数据成功,
                // A null ErrMsg is how the callback is told the response succeeded.
                if(boxPlayInfo.getCode() == 0 || boxPlayInfo.getTrialWatchDuration() > 0) {
                    boxPlayCallback.invoke(null, playUpdateListener, boxPlayInfo, vvid, startDanTaiTime);
                }else{
                    boxPlayCallback.invoke(new ErrMsg(combineErrorCode(boxPlayInfo.getCode()), 0, 4, boxPlayInfo.getMessage()), playUpdateListener, boxPlayInfo, vvid, startDanTaiTime);
                }
            }
        }
    }


    /**
     * 从StreamSdk返回的播放链接中解析出清晰度
     *
     * @param videoUrl       播放链接
     * @param boxPlayInfo    boxPlay接口解析后的boxPlayInfo
     * @return 清晰度，解析不到时为-1
     */
    public static int parseVideoUrlFt(String videoUrl, BoxPlayInfo boxPlayInfo){
        // The link is URL-decoded first, so an encoded ft%3D2 is read as ft=2. ft takes precedence
        // over mt, and a key with nothing after it, or no key at all, gives -1.
        if(videoUrl == null)
            return -1;
        videoUrl = URLDecoder.decode(videoUrl);
        if(videoUrl.contains("ft=")){
            int indexFrom = videoUrl.indexOf("ft=");
            int from = indexFrom + "ft=".length();
            if(from < videoUrl.length()){
                int to = videoUrl.indexOf('&',from);
                if(to != -1){
                    return ParseUtil.parseInt(videoUrl.substring(from,to)+"");
                }else{
                    return ParseUtil.parseInt(videoUrl.substring(from,videoUrl.length()) + "");
                }
            }
        }else if(videoUrl.contains("mt=")){
            int indexFrom = videoUrl.indexOf("mt=");
            int from = indexFrom + "mt=".length();
            if(from < videoUrl.length()) {
                int to = videoUrl.indexOf('&', from);
                int mt;
                if (to != -1) {
                    mt = ParseUtil.parseInt(videoUrl.substring(from,to)+"");
                } else {
                    mt =  ParseUtil.parseInt(videoUrl.substring(from,videoUrl.length())+"");
                }
                // An mt value is mapped back to a definition through boxPlayInfo, which is
                // dereferenced only in this branch.
                return boxPlayInfo.getFtbyMt(mt);
            }
        }
        return -1;
    }

    /**
     * 替换url中指定参数的值
     *
     * @param originUrl    原始url
     * @param key          参数名
     * @param value        新的参数值
     * @return 替换后的url
     */
    public static String replaceUrlParam(String originUrl, String key, String value){
        // Only the first occurrence is changed, from the end of key= up to the next & or the end:
        // ("a=1&ft=2&b=3", "ft", "5") gives "a=1&ft=5&b=3". A null URL, a missing key or a key
        // with nothing after it at the end comes back unchanged.
        if(originUrl != null) {
            key = key + "=";
            if(originUrl.contains(key)){
                int fromIndex = originUrl.indexOf(key);
                int from = fromIndex + key.length();
                if (from < originUrl.length()) {
                    if (originUrl.indexOf("&", from) != -1) {//mt或者ft后面还有字段
                        StringBuilder sb = new StringBuilder(originUrl);
                        sb.replace(from, originUrl.indexOf("&", from), value);
                        return sb.toString();
                    } else {
                        StringBuilder sb = new StringBuilder(originUrl);
                        sb.replace(from, originUrl.length(), value);
                        return sb.toString();
                    }
                }
            }
        }

        return originUrl;
    }

    /**
     * 设置UnionSdk的回调监听
     *
     * @param unionSdkWrapper     UnionSdk的封装类
     * @param boxPlayInfo         boxPlay接口解析后的boxPlayInfo
     * @param getPlayUrlListener  播放链接拼串回传过程监听回调
     * @param vvid                vvid
     */
    public static void setUnionSdkListener(UnionSdkWrapper unionSdkWrapper, final BoxPlayInfo boxPlayInfo, final StreamSdkManager.IOnGettingPlayUrlListener getPlayUrlListener, final String vvid){
        //监听UnionSDK的DRM回调
        unionSdkWrapper.setListenter(new UnionSdkListenter() {
            // Stores the DRM result in the shared statistics record and sends it as a separate DRM
            // custom event, keyed by the box-play channel, program name and vvid.
            @Override
            public void onDrmStatisticsResponse(String drm, int drmLicense, int drmErrorCode, int keyLoadSource, long licenseTime, String ft, String nemoid) {
                DRMStatisticsInfo.drmStatisticsInfo.drm = drm;
                DRMStatisticsInfo.drmStatisticsInfo.drmLicense = drmLicense;
                DRMStatisticsInfo.drmStatisticsInfo.drmErrorCode = drmErrorCode;
                // drmTransaction is set to 1 only when drmLicense is exactly 1; every other
                // license value gives 0.
                DRMStatisticsInfo.drmStatisticsInfo.drmTransaction = drmLicense == 1 ? 1 : 0;
                //单独上报DRM的埋点数据
                Map<String, String> map = new HashMap<>();
                map.put("vdid", String.valueOf(boxPlayInfo.getChannelID()));
                map.put("ft", ft);
                map.put("vdnm", boxPlayInfo.getProgramName());
                map.put("drm", drm);
                map.put("DrmLicense", String.valueOf(drmLicense));
                map.put("DrmError", String.valueOf(drmErrorCode));
                map.put("DrmLicenseTime", String.valueOf(licenseTime));
                map.put("nemoid", nemoid);
                map.put("plid", vvid);
                SNStatisticsManager.getInstance().setCustomEvent("DRM", "", map);
                LogUtils.error("ppStreaming: onDrmStatisticsResponse: " +  map.toString());
            }

            @Override
            public void onDrmError(String drmMessage) {
                // Empty DRM messages are ignored, so no error reaches the listener in that case.
                if(!TextUtils.isEmpty(drmMessage)){
                    LogUtils.error("ppStreaming: onDrmError: " +  drmMessage);
                    // The code becomes 91029 when the message contains 100626 and 91024 otherwise;
                    // both are reported with the same fixed text.
                    int errorCodeDrm = drmMessage.contains("100626") ? 91029 : 91024;
                    getPlayUrlListener.onError(vvid, new ErrMsg(errorCodeDrm, 0, 1, "DRM解密失败"));
                }
            }
        });
    }

}
