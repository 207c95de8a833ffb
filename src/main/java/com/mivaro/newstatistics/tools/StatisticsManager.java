/*
 * Records app analytics events and uploads them in batches. Tracking calls turn each event into a
 * JSON string and append or store it under a per-type key in EventStore. sendData later drains
 * those keys for the types whose interval matches tickCount (or for every type when sendType is
 * 2), pairs each batch of up to 20 objects with a shared device and user JSON ("sys"), adds
 * records left in the persisted retry queue, and uploads them to the URL from fetchUploadUrl;
 * records that fail go back into that queue through enqueue. onAppForeground and endSession
 * bracket a session: they start and stop the one-second timer, write the start and end records,
 * and decide when a new session id is needed. Setters that change sys fields raise sysDataUpdated,
 * so cacheSysData persists the new sys JSON for the next process start.
 */
package com.mivaro.newstatistics.tools;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.newstatistics.h5parse.JSBridgeWebChromeClient;
import com.mivaro.newstatistics.h5parse.SingleExecutor;
import com.mivaro.newstatistics.httputils.ExecutorManager;
import com.mivaro.newstatistics.httputils.NetworkService;
import com.mivaro.newstatistics.httputils.SendResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared tracker whose state lives in public fields; the static methods that take a manager
 * give outside classes access to private behaviour such as config fetching, record building and
 * the callback.
 */
public final class StatisticsManager {
    /**
     * Created lazily by getInstance with the Context of its first caller; later calls return it
     * and ignore their Context.
     */
    public static StatisticsManager instance;
    public SendResultCallback sendResultCallback;
    public Timer timer;
    public TimerTask timerTask;

    /**
     * 是否从后台进入前台
     */
    public boolean inBackground = true;

    /**
     * Device visitor id from DeviceInfo2; it seeds every new session id created by
     * HashUtils.createId.
     */
    public String visitorId = "";
    public String macAddress = "";
    public int pageNumber = 0;
    /**
     * Created from visitorId when buildSysData finds it empty, and replaced when the app returns
     * after more than 30 seconds in the background.
     */
    public String sessionId = "";
    /**
     * Page name of the previous native or H5 page, written as "furl" into the next page record;
     * endSession clears it so a new session starts with no referrer.
     */
    public String fromUrl = "";
    public String appStartTime = "";
    /**
     * Cached JSON string of device and user fields sent as "sys" with every record; while it is
     * empty, addSendData and createSendData build nothing.
     */
    public String sysData = "";
    /**
     * Records waiting for upload, each a map with the keys "t", "biz" and "sys";
     * collectCachedEvents replaces the list on each pass and loadSendQueue appends the retried
     * records to it.
     */
    public List sendList = new ArrayList<>();
    /**
     * With 2, shouldSend lets every type through and clearPageData clears open pages; any other
     * value gates each type by its interval.
     */
    public int sendType = 1;
    /**
     * Default interval copied to every type by resetUploadIntervals; startTimer keeps it within 1
     * to 120.
     */
    public long uploadInterval = 120L;

    /**
     * 事件进行时，对于事件计数
     */
    public int tickCount = 1;
    /**
     * Set by collectCachedEvents when any event key held data; while it is false, sendData stops
     * before loading the retry queue or uploading.
     */
    public boolean hasData = false;
    /**
     * Maps a DataType name to its interval as a Long: resetUploadIntervals gives every type the
     * default, then applyUploadIntervals overrides it with positive values from the server config.
     */
    public Map intervalMap = new HashMap<>();
    /**
     * The "appConfig" object of the last config response; it stays null until fetchUploadUrl gets
     * a response.
     */
    public JSONObject appConfig = null;
    // 记录app进入后台时间
    public long backgroundTime = 0L;
    //上一次上传时间
    public long lastUploadTime = 0L;
    public String terminalType = "";
    public Map extMap = new HashMap<>();
    public String vipType = "";
    public String phoneNumber = "";
    public String startType = "";
    public String controlMode = "";
    public String userMode = "";
    public String snMemberId = "";
    public String ppid = "";
    public String loginId = "";
    public String ppUid = "";
    public String loginMode = "";
    public String sourceChannel = "";
    public String appKey = "";
    public String os = "";
    public String deviceId = "";
    public String appVersion = "";
    public String downChannel = "";
    public String imei = "";
    public String androidId = "";
    public String brand = "";
    public String screenResolution = "";
    /**
     * Dirty flag raised by setters whose values feed sysData; cacheSysData rebuilds and persists
     * sysData only while it is set, then clears it.
     */
    public boolean sysDataUpdated = true;
    public final int batchSize = 20;
    public final int maxQueueSize = 50;
    /**
     * Open H5 page record from onPageInfo; saveH5PageInfo stamps its leave time and moves it into
     * "sa2_page" on the next page, pause or session end, then clears it so each H5 page is closed
     * once.
     */
    public Map h5PageInfo = null;
    public String carrier = "";
    public String imid = "";
    public String icid = "";
    public String ram = "";
    public String cpuArch = "";
    public String cpuModel = "";
    public String location = "";
    /**
     * "0" when no login id is known and "1" otherwise, as decided by setLoginInfo; onSignOut sets
     * it back to "0".
     */
    public String loginType = "0";
    public boolean isH5PV = false;
    /**
     * Extra fields that go into the "ext" of both the start and the end record; putLogoutExt only
     * adds entries, and endSession also writes "startmode" into it.
     */
    public Map logoutExtMap = new HashMap<>();
    /**
     * "1" until the first endSession, then "2", so start and end records after the first
     * foreground session carry a different "startmode".
     */
    public String startMode = "1";
    public Context context;
    public NetworkService networkService;
    /**
     * Native pages resumed and not yet paused, each the full resume record; onResume uses the last
     * entry to skip a repeated resume, and onPause merges the matching entry into the pause
     * record.
     */
    public List pageList;
    public EventStore eventStore;
    /**
     * 维护网络请求队列
     */
    public ExecutorManager executorManager;
    public DeviceInfo2 deviceInfo;
    /**
     * Exposure events are handed to this batcher instead of being appended to the store directly.
     */
    public EventBatcher eventBatcher;

    /**
     * The order of steps matters: restoreCachedData runs while intervalMap is still empty, but it
     * sets sendType to 2, so shouldSend never reads an interval there. sendType and hasData are
     * then reset for normal operation.
     */
    public StatisticsManager(Context context) {
        this.context = context;
        networkService = NetworkService.getInstance(context);
        pageList = new ArrayList<>();
        eventStore = EventStore.getInstance(context);
        restoreCachedData();
        executorManager = ExecutorManager.getInstance();
        // deviceInfo is assigned here because getMacAddress, on the next line, calls
        // deviceInfo.isMacValid.
        appVersion = (deviceInfo = DeviceInfo2.getInstance(context)).getAppVersion();
        macAddress = getMacAddress();
        visitorId = deviceInfo.getVisitorId();
        androidId = deviceInfo.getAndroidId();
        os = DeviceInfo2.getOsVersion();
        deviceId = DeviceInfo2.getDeviceId();
        screenResolution = deviceInfo.getScreenResolution();
        ram = DeviceInfo2.getRam();
        cpuArch = DeviceInfo2.getCpuArch();
        DeviceInfo2.SimInfo simInfo = deviceInfo.getSimInfo();
        imid = simInfo.imid;
        carrier = simInfo.carrier;
        icid = simInfo.icid;
        cpuModel = DeviceInfo2.getCpuModel();
        brand = DeviceInfo2.getBrand();
        // appConfig is still null here, so every type gets the 120 default until a config arrives.
        resetUploadIntervals(uploadInterval);
        hasData = false;
        sendType = 1;
        // Clearing the flag makes fetchUploadUrl request the server config again once in each
        // process, and makes onAppForeground schedule TrackerInitTask.
        eventStore.put("sa2_initconfigflag", "");
        eventBatcher = new EventBatcher(context);
    }

