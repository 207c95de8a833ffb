/*
 * Sorts one integer error code into the statistics records it belongs to, filling fields of a
 * start-play record and a play record. setStartPlayParams is the entry point: it passes the same
 * code through each classifier in a fixed order. Each classifier writes only when the code falls
 * in its own set, except setP2P, which always writes an error source, and setPEER, which always
 * records the code. Several classifiers write the same error-source field, so the last matching
 * one wins. The static message field is shared by every caller and keeps its value between calls.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.errorcode;

import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

/**
 * Holds only static members, so nothing here depends on an instance; the only state kept between
 * calls is p2psdkMsg.
 */
public class SNStatsCodeHelper {

    /**
     * Written by p2psdkmsg. It starts empty and, being static, holds the message from the most
     * recent matching call by any caller; a code with no case leaves the previous message in
     * place.
     */
    public static String p2psdkMsg = "";

    /**
     * Picks a fixed Chinese description for each code in its switch and stores it in p2psdkMsg
     * instead of returning it. Its keys are the same set that setP2PSDK and setSDKErrorData
     * accept. There is no default branch, so calling with 50009 and then with 48200 leaves the
     * 50009 message in the field.
     */
    public static void p2psdkmsg(int error) {
        // Keys come in blocks by leading digits: 50001–50016, 51010 and 51012–51018, 52001–52006,
        // 53001–53003, 54001–54006, 54201–54208, 54300–54303, 54999, 55001–55011, 55999, 59000 and
        // 0.
        switch (error) {
            case 50001:
                p2psdkMsg = "P2P引擎没有打开";
                break;
            case 50002:
                p2psdkMsg = "P2P引擎已经打开";
                break;
            case 50003:
                p2psdkMsg = "视频还没有打开，需要调用Open";
                break;
            case 50004:
                p2psdkMsg = "视频已经打开";
                break;
            case 50005:
                p2psdkMsg = "异步操作被取消";
                break;
            case 50006:
                p2psdkMsg = "操作不能立即完成";
                break;
            case 50007:
                p2psdkMsg = "用于ReadSample的时候，表示视频流已经结束";
                break;
            case 50008:
                p2psdkMsg = "逻辑错误，程序bug，请报告PPBox";
                break;
            case 50009:
                p2psdkMsg = "网络发生错误";
                break;
            case 50010:
                p2psdkMsg = "mp4文件错误";
                break;
            case 50011:
                p2psdkMsg = "认证错误";
                break;
            case 50012:
                p2psdkMsg = "serialnum与当前流不匹配";
                break;
            case 50013:
                p2psdkMsg = "请求已关闭过的流";
                break;
            case 50014:
                p2psdkMsg = "磁盘空间满";
                break;
            case 50015:
                p2psdkMsg = "请求尚未打开的流";
                break;
            case 50016:
                p2psdkMsg = "播放器缓存时间异常";
                break;
            case 51010:
                p2psdkMsg = "联通认证失败";
                break;
            case 51012:
                p2psdkMsg = "联通认证返回没有流量";
                break;
            case 51013:
                p2psdkMsg = "联通服务器错误";
                break;
            case 51014:
                p2psdkMsg = "没有playinfo文件";
                break;
            case 51015:
                p2psdkMsg = "playinfo文件格式错误";
                break;
            case 51016:
                p2psdkMsg = "playinfo中interval为0";
                break;
            case 51017:
                p2psdkMsg = "播放串中的平台不支持";
                break;
            case 51018:
                p2psdkMsg = "节目ID为空";
                break;
            case 52001:
                p2psdkMsg = "切换码流与当前码流相同";
                break;
            case 52002:
                p2psdkMsg = "请求切换的流并未开始播放";
                break;
            case 52003:
                p2psdkMsg = "当前正在切换其他码流";
                break;
            case 52004:
                p2psdkMsg = "切码流参数错误";
                break;
            case 52005:
                p2psdkMsg = "新流打开超时";
                break;
            case 52006:
                p2psdkMsg = "节目临近结尾调用切换，找不到i帧";
                break;
            case 53001:
                p2psdkMsg = "封装流其他错误";
                break;
            case 53002:
                p2psdkMsg = "封装类型错误";
                break;
            case 53003:
                p2psdkMsg = "封装对象打开失败";
                break;
            case 54001:
                p2psdkMsg = "flv没有视频元数据";
                break;
            case 54002:
                p2psdkMsg = "flv没有音频元数据";
                break;
            case 54003:
                p2psdkMsg = "flv视频元数据格式错误";
                break;
            case 54004:
                p2psdkMsg = "flv音频元数据格式错误";
                break;
            case 54005:
                p2psdkMsg = "flv格式错误";
                break;
            case 54006:
                p2psdkMsg = "直播中断";
                break;
            case 54201:
                p2psdkMsg = "解封装类型错误";
                break;
            case 54202:
                p2psdkMsg = "playlink中的类型参数错误";
                break;
            case 54203:
                p2psdkMsg = "点播seek越界";
                break;
            case 54204:
                p2psdkMsg = "点播解封装器未打开";
                break;
            case 54205:
                p2psdkMsg = "mp4文件未打开";
                break;
            case 54206:
                p2psdkMsg = "点播串中没有ft信息";
                break;
            case 54207:
                p2psdkMsg = "drag中文件头大小错误";
                break;
            case 54208:
                p2psdkMsg = "drag中文件大小错误";
                break;
            case 54300:
                p2psdkMsg = "待拼接的文件不存在";
                break;
            case 54301:
                p2psdkMsg = "不合规的拼接串";
                break;
            case 54302:
                p2psdkMsg = "拼接串缺少参数";
                break;
            case 54303:
                p2psdkMsg = "mp4文件头在文件尾部";
                break;
            case 54999:
                p2psdkMsg = "解封装其他错误";
                break;
            case 55001:
                p2psdkMsg = "下载认证失败";
                break;
            case 55002:
                p2psdkMsg = "不支持下载";
                break;
            case 55003:
                p2psdkMsg = "下载查询过程失败";
                break;
            case 55004:
                p2psdkMsg = "下载解析临时文件失败";
                break;
            case 55005:
                p2psdkMsg = "下载格式不支持";
                break;
            case 55006:
                p2psdkMsg = "下载参数错误";
                break;
            case 55007:
                p2psdkMsg = "下载保存文件错误";
                break;
            case 55008:
                p2psdkMsg = "下载没有临时文件";
                break;
            case 55009:
                p2psdkMsg = "下载取消";
                break;
            case 55010:
                p2psdkMsg = "没有找到下载器";
                break;
            case 55011:
                p2psdkMsg = "下载删除文件失败";
                break;
            case 55999:
                p2psdkMsg = "下载其他错误";
                break;
            case 59000:
                p2psdkMsg = "其他错误";
                break;
            // Zero has its own message, so a success code also overwrites the field.
            case 0:
                p2psdkMsg = "正确，无错误";
                break;
        }
    }

