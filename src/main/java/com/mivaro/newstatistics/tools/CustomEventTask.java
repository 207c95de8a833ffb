/*
 * Runnable that builds one custom-event record from parallel key and value arrays, uploads it,
 * then reports success or failure through a callback. The callback is first stored on the tracker
 * and later read back from it, so the result goes to whatever callback the tracker holds when the
 * upload ends. The result is false unless the network is available, the configuration read returns
 * a non-empty app key, and the upload returns true. The callback is invoked whenever the tracker
 * holds one, even when no upload was tried.
 */
package com.mivaro.newstatistics.tools;

import android.text.TextUtils;

import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.newstatistics.httputils.NetworkService;
import com.mivaro.newstatistics.httputils.SendResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义事件
 */
public final class CustomEventTask implements Runnable {

    public final StatisticsManager tracker;

    public final SendResultCallback callback;
    public final String[] keys;
    public final String[] values;
    public final String eventId;
    public final String message;

    /**
     * Instantiates a new Custom event task.
     * @param tracker the tracker
     * @param callback the callback
     * @param keys the keys
     * @param values the values
     * @param eventId 事件id
     * @param message the message passed to the callback
     */
    public CustomEventTask(final StatisticsManager tracker, SendResultCallback callback, String[] keys,
                           String[] values, String eventId, String message){
        this.tracker = tracker;
        this.callback = callback;
        this.keys = keys;
        this.values = values;
        this.eventId = eventId;
        this.message = message;
    }

    @Override
    public void run() {
        StatisticsManager.setSendCallback(tracker, callback);
        boolean isSuccess = false;
        StatisticsManager.getNetworkHelper(tracker);
        if (NetworkService.isNetworkAvailable(tracker.context)) {
            String appKey = StatisticsManager.readConfig(tracker);
            if (!TextUtils.isEmpty(appKey)) {
                String[] keysT = keys;
                String[] valuesT = values;
                Map<String, Object> evidMapTemp = new HashMap<>();
                // The pair count is the longer array's length, and the shorter side is padded with
                // empty strings: keys [a, b] with values [1] give {a=1, b=}. Both arrays must be
                // non-null. A repeated key keeps only its last value, and this includes several
                // padded empty keys.
                int keyExpand = keysT.length > valuesT.length ? keysT.length : valuesT.length;
                for(int g = 0; g < keyExpand; g++) {
                    String keyTemp1 = g < keysT.length ? keysT[g] : "";
                    String keyTemp2 = g < valuesT.length ? valuesT[g] : "";
                    evidMapTemp.put(keyTemp1, keyTemp2);
                }

                Map<String, Object> recordMap = new HashMap<>();
                recordMap.put("ct", StatisticsUtils.timestamp());
                recordMap.put("viewtp", StatisticsTools.FROM_NATIVE);
                recordMap.put("sec", String.valueOf(StatisticsManager.getPageSeq(tracker)));
                recordMap.put("eid", eventId);
                recordMap.put("evi", new JSONObject(evidMapTemp));

                //ds
                String dsTemp = StatisticsManager.ds(recordMap);
                // The record map is serialized by ds and normalized, then wrapped as a
                // CUSTOMEEVENT record before the upload.
                String dsOld = StatisticsManager.normalizeJsonArray(dsTemp);
                Map<String, String> sqMap = StatisticsManager.buildRecordOf(tracker, StatisticConstant.DataType.CUSTOMEEVENT, dsOld);
                if (StatisticsManager.getNetworkHelper(tracker).uploadLog(appKey, sqMap)) {
                    isSuccess = true;
                }else {
                    isSuccess = false;
                }
            }
        }
        if (StatisticsManager.getSendCallback(tracker) != null) {
            StatisticsManager.getSendCallback(tracker).sendResultCallback(isSuccess, message != null ? message : "");
        }
    }

}