    /**
     * Returns the callback it stores, so the caller can use the assignment as a value.
     */
    public static SendResultCallback setSendCallback(StatisticsManager manager, SendResultCallback callback) {
        manager.sendResultCallback = callback;
        return callback;
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    /**
     * May request the server config over the network before returning the upload URL; see
     * fetchUploadUrl.
     */
    public static String readConfig(StatisticsManager manager) {
        return manager.fetchUploadUrl();
    }

    /**
     * Unlike createSendData, this does not build sysData when it is empty, and it returns an empty
     * map rather than null. "t" is the enum ordinal, so reordering DataType changes the codes on
     * the wire.
     */
    public static Map buildRecordOf(StatisticsManager manager, StatisticConstant.DataType type, String biz) {
        Map map = new HashMap<>();
        if (TextUtils.isEmpty(manager.sysData)) {
            return map;
        }
        if (TextUtils.isEmpty(biz)) {
            return map;
        }
        map.put("t", String.valueOf(type.ordinal()));
        map.put("biz", biz);
        map.put("sys", manager.sysData);
        return map;
    }

    /**
     * Builds sysData on demand, then appends the record; a batch is dropped without notice when
     * biz is empty or sysData stays empty.
     */
    private void addSendData(StatisticConstant.DataType type, String biz) {
        if (TextUtils.isEmpty(sysData)) {
            buildSysData();
        }
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(sysData)) {
            Map map = new HashMap<>();
            map.put("t", String.valueOf(type.ordinal()));
            map.put("biz", biz);
            map.put("sys", sysData);
            sendList.add(map);
        }
    }

    /**
     * Uploads a single record; when the network is down, the URL is empty or uploadLog reports
     * failure, the record is stored as a query string in the persisted retry queue. A null map
     * does nothing.
     */
    public static void sendOrCache(StatisticsManager manager, String url, Map map) {
        if (map == null) {
            return;
        }
        boolean canSend = NetworkService.isNetworkAvailable(manager.context) && !TextUtils.isEmpty(url);
        if (!canSend || !manager.networkService.uploadLog(url, map)) {
            manager.enqueue(toQueryString(map));
        }
    }

    /**
     * Each record is tried on its own, so a failure in the middle of the list re-queues only that
     * record and the loop goes on with the rest.
     */
    private void sendOrCache(String url, List list) {
        if (list != null && !list.isEmpty()) {
            boolean canSend = NetworkService.isNetworkAvailable(context) && !TextUtils.isEmpty(url);
            for (Map map : (List<Map>) list) {
                // data that could not be sent stays in the persisted send queue
                if (!canSend || !networkService.uploadLog(url, map)) {
                    enqueue(toQueryString(map));
                }
            }
        }
    }