    /**
     * Records the code as a streaming error only when it is in the list below. For example, 48400
     * sets the start-play streaming code to 48400, the error source to 1 and the play record's
     * streaming code to the string "48400". Any other code changes nothing.
     */
    public static void setStreaming(int error, SNStatsStartPlayParams data, SNStatsPlayParams mPlayParams) {
        switch (error) {
            case 48200:
            case 48201:
            case 48202:
            case 48203:
            case 48204:
            case 48205:
            case 48206:
            case 48207:
            case 48208:
            case 48209:
            case 48210:
            case 48211:
            case 48212:
            case 48213:
            case 48214:
            case 48215:
            case 48301:
            case 48302:
            case 48303:
            case 48304:
            case 48305:
            case 48306:
            case 48399:
            case 48400:
            case 48500:
            case 48601:
            case 48602:
            case 48603:
            case 48610:
            case 48701:
            case 48702:
            case 48703:
            case 48801:
            case 48802:
            // These six-digit values share the 48 prefix but lie outside 48200–48802, so matching
            // is by exact value, not by a numeric range.
            case 481001:
            case 481002:
            case 481003:
            case 481101:
            case 481102:
                data.setSdk_streaming_error_code(error);
                // Source 1 marks streaming. When called through setStartPlayParams this runs after
                // setP2P, so it replaces the 3 that setP2P wrote.
                data.setSdk_errorSource(1);

                // The play record takes the code as a decimal string, while the start-play record
                // takes the int.
                mPlayParams.setSdkStreamingErrorCode(String.valueOf(error));
                break;
        }
    }

