/*
 * Builds ad-server requests, fetches VAST XML and mid-roll policy over HTTP, and turns the parsed
 * ads into a flat play list. getVastAdInfos drives the main path: it assembles the query, requests
 * and parses it, then for each ad calls requestVastThirdAdInfos and then migrateAdMediaFile. That
 * order matters because wrapper ads take their media file and duration from the third-party ad
 * fetched in the first call. Each parsed ad is paired with a backup ad at the same index, ignored
 * ads are dropped, and playIndex is renumbered. Failures at each stage are reported through
 * AdStatsManager and the AdSsaInfoManager singleton rather than thrown.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoParser;
import com.mivaro.oneplayer.ad.common.vast.VastMediaFileChooser;
import com.mivaro.oneplayer.ad.common.vast.VastMidRollPolicyParser;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdPolicy;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.DateUtil;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.device.DeviceInfo;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.http.OkHttpWrapperClient;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only a context; every method builds its requests and results afresh, so instances can be
 * created per use.
 */
public class AdService
{
    /**
     * Milliseconds, applied to connect, write and read in doAdHttpGetRequest; getMidRollPolicy
     * builds its own client and does not set these timeouts.
     */
    public static final int Ad_TIMEOUT = 5 * 1000;
    public Context context;
    /**
     * Seconds used by migrateAdMediaFile when a parsed skip offset is longer than the ad's
     * duration.
     */
    public final int DEFAULT_SKIP_TIME = 5;

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static AdService get(Context context)
    {
        return new AdService(context);
    }