    /**
     * optLong returns 0 for a missing or non-numeric key, and only positive values are applied, so
     * absent settings keep the current interval. Server names map to types: access to ONPAUSE,
     * event to CLICK, accessing to PAGEIN, launchstart to APPSTARTTIME, playheartbeat to
     * HEARTBEAT; types with no key keep the default.
     */
    private void applyUploadIntervals(JSONObject jSONObject) {
        long optLong = jSONObject.optLong("upload.interval.access");
        long optLong2 = jSONObject.optLong("upload.interval.event");
        long optLong3 = jSONObject.optLong("upload.interval.search");
        long optLong4 = jSONObject.optLong("upload.interval.exposure");
        long optLong5 = jSONObject.optLong("upload.interval.custom");
        long optLong6 = jSONObject.optLong("upload.interval.play");
        long optLong7 = jSONObject.optLong("upload.interval.launchstart");
        long optLong8 = jSONObject.optLong("upload.interval.accessing");
        long optLong9 = jSONObject.optLong("upload.interval.register");
        long optLong10 = jSONObject.optLong("upload.interval.playheartbeat");
        if (optLong > 0) {
            this.intervalMap.put(StatisticConstant.DataType.ONPAUSE.name(), Long.valueOf(optLong));
        }
        if (optLong2 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.CLICK.name(), Long.valueOf(optLong2));
        }
        if (optLong3 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.SERACH.name(), Long.valueOf(optLong3));
        }
        if (optLong4 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.EXPOSURE.name(), Long.valueOf(optLong4));
        }
        if (optLong5 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.CUSTOMEEVENT.name(), Long.valueOf(optLong5));
        }
        if (optLong6 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.PLAY.name(), Long.valueOf(optLong6));
        }
        if (optLong7 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.APPSTARTTIME.name(), Long.valueOf(optLong7));
        }
        if (optLong8 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.PAGEIN.name(), Long.valueOf(optLong8));
        }
        if (optLong9 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.REGISTER.name(), Long.valueOf(optLong9));
        }
        if (optLong10 > 0) {
            this.intervalMap.put(StatisticConstant.DataType.HEARTBEAT.name(), Long.valueOf(optLong10));
        }
    }

    // sendType 2 sends everything; otherwise only types whose interval divides the tick count
    private boolean shouldSend(StatisticConstant.DataType type) {
        if (this.sendType == 2) {
            return true;
        }
        // Worked example: interval 3 sends at tickCount 3, 6, 9 and skips 7; an interval of 0
        // never sends while sendType is 1.
        long interval = (Long) intervalMap.get(type.name());
        return interval != 0L && tickCount % interval == 0L;
    }

    /**
     * Returns null instead of a map when biz or sysData is empty; the static sendOrCache ignores a
     * null map.
     */
    private Map createSendData(StatisticConstant.DataType type, String biz) {
        if (TextUtils.isEmpty(sysData)) {
            buildSysData();
        }
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(sysData)) {
            Map map = new HashMap<>();
            map.put("t", String.valueOf(type.ordinal()));
            map.put("biz", biz);
            map.put("sys", sysData);
            return map;
        }
        return null;
    }

    /**
     * Public path into createSendData, which may build sysData as a side effect.
     */
    public static Map buildDataMap(StatisticsManager manager, StatisticConstant.DataType type, String biz) {
        return manager.createSendData(type, biz);
    }

    /**
     * Defaults are written first and config values second, so configured intervals win even after
     * startTimer resets the defaults.
     */
    private void resetUploadIntervals(long interval) {
        for (StatisticConstant.DataType type : StatisticConstant.DataType.values()) {
            intervalMap.put(type.name(), interval);
        }
        JSONObject config = this.appConfig;
        if (config != null) {
            applyUploadIntervals(config);
        }
    }

    public static void rebuildSysData(StatisticsManager manager) {
        manager.buildSysData();
    }

    /**
     * Post-increment: returns the current value and then advances it, so with tickCount 1 the
     * caller gets 1 and the field becomes 2.
     */
    public static int nextCounter(StatisticsManager manager) {
        return manager.tickCount++;
    }

    public static NetworkService getNetworkHelper(StatisticsManager manager) {
        return manager.networkService;
    }

    /**
     * Same result as toJsonString.
     */
    public static String ds(Map map) {
        return toJsonString(map);
    }

    // splits separated json objects into json arrays of at most 20 entries
    public static List splitToJsonArrays(String data, String separator) {
        if (data.length() <= 0) {
            return new ArrayList<>();
        }
        JSONArray array = new JSONArray();
        List list = new ArrayList<>();
        try {
            // String.split takes a regex, and the "!#@#!" separator used here has no regex
            // metacharacters, so it splits on the literal text.
            if (data.contains(separator)) {
                String[] items = data.split(separator);
                int length = items.length;
                // Worked example: 45 items give 45 / 20 = 2 full batches plus a remainder of 5, so
                // 3 batches of indexes 0-19, 20-39 and 40-44.
                int batchCount = length / 20;
                if (length % 20 != 0) {
                    batchCount++;
                }
                for (int batch = 0; batch < batchCount; batch++) {
                    int end = (batch + 1) * 20;
                    if (length <= end) {
                        end = length;
                    }
                    JSONArray batchArray = new JSONArray();
                    for (int index = batch * 20; index < end; index++) {
                        batchArray.put(new JSONObject(items[index]));
                    }
                    list.add(batchArray.toString());
                }
            } else {
                // Input without the separator is taken as one JSON object and wrapped in a
                // one-element array.
                array.put(new JSONObject(data));
                list.add(array.toString());
            }
        } catch (JSONException e) {
            // A malformed item abandons the remaining batches; the batches already built are still
            // returned.
            Logger.error("StatisticsService", e.toString(), e);
        }
        return list;
    }

    public static int getPageSeq(StatisticsManager manager) {
        return manager.pageNumber;
    }

    /**
     * Produces "t=<t>&biz=<biz>&sys=<sys>". If any of the three is missing or empty, the result is
     * just "t=", which parseQueryString turns into an empty map, so loadSendQueue drops it.
     */
    public static String toQueryString(Map map) {
        StringBuilder stringBuilder = new StringBuilder("t=");
        String str = (String) map.get("t");
        String str2 = (String) map.get("biz");
        String str3 = (String) map.get("sys");
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            stringBuilder.append(str);
            stringBuilder.append("&biz=");
            stringBuilder.append(str2);
            stringBuilder.append("&sys=");
            stringBuilder.append(str3);
        }
        return stringBuilder.toString();
    }

    public static SendResultCallback getSendCallback(StatisticsManager manager) {
        return manager.sendResultCallback;
    }

    /**
     * Each map value is put into the JSONObject as it is, so nested values such as an "ext"
     * JSONObject stay nested in the output; a failed put is logged and the keys added so far are
     * kept.
     */
    public static String toJsonString(Map map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                object.put((String) entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.error("StatisticsService", e.toString(), e);
        }
        return object.toString();
    }

    /**
     * Closes the open H5 page: its leave time goes in "ot" and the record joins the native pause
     * records under "sa2_page".
     */
    private void saveH5PageInfo() {
        if (h5PageInfo == null) {
            return;
        }
        Logger.debug("StatisticsService", "pageinfo---saveH5PageInfo---start--");
        String timestamp = StatisticsUtils.timestamp();
        h5PageInfo.put("ot", timestamp);
        eventStore.append("sa2_page", toJsonString(h5PageInfo));
        h5PageInfo = null;
        Logger.debug("StatisticsService", "pageinfo---saveH5PageInfo---end--");
    }

    /**
     * The persisted copy is what restoreCachedData reads on the next process start, so events left
     * from this run are sent with this run's sys data.
     */
    private void cacheSysData() {
        if (sysDataUpdated) {
            sysDataUpdated = false;
            buildSysData();
            eventStore.put("sa2_cacheSysData", sysData);
        }
    }

    /**
     * Pause fields override resume fields of the same name in the merged record. Each pageList
     * entry whose "curl" matches is written, but only the last matching index is removed. A pause
     * with no matching resume writes nothing.
     */
    private void onPause(Map map, Map map2) {
        Logger.debug("StatisticsService", "pageinfo---onPause---start--");
        saveH5PageInfo();
        Logger.debug("StatisticsService", "pageinfo---onPause info--" + map);
        String timestamp = StatisticsUtils.timestamp();
        Map map3 = new HashMap<>();
        int matchedIndex = -1;
        for (int i = 0; i < pageList.size(); i++) {
            Map map4 = (Map) pageList.get(i);
            if (map.get("curl").equals(map4.get("curl"))) {
                map3.putAll(map4);
                map3.putAll(map);
                map3.put("ot", timestamp);
                if (map2 != null && map2.size() > 0) {
                    map3.put("ext", new JSONObject(map2));
                }
                eventStore.append("sa2_page", toJsonString(map3));
                matchedIndex = i;
            }
        }
        if (matchedIndex >= 0) {
            pageList.remove(matchedIndex);
            Logger.debug("StatisticsService", "pageinfo---onPause---pageNumber--" + pageNumber);
        }
        Logger.debug("StatisticsService", "pageinfo---onPause---end--");
    }

    /**
     * The config is requested only while "sa2_initconfigflag" is empty and the network is up. A
     * successful response with an appConfig sets the flag, so later calls go straight to
     * buildBaseUrl. Only non-empty URLs overwrite the stored ones.
     */
    private String fetchUploadUrl() {
        if (TextUtils.isEmpty(eventStore.get("sa2_initconfigflag")) && NetworkService.isNetworkAvailable(context)) {
            JSONObject response = networkService.fetchConfig(appKey);
            if (response != null) {
                JSONObject config = response.optJSONObject("appConfig");
                appConfig = config;
                if (config != null) {
                    String url = config.optString("log.url.sit");
                    if (!TextUtils.isEmpty(url)) {
                        eventStore.put("sa2_sitUrl", url);
                    }
                    url = config.optString("log.url.prd");
                    if (!TextUtils.isEmpty(url)) {
                        eventStore.put("sa2_prdUrl", url);
                    }
                    url = config.optString("log.url.pre");
                    if (!TextUtils.isEmpty(url)) {
                        eventStore.put("sa2_preUrl", url);
                    }
                    eventStore.put("sa2_initconfigflag", "1");
                    applyUploadIntervals(appConfig);
                }
            }
        }
        // The URL comes from NetworkService.buildBaseUrl given the store, which holds any URLs
        // saved above.
        return networkService.buildBaseUrl(eventStore);
    }

    /**
     * Same as toJsonArrayString.
     */
    public static String normalizeJsonArray(String data) {
        return toJsonArrayString(data);
    }

    // data left over from the last run is queued for sending
    private void restoreCachedData() {
        // sysData is taken from the previous run's cache; an empty value means that run left no
        // sys data, so there is nothing to restore.
        if (TextUtils.isEmpty(sysData = eventStore.get("sa2_cacheSysData"))) {
            return;
        }
        // Forces collection of every type, whatever its interval, so all leftover events are
        // picked up.
        sendType = 2;
        collectCachedEvents();
        if (sendList.size() > 0) {
            for (Map map : (List<Map>) sendList) {
                // Leftover records go into the persisted retry queue rather than being uploaded
                // from the constructor; a later sendData loads them through loadSendQueue.
                enqueue(toQueryString(map));
            }
        }
        Logger.debug("StatisticsService", "saveExitDatas sendType = " + sendType);
        clearPageData();
    }

    /**
     * Reverse of toQueryString. Example: "t=3&biz=X&sys=Y" has "&biz=" at 3 and "&sys=" at 9,
     * giving t = substring(2,3) "3", biz = substring(8,9) "X" and sys = substring(14) "Y". A
     * string without the prefix or either marker gives an empty map.
     */
    public static Map parseQueryString(String str) {
        Map hashMap = new HashMap<>();
        if (str.startsWith("t=")) {
            int indexOf = str.indexOf("&biz=");
            int indexOf2 = str.indexOf("&sys=");
            if (indexOf > 0 && indexOf2 > 0) {
                try {
                    hashMap.put("t", str.substring(2, indexOf));
                    hashMap.put("biz", str.substring(indexOf + 5, indexOf2));
                    hashMap.put("sys", str.substring(indexOf2 + 5));
                } catch (Exception e) {
                    hashMap = new HashMap<>();
                }
            }
        }
        return hashMap;
    }

    /**
     * Optional fields are written only when non-empty, while fields such as "apv", "mac", "vid"
     * and "di" are always written. If anything throws, sysData keeps its previous value.
     */
    private void buildSysData() {
        JSONObject object = new JSONObject();
        try {
            object.put("i", appKey);
            object.put("v", "2.1.7");
            if (!TextUtils.isEmpty(snMemberId)) {
                object.put("snid", snMemberId);
            }
            if (!TextUtils.isEmpty(ppid)) {
                object.put("ppid", ppid);
            }
            if (!TextUtils.isEmpty(loginId)) {
                object.put("login_id", loginId);
            }
            object.put("logintp", loginType);
            if (!TextUtils.isEmpty(terminalType)) {
                object.put("ter", terminalType);
            }
            if (!TextUtils.isEmpty(downChannel)) {
                object.put("apcn", downChannel);
            }
            if (!TextUtils.isEmpty(sourceChannel)) {
                object.put("srcn", sourceChannel);
            }
            object.put("apv", appVersion);
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacAddress();
            }
            object.put("mac", macAddress);
            object.put("vid", visitorId);
            object.put("di", deviceId);
            object.put("nt", deviceInfo.getNetworkType());
            object.put("os", os);
            if (!TextUtils.isEmpty(phoneNumber)) {
                object.put("phn", phoneNumber);
            }
            if (TextUtils.isEmpty(sessionId)) {
                // The first sys data built with no session creates the session id, so records
                // always carry a "sid".
                sessionId = HashUtils.createId(visitorId);
            }
            object.put("sid", sessionId);
            if (!TextUtils.isEmpty(vipType)) {
                object.put("utp", vipType);
            }
            // The copy keeps extMap itself unchanged; device fields put later replace any caller
            // ext entry with the same key.
            Map hashMap2 = new HashMap<>(extMap);
            // A stored IMEI is used first; the device is asked only when none is stored, and an
            // IMEI read successfully is stored for later builds.
            if (TextUtils.isEmpty(imei = eventStore.get("sa2_initimei"))) {
                if (TextUtils.isEmpty(imei = deviceInfo.getImei())) {
                    imei = null;
                } else {
                    eventStore.put("sa2_initimei", imei);
                }
            }
            hashMap2.put("imei_id", imei);
            if (!TextUtils.isEmpty(androidId)) {
                hashMap2.put("Android_id", androidId);
            }
            if (!TextUtils.isEmpty(loginMode)) {
                hashMap2.put("login_mode", loginMode);
            }
            if (!TextUtils.isEmpty(ppUid)) {
                hashMap2.put("ppuid", ppUid);
            }
            if (!TextUtils.isEmpty(location)) {
                hashMap2.put("loc", location);
            }
            hashMap2.put("ram", ram);
            hashMap2.put("cpuarch", cpuArch);
            hashMap2.put("cpumodel", cpuModel);
            hashMap2.put("sr", screenResolution);
            hashMap2.put("appid", context.getApplicationContext().getPackageName());
            if (!TextUtils.isEmpty(icid)) {
                hashMap2.put("icid", icid);
            }
            if (!TextUtils.isEmpty(imid)) {
                hashMap2.put("imid", imid);
            }
            if (!TextUtils.isEmpty(carrier)) {
                hashMap2.put("carrier", carrier);
            }
            hashMap2.put("brand", brand);
            object.put("ext", new JSONObject(hashMap2));
            sysData = object.toString();
        } catch (Exception e) {
            Logger.error("StatisticsService", e.toString(), e);
        }
        Logger.debug("StatisticsService", "SAData---sysdata:" + sysData);
    }

    /**
     * For each type that passes shouldSend, its stored string is split into arrays of at most 20
     * objects, each array becomes one record in sendList, and the key is then emptied. The records
     * now exist only in memory, and sendOrCache puts any that fail back into the retry queue.
     */
    private void collectCachedEvents() {
        sendList = new ArrayList<>();
        if (shouldSend(StatisticConstant.DataType.ONPAUSE)) {
            String data = eventStore.get("sa2_page");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.ONPAUSE, item);
                }
                eventStore.put("sa2_page", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.CLICK)) {
            String data = eventStore.get("sa2_click");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.CLICK, item);
                }
                eventStore.put("sa2_click", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.SERACH)) {
            String data = eventStore.get("sa2_search");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.SERACH, item);
                }
                eventStore.put("sa2_search", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.REGISTER)) {
            String data = eventStore.get("sa2_register");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.REGISTER, item);
                }
                eventStore.put("sa2_register", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.EXPOSURE)) {
            String data = eventStore.get("sa2_exposure");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.EXPOSURE, item);
                }
                eventStore.put("sa2_exposure", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.CUSTOMEEVENT)) {
            String data = eventStore.get("sa2_customevent");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.CUSTOMEEVENT, item);
                }
                eventStore.put("sa2_customevent", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.PLAY)) {
            String data = eventStore.get("sa2_play");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.PLAY, item);
                }
                eventStore.put("sa2_play", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.APPSTARTTIME)) {
            String data = eventStore.get("sa2_appStartTime");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                Logger.debug("StatisticsService", "startTime = " + data);
                // The start and end keys are written with put, not append, so they hold one
                // object, which is wrapped as a one-element array instead of being split.
                String item = toJsonArrayString(data);
                addSendData(StatisticConstant.DataType.APPSTARTTIME, item);
                eventStore.put("sa2_appStartTime", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.APPENDTIME)) {
            String data = eventStore.get("sa2_appEndTime");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                String item = toJsonArrayString(data);
                addSendData(StatisticConstant.DataType.APPENDTIME, item);
                eventStore.put("sa2_appEndTime", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.PAGEIN)) {
            String data = eventStore.get("sa2_page_new");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.PAGEIN, item);
                }
                eventStore.put("sa2_page_new", "");
            }
        }
        if (shouldSend(StatisticConstant.DataType.HEARTBEAT)) {
            String data = eventStore.get("sa2_heartbeat");
            if (!TextUtils.isEmpty(data)) {
                this.hasData = true;
                for (String item : (List<String>) splitToJsonArrays(data, "!#@#!")) {
                    addSendData(StatisticConstant.DataType.HEARTBEAT, item);
                }
                eventStore.put("sa2_heartbeat", "");
            }
        }
    }

    // stores unsent data under "sa2_send_id_N"; the queue keeps the ids, dropping the oldest above 50
    private void enqueue(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String queue = eventStore.get("sa2_sendQueue");
        if (TextUtils.isEmpty(queue)) {
            eventStore.put("sa2_sendQueue", "sa2_send_id_1");
            eventStore.put("sa2_send_id_1", data);
            eventStore.commitChanges();
            return;
        }
        try {
            String[] ids = queue.split(",");
            // Ids look like "sa2_send_id_7"; the number after the last underscore is the newest
            // id.
            String[] lastParts = ids[ids.length - 1].split("_");
            int lastId = Integer.parseInt(lastParts[lastParts.length - 1]);
            // The check runs before adding. Example: with ids 1 to 51 stored, the data under id 1
            // is removed, id 1 leaves the list and id 52 is added, so the list stays at 51.
            if (ids.length > 50) {
                String[] firstParts = ids[0].split("_");
                int firstId = Integer.parseInt(firstParts[firstParts.length - 1]);
                eventStore.remove("sa2_send_id_" + String.valueOf(firstId));
                lastId++;
                String newQueue = (queue + ",sa2_send_id_" + String.valueOf(lastId))
                        .replace("sa2_send_id_" + String.valueOf(firstId) + ",", "");
                eventStore.put("sa2_sendQueue", newQueue);
                eventStore.put("sa2_send_id_" + String.valueOf(lastId), data);
                eventStore.commitChanges();
                return;
            }
            lastId++;
            String newQueue = queue + ",sa2_send_id_" + String.valueOf(lastId);
            eventStore.put("sa2_sendQueue", newQueue);
            eventStore.put("sa2_send_id_" + String.valueOf(lastId), data);
            eventStore.commitChanges();
        } catch (Throwable e) {
            // A parse failure resets the id list to empty, and this record is not stored.
            eventStore.put("sa2_sendQueue", "");
        }
    }

    /**
     * On a parse error the array stays empty and "[]" is returned; empty input returns "".
     */
    public static String toJsonArrayString(String str) {
        if (str.length() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject(str));
        } catch (JSONException e) {
            Logger.error("StatisticsService", e.toString(), e);
        }
        return array.toString();
    }

    /**
     * Every id's stored entry is removed, whether or not it parses, and the id list is emptied.
     * Only complete three-key records are kept, after this pass's new events in sendList; a failed
     * upload queues them again under new ids.
     */
    private void loadSendQueue() {
        for (String id : eventStore.get("sa2_sendQueue").split(",")) {
            String data = eventStore.get(id);
            if (!TextUtils.isEmpty(data)) {
                Map map = parseQueryString(data);
                if (map != null && map.size() == 3) {
                    sendList.add(map);
                }
            }
            eventStore.remove(id);
        }
        eventStore.put("sa2_sendQueue", "");
    }

    /**
     * A stored MAC is returned first. A newly read MAC is stored only when deviceInfo.isMacValid
     * agrees; otherwise it is returned but read again on the next call.
     */
    private String getMacAddress() {
        String cached = eventStore.get("sa2_initmac");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String mac = DeviceInfo2.getMacAddress();
        if (!TextUtils.isEmpty(mac) && deviceInfo.isMacValid()) {
            eventStore.put("sa2_initmac", mac);
        }
        return mac;
    }

    /**
     * Runs only on forced passes (sendType 2), such as restoreCachedData, endSession and
     * background heartbeats. Pages still open then get no merged pause record.
     */
    private void clearPageData() {
        if (sendType == 2) {
            pageList.clear();
            eventStore.remove("sa2_useinfo");
            eventStore.remove("sa2_order");
        }
    }

    /**
     * Resetting tickCount means interval counting starts again from 1 when the timer is restarted.
     */
    private void cancelTimer() {
        tickCount = 1;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Acts only while in the foreground, so repeated calls write one end record. "apst" is the
     * start time set by onAppForeground. Clearing appStartTime makes the next onAppForeground
     * write a new start record, and fromUrl is cleared so the next session's first page has no
     * referrer.
     */
    public final void endSession() {
        Logger.debug("StatisticsService", " save sys  isUpdate = " + this.sysDataUpdated);
        saveH5PageInfo();
        cacheSysData();
        if (!this.inBackground) {
            Map hashMap = new HashMap<>();
            hashMap.put("apst", this.appStartTime);
            hashMap.put("apet", StatisticsUtils.timestamp());
            if (!TextUtils.isEmpty(this.userMode)) {
                hashMap.put("um", this.userMode);
            }
            if (!TextUtils.isEmpty(this.startType)) {
                hashMap.put("apstp", this.startType);
            }
            if (!TextUtils.isEmpty(this.controlMode)) {
                hashMap.put("cm", this.controlMode);
            }
            logoutExtMap.put("startmode", startMode);
            hashMap.put("ext", new JSONObject(logoutExtMap));
            String data = new JSONObject(hashMap).toString();
            // Written with put, so only the latest end record is kept until a send collects it.
            eventStore.put("sa2_appEndTime", data);
            cancelTimer();
            send(2);
            this.inBackground = true;
            // Both times are the same moment: the return check in onAppForeground measures from
            // backgroundTime, and the heartbeat throttle measures from lastUploadTime.
            this.lastUploadTime = this.backgroundTime = System.currentTimeMillis();
            this.startMode = "2";
            this.appStartTime = "";
            this.fromUrl = "";
        }
    }

    /**
     * The type is kept in the field, where shouldSend and clearPageData read it; the flush itself
     * runs on executorManager.
     */
    public final void send(int sendType) {
        this.sendType = sendType;
        TrackerFlushTask task = new TrackerFlushTask(this);
        executorManager.execute(task);
    }

    /**
     * Example: 0 or 300 gives 120, and 60 is kept. The new task runs every 1000 ms after a first
     * delay of 1000 ms.
     */
    public final void startTimer(long interval) {
        if (interval <= 0L || interval > 120L) {
            this.uploadInterval = 120L;
        } else {
            this.uploadInterval = interval;
        }
        cancelTimer();
        resetUploadIntervals(this.uploadInterval);
        timer = new Timer();
        SessionTimeoutTask task = new SessionTimeoutTask(this);
        timerTask = task;
        timer.schedule(task, 1000L, 1000L);
    }

    /**
     * The input maps are copied, so the caller's maps are not changed; map1 and sdkName go into
     * the record's "ext". A null map logs a warning and records nothing.
     */
    public final void trackEvent(StatisticConstant.DataType type, String sdkName, Map map, Map map1) {
        Logger.debug("StatisticsService", "Static biz type :" + type);
        if (map == null) {
            Logger.warn("StatisticsService", "Static biz data is null !");
            return;
        }
        Map map2 = new HashMap<>();
        map2.putAll(map);
        Map map3 = new HashMap<>();
        if (map1 != null) {
            map3.putAll(map1);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            map3.put("sdknm", sdkName);
        }
        switch (type) {
            case ONRESUME: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                Logger.debug("StatisticsService", "pageinfo---onResume---start--");
                saveH5PageInfo();
                Logger.debug("StatisticsService", "pageinfo---onResume info--" + map2);
                if (map2.size() > 0) {
                    String pageName = (String) map2.get("curl");
                    Logger.debug("StatisticsService", " pageName= " + pageName);
                    // an empty page name or the same page as the last one is not recorded again
                    boolean skip;
                    // A resume without "curl" is skipped, as is a resume of the same page as the
                    // last open entry, so a page resumed twice is not counted twice.
                    if (!TextUtils.isEmpty(pageName)) {
                        skip = false;
                        if (pageList != null && pageList.size() > 0) {
                            String lastPage = (String) ((Map) pageList.get(pageList.size() - 1)).get("curl");
                            if (!TextUtils.isEmpty(lastPage) && pageName.equals(lastPage)) {
                                skip = true;
                            }
                        }
                    } else {
                        skip = true;
                    }
                    if (skip) {
                        break;
                    }
                    if (map3.size() > 0) {
                        map2.put("ext", new JSONObject(map3));
                    }
                    // Example: with pageNumber 2 and fromUrl "home", this record gets "sec" "3"
                    // and "furl" "home", and fromUrl becomes this page's name.
                    map2.put("it", StatisticsUtils.timestamp());
                    map2.put("furl", fromUrl);
                    pageNumber++;
                    map2.put("sec", "" + pageNumber);
                    Map map4 = new HashMap<>();
                    // The copy kept in pageList carries "it", "furl" and "sec", so the later pause
                    // record repeats them.
                    map4.putAll(map2);
                    //如果开关开启才往服务发数据
                    if (!HashUtils.isExcluded(appKey)) {
                        eventStore.append("sa2_page_new", toJsonString(map2));
                    }
                    // The page is tracked even when the app key is excluded, so onPause still
                    // finds it.
                    pageList.add(map4);
                    fromUrl = pageName;
                } else {
                    Logger.warn("StatisticsService", "pageinfo---onResume- \u6570\u636e\u6709\u8bef");
                }
                Logger.debug("StatisticsService", "pageinfo---onResume---end--");
                break;
            }
            case ONPAUSE: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onPause(map2, map3);
                return;
            }
            case CUSTOMEEVENT: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onCustomEvent(map2, map3);
                return;
            }
            // Search records are stamped with the current pageNumber without advancing it, and
            // carry "um" when a user mode is set.
            case SERACH:
                Logger.debug("StatisticsService", "Static search biz start");
                if (map2.size() > 0) {
                    if (!TextUtils.isEmpty(userMode)) {
                        map2.put("um", userMode);
                    }
                    if (map3.size() > 0) {
                        map2.put("ext", new JSONObject(map3));
                    }
                    map2.put("ct", StatisticsUtils.timestamp());
                    map2.put("sec", "" + pageNumber);
                    eventStore.append("sa2_search", toJsonString(map2));
                } else {
                    Logger.warn("StatisticsService", "Static search biz is 0");
                }
                Logger.debug("StatisticsService", "Static search biz end");
                return;
            // Register records get no "viewtp", unlike the other native types.
            case REGISTER:
                Logger.debug("StatisticsService", "Static register biz start");
                if (map2.size() > 0) {
                    map2.put("ct", StatisticsUtils.timestamp());
                    map2.put("sec", "" + pageNumber);
                    eventStore.append("sa2_register", toJsonString(map2));
                } else {
                    Logger.warn("StatisticsService", "Static register biz is 0");
                }
                Logger.debug("StatisticsService", "Static register biz end");
                return;
            case CLICK: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onClick(map2, map3);
                return;
            }
            case EXPOSURE: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onExposure(map2, map3);
                return;
            }
            case PLAY: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onPlay(map2, map3);
                return;
            }
            case PLAYONLINE: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onPlayOnline(map2, map3);
                return;
            }
            case HEARTBEAT: {
                map2.put("viewtp", StatisticsTools.FROM_NATIVE);
                onHeartBeat(map2, map3);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Raising sysDataUpdated makes the next cacheSysData persist sys data that includes the new
     * channel.
     */
    public final void setDownChannel(String str) {
        this.sysDataUpdated = true;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.downChannel = str;
        Logger.info("StatisticsService", "down channel :" + str);
    }

    /**
     * These modes are not part of sysData, so sysDataUpdated stays as it is; they go into start,
     * end, search and play records.
     */
    public final void setMode(String controlMode, String userMode) {
        if (TextUtils.isEmpty(controlMode)) {
            controlMode = "";
        }
        this.controlMode = controlMode;
        if (TextUtils.isEmpty(userMode)) {
            userMode = "";
        }
        this.userMode = userMode;
        Logger.info("StatisticsService", "PPTVMode controlMode :" + controlMode + ",userMode :" + userMode);
    }

    public final void setLoginInfo(String str, String str2, String str3) {
        this.sysDataUpdated = true;
        // Example: ("", null, "id1") gives "1"; only three empty or null values give "0".
        this.loginType = TextUtils.isEmpty(str) && TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3) ? "0" : "1";
        this.snMemberId = str == null ? "" : str;
        this.ppid = str2 == null ? "" : str2;
        this.loginId = str3 != null ? str3 : "";
        Logger.info("StatisticsService", "snmemberId :" + str + ",ppid :" + str2 + ",loginId :" + str3);
    }

    /**
     * With no extras, Java passes an empty array, not null, so the early return happens only when
     * null is passed for the varargs and all five strings are empty.
     */
    public final void setSourceChannel(String str, String str2, String str3, String str4, String str5, String... extras) {
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3) && TextUtils.isEmpty(str4)
                && TextUtils.isEmpty(str5) && extras == null) {
            return;
        }
        this.sysDataUpdated = true;
        StringBuffer buffer = new StringBuffer();
        String[] channels = {str, str2, str3, str4, str5};
        for (int i = 0; i < 5; i++) {
            String value = null;
            String channel = channels[i];
            if (!TextUtils.isEmpty(channel)) {
                value = channel;
            }
            // Appending a null String writes "null". Example: ("a", null, "c", "", "e") builds
            // "a*@*null*@*c*@*null*@*e*@*", and the last separator is cut off below.
            buffer.append(value);
            buffer.append("*@*");
        }
        if (extras != null) {
            for (String extra : extras) {
                if (TextUtils.isEmpty(extra)) {
                    extra = null;
                }
                buffer.append(extra);
                buffer.append("*@*");
            }
        }
        int lastIndexOf = (this.sourceChannel = buffer.toString()).lastIndexOf("*@*");
        this.sourceChannel = this.sourceChannel.substring(0, lastIndexOf);
        Logger.info("StatisticsService", "sourceChannel = " + this.sourceChannel);
    }

    /**
     * The custom event is handed to CustomEventTask on executorManager, with the callback for its
     * result.
     */
    public final void sendCustomEvent(String str, String str2, String[] strArr, String[] strArr2, SendResultCallback callback) {
        CustomEventTask task = new CustomEventTask(this, callback, strArr, strArr2, str2, str);
        executorManager.execute(task);
    }

    /**
     * The H5 "curl" becomes "pageurl" and "pn" becomes the record's "curl". pageNumber is
     * pre-incremented, so with 4 the record gets "5". The record stays open in h5PageInfo until
     * the next page event closes it.
     */
    public final void onPageInfo(Map map) {
        Logger.debug("StatisticsService", "pageinfo---onPageInfo---start--");
        saveH5PageInfo();
        Map hashMap = new HashMap<>();
        String str2 = (String) map.get("curl");
        if (str2 != null) {
            hashMap.put("pageurl", str2);
        }
        hashMap.put("it", StatisticsUtils.timestamp());
        hashMap.put("furl", this.fromUrl);
        String pageName = (String) map.get("pn");
        hashMap.put("curl", pageName);
        this.fromUrl = pageName;
        hashMap.put("sec", String.valueOf(++this.pageNumber));
        hashMap.put("viewtp", map.get("viewtp"));

        //如果开关开启才往服务发数据
        if (!HashUtils.isExcluded(appKey)) {
            this.eventStore.append("sa2_page_new", toJsonString(hashMap));
        }

        this.h5PageInfo = hashMap;
        Logger.debug("StatisticsService", "pageinfo---onPageInfo---end--");
    }

    /**
     * Changes the passed map. While in the background, each heartbeat may force an upload,
     * throttled to the HEARTBEAT interval in seconds minus 100 ms; in the foreground it is only
     * stored.
     */
    public final void onHeartBeat(Map map, Map map2) {
        Logger.debug("StatisticsService", "Static heart beat biz start");
        if (map.isEmpty()) {
            Logger.warn("StatisticsService", "Static heart beat biz is 0");
            return;
        }
        if (map2 != null && map2.size() > 0) {
            map.put("ext", new JSONObject(map2));
        }
        map.put("ct", StatisticsUtils.timestamp());
        map.put("sec", "" + this.pageNumber);
        this.eventStore.append("sa2_heartbeat", toJsonString(map));
        if (this.inBackground) {
            Long l = (Long) this.intervalMap.get(StatisticConstant.DataType.HEARTBEAT.name());
            if (l != null) {
                // Example: an interval of 30 gives 29900 ms, so a heartbeat 29 s after the last
                // upload is only stored and one at 30 s triggers send(2).
                long longValue = (l.longValue() * 1000) - 100;
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - this.lastUploadTime >= longValue) {
                    this.lastUploadTime = currentTimeMillis;
                    send(2);
                }
            }
        }
        Logger.debug("StatisticsService", "Static heart beat biz end");
    }

    /**
     * Also sets the shared flag in JSBridgeWebChromeClient; onJsPrompt reads the instance copy.
     */
    public final void setH5PV(boolean z) {
        this.isH5PV = z;
        JSBridgeWebChromeClient.isH5PV = z;
    }

    public final void onAppForeground() {
        Logger.debug("StatisticsService", "bgFlag :" + inBackground);
        if (inBackground) {
            inBackground = false;
            // The timer is restarted only when endSession or cancelTimer has dropped it.
            if (timer == null || timerTask == null) {
                startTimer(this.uploadInterval);
            }
            // a new session starts after more than 30 seconds in the background
            if (System.currentTimeMillis() - backgroundTime > 30000L) {
                sysDataUpdated = true;
                sessionId = HashUtils.createId(visitorId);
                pageNumber = 0;
                Logger.info("StatisticsService", "setSessionID--called:" + sessionId);
            }
        }
        // Runs once per session, since endSession clears appStartTime; the start record is written
        // with put and replaces any unsent earlier one.
        if (TextUtils.isEmpty(this.appStartTime)) {
            this.appStartTime = StatisticsUtils.timestamp();
            Map map = new HashMap<>();
            map.put("apst", this.appStartTime);
            if (!TextUtils.isEmpty(this.userMode)) {
                map.put("um", this.userMode);
            }
            if (!TextUtils.isEmpty(this.startType)) {
                map.put("apstp", this.startType);
            }
            if (!TextUtils.isEmpty(this.controlMode)) {
                map.put("cm", this.controlMode);
            }
            // The start extension fields (setStartExtMap) go into the start record as they do into
            // the end record, which repeats the start's fields.
            Map hashMap2 = new HashMap<>(logoutExtMap);
            hashMap2.put("startmode", this.startMode);
            map.put("ext", new JSONObject(hashMap2));
            String data = new JSONObject(map).toString();
            this.eventStore.put("sa2_appStartTime", data);
            // While the server config has not been stored in this process, TrackerInitTask is
            // queued at each session start.
            if (TextUtils.isEmpty(this.eventStore.get("sa2_initconfigflag"))) {
                TrackerInitTask task = new TrackerInitTask(this);
                this.executorManager.execute(task);
            }
        }
    }

    /**
     * Raises sysDataUpdated because the key is written into sys data as "i".
     */
    public final void setAppKey(String str) {
        this.sysDataUpdated = true;
        this.appKey = str;
        Logger.info("StatisticsService", "app key :" + str);
    }

    /**
     * A null map is ignored; the map is kept by reference, so later changes by the caller show up
     * in sys data.
     */
    public final void setExtMap(Map map) {
        if (map == null) {
            return;
        }
        this.sysDataUpdated = true;
        this.extMap = map;
    }

    /**
     * Play records carry "um" when a user mode is set and the current pageNumber in "sec".
     */
    public final void onPlay(Map map, Map map2) {
        Logger.debug("StatisticsService", "Static play biz start");
        if (map.size() > 0) {
            if (map2 != null && map2.size() > 0) {
                map.put("ext", new JSONObject(map2));
            }
            if (!TextUtils.isEmpty(this.userMode)) {
                map.put("um", this.userMode);
            }
            map.put("ct", StatisticsUtils.timestamp());
            map.put("sec", "" + this.pageNumber);
            this.eventStore.append("sa2_play", toJsonString(map));
        } else {
            Logger.warn("StatisticsService", "Static play biz is 0");
        }
        Logger.debug("StatisticsService", "Static play biz end");
    }

    /**
     * Always returns true. H5 parsing runs on the single executor only when H5 page views are on
     * and the default value is one of the listed codes.
     */
    public final boolean onJsPrompt(String str, String str2) {
        Logger.info("StatisticsService", "JsPrompt defaultValue = " + str2 + ",message=" + str);
        Logger.info("StatisticsService", "useArraysBinarySearch isH5PV = " + this.isH5PV);
        if (isH5PV && !TextUtils.isEmpty(str2)) {
            boolean contains = Arrays.asList(new String[]{"1", "2", "14", "15", "13", "22", "100"}).contains(str2);
            if (contains) {
                SingleExecutor.getInstance().getExecutor().execute(new H5ParseTask(this, str));
            }
        }
        return true;
    }

    /**
     * Synchronized, so concurrent flushes run one at a time over sendList and hasData. When no new
     * event was found, the pass ends before the retry queue is loaded. Records collected here keep
     * the sysData they were built with; the rebuild below applies to later records.
     */
    public final synchronized void sendData() {
        cacheSysData();
        collectCachedEvents();
        if (!hasData) {
            return;
        }
        Logger.debug("StatisticsService", "sendData sendType = " + this.sendType);
        this.hasData = false;
        buildSysData();
        loadSendQueue();
        sendOrCache(fetchUploadUrl(), sendList);
        clearPageData();
    }

    /**
     * Raises sysDataUpdated because the value is written into sys data as "ter".
     */
    public final void setTerminalType(String str) {
        this.sysDataUpdated = true;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.terminalType = str;
        Logger.info("StatisticsService", "terminal type :" + str);
    }

    /**
     * Example: ("121.4", "31.2") gives "121.4;31.2"; if either part is empty, the location is
     * cleared.
     */
    public final void setLocation(String longitude, String latitude) {
        this.sysDataUpdated = true;
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            this.location = longitude + ";" + latitude;
        } else {
            this.location = "";
        }
        Logger.info("StatisticsService", "location :" + this.location);
    }

    /**
     * Entries are merged in and never removed here; a null map adds nothing.
     */
    public final void putLogoutExt(Map map) {
        Map hashMap;
        if (map == null) {
            hashMap = new HashMap<>();
        } else {
            hashMap = map;
        }
        this.logoutExtMap.putAll(hashMap);
        Logger.debug("StatisticsService", "logout ext map :" + this.logoutExtMap);
    }

    /**
     * Unlike the other play records, this one is not stored: it is serialized now and handed
     * straight to PlayOnlineTask on executorManager.
     */
    public final void onPlayOnline(Map map, Map map2) {
        Logger.debug("StatisticsService", "Static playing biz start");
        if (map.size() > 0) {
            if (map2 != null && map2.size() > 0) {
                map.put("ext", new JSONObject(map2));
            }
            map.put("ct", StatisticsUtils.timestamp());
            map.put("sec", "" + this.pageNumber);
            String data = toJsonString(map);
            PlayOnlineTask task = new PlayOnlineTask(this, data);
            this.executorManager.execute(task);
        } else {
            Logger.warn("StatisticsService", "Static play biz is 0");
        }
        Logger.debug("StatisticsService", "Static playing biz end");
    }

    /**
     * Clears the login fields that setLoginInfo and setLoginMode set; ppUid is left as it is.
     */
    public final void onSignOut() {
        this.sysDataUpdated = true;
        this.loginType = "0";
        this.loginId = "";
        this.ppid = "";
        this.snMemberId = "";
        this.loginMode = "";
        Logger.info("StatisticsService", "sign out and login type is 0");
    }

    /**
     * Not part of sysData, so sysDataUpdated is left alone; the value goes into start and end
     * records as "apstp".
     */
    public final void setStartType(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.startType = str;
        Logger.info("StatisticsService", "start type :" + str);
    }

    /**
     * Exposure records go to eventBatcher under the "sa2_exposure" key instead of being appended
     * directly.
     */
    public final void onExposure(Map map, Map map2) {
        Logger.debug("StatisticsService", "Static exposure biz start");
        if (map.size() > 0) {
            if (map2 != null && map2.size() > 0) {
                map.put("ext", new JSONObject(map2));
            }
            map.put("ct", StatisticsUtils.timestamp());
            map.put("sec", "" + this.pageNumber);
            this.eventBatcher.enqueue("sa2_exposure", toJsonString(map));
        } else {
            Logger.warn("StatisticsService", "Static exposure biz is 0");
        }
        Logger.debug("StatisticsService", "Static exposure biz end");
    }

    /**
     * Asks deviceInfo again only while no visitor id is held.
     */
    public final String getVisitorId() {
        if (TextUtils.isEmpty(visitorId)) {
            visitorId = deviceInfo.getVisitorId();
        }
        return visitorId;
    }

    /**
     * Raises sysDataUpdated because the mode is written into sys data's ext as "login_mode".
     */
    public final void setLoginMode(String str) {
        this.sysDataUpdated = true;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.loginMode = str;
        Logger.info("StatisticsService", "login mode :" + str);
    }

    /**
     * Click records carry the current pageNumber in "sec" and go to "sa2_click".
     */
    public final void onClick(Map map, Map map2) {
        Logger.debug("StatisticsService", "Static click biz start");
        if (map.size() > 0) {
            if (map2 != null && map2.size() > 0) {
                map.put("ext", new JSONObject(map2));
            }
            map.put("ct", StatisticsUtils.timestamp());
            map.put("sec", "" + this.pageNumber);
            this.eventStore.append("sa2_click", toJsonString(map));
        } else {
            Logger.warn("StatisticsService", "Static click biz is 0");
        }
        Logger.debug("StatisticsService", "Static click biz end");
    }

    /**
     * Raises sysDataUpdated because a non-empty number is written into sys data as "phn".
     */
    public final void setPhoneNumber(String str) {
        this.sysDataUpdated = true;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.phoneNumber = str;
        Logger.info("StatisticsService", "phone number :" + str);
    }

    /**
     * Custom events are stored like clicks but under "sa2_customevent".
     */
    public final void onCustomEvent(Map map, Map map2) {
        Logger.debug("StatisticsService", "Static custom biz start");
        if (map.size() > 0) {
            if (map2 != null && map2.size() > 0) {
                map.put("ext", new JSONObject(map2));
            }
            map.put("ct", StatisticsUtils.timestamp());
            map.put("sec", "" + this.pageNumber);
            this.eventStore.append("sa2_customevent", toJsonString(map));
        } else {
            Logger.warn("StatisticsService", "Static custom biz is 0");
        }
        Logger.debug("StatisticsService", "Static custom biz end");
    }

    /**
     * A null or empty value is stored as "", which leaves "utp" out of sys data.
     */
    public final void setVipType(String str) {
        this.sysDataUpdated = true;
        String value = TextUtils.isEmpty(str) ? "" : str;
        Logger.info("StatisticsService", "vip type :" + value);
        this.vipType = value;
    }

    /**
     * Null becomes ""; a non-empty value is written into sys data's ext as "ppuid".
     */
    public final void setPpUid(String str) {
        this.sysDataUpdated = true;
        this.ppUid = str == null ? "" : str;
        Logger.info("StatisticsService", "pp uid :" + str);
    }
}