    /**
     * Same pattern as setStreaming, but for the player codes listed, writing source 2. Unmatched
     * codes leave both records unchanged.
     */
    public static void setPlayer(int error, SNStatsStartPlayParams data, SNStatsPlayParams mPlayParams) {
        switch (error) {
            // The player set is exactly 88210–88212, 88301–88307, 88401 and 88501.
            case 88210:
            case 88211:
            case 88212:
            case 88301:
            case 88302:
            case 88303:
            case 88304:
            case 88305:
            case 88306:
            case 88307:
            case 88401:
            case 88501:
                data.setSdk_player_error_code(error);
                data.setSdk_errorSource(2);

                // Concatenating with an empty string gives the same decimal text as String.valueOf
                // in setStreaming.
                mPlayParams.setSdkPlayerErrorCode(error + "");
                break;
        }
    }

    /**
     * Copies the code into both records' SDK fields when it is one of the codes p2psdkmsg knows,
     * zero included. Unlike the streaming and player classifiers it does not touch the error
     * source, so for these codes the 3 set by setP2P stays.
     */
    public static void setP2PSDK(int error, SNStatsStartPlayParams data, SNStatsPlayParams mPlayParams) {
        switch (error) {
            // Zero is accepted, so a success code is still written as the int 0 and the string
            // "0".
            case 0:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 50005:
            case 50006:
            case 50007:
            case 50008:
            case 50009:
            case 50010:
            case 50011:
            case 50012:
            case 50013:
            case 50014:
            case 50015:
            case 50016:
            case 51010:
            case 51012:
            case 51013:
            case 51014:
            case 51015:
            case 51016:
            case 51017:
            case 51018:
            case 52001:
            case 52002:
            case 52003:
            case 52004:
            case 52005:
            case 52006:
            case 53001:
            case 53002:
            case 53003:
            case 54001:
            case 54002:
            case 54003:
            case 54004:
            case 54005:
            case 54006:
            case 54201:
            case 54202:
            case 54203:
            case 54204:
            case 54205:
            case 54206:
            case 54207:
            case 54208:
            case 54300:
            case 54301:
            case 54302:
            case 54303:
            case 54999:
            case 55001:
            case 55002:
            case 55003:
            case 55004:
            case 55005:
            case 55006:
            case 55007:
            case 55008:
            case 55009:
            case 55010:
            case 55011:
            case 55999:
            case 59000:

                // The play record receives the same code as a string through its own setter.
                data.setSdk_p2psdk_error_code(error);

                mPlayParams.setSdkPpboxErrorCode(error + "");
                break;
        }
    }

    /**
     * Has no filter: every code, whatever its range, is stored as the peer code in both records,
     * so each call overwrites the peer fields. Nothing is checked, so both arguments must be
     * non-null.
     */
    public static void setPEER(int error, SNStatsStartPlayParams data, SNStatsPlayParams mPlayParams) {
        data.setSdk_peer_error_code(error);

        mPlayParams.setSdkPeerErrorCode(error + "");
    }

    /**
     * Only the three codes below change anything, setting the source to 17. This runs after
     * setP2P, setStreaming and setPlayer in setStartPlayParams, so 17 is the final source for
     * them.
     */
    public static void setApp(int error, SNStatsStartPlayParams data) {
        switch (error) {
            case 170001:
            case 170002:
            case 170003:
                data.setSdk_errorSource(17);
                break;
        }
    }

