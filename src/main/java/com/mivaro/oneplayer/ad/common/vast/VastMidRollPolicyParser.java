/*
 * Turns the JSON text of a mid-roll ad policy into a VastMidRollAdPolicy that holds an ad count
 * and a list of play times.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VastMidRollPolicyParser {

    /**
     * Gives null for null or empty content, or when parsing throws, which is logged. Missing
     * numbers read as 0, and replay and countDownFlag are true only when exactly 1:
     * {"count":2,"playtime":[{"time":300,"replay":1}]} gives count 2 and one entry with time 300,
     * index 0, replay true and countdown false.
     */
    public static VastMidRollAdPolicy parsePolicy(String content) {
        LogUtils.info("adlog vastMidrollPolicy : " + content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                VastMidRollAdPolicy midRollAdPolicy = new VastMidRollAdPolicy();
                midRollAdPolicy.setCount(jsonObject.optInt("count"));
                ArrayList<VastMidRollAdPolicy.PlayTime> playTimes = new ArrayList<VastMidRollAdPolicy.PlayTime>();
                JSONArray array = jsonObject.optJSONArray("playtime");
                // Without a playtime array setPlayTimes is never called, and entries that are not
                // objects are skipped.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        VastMidRollAdPolicy.PlayTime playTime = new VastMidRollAdPolicy.PlayTime();
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            playTime.setTime(object.optInt("time"));
                            playTime.setIndex(object.optInt("index"));
                            playTime.setReplay(object.optInt("replay") == 1);
                            playTime.setCountDownFlag(object.optInt("countDownFlag") == 1);
                            playTimes.add(playTime);
                        }
                    }
                    midRollAdPolicy.setPlayTimes(playTimes);
                }

                return midRollAdPolicy;
            } catch (Exception e) {
                LogUtils.error("adlog parse middle roll policy error: " + e.getMessage());
            }
        }
        return null;
    }
}
