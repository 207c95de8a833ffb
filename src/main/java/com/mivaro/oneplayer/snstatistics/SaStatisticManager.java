/*
 * Adapts the app's statistics wrapper to the StatisticsTools library. init configures and starts
 * the library from an InitParam. The other overrides forward custom events and typed parameters,
 * read the vid from the library's system data, and translate integer data-type codes into
 * StatisticConstant.DataType values. init has to run before the other calls so the library has its
 * application context and app name. The class keeps no state of its own; everything lives in the
 * library's static state.
 */
package com.mivaro.oneplayer.snstatistics;

import android.app.Application;
import android.content.Context;

import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.mivaro.oneplayer.utils.sastatistic.sdk.InitParam;
import com.mivaro.oneplayer.utils.sastatistic.sdk.SaStatisticWrapper;

import java.util.Map;

public class SaStatisticManager extends SaStatisticWrapper {

    @Override
    public void init(InitParam param) {
        // The builder receives the debug flag, the environment choice and the app name before
        // start(). start() is handed the application context taken from the passed one, so an
        // Activity context passed in is not what the library receives.
        StatisticsTools.init().enableDebug(param.isDebug()).setUrlsitOrprd(param.getPrdorsit())
                .setAppName(param.getAppName())
                .start((Application)param.getContext().getApplicationContext());
        // Terminal type and the timely-send interval are set after start, on the library's static
        // state. 120L is passed as is, and its unit is defined by the library.
        StatisticsTools.setTerminalType("androidphone");
        //实时发送
        StatisticsTools.setTimelySendMode(120L);
    }

    @Override
    public String getVid() {
        // getSystemData() is called up to three times. An empty string comes back when the map is
        // null, or when vid is missing or not a String, so callers never receive null from this
        // method.
        return StatisticsTools.getSystemData() != null && StatisticsTools.getSystemData().get("vid") instanceof String ? (String) StatisticsTools
                .getSystemData().get("vid") : "";
    }

    @Override
    public void setCustomEvent(String event_id, String eventName, Map eventParam) {
        StatisticsTools.setCustomeEvent(event_id, eventName, eventParam);
    }

    @Override
    public void setTypeParams(Context context, int dataType, String appName, Map globleParam, Map param){
        // The int code is translated before forwarding. An unknown code becomes null and is handed
        // to the library unchanged.
        StatisticsTools.setTypeParams(context,getDataType(dataType),appName, globleParam, param);
    }

    /**
     * Maps codes 1 to 23 one to one onto DataType constants in the order listed, e.g. 3 gives
     * CLICK and 15 gives PLAY. Zero, negatives and anything above 23 fall through every case and
     * return null. Renumbering a case changes the meaning of every caller's code.
     */
    private StatisticConstant.DataType getDataType(int dataType) {
        StatisticConstant.DataType type = null;
        switch (dataType) {
            case 1:
                type = StatisticConstant.DataType.ONRESUME;
                break;
            case 2:
                type = StatisticConstant.DataType.ONPAUSE;
                break;
            case 3:
                type = StatisticConstant.DataType.CLICK;
                break;
            case 4:
                type = StatisticConstant.DataType.SERACH;
                break;
            case 5:
                type = StatisticConstant.DataType.REGISTER;
                break;
            case 6:
                type = StatisticConstant.DataType.HOTPICTURE;
                break;
            case 7:
                type = StatisticConstant.DataType.COOKIE;
                break;
            case 8:
                type = StatisticConstant.DataType.GOODS;
                break;
            case 9:
                type = StatisticConstant.DataType.STOCK;
                break;
            case 10:
                type = StatisticConstant.DataType.EXPOSURE;
                break;
            case 11:
                type = StatisticConstant.DataType.SHOPPINGCART;
                break;
            case 12:
                type = StatisticConstant.DataType.ORDER;
                break;
            case 13:
                type = StatisticConstant.DataType.PAY;
                break;
            case 14:
                type = StatisticConstant.DataType.CUSTOMEEVENT;
                break;
            case 15:
                type = StatisticConstant.DataType.PLAY;
                break;
            case 16:
                type = StatisticConstant.DataType.PLAYONLINE;
                break;
            case 17:
                type = StatisticConstant.DataType.APPSTART;
                break;
            case 18:
                type = StatisticConstant.DataType.APPSTARTTIME;
                break;
            case 19:
                type = StatisticConstant.DataType.APPENDTIME;
                break;
            case 20:
                type = StatisticConstant.DataType.PAGEIN;
                break;
            case 21:
                type = StatisticConstant.DataType.LOGIN;
                break;
            case 22:
                type = StatisticConstant.DataType.PUSH;
                break;
            case 23:
                type = StatisticConstant.DataType.HEARTBEAT;
                break;
        }
        return type;
    }

}