    /**
     * Maps low numbers with socket-style messages to P2P source 15, the HTTP status codes 400–417
     * and 500–505 with their standard reason phrases to 16, and 20000–20012 to sources 11 to 15
     * case by case. The code, message and P2P source are written only on a match, but the overall
     * error source is set to 3 for every input.
     */
    public static void setP2P(int error, SNStatsStartPlayParams data) {

        switch (error) {
            // Cases are not in numeric order (89 comes before 60 and 61). A switch matches by
            // value, so the order has no effect.
            case 32:
                data.setSdk_p2pErrorCode(32);
                data.setSdk_p2pErrorMsg("Broken pipe");
                data.setSdk_p2pErrorSource(15);
                break;
            case 49:
                data.setSdk_p2pErrorCode(49);
                data.setSdk_p2pErrorMsg("Can't assign requested address");
                data.setSdk_p2pErrorSource(15);
                break;
            case 51:
                data.setSdk_p2pErrorCode(51);
                data.setSdk_p2pErrorMsg("Network is unreachable");
                data.setSdk_p2pErrorSource(15);
                break;
            case 54:
                data.setSdk_p2pErrorCode(54);
                data.setSdk_p2pErrorMsg("Connection reset by peer");
                data.setSdk_p2pErrorSource(15);
                break;
            case 57:
                data.setSdk_p2pErrorCode(57);
                data.setSdk_p2pErrorMsg("Transport endpoint is not connected");
                data.setSdk_p2pErrorSource(15);
                break;
            case 65:
                data.setSdk_p2pErrorCode(65);
                data.setSdk_p2pErrorMsg("No route to host");
                data.setSdk_p2pErrorSource(15);
                break;
            case 89:
                data.setSdk_p2pErrorCode(89);
                data.setSdk_p2pErrorMsg("Operation canceled");
                data.setSdk_p2pErrorSource(15);
                break;
            case 60:
                data.setSdk_p2pErrorCode(60);
                data.setSdk_p2pErrorMsg("Operation timed out");
                data.setSdk_p2pErrorSource(15);
                break;
            case 61:
                data.setSdk_p2pErrorCode(61);
                data.setSdk_p2pErrorMsg("Connection refused");
                data.setSdk_p2pErrorSource(15);
                break;
            case 400:
                data.setSdk_p2pErrorCode(400);
                data.setSdk_p2pErrorMsg("Bad Request");
                data.setSdk_p2pErrorSource(16);
                break;
            case 401:
                data.setSdk_p2pErrorCode(401);
                data.setSdk_p2pErrorMsg("Unauthorized");
                data.setSdk_p2pErrorSource(16);
                break;
            case 402:
                data.setSdk_p2pErrorCode(402);
                data.setSdk_p2pErrorMsg("Payment Required");
                data.setSdk_p2pErrorSource(16);
                break;
            case 403:
                data.setSdk_p2pErrorCode(403);
                data.setSdk_p2pErrorMsg("Forbidden");
                data.setSdk_p2pErrorSource(16);
                break;
            case 404:
                data.setSdk_p2pErrorCode(404);
                data.setSdk_p2pErrorMsg("Not Found");
                data.setSdk_p2pErrorSource(16);
                break;
            case 405:
                data.setSdk_p2pErrorCode(405);
                data.setSdk_p2pErrorMsg("Method Not Allowed");
                data.setSdk_p2pErrorSource(16);
                break;
            case 406:
                data.setSdk_p2pErrorCode(406);
                data.setSdk_p2pErrorMsg("Not Acceptable");
                data.setSdk_p2pErrorSource(16);
                break;
            case 407:
                data.setSdk_p2pErrorCode(407);
                data.setSdk_p2pErrorMsg("Proxy Authentication Required");
                data.setSdk_p2pErrorSource(16);
                break;
            case 408:
                data.setSdk_p2pErrorCode(408);
                data.setSdk_p2pErrorMsg("Request Time-out");
                data.setSdk_p2pErrorSource(16);
                break;
            case 409:
                data.setSdk_p2pErrorCode(409);
                data.setSdk_p2pErrorMsg("Conflict");
                data.setSdk_p2pErrorSource(16);
                break;
            case 410:
                data.setSdk_p2pErrorCode(410);
                data.setSdk_p2pErrorMsg("Gone");
                data.setSdk_p2pErrorSource(16);
                break;
            case 411:
                data.setSdk_p2pErrorCode(411);
                data.setSdk_p2pErrorMsg("Length Required");
                data.setSdk_p2pErrorSource(16);
                break;
            case 412:
                data.setSdk_p2pErrorCode(412);
                data.setSdk_p2pErrorMsg("Precondition Failed");
                data.setSdk_p2pErrorSource(16);
                break;
            case 413:
                data.setSdk_p2pErrorCode(413);
                data.setSdk_p2pErrorMsg("Request Entity Too Large");
                data.setSdk_p2pErrorSource(16);
                break;
            case 414:
                data.setSdk_p2pErrorCode(414);
                data.setSdk_p2pErrorMsg("Request-URI Too Large");
                data.setSdk_p2pErrorSource(16);
                break;
            case 415:
                data.setSdk_p2pErrorCode(415);
                data.setSdk_p2pErrorMsg("Unsupported Media Type");
                data.setSdk_p2pErrorSource(16);
                break;
            case 416:
                data.setSdk_p2pErrorCode(416);
                data.setSdk_p2pErrorMsg("Requested range not satisfiable");
                data.setSdk_p2pErrorSource(16);
                break;
            case 417:
                data.setSdk_p2pErrorCode(417);
                data.setSdk_p2pErrorMsg("Expectation Failed");
                data.setSdk_p2pErrorSource(16);
                break;
            case 500:
                data.setSdk_p2pErrorCode(500);
                data.setSdk_p2pErrorMsg("Internal Server Error");
                data.setSdk_p2pErrorSource(16);
                break;
            case 501:
                data.setSdk_p2pErrorCode(501);
                data.setSdk_p2pErrorMsg("Not Implemented");
                data.setSdk_p2pErrorSource(16);
                break;
            case 502:
                data.setSdk_p2pErrorCode(502);
                data.setSdk_p2pErrorMsg("Bad Gateway");
                data.setSdk_p2pErrorSource(16);
                break;
            case 503:
                data.setSdk_p2pErrorCode(503);
                data.setSdk_p2pErrorMsg("Service Unavailable");
                data.setSdk_p2pErrorSource(16);
                break;
            case 504:
                data.setSdk_p2pErrorCode(504);
                data.setSdk_p2pErrorMsg("Gateway Time-out");
                data.setSdk_p2pErrorSource(16);
                break;
            case 505:
                data.setSdk_p2pErrorCode(505);
                data.setSdk_p2pErrorMsg("HTTP Version not supported");
                data.setSdk_p2pErrorSource(16);
                break;
            // The 200xx cases split across sources: 20000 and 20005–20007 give 11, 20001–20002
            // give 12, 20003 gives 13, 20004 gives 14 and 20008–20012 give 15.
            case 20000:
                data.setSdk_p2pErrorCode(20000);
                data.setSdk_p2pErrorMsg("peer异常关sdk链路");
                data.setSdk_p2pErrorSource(11);
                break;
            case 20001:
                data.setSdk_p2pErrorCode(20001);
                data.setSdk_p2pErrorMsg("sdk异常关闭peer链路");
                data.setSdk_p2pErrorSource(12);
                break;
            case 20002:
                data.setSdk_p2pErrorCode(20002);
                data.setSdk_p2pErrorMsg("内核缓存buffer已满，sdk未被取走");
                data.setSdk_p2pErrorSource(12);
                break;
            case 20003:
                data.setSdk_p2pErrorCode(20003);
                data.setSdk_p2pErrorMsg("前端传入的播放串错误无法解析");
                data.setSdk_p2pErrorSource(13);
                break;
            case 20004:
                data.setSdk_p2pErrorCode(20004);
                data.setSdk_p2pErrorMsg("直播block校验失败");
                data.setSdk_p2pErrorSource(14);
                break;
            case 20005:
                data.setSdk_p2pErrorCode(20005);
                data.setSdk_p2pErrorMsg("连接超时");
                data.setSdk_p2pErrorSource(11);
                break;
            case 20006:
                data.setSdk_p2pErrorCode(20006);
                // The doubled backslash in the literal yields one backslash character between the
                // two phrases of the message.
                data.setSdk_p2pErrorMsg("请求头超时\\请求数据超时");
                data.setSdk_p2pErrorSource(11);
                break;
            case 20007:
                data.setSdk_p2pErrorCode(20007);
                data.setSdk_p2pErrorMsg("block下载超时");
                data.setSdk_p2pErrorSource(11);
                break;
            case 20008:
                data.setSdk_p2pErrorCode(20008);
                data.setSdk_p2pErrorMsg("DNS解析失败");
                data.setSdk_p2pErrorSource(15);
                break;
            case 20009:
                data.setSdk_p2pErrorCode(20009);
                data.setSdk_p2pErrorMsg("连接错误");
                data.setSdk_p2pErrorSource(15);
                break;
            case 20010:
                data.setSdk_p2pErrorCode(20010);
                data.setSdk_p2pErrorMsg("请求头错误");
                data.setSdk_p2pErrorSource(15);
                break;
            // 20010, 20011 and 20012 share one message, so only the stored code tells them apart.
            case 20011:
                data.setSdk_p2pErrorCode(20011);
                data.setSdk_p2pErrorMsg("请求头错误");
                data.setSdk_p2pErrorSource(15);
                break;
            case 20012:
                data.setSdk_p2pErrorCode(20012);
                data.setSdk_p2pErrorMsg("请求头错误");
                data.setSdk_p2pErrorSource(15);
                break;
        }
        // Outside the switch, so it runs for every code, including success 0 and codes no case
        // matched. Later classifiers in setStartPlayParams may overwrite it.
        data.setSdk_errorSource(3);
    }