    public AdService(Context context)
    {
        // Keeps the application context instead of the caller's; a null argument is stored as
        // null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Rewrites each URL in place, applying every macro to every URL in macro order, so a later
     * macro sees the output of earlier ones. String.replaceAll treats the macro name as a regular
     * expression, made case-insensitive by the (?i) prefix, and treats the value as a replacement
     * pattern where $ and backslash are special. For example, name __TS__ and value 123 turn
     * "t=__ts__" into "t=123". A null macro list or URL list makes this a no-op.
     */
    private void macroExchange(
            ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros,
            List<String> url)
    {
        if (macros != null && url != null)
        {
            int size = macros.size();
            for (int i = 0; i < size; i++)
            {
                int listSize = url.size();
                for (int j = 0; j < listSize; j++)
                {
                    url.set(j, url.get(j).replaceAll("(?i)" + macros.get(i).name,
                            macros.get(i).value));
                }
            }
        }
    }

    /**
     * Reuses macroExchange by wrapping each click-tracking URL in a one-element list and writing
     * the rewritten URL back into the same object. Null entries are skipped, and a null list of
     * either kind leaves everything unchanged.
     */
    private void macroExchangeClickTrack(
            ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros,
            List<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTracks)
    {
        if (macros != null && clickTracks != null)
        {
            int size = clickTracks.size();
            for (int i = 0; i < size; i++)
            {
                VastAdInfo.InLine.Creative.Linear.ClickTracking clickTracking = clickTracks.get(i);
                if (clickTracking != null)
                {
                    ArrayList<String> clickTrackUrl = new ArrayList<>();
                    clickTrackUrl.add(clickTracking.getClickTrackingUrl());
                    macroExchange(macros, clickTrackUrl);
                    clickTracking.setClickTrackingUrl(clickTrackUrl.get(0));
                }
            }
        }
    }

    /**
     * Same approach as macroExchangeClickTrack, applied to tracking-event URLs; the events are
     * changed in place, so the caller's list holds the rewritten URLs afterwards.
     */
    private void macroExchangeTrackEvent(
            ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros,
            List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackEvents)
    {
        if (macros != null && trackEvents != null)
        {
            int size = trackEvents.size();
            for (int i = 0; i < size; i++)
            {
                VastAdInfo.InLine.Creative.Linear.TrackingEvent trackEvent = trackEvents.get(i);
                if (trackEvent != null)
                {
                    ArrayList<String> trackEventUrl = new ArrayList<>();
                    trackEventUrl.add(trackEvent.getTracking());
                    macroExchange(macros, trackEventUrl);
                    trackEvent.setTracking(trackEventUrl.get(0));
                }
            }
        }
    }

    /**
     * Performs an ad GET request.
     *
     * @param url http request url
     * @return the response model, or null on failure
     */
    public BaseLocalModel doAdHttpGetRequest(String url)
    {
        BaseLocalModel model = null;
        try
        {
            // The user agent header is the only header sent. Caching is disabled so every call
            // reaches the server.
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("user-agent", NetworkUtils.USER_AGENT);
            model = HttpUtils.doHttp(new OkHttpWrapperClient.Builder()
                    .url(url)
                    .header(headerParams)
                    .enableCache(false)
                    .connectTimeout(Ad_TIMEOUT)
                    .writeTimeout(Ad_TIMEOUT)
                    .readTimeout(Ad_TIMEOUT)
                    .get()
                    .build());
        }
        catch (Exception e)
        {
            // Any exception from building or running the request ends up here, and the method then
            // returns null, so every caller has to handle a null model.
            LogUtils.error("adlog doAdHttpGetRequest: " + e.getMessage());
        }
        return model;
    }

    /**
     * Only the first ad's first extension is consulted, chosen from its inline or wrapper part
     * according to its order. The result is an empty list when nothing matches. Otherwise it is
     * whatever the extension returns, which callers null-check.
     */
    public List<VastAdInfo> getBackupAdList(ArrayList<VastAdInfo> vastAdInfos)
    {
        List<VastAdInfo> backupAdList = new ArrayList<>();
        if (vastAdInfos != null && !vastAdInfos.isEmpty())
        {
            VastAdInfo vastAdInfo = vastAdInfos.get(0);
            // INLINE_FIRST reads the inline extensions. Any other order falls to the branch below,
            // which also requires WRAPPER_FIRST, so any other order value yields the empty list.
            if (vastAdInfo.getOrder() == VastAdInfo.AdOrder.INLINE_FIRST)
            {
                if (vastAdInfo.getInLine() != null && vastAdInfo.getInLine().getExtensions() !=
                        null && !vastAdInfo.getInLine().getExtensions().isEmpty())
                {
                    VastAdInfo.InLine.Creative.Linear.Extension
                            extension = vastAdInfo.getInLine().getExtensions()
                            .get(0);
                    backupAdList = extension.getBackupAdList();
                }
            }
            else
            {
                if (vastAdInfo.getOrder() == VastAdInfo.AdOrder.WRAPPER_FIRST && vastAdInfo
                        .getWrapper()
                        != null && vastAdInfo.getWrapper().getExtensions() != null && !vastAdInfo
                        .getWrapper().getExtensions().isEmpty())
                {
                    VastAdInfo.InLine.Creative.Linear.Extension extension = vastAdInfo.getWrapper()
                            .getExtensions().get(0);
                    backupAdList = extension.getBackupAdList();
                }
            }
        }

        return backupAdList;
    }

    public VastMidRollAdPolicy getMidRollPolicy(AdParam adParam)
    {
        // Without a final id there is nothing to ask the policy server for, so the method returns
        // null before any network work.
        if (adParam == null || TextUtils.isEmpty(adParam.getFinalId()))
        {
            return null;
        }

        String url;
        BaseLocalModel model;
        String data;

        try
        {
            StringBuilder sb = new StringBuilder();
            // An empty platform falls back to the literal 32768. getVastAdInfos uses the same
            // fallback.
            if (!TextUtils.isEmpty(adParam.platform))
            {
                sb.append("platform=" + adParam.platform);
            }
            else
            {
                sb.append("platform=32768");
            }

            sb.append("&o=");
            sb.append(GlobalConfig.getChannel(context));
            sb.append("&sid=");
            sb.append(adParam.getFinalId());
            sb.append("&isVip=");
            sb.append(adParam.isVip);

            String params = sb.toString();

            // With encryption on, the plain query is handed to generateEncryptedUrl together with
            // two freshly generated random hex strings of 16 and 48 characters and a fixed
            // literal. Otherwise the query is appended to the server URL as it stands.
            if (CommonEncryptionUtil.isEncrypt)
            {
                String dummyData = CommonEncryptionUtil.randomHexString(16);
                String dummyKey = CommonEncryptionUtil.randomHexString(48);
                url = CommonEncryptionUtil.generateEncryptedUrl(
                        Constant.serverUrl("https://adserver.example/policy/v1.0/midroll?"), params, dummyKey, dummyData,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB",
                        true);
                LogUtils.info("adlog: ad url:" + url);
            }
            else
            {
                url = Constant.serverUrl("https://adserver.example/policy/v1.0/midroll?") + params;
                LogUtils.info("adlog: middle roll policy url: " + url);
            }
            // Unlike doAdHttpGetRequest, this request sets no timeouts, so the client's defaults
            // apply.
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("user-agent", NetworkUtils.USER_AGENT);

            model = HttpUtils.doHttp(new OkHttpWrapperClient.Builder()
                    .url(url)
                    .header(headerParams)
                    .enableCache(false)
                    .get()
                    .build());

            // A status outside 200–299 is reported as REQ_POLICY_FAIL with the vvid and ad id.
            // Processing still continues, so any body returned is still parsed.
            if (model != null && (
                    (model.getErrorCode() >= 300 || model.getErrorCode() < 200)))
            {
                try
                {
                    SNStatsPlayParams statsPlayParams = new SNStatsPlayParams();
                    statsPlayParams.setStatsAdType(2);
                    statsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                    statsPlayParams.setCnt(1);
                    statsPlayParams.setEt(AdErrorEnum.REQ_POLICY_FAIL.val());
                    statsPlayParams.setRqul(url);
                    statsPlayParams.setRqcd(model.getErrorCode());
                    AdStatsManager.getInstance(context).sendAdStats(statsPlayParams,
                            adParam.getVvid(), adParam.getAdId(), "");
                }
                catch (Exception e)
                {
                    // A failure while sending statistics is only logged and does not stop the
                    // policy lookup.
                    LogUtils.error(
                            "adlog: request mid ad policy fails, message:" + e.getMessage());
                }
            }

            data = model.getData();

            // An empty body means no policy, and the method returns null.
            if (TextUtils.isEmpty(data))
            {
                return null;
            }

            LogUtils.info("adlog midRoll policy: " + data);

            VastMidRollAdPolicy vastMidRollAdPolicy = VastMidRollPolicyParser.parsePolicy(data);
            return vastMidRollAdPolicy;
        }
        catch (Exception e)
        {
            LogUtils.error("adlog  midRoll policy:" + e.getMessage());
            return null;
        }
    }

    /**
     * Builds the VAST query from posId, adParam, the policy string and device and location data,
     * fetches and parses it, and resolves wrapper ads and backups. It returns only the ads not
     * marked ignoreAdvert, numbered from 0. On request or parse failure it returns null or an
     * empty list instead of throwing. adParam must be non-null, since it is read before any try
     * block.
     */
    public ArrayList<VastAdInfo> getVastAdInfos(String posId, AdParam adParam,
            VastAdPolicy adPolicy)
    {
        ArrayList<VastAdInfo> vastAdInfos = null;
        ArrayList<VastAdInfo> list2Play = null;

        String policy = null;
        if (adPolicy != null)
        {
            policy = adPolicy.policystr;
        }

        BaseLocalModel model;
        String url;

        StringBuffer params = new StringBuffer();

        params.append("pos=").append(posId);
        params.append("&vvid=").append(adParam.getVvid());


        // chid carries the set id when one is given and otherwise the channel id, while sid below
        // always carries the channel id. With setId "s1" and chid "c9" the query gets chid=s1 and
        // sid=c9.
        String seriesId = TextUtils.isEmpty(adParam.setId) ? adParam.getChid() : adParam.setId;
        params.append("&chid=").append(seriesId);


        if (!TextUtils.isEmpty(adParam.sectionId))
        {
            params.append("&sectionid=");
            params.append(adParam.sectionId);
        }

        params.append("&sid=").append(adParam.getChid());
        params.append("&live=").append(adParam.getLive());

        if (!TextUtils.isEmpty(adParam.vid))
        {
            params.append("&vid=").append(adParam.vid);
        }

        // The policy string is appended raw after "&", so it must already be in key=value form.
        if (!TextUtils.isEmpty(policy))
        {
            params.append("&").append(policy);
        }

        // isVip is sent only for position 300008. The mrindex check further down compares
        // adParam.getAdId() instead of posId.
        if ("300008".equals(posId))
        {
            params.append("&isVip=").append(adParam.isVip);
        }

        String lat = GlobalConfig.getLatitude(context);
        String lon = GlobalConfig.getLongitude(context);
        String acc = GlobalConfig.getAccuracy(context);

        if (!TextUtils.isEmpty(adParam.platform))
        {
            params.append("&platform=" + adParam.platform);
        }
        else
        {
            params.append("&platform=32768");
        }

        // Each of the three location values is checked once and then read again from GlobalConfig
        // when it is appended.
        if (!TextUtils.isEmpty(lat))
        {
            params.append("&latitude=").append(GlobalConfig.getLatitude(context));
        }

        if (!TextUtils.isEmpty(lon))
        {
            params.append("&longitude=").append(GlobalConfig.getLongitude(context));
        }

        if (!TextUtils.isEmpty(acc))
        {
            params.append("&accuracy=").append(GlobalConfig.getAccuracy(context));
        }

        if (!TextUtils.isEmpty(adParam.getCtype()))
        {
            params.append("&ctype=").append(adParam.getCtype());
        }

        try
        {
            // Only these values are URL-encoded as UTF-8. If encoding throws, the error is logged
            // and the remaining values in this block are skipped. The source value, when present,
            // is appended as it stands, without encoding.
            try
            {
                params.append("&bra=").append(
                        URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8"));
                params.append("&mod=").append(URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));

                String sourceVal = adParam.source;
                params.append("&ver=").append(
                        URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8"));
                params.append("&o=").append(TextUtils.isEmpty(sourceVal) ?
                        URLEncoder.encode(GlobalConfig.getChannel(context), "UTF-8") : sourceVal);
                params.append("&make=").append(
                        URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8"));
                params.append("&language=").append(
                        URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
                params.append("&dpid=").append(
                        URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
                params.append("&model=").append(URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                LogUtils.error("encode vast url params error:" + e.toString());
            }


            // The OS release here and in osv, and the values added later, go into the query
            // without URL encoding.
            params.append("&osver=").append(android.os.Build.VERSION.RELEASE);
            params.append("&dnt=").append("0");

            // did and userUnique both come from the same GlobalConfig uuid, so when it is
            // non-empty the same value appears twice.
            String did = GlobalConfig.getUuid(context);
            if (!TextUtils.isEmpty(did))
            {
                params.append("&did=").append(did);
            }
            try
            {
                String userUnique = GlobalConfig.getUuid(context);
                if (!TextUtils.isEmpty(userUnique))
                {
                    params.append("&userUnique=").append(GlobalConfig.getUuid(context));
                }
            }
            catch (Exception e)
            {

            }

            String utm = adParam.utm;
            if (!TextUtils.isEmpty(utm))
            {
                params.append("&utm=").append(utm);
            }

            params.append("&os=").append("android");
            params.append("&osv=").append(android.os.Build.VERSION.RELEASE);

            // These device reads may throw. If one fails, the error is logged and the remaining
            // parameters in this block are left out.
            try
            {
                params.append("&carrier=").append(DeviceInfo.getISP(context));
                params.append("&connectiontype=").append(NetworkUtils.getConnectionType(context));
                params.append("&mac=").append(NetworkUtils.getMacAddressPure(context));
            }
            catch (Exception e)
            {
                LogUtils.error("adlog: read phone state err: " + e.getMessage());
            }

            params.append("&devicetype=").append("1");
            params.append("&js=").append("1");
            // flashver is always sent with an empty value.
            params.append("&flashver=").append("");
            params.append("&vlen").append("=").append(adParam.getProgramVideoLength());

            if (!TextUtils.isEmpty(adParam.userName))
            {
                params.append("&username").append("=").append(adParam.userName);
            }

            // Height comes first, then width, for example "1920x1080" for a portrait screen 1080
            // wide.
            params.append("&resolution").append("=").append(DeviceInfo.getDisplayHeight(context))
                    .append("x")
                    .append(DeviceInfo.getDisplayWidth(context));

            if ("300008".equals(adParam.getAdId()))
            {
                params.append("&mrindex").append("=").append((adParam.mrindex));
            }

            // Same encryption scheme as the mid-roll policy request, with new random strings for
            // each request.
            if (CommonEncryptionUtil.isEncrypt)
            {
                String dummyData = CommonEncryptionUtil.randomHexString(16);
                String dummyKey = CommonEncryptionUtil.randomHexString(48);
                url = CommonEncryptionUtil.generateEncryptedUrl(
                        Constant.serverUrl("https://adserver.example/ikandelivery/vast/3.0draft/"), params.toString()
                        , dummyKey, dummyData,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB",
                        true);
                LogUtils.info("adlog: ad url:" + url);
            }
            else
            {
                // The plain form is base server URL, then the delivery path, then "?", then the
                // query.
                url = Constant.serverUrl("https://adserver.example/") + "ikandelivery/vast/3.0draft/" + "?" + params;
                LogUtils.info("adlog: ad url:" + url);
            }
            // The request is bracketed by start and end marks so AdSsaInfoManager can time the API
            // call. setRequestAd is marked before either.
            AdSsaInfoManager.getAdSsaInfoManager().setRequestAd();
            AdSsaInfoManager.getAdSsaInfoManager().setAdApiRequestStart();
            model = doAdHttpGetRequest(url);
            AdSsaInfoManager.getAdSsaInfoManager().setAdApiRequestEnd();

            // Defaults to an empty string, so the parser receives non-null input when the request
            // returns no model or no body.
            String data = "";
            if (model != null)
            {
                if (model.getData() != null)
                {
                    data = model.getData();
                }
                // A non-2xx status is reported to both AdSsaInfoManager and AdStatsManager. Any
                // body still present is kept and parsed below.
                if ((model.getErrorCode() < 200 || model.getErrorCode() >= 300))
                {
                    AdSsaInfoManager.getAdSsaInfoManager().setAdRequestFail(
                            context.getApplicationContext(), model);
                    // Status 0 gets an extra log line that includes the full request URL.
                    if (model.getErrorCode() == 0)
                    {
                        LogUtils.error("adlog: request vast http status code is "
                                + "0" + " " + "happened, vast url : " + url);
                    }
                    try
                    {
                        SNStatsPlayParams statsPlayParams = new SNStatsPlayParams();
                        statsPlayParams.setStatsAdType(2);
                        statsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                        statsPlayParams.setCnt(1);
                        statsPlayParams.setEt(AdErrorEnum.REQ_VAST_FAIL.val());
                        statsPlayParams.setRqul(url);
                        statsPlayParams.setRqcd(model.getErrorCode());
                        AdStatsManager.getInstance(context).sendAdStats(statsPlayParams);
                    }
                    catch (Exception e)
                    {
                        LogUtils.error("adlog: request ad fails, message:" + e.getMessage());
                    }
                }
            }
            // For offline pre-roll ads the raw XML is saved under adParam.fileName before parsing,
            // but only when the body is non-empty.
            if (adParam.isOfflinePreAd() && !TextUtils.isEmpty(data))
            {
                XmlInfoManager xmlInfoManager = new XmlInfoManager();
                xmlInfoManager.save(adParam.fileName, data);
            }
            // parse data
            vastAdInfos = new VastAdInfoParser(data).parse();

            // A null or empty parse result is reported as PARSE_VAST_FAIL and returned directly,
            // so callers get null or an empty list and no backup or wrapper work is done.
            if (vastAdInfos == null || vastAdInfos.isEmpty())
            {
                try
                {
                    SNStatsPlayParams statsPlayParams = new SNStatsPlayParams();
                    statsPlayParams.setStatsAdType(2);
                    statsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                    statsPlayParams.setCnt(1);
                    statsPlayParams.setEt(AdErrorEnum.PARSE_VAST_FAIL.val());
                    statsPlayParams.setRqul(url);
                    statsPlayParams.setRqcd(model.getErrorCode());
                    AdStatsManager.getInstance(context).sendAdStats(statsPlayParams);
                }
                catch (Exception e)
                {
                    LogUtils.error("adlog: parse ad fails, message:" + e.getMessage());
                }
                return vastAdInfos;
            }
        }
        catch (Exception e)
        {
            // On any exception the current vastAdInfos is returned, which is null unless parsing
            // had already finished.
            LogUtils.error("adlog: getVastAdInfo error " + e.toString());
            return vastAdInfos;
        }
        // migrate data
        List<VastAdInfo> backupAdList = getBackupAdList(vastAdInfos);
        // For each index, requestVastThirdAdInfos runs before migrateAdMediaFile because the
        // migration reads the third-party ad it attaches. The index i is passed as playindex so ad
        // i is paired with backup i from the list above.
        for (int i = 0; i < vastAdInfos.size(); i++)
        {
            VastAdInfo originalPositionVastAdInfo = vastAdInfos.get(i);
            LogUtils.debug("adlog: " + originalPositionVastAdInfo.getId());
            requestVastThirdAdInfos(originalPositionVastAdInfo, adParam);
            migrateAdMediaFile(originalPositionVastAdInfo, backupAdList, i, false);
        }
        // remove ignore ads
        list2Play = new ArrayList<>();
        // ignoreAdvert is filled by migrateAdMediaFile from the creative extension; only ads where
        // it is 0 are kept.
        for (int i = 0; i < vastAdInfos.size(); i++)
        {
            VastAdInfo vastAdInfo = vastAdInfos.get(i);
            if (vastAdInfo.ignoreAdvert == 0)
            {
                list2Play.add(vastAdInfo);
            }
        }
        // update play index
        for (int i = 0; i < list2Play.size(); i++)
        {
            VastAdInfo vastAdInfo = list2Play.get(i);
            vastAdInfo.playIndex = i;
            if (vastAdInfo.getBackupAd() != null)
            {
                vastAdInfo.getBackupAd().playIndex = i;
            }
        }

        return list2Play;
    }

    /**
     * Copies the parts of the ad the player needs onto its top-level fields: impressions, tracking
     * and click lists, creative-extension settings, chosen media file, duration, skip offset, play
     * mode and backup ad. For a backup (isbackup true) no further backup is looked up, so
     * recursion goes at most one level. Exceptions are logged and leave the ad partly filled.
     */
    public void migrateAdMediaFile(VastAdInfo adInfo, List<VastAdInfo> backupAdList,
            int playindex,
            boolean isbackup)
    {
        adInfo.playIndex = playindex;
        adInfo.isbackup = isbackup;
        try
        {
            // Both stay 0 when no duration or skip offset is found, which feeds the skip-offset
            // check and the 15-second default below.
            int vastTagDuration = 0;
            int skipOffset = 0;
            VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = null;
            VastAdInfo backup = null;
            // Inline ads take everything from their own XML. Wrapper ads take tracking and
            // extension data from the wrapper and media from the fetched third-party ad.
            if (adInfo.getOrder() == VastAdInfo.AdOrder.INLINE_FIRST && adInfo
                    .getInLine() != null)
            {
                List<String> impressions = adInfo.getInLine().getImpressions();
                if (impressions != null && !impressions.isEmpty())
                {
                    adInfo.impressions.addAll(impressions);
                }
                List<VastAdInfo.InLine.Creative> creatives = adInfo.getInLine().getCreatives();
                if (creatives != null && !creatives.isEmpty())
                {
                    // Every creative is visited: list fields accumulate across creatives, while
                    // the media file, duration, extension fields and companion are overwritten, so
                    // the last matching creative wins.
                    for (VastAdInfo.InLine.Creative creative : creatives)
                    {
                        VastAdInfo.InLine.Creative.Linear linear = creative.getLinear();
                        if (linear != null)
                        {
                            // Set from any creative with a linear part, even when
                            // chooseMediaFileByFt finds nothing suitable, so a later creative can
                            // replace a chosen file with null.
                            mediaFile = VastMediaFileChooser.chooseMediaFileByFt(
                                    linear.getMediaFiles(), context);
                            if (linear.getDuration() != null)
                            {
                                vastTagDuration = DateUtil.getSeconds(
                                        linear.getDuration());
                            }

                            if (linear.getTrackingEvents() != null)
                            {
                                adInfo.trackingEvents.addAll(linear.getTrackingEvents());
                            }
                            if (linear.getClickTrackings() != null)
                            {
                                adInfo.clickTrackings.addAll(linear.getClickTrackings());
                            }
                            if (linear.getVideoClicks() != null)
                            {
                                adInfo.videoClicks.addAll(linear.getVideoClicks());
                            }
                            // The skip offset and extension fields are read only when the linear
                            // has at least one creative extension, and only the first extension is
                            // used.
                            if (linear.getCreativeExtensions() != null && !linear
                                    .getCreativeExtensions().isEmpty())
                            {
                                VastAdInfo.InLine.Creative.Linear.CreativeExtension
                                        extension = linear.getCreativeExtensions().get(0);
                                if (linear.getSkipOffset() != null)
                                {
                                    skipOffset = DateUtil.getSeconds(linear.getSkipOffset());
                                }
                                adInfo.sdkMonitor = extension.getSdkMonitor();
                                adInfo.mute = extension.getMute();
                                adInfo.owner = extension.getOwner();
                                adInfo.ignoreAdvert = extension.getIgnoreAdvert();
                                adInfo.isOral = extension.isOraAd();
                                adInfo.adUi = extension.getUi();
                                adInfo.noAdReturnNoticeUrl = extension.getNoAdReturnNoticeUrl();
                                adInfo.macros = extension.getMacros();
                                adInfo.endDate = extension.getEndDate();
                                adInfo.deepLink = extension.getDeepLink();
                                adInfo.webViewType = extension.getWebViewType();
                                adInfo.middleAdStyle = extension.getMiddleAdStyle();
                                adInfo.isTencent = extension.isTencent();
                                if (extension.getThirdPartySdk() != null)
                                {
                                    adInfo.sdkName = extension.getThirdPartySdk().sdkName;
                                    adInfo.sdkPositionId = extension.getThirdPartySdk().sdkPositionId;
                                }
                            }
                        }
                        if (creative.getCompanion() != null)
                        {
                            adInfo.setCompanion(creative.getCompanion());
                        }
                    }

                }

                // A backup is attached only when one exists at this ad's index, this ad is not
                // itself a backup, and its extension did not mark it isOral.
                if (backupAdList != null && (playindex < backupAdList
                        .size()) && !isbackup)
                {
                    if (!adInfo.isOral)
                    {
                        backup = backupAdList.get(playindex);
                    }
                }
            }
            else if (adInfo.getOrder() == VastAdInfo.AdOrder.WRAPPER_FIRST && adInfo
                    .getWrapper()
                    != null)
            {
                List<String> impressions = adInfo.getWrapper().getImpressions();
                if (impressions != null && !impressions.isEmpty())
                {
                    adInfo.impressions.addAll(impressions);
                }

                List<VastAdInfo.InLine.Creative> creatives = adInfo.getWrapper().getCreatives();
                if (creatives != null && !creatives.isEmpty())
                {
                    // The wrapper branch uses only the first creative.
                    VastAdInfo.InLine.Creative.Linear linear = creatives.get(0).getLinear();
                    if (linear != null)
                    {
                        adInfo.trackingEvents.addAll(linear.getTrackingEvents());
                        adInfo.clickTrackings.addAll(linear.getClickTrackings());
                        adInfo.videoClicks.addAll(linear.getVideoClicks());
                        if (linear.getCreativeExtensions() != null && !linear
                                .getCreativeExtensions().isEmpty())
                        {
                            VastAdInfo.InLine.Creative.Linear.CreativeExtension
                                    extension = linear.getCreativeExtensions().get(0);

                            if (linear.getSkipOffset() != null)
                            {
                                skipOffset = DateUtil.getSeconds(linear.getSkipOffset());
                            }
                            // These fields, including macros, are set here before the third-party
                            // ad is processed below, which needs the macros for its URL rewriting.
                            adInfo.sdkMonitor = extension.getSdkMonitor();
                            adInfo.mute = extension.getMute();
                            adInfo.owner = extension.getOwner();
                            adInfo.ignoreAdvert = extension.getIgnoreAdvert();
                            adInfo.isOral = extension.isOraAd();
                            adInfo.adUi = extension.getUi();
                            adInfo.noAdReturnNoticeUrl = extension.getNoAdReturnNoticeUrl();
                            adInfo.macros = extension.getMacros();
                            adInfo.endDate = extension.getEndDate();
                            adInfo.deepLink = extension.getDeepLink();
                            adInfo.webViewType = extension.getWebViewType();
                            adInfo.middleAdStyle = extension.getMiddleAdStyle();
                            adInfo.isTencent = extension.isTencent();
                            if (extension.getThirdPartySdk() != null)
                            {
                                adInfo.sdkName = extension.getThirdPartySdk().sdkName;
                                adInfo.sdkPositionId = extension.getThirdPartySdk().sdkPositionId;
                            }
                        }
                    }
                }

                // The third-party ad is attached by requestVastThirdAdInfos. Without it the
                // wrapper ad gets no media file, duration stays 0, and no play mode is set.
                VastAdInfo thirdAdInfo = adInfo.getThirdAdInfo();
                if (thirdAdInfo != null)
                {
                    // The third-party ad's impression list is rewritten in place with this
                    // wrapper's macros and then added to the wrapper's impressions.
                    List<String> imp = thirdAdInfo.getInLine().getImpressions();
                    if (imp != null && !imp.isEmpty())
                    {
                        macroExchange(adInfo.macros, imp);
                        adInfo.impressions.addAll(imp);
                    }

                    List<VastAdInfo.InLine.Creative> list = thirdAdInfo.getInLine().getCreatives();
                    if (list != null && !list.isEmpty())
                    {
                        VastAdInfo.InLine.Creative.Linear linear = list.get(0).getLinear();
                        if (linear != null)
                        {
                            List<VastAdInfo.InLine.Creative.Linear.MediaFile> mediaFiles = linear.getMediaFiles();
                            // Duration and tracking from the third-party ad are taken only when it
                            // has at least one media file.
                            if (mediaFiles != null && !mediaFiles.isEmpty())
                            {
                                mediaFile = VastMediaFileChooser.chooseMediaFileByFt(
                                        linear.getMediaFiles(), context);

                                if (linear.getDuration() != null)
                                {
                                    vastTagDuration = DateUtil.getSeconds(linear.getDuration());
                                }

                                // The macro rewrite changes the third-party ad's own tracking
                                // objects before they are added to this ad's lists.
                                macroExchangeTrackEvent(adInfo.macros,
                                        linear.getTrackingEvents());
                                adInfo.trackingEvents.addAll(linear.getTrackingEvents());
                                macroExchangeClickTrack(adInfo.macros,
                                        linear.getClickTrackings());
                                adInfo.clickTrackings.addAll(linear.getClickTrackings());
                                adInfo.videoClicks.addAll(linear.getVideoClicks());
                            }
                        }
                    }
                }
                if (backupAdList != null && (playindex < backupAdList
                        .size()) && !isbackup)
                {
                    if (!adInfo.isOral)
                    {
                        backup = backupAdList.get(playindex);
                    }
                }
            }

            // Also covers an ad with no duration: with duration 0 and skip offset 3, the offset
            // becomes 5. With duration 15 and offset 20 it also becomes 5. An offset of 0 is
            // always kept.
            if (skipOffset > vastTagDuration)
            {
                // a skip offset longer than the ad is not allowed
                skipOffset = DEFAULT_SKIP_TIME;
            }

            adInfo.setSkipOffset(skipOffset);

            // Duration and play mode are set only together with a chosen media file; otherwise
            // they keep their previous values.
            if (mediaFile != null)
            {
                adInfo.currentMediaFile = mediaFile;
                adInfo.duration = vastTagDuration;
                // A file counts as image or video only when its URL passes URLUtil.isValidUrl and
                // AdUtils recognises its type. Anything else is UNKNOW.
                if (mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl())
                        && AdUtils.isImgAd(mediaFile.getType()))
                {
                    adInfo.playMode = VastAdInfo.PlayMode.IMAGE;
                }
                else if (mediaFile != null && mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl())
                        && AdUtils.isVideoAd(mediaFile.getType())){
                    adInfo.playMode = VastAdInfo.PlayMode.VIDEO;

                }else
                {
                    adInfo.playMode = VastAdInfo.PlayMode.UNKNOW;
                }
            }

            if (backup != null)
            {
                // The backup is migrated with the same index and isbackup true, so its own fields
                // are filled and it picks no backup of its own.
                migrateAdMediaFile(backup, backupAdList, playindex, true);
                // A zero duration on either side becomes 15 seconds. The backup is then cut to the
                // shorter of the two: main 10 and backup 30 gives the backup 10; main 0 and backup
                // 20 gives both 15.
                if (adInfo.duration == 0)
                {
                    adInfo.duration = 15;
                }
                if (backup.duration == 0)
                {
                    backup.duration = 15;
                }
                backup.duration =
                        adInfo.duration > backup.duration ? backup.duration : adInfo.duration;
                adInfo.setBackupAd(backup);
            }
        }
        catch (Exception e)
        {
            LogUtils.error(e.toString());
        }
    }

    /**
     * For a wrapper ad, fetches its tag URI, parses the response and attaches the first parsed ad
     * as the third-party ad. It then sends the matching notice URLs and recurses into the first
     * backup ad of the wrapper's first extension. For an inline ad only the backup recursion
     * happens. Only the first backup at each level is followed.
     */
    public void requestVastThirdAdInfos(VastAdInfo adInfo, AdParam adParam)
    {
        if (adInfo.getWrapper() != null)
        {
            // Marks the session as containing a wrapper ad as soon as any wrapper is seen, before
            // its request succeeds.
            AdSsaInfoManager.getAdSsaInfoManager().setHasWrapperAd(true);
            VastAdInfo.InLine.Creative.Linear.Wrapper wrapper = adInfo.getWrapper();
            String url = wrapper.getVastAdTagUri();
            BaseLocalModel model = doAdHttpGetRequest(url);
            String data = "";
            if (model != null)
            {
                data = model.getData();
                // A non-2xx status is reported as REQ_THIRD_VAST_FAIL, and whatever body came back
                // is still parsed.
                if ((model.getErrorCode() < 200 || model.getErrorCode() >= 300))
                {
                    try
                    {
                        SNStatsPlayParams statsPlayParams = new SNStatsPlayParams();
                        statsPlayParams.setStatsAdType(2);
                        statsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                        statsPlayParams.setCnt(1);
                        statsPlayParams.setEt(AdErrorEnum.REQ_THIRD_VAST_FAIL.val());
                        statsPlayParams.setRqul(url);
                        statsPlayParams.setRqcd(model.getErrorCode());
                        AdStatsManager.getInstance(context).sendAdStats(statsPlayParams);
                    }
                    catch (Exception e)
                    {
                        LogUtils.error(
                                "adlog: request third ad fails, message:" + e.getMessage());
                    }
                }
            }
            ArrayList<VastAdInfo> vastAdInfoList = new VastAdInfoParser(data).parse();
            if (vastAdInfoList != null && !vastAdInfoList.isEmpty())
            {
                // Only the first parsed ad is kept; any further ads in the third-party response
                // are dropped.
                adInfo.setThirdAdInfo(vastAdInfoList.get(0));
            }

            try
            {
                // No body or no parsed ad counts as a no-fill, which sends the wrapper's
                // no-ad-return notice. This needs a non-empty tag URL and a first creative with a
                // creative extension; otherwise the exception is logged.
                if (TextUtils.isEmpty(data) || vastAdInfoList == null || vastAdInfoList.size() == 0)
                {
                    if (!TextUtils.isEmpty(url))
                    {
                        VastAdInfo.InLine.Creative creative =
                                adInfo.getWrapper().getCreatives().get(0);
                        VastAdInfo.InLine.Creative.Linear linear = creative.getLinear();
                        VastAdInfo.InLine.Creative.Linear.CreativeExtension
                                creativeExtension = linear.getCreativeExtensions().get(0);
                        String nmonitorurl = creativeExtension.getNoAdReturnNoticeUrl();
                        sendNoticeUrlStatistics(adParam, nmonitorurl, adInfo);
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.info("adlog: send no return url error : " + e.getMessage());
            }


            try
            {
                // When the third-party request filled, the wrapper-fill notice is sent. In every
                // other case, including an empty tag URL, the backup notice is considered instead,
                // so a no-fill can send both this one and the no-return notice above.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data) && vastAdInfoList !=
                        null && vastAdInfoList.size() != 0)
                {
                    VastAdInfo.InLine.Creative creative =
                            adInfo.getWrapper().getCreatives().get(0);
                    VastAdInfo.InLine.Creative.Linear linear = creative.getLinear();
                    VastAdInfo.InLine.Creative.Linear.CreativeExtension
                            creativeExtension = linear.getCreativeExtensions().get(0);
                    String nmonitorurl = creativeExtension.getWrapperFillNoticeUrl();
                    sendNoticeUrlStatistics(adParam, nmonitorurl, adInfo);
                }
                else
                {
                    VastAdInfo.InLine.Creative creative =
                            adInfo.getWrapper().getCreatives().get(0);
                    VastAdInfo.InLine.Creative.Linear linear = creative.getLinear();
                    VastAdInfo.InLine.Creative.Linear.CreativeExtension
                            creativeExtension = linear.getCreativeExtensions().get(0);
                    String nmonitorurl = creativeExtension.getWrapperBackupNoticeUrl();
                    // The backup notice is sent only when its query holds the exact pair
                    // existBackupAd=1, compared without case. "a=1&existBackupAd=1" sends it,
                    // while "existBackupAd=0" does not. The loop stops at the first match, so it
                    // is sent at most once. A URL that URI cannot parse ends in the catch below.
                    URI uri = new URI(nmonitorurl);
                    LogUtils.error("uri--query: " + uri.getQuery());
                    String parameter = uri.getQuery();
                    if (!TextUtils.isEmpty(parameter))
                    {
                        String[] pars = parameter.split("&");
                        if (pars != null)
                        {
                            for (int i = pars.length - 1; i >= 0; i--)
                            {
                                if (pars[i].equalsIgnoreCase("existBackupAd=1"))
                                {
                                    sendNoticeUrlStatistics(adParam, nmonitorurl, adInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.info("adlog: send wrapper url error : " + e.getMessage());
            }

            // Backups are resolved the same way, so a backup that is itself a wrapper gets its
            // third-party ad before migrateAdMediaFile reaches it.
            List<VastAdInfo.InLine.Creative.Linear.Extension> extensions = wrapper.getExtensions();
            if (extensions != null && !extensions.isEmpty())
            {
                List<VastAdInfo> backupAdList = extensions.get(0).getBackupAdList();
                if (backupAdList != null && !backupAdList.isEmpty())
                {
                    VastAdInfo vastAdInfo = backupAdList.get(0);
                    LogUtils.debug("adlog: " + vastAdInfo.getId());
                    requestVastThirdAdInfos(vastAdInfo, adParam);
                }
            }
        }
        else
        {
            // Inline ads need no third-party request; only their first backup ad is resolved.
            VastAdInfo.InLine inLine = adInfo.getInLine();
            if (inLine != null)
            {
                List<VastAdInfo.InLine.Creative.Linear.Extension> extensions = inLine
                        .getExtensions();
                if (extensions != null && !extensions.isEmpty())
                {
                    List<VastAdInfo> backupAdList = extensions.get(0).getBackupAdList();
                    if (backupAdList != null && !backupAdList.isEmpty())
                    {
                        VastAdInfo vastAdInfo = backupAdList.get(0);
                        LogUtils.debug("adlog: " + vastAdInfo.getId());
                        requestVastThirdAdInfos(vastAdInfo, adParam);
                    }
                }
            }
        }
    }


    /**
     * Sends and logs nNoticeUrl. vastInfosB must have a wrapper with at least one creative, or
     * this throws.
     */
    public void sendNoticeUrlStatistics(AdParam adParam, String nNoticeUrl,
            VastAdInfo vastInfosB)
    {
        // Nothing is sent when either the ad or the parameters are null. adParam is checked but
        // not otherwise used here.
        if (vastInfosB != null && adParam != null)
        {
            LogUtils.info("adlog: send no return url : " + nNoticeUrl);

            VastAdInfo.InLine.Creative.Linear.CreativeExtension
                    creativeExtension =
                    vastInfosB.getWrapper().getCreatives()
                            .get(0).getLinear().getCreativeExtensions().get(0);
            // The sdk monitor value from the wrapper's first creative extension is passed along
            // with the notice URL; a null extension sends an empty string.
            String sdkMonitorUrl = creativeExtension == null ? "" :
                    creativeExtension.getSdkMonitor();
            SendMonitorRequest.sendMonitor(context, nNoticeUrl, sdkMonitorUrl, false);
        }
    }

}
