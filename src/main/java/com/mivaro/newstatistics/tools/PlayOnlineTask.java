/*
 * Runnable that turns a play-online JSON event into a PLAYONLINE record and passes it, with the
 * configured app id, to the tracker's send-or-cache step.
 */
package com.mivaro.newstatistics.tools;

import android.text.TextUtils;

import java.util.Map;

/**
 * The type PlayOnline task.
 */
public final class PlayOnlineTask implements Runnable {


    public final StatisticsManager tracker;
    public final String eventJson;

    /**
     * Instantiates a new PlayOnline task.
     *
     * @param tracker the tracker
     * @param eventJson the event json
     */
    public PlayOnlineTask(final StatisticsManager tracker, final String eventJson){
         this.tracker = tracker;
        this.eventJson = eventJson;
    }

    @Override
    public void run() {
        if(TextUtils.isEmpty(eventJson)){
            return;
        }
        String appId = StatisticsManager.readConfig(tracker);

        // Runs before buildDataMap, so the record is built after the tracker's system data has
        // been rebuilt.
        StatisticsManager.rebuildSysData(tracker);

        String sq = StatisticsManager.normalizeJsonArray(eventJson);
        Map<String,String> pvRecord = StatisticsManager.buildDataMap(tracker,
                StatisticConstant.DataType.PLAYONLINE, sq);
        StatisticsManager.sendOrCache(tracker,appId,pvRecord);
       }
}