    /**
     * Sets the top-level error code and message together for just two codes, so the pair stays
     * consistent. Any other code leaves both as they were.
     */
    public static void setOneData(int error, SNStatsStartPlayParams data) {
        switch (error) {
            case 96001:
                data.setErrorCode(96001);
                data.setErrorMsg("直播未开始");
                break;
            case 97001:
                data.setErrorCode(97001);
                data.setErrorMsg("播放超时(主动回调的超时, 不影响播放器)");
                break;
        }
    }

    /**
     * For the same code set as p2psdkmsg, passes the code as text in the second of three string
     * slots, with the other two empty. The single value 123456789 is checked separately and goes
     * into the third slot. Any other code makes no call.
     */
    public static void setSDKErrorData(int error, SNStatsStartPlayParams data) {
        switch (error) {
            case 0:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 50005:
            case 50006:
            case 50007:
            case 50008:
            case 50009:
            case 50010:
            case 50011:
            case 50012:
            case 50013:
            case 50014:
            case 50015:
            case 50016:
            case 51010:
            case 51012:
            case 51013:
            case 51014:
            case 51015:
            case 51016:
            case 51017:
            case 51018:
            case 52001:
            case 52002:
            case 52003:
            case 52004:
            case 52005:
            case 52006:
            case 53001:
            case 53002:
            case 53003:
            case 54001:
            case 54002:
            case 54003:
            case 54004:
            case 54005:
            case 54006:
            case 54201:
            case 54202:
            case 54203:
            case 54204:
            case 54205:
            case 54206:
            case 54207:
            case 54208:
            case 54300:
            case 54301:
            case 54302:
            case 54303:
            case 54999:
            case 55001:
            case 55002:
            case 55003:
            case 55004:
            case 55005:
            case 55006:
            case 55007:
            case 55008:
            case 55009:
            case 55010:
            case 55011:
            case 55999:
            case 59000:
                data.setSdk_error_data("", String.valueOf(error), "");
                break;
        }
        // This check sits outside the switch. Because 123456789 is not a case, at most one of the
        // two calls runs for a given code.
        if (error == 123456789) {
            data.setSdk_error_data("", "", String.valueOf(error));
        }
    }

    /**
     * Runs every classifier on the same code. data and mPlayParams must both be non-null, because
     * setP2P and setPEER dereference them for any code. The order decides the final error source:
     * setP2P writes 3 first, then setStreaming may write 1, setPlayer 2 and setApp 17. For
     * example, 48200 ends with source 1, 50009 stays at 3 and 170001 ends with 17.
     */
    public static void setStartPlayParams(int error, SNStatsStartPlayParams data, SNStatsPlayParams mPlayParams) {
        setOneData(error, data);
        setP2P(error, data);
        setStreaming(error, data, mPlayParams);
        setPlayer(error, data, mPlayParams);
        setP2PSDK(error, data, mPlayParams);
        // Only updates the static p2psdkMsg field; nothing here copies the message into either
        // record.
        p2psdkmsg(error);
        // Runs for every code, so the peer fields always receive it, even when another classifier
        // already matched the code.
        setPEER(error, data, mPlayParams);
        setApp(error, data);
        setSDKErrorData(error, data);
    }
}
