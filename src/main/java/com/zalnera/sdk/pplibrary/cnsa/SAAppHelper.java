/*
 * Connects the app to StatisticsTools analytics. onCreate runs setup only when
 * PpSdkConfig.mAgreePrivacy is set, and initSaStatistics configures and starts the library and
 * then subscribes to user changes. Each UserInfo emitted by UserInfoManager is pushed into the
 * library as login name and VIP fields. UrlValue.CHNNNEL is read at setup time, so it must already
 * hold the channel before onCreate runs.
 */
package com.zalnera.sdk.pplibrary.cnsa;

import android.app.Application;
import android.os.Build;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;
import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.common.PpSdkConfig;
import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.zalnera.sdk.pplibrary.utils.TLog;
import com.mivaro.newstatistics.StatisticsTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class SAAppHelper {

    public static final String APP_NAME = "4b91a682";
    public static final String TAG = "SAAppHelper";

    /**
     * The builder chain ends with start(application) before the static setters run. setUser comes
     * last, so user fields follow the terminal, channel and start-type values.
     */
    public static void initSaStatistics(final Application application) {
          StatisticsTools.init().enableDebug(false).setAppName(APP_NAME).setUrlsitOrprd(1).start(application);
          StatisticsTools.setTerminalType("androidphone");
          StatisticsTools.setDownloadChannel(UrlValue.CHNNNEL);
          StatisticsTools.setStartType("0");
          StatisticsTools.setCPUInfo(Build.CPU_ABI);
          StatisticsTools.setTimelySendMode(30);
           setUser(application);

    }


     public static void onCreate(Application application)  {

         if(PpSdkConfig.mAgreePrivacy) {
             initSaStatistics(application);
         }

     }

    /**
     * Emissions move to the main thread before updateUserInfo. Errors are only logged, and after
     * an error the subscription receives nothing more.
     */
    public static void setUser(Application application) {
        UserInfoManager.getInstance(application)
                .getUserInfoObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                            TLog.i(TAG, "user info updated");
                            TLog.i(TAG, "user info is empty: "  + Boolean.toString(userInfo == UserInfo.EMPTY));
                            updateUserInfo(userInfo);

                        },
                        throwable -> {
                            TLog.i(TAG, "update user info error: " + throwable.getMessage());

                        });
    }

    /**
     * Needs userInfo.getData() to be non-null. A VIP user reports vip type "1" and extra params
     * {vipType=8}, while a non-VIP user reports "0" and {vipType=0}.
     */
    public static void setUserType(UserInfo userInfo) {
        if (userInfo.getData().isVip()) {
            StatisticsTools.setVipType("1");
        } else {
            StatisticsTools.setVipType("0");
        }
        HashMap<String, String> mExtraParams = new HashMap<>();
        int vipLevel;
        String viptype;
        if (userInfo.getData().isVip()) {
            vipLevel  = 8;
        } else {
            vipLevel = 0;
        }
        viptype =  "VIP等级：" +  vipLevel ;
        mExtraParams.put("vipType", String.valueOf(vipLevel));
        StatisticsTools.setExtraParams(mExtraParams);
    }
    /**
     * Only a non-null user with data, while the manager says logged in, reports its user name. Any
     * other case clears login mode to "" and sets VIP type to 0, leaving earlier extra params as
     * they were.
     */
    public static void updateUserInfo(UserInfo userInfo) {

            if (userInfo != null && userInfo.getData() != null &&
                    UserInfoManager.getInstance().isLogined()) {
                String logindesc = "用户已登录：token：" + userInfo.getData().token + ",username:" +
                        userInfo.getData().userName;
                StatisticsTools.setLoginMode(userInfo.getData().userName);
                setUserType(userInfo);
            } else {
                StatisticsTools.setLoginMode("");
                StatisticsTools.setVipType(String.valueOf(0));
            }

    }

}
