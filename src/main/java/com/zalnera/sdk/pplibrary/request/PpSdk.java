/*
 * Login against the user fusion interface. The request goes out through the proxied sender. On the
 * main thread the reply is checked for a token, a missing user name is filled in, and the user is
 * stored as current before the caller hears the result.
 */
package com.zalnera.sdk.pplibrary.request;

import android.text.TextUtils;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;
import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.sender.ErrorResponseModel;
import com.zalnera.sdk.pplibrary.sender.HttpSenderCallback;
import com.zalnera.sdk.pplibrary.sender.SenderManager;
import com.zalnera.sdk.pplibrary.sender.UrlValue;

/**
 * Account requests of the SDK.
 */
public class PpSdk {

    public interface GetLoginInterface {
        void onFail(String error);

        void onSuccess(boolean success);
    }

    /**
     * Logs in through the user fusion interface (userLogin: app key + the user's credential as
     * code); a reply with a token becomes the current user of UserInfoManager.
     */
    public static void login(final GetLoginInterface callback, final String username, String pwd) {
        // SenderManager posts its results to the main thread, so both callback paths, and the
        // UserInfoManager update, run there.
        SenderManager.getTvSportsSender().userLogin(new HttpSenderCallback<UserInfo>() {
            @Override
            public void onFail(ErrorResponseModel error) {
                if (callback != null) {
                    // Network and parse failures reach the caller as message text only; the code
                    // is dropped.
                    callback.onFail(error.getMessage());
                }
            }

            @Override
            public boolean onSuccess(UserInfo userInfo) {
                // A reply with no data or no token is a failure even after HTTP 200. The server's
                // message is passed on, otherwise a fixed Chinese "login failed!" text.
                if (userInfo.getData() == null || TextUtils.isEmpty(userInfo.getData().getToken())) {
                    if (callback != null) {
                        callback.onFail(TextUtils.isEmpty(userInfo.message) ? "登录失败!" : userInfo.message);
                    }
                    return false;
                }
                // A missing user name is replaced by the one the caller passed in, so later
                // readers of the user always find a name.
                if (TextUtils.isEmpty(userInfo.getData().getUserName())) {
                    userInfo.getData().userName = username;
                }
                // The user is stored before onSuccess, so the caller already sees the new user
                // inside that callback.
                UserInfoManager.getInstance().setUserInfo(userInfo);
                if (callback != null) {
                    callback.onSuccess(true);
                }
                return true;
            }
        }, UrlValue.APPKEY, pwd);
    }
}
