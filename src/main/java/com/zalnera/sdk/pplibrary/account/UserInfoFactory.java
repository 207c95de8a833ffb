/*
 * Keeps the signed-in user's fields as separate SharedPreferences entries, in the store the base
 * class provides for USER_INFO_KEY. Saving writes each UserInfo.DataBean field and commits
 * synchronously, and loading rebuilds a UserInfo from those entries. logout wipes the store, and
 * saveToken changes only the token.
 */
package com.zalnera.sdk.pplibrary.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.utils.SharedPreferencesFactory;
import com.zalnera.sdk.pplibrary.utils.TLog;

public class UserInfoFactory extends SharedPreferencesFactory {
    public static final String USER_INFO_KEY = "pptv_sdk_user_info";

    public UserInfoFactory(Context context){
        super(context,USER_INFO_KEY);
    }

    /**
     * Never returns null. With nothing saved, the strings come back empty and isVip is false, so
     * callers test the user name for emptiness.
     */
    public UserInfo getLoginedUserInfo() {
        UserInfo userInfo = new UserInfo();
        UserInfo.DataBean dataBean = new UserInfo.DataBean();
        final SharedPreferences preferences = getSharedPreferences();
        dataBean.serverTime = preferences.getString("serverTime","");
        dataBean.userName = preferences.getString("username","");
        dataBean.dateVIP = preferences.getString("dateVIP","");
        dataBean.isVip = preferences.getBoolean("isVip",false);
        dataBean.token = preferences.getString("token","");
        dataBean.refreshToken = preferences.getString("refreshToken","");
        userInfo.setData(dataBean);
        return userInfo;
    }

    public void saveLoginedUserInfo(UserInfo userInfo){
        if (userInfo == null || userInfo.getData() == null){
            return;
        }
        final UserInfo.DataBean dataBean = userInfo.getData();
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("dateVIP",dataBean.dateVIP);
        editor.putBoolean("isVip",dataBean.isVip);
        editor.putString("username",dataBean.userName);
        editor.putString("token",dataBean.token);
        editor.putString("serverTime",dataBean.serverTime);
        // A null or empty refresh token leaves any earlier stored one in place, so saving a reply
        // that lacks one keeps the old token.
        if (dataBean.refreshToken != null && !dataBean.refreshToken.equals("")){
            editor.putString("refreshToken",dataBean.refreshToken);
            TLog.i( "saveLoginedUserInfo refreshToken saved");
        }
        editor.commit();
    }

    public void logout(){
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Clears every key in this store, including the refresh token.
        editor.clear();
        editor.commit();
    }

    public void saveToken(String token){
        TLog.i( "fyd","saveToken");
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Only the token changes, and the other saved fields stay as they were.
        editor.putString("token",token);
        editor.commit();
    }

}
