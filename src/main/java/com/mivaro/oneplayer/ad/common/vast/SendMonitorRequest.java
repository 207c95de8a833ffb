/*
 * Sends ad monitoring GET requests on background threads and records those that fail. The static
 * sendMonitor methods split a '|'-separated string into URLs, skip any that
 * VastAdMonitor.sendMonitorReq returns true for, and start one thread for each remaining URL. run
 * splits its url again and calls doRequest on each part. doRequest checks the response code
 * against a range that depends on the URL prefix and reports each failure as a stat. It also
 * stores failed third-party URLs through AdMonitorManager and, for retry sends, deletes them again
 * once they succeed.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.monitor.AdMonitorManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.basemode.BaseModel;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.net.URLEncoder;

public class SendMonitorRequest extends Thread {

    public boolean retry;
    /**
     * Bounds the loop in doRequest; at 1, each URL gets a single attempt per thread.
     */
    public static final int RETRY_NUM = 1;
    public static final String JP_PREFIX_HTTP = "http://monitor.ads.example";
    public static final String JP_PREFIX_HTTPS = "https://monitor.ads.example";
    public final String url;
    public final Context context;


    //首次发送,如失败就入库，保存失败点击
    public SendMonitorRequest(String url, Context context) {
        this.url = url;
        // Keeps the application context so the thread holds no shorter-lived context; a null
        // context stays null.
        this.context = context != null ? context.getApplicationContext() : context;
    }

    public SendMonitorRequest(String url, Context context, boolean retry) {
        this.url = url;
        this.context = context != null ? context.getApplicationContext() : context;
        this.retry = retry;
    }

    /**
     * True only for a non-null URL starting with either JP prefix; such URLs get a narrower
     * success range and are never stored or deleted.
     */
    private boolean isPPTVMonitor(String url) {
        return !(url == null
                || (!url.startsWith(JP_PREFIX_HTTP) && !url.startsWith(JP_PREFIX_HTTPS)));
    }

    public static void sendMonitor(Context context, String str, String userAgent, boolean isAuto) {
        if (TextUtils.isEmpty(str))
            return;

        String[] urls = splitUrls(str);
        for (String url : urls) {
            // A true result skips this URL, so no thread is started for it.
            if (VastAdMonitor.sendMonitorReq(context, url, userAgent, isAuto)) {
                continue;
            }
            new SendMonitorRequest(url, context).start();
        }
    }

    public static void sendMonitor(Context context, String str, String userAgent, boolean isClick, String rmUrl) {
        if (TextUtils.isEmpty(str))
            return;

        String[] urls = splitUrls(str);
        for (String url : urls) {
            if (VastAdMonitor.sendMonitorReq(context, url, userAgent, isClick)) {
                continue;
            }
            String monitor = url;
            if (!TextUtils.isEmpty(monitor) && !TextUtils.isEmpty(rmUrl)) {
                // The single-argument URLEncoder.encode uses the platform default charset; e.g.
                // rmUrl "a b&c" is appended as "&rmurl=a+b%26c".
                monitor = monitor + "&rmurl=" + URLEncoder.encode(rmUrl);
            }
            new SendMonitorRequest(monitor, context).start();
        }
    }

    /**
     * Skips both splitting in the caller and the VastAdMonitor check; retry set to true lets a
     * successful third-party send delete its stored copy.
     */
    public static void sendMonitor(Context context, String url, boolean retry) {
        new SendMonitorRequest(url, context, retry).start();
    }

    /**
     * Returns null for null or empty input, which every shown caller rules out first. E.g. "u1|u2"
     * gives {u1, u2}, while "u1||u2" gives {u1, "", u2}, and the empty entry still reaches
     * doRequest.
     */
    public static String[] splitUrls(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        String[] temp;
        LogUtils.debug("devuser url:" + str);
        // 当字符串中有 | 符号存在的时候就会把是原始字符串分割成“|”前后的两个字符串 。 如果有两个 | 就会分两次分割
        String regex = "\\|";
        temp = str.split(regex);
        LogUtils.debug("devuser urls.length:" + temp.length);
        return temp;
    }

    public void doRequest(String url) {
        try {
            // Success is 200 <= code < 400 for third-party URLs but 200 <= code < 300 for JP ones,
            // so a 302 passes only for third-party URLs.
            final int RP_MIN = 200;
            int RP_MAX = 400;
            if (isPPTVMonitor(url)) {
                RP_MAX = 300;
            }

            for (int i = 0; i < RETRY_NUM; i++) {
                BaseModel baseModel = HttpUtils.httpGetForAD(context, url, true);
                // A null model counts as a failure and is reported with request code -1.
                if (baseModel == null || baseModel.getErrorCode() >= RP_MAX || baseModel.getErrorCode() < RP_MIN) {
                    int errorCode = -1;
                    try {
                        SNStatsPlayParams snStatsPlayParams = new SNStatsPlayParams();
                        snStatsPlayParams.setStatsAdType(2);

                        if (isPPTVMonitor(url)) {
                            snStatsPlayParams.setEt(AdErrorEnum.REQ_JP_FAIL.val());
                        } else {
                            snStatsPlayParams.setEt(AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val());

                            // Only third-party failures are stored; JP failures are only sent as
                            // stats.
                            AdMonitorManager adMonitorManager = new AdMonitorManager(context);
                            adMonitorManager.save(url);
                        }
                        snStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                        snStatsPlayParams.setCnt(1);
                        snStatsPlayParams.setRqul(url);
                        // The inner try means a stats or storage exception still lets the failure
                        // log below run.
                        snStatsPlayParams.setRqcd(baseModel == null ? -1 : baseModel.getErrorCode());

                        AdStatsManager.getInstance(context).sendAdStats(snStatsPlayParams);
                    } catch (Exception e) {
                        LogUtils.error("adlog monitor: send monitor fails, try catch message:" + e.getMessage());
                    }

                    if (baseModel != null) {
                        errorCode = baseModel.getErrorCode();
                    }
                    LogUtils.error("adlog monitor: send ad monitor fails, isThirdAdMonitor:" + !isPPTVMonitor(url) + ", errorCode:" + errorCode + "， url:" + url);
                } else {
                    // Deletion happens only for third-party URLs sent with retry set; the break
                    // ends the attempts on any success.
                    if (!isPPTVMonitor(url) && retry) {
                        AdMonitorManager adMonitorManager = new AdMonitorManager(context);
                        adMonitorManager.delete(url);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.debug("adlog: 发送第三方检测失败" + url);
            LogUtils.error(e.toString(), e);
        }
    }

    @Override
    public void run() {
        try {
            // An empty or null url ends the thread without sending anything.
            if (url == null || url.equals("")) {
                return;
            }
            String[] monitorUrl;
            // Splitting again here matters for the retry constructor, whose url may still hold
            // several '|'-joined parts.
            monitorUrl = splitUrls(url);
            for (int i = 0; i < monitorUrl.length; i++) {
                LogUtils.debug("devuser monitor:" + i + "---" + monitorUrl[i]);
                doRequest(monitorUrl[i]);
            }
        } catch (Exception e) {
            LogUtils.error("发送第三方检测失败:" + e);
        }
    }
}
