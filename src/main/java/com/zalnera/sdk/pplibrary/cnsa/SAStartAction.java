/*
 * Lazily created singleton that reports an app start to StatisticsTools. It first sets the start
 * type, falling back to "0" when the given type is null or empty.
 */
package com.zalnera.sdk.pplibrary.cnsa;

import android.text.TextUtils;

import com.mivaro.newstatistics.StatisticsTools;

public class SAStartAction {

    public static SAStartAction saStartAction;

    public static final String TAG = "SAStartAction";
    public static final String DEFAULT = "0";

    public synchronized static SAStartAction getInstance() {
        if(saStartAction == null) {
            saStartAction = new SAStartAction();
        }
        return saStartAction;
    }

    public void onAppStart(String startType) {
        StatisticsTools.setStartType(TextUtils.isEmpty(startType)? DEFAULT : startType);
        StatisticsTools.setAppStart();
    }
}
