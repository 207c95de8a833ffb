/*
 * Publishes the current user and a message code through two BehaviorSubjects, with the user backed
 * by a UserInfoFactory store. On construction it reloads a saved user, republishes it and requests
 * a fresh token. A failed refresh or login signs the user out, which clears both the subject and
 * the store. After a refresh request or a successful login, a Timer reruns init every thirteen
 * days. UserInfo.EMPTY marks the signed-out state, and getUserInfo reads it back as null.
 */
package com.zalnera.sdk.pplibrary.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalnera.sdk.pplibrary.bean.RefreshTokenBean;
import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.common.MsgCode;
import com.zalnera.sdk.pplibrary.common.PpSdkConfig;
import com.zalnera.sdk.pplibrary.request.PpSdk;
import com.zalnera.sdk.pplibrary.sender.ErrorResponseModel;
import com.zalnera.sdk.pplibrary.sender.HttpSenderCallback;
import com.zalnera.sdk.pplibrary.sender.SenderManager;
import com.zalnera.sdk.pplibrary.utils.TLog;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Timer;
import java.util.TimerTask;

public class UserInfoManager {

    public static final String TAG = "UserInfoManager";

    public UserInfoFactory userInfoFactory;

    public BehaviorSubject<UserInfo> mUserInfo;

    public static UserInfoManager instance = null;

    /**
     * This is 13 days in milliseconds: 13 × 24 × 60 × 60 × 1000 = 1,123,200,000.
     */
    public static final long REFRESH_TOKEN_PERIOD = 13L * 24L * 60L * 60L * 1000L;

    public static UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    /**
     * Returns null until the Context overload has built the instance.
     */
    public static UserInfoManager getInstance() {
        return instance;
    }

    public Timer mRefreshTokenTimer = new Timer();

    public BehaviorSubject<MsgCode> msg;

    public UserInfoManager(Context context) {
        try {
            // Starts with a fresh UserInfo rather than EMPTY, so getUserInfo returns that blank
            // object, not null, until a sign-out.
            msg = BehaviorSubject.createDefault(MsgCode.NULL);
            mUserInfo = BehaviorSubject.createDefault(new UserInfo());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"初始化异常e: " + e.getMessage());
        }
        init(context.getApplicationContext());
    }

    public void init(Context context) {
        TLog.i(TAG,"init");
        if (context == null) {
            TLog.i(TAG,"失败！");
            return;
        }
        userInfoFactory = new UserInfoFactory(context.getApplicationContext());
        UserInfo userInfo = userInfoFactory.getLoginedUserInfo();
        // An empty stored user name means nobody is signed in, so nothing is published and no
        // refresh starts.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getData().getUserName())){
        }else {
            // setUserInfo also writes the loaded data straight back to the store.
            setUserInfo(userInfo);
            refreshTokenAndAutoLogin(userInfo.getData().getRefreshToken());
        }
    }

    private void refreshTokenAndAutoLogin(String refreshToken){
        SenderManager.getTvSportsSender().refreshToken(new HttpSenderCallback<RefreshTokenBean>() {
            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                loginOut();
            }

            @Override
            public boolean onSuccess(RefreshTokenBean refreshTokenBean) {
                // The new token is saved and patched into the current data object in place. No new
                // value is emitted, so subscribers are not told about it.
                if (!TextUtils.isEmpty(refreshTokenBean.getToken())) {
                    userInfoFactory.saveToken(refreshTokenBean.getToken());
                    if (getUserInfo() != null && getUserInfo().getData() != null)
                        getUserInfo().getData().setToken(refreshTokenBean.getToken());
                }
                return false;
            }
        },refreshToken);
        // This is scheduled as soon as the request is sent, before any reply, so the timer
        // restarts whether or not the refresh succeeds.
        refreshTokeAtTime();
    }

    public boolean isLogined() {
        //通过token 检验？
        return !(TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getToken()));
    }

    public String getToken() {
        if (getUserInfo() != null && getUserInfo().getData() != null) {
            return getUserInfo().getData().getToken();
        }
        return null;
    }

    public String getUserName() {
        if (getUserInfo() != null && getUserInfo().getData() != null) {
            return getUserInfo().getData().getUserName();
        }
        return null;
    }

    public UserInfo getUserInfo() {
        // An identity check against the EMPTY sentinel turns the signed-out state into null.
        return mUserInfo.getValue() == UserInfo.EMPTY ? null :  mUserInfo.getValue();
    }

    public void setMsg(MsgCode code) {
        msg.onNext(code);
    }

    public MsgCode getMsg() {
        return msg.getValue() == MsgCode.NULL ? null : msg.getValue();
    }

    public Observable<UserInfo> getUserInfoObservable() {
        return mUserInfo;
    }

    public Observable<MsgCode> getMsgCode() {
        return msg;
    }

    public void login(final PpSdk.GetLoginInterface getLoginInterface, String username, String pwd) {
        // A prohibited channel fails at once without contacting the server.
        if (PpSdkConfig.getProhibit()) {
            getLoginInterface.onFail("渠道被禁用!");
            return;
        }
        PpSdk.login(new PpSdk.GetLoginInterface() {
            @Override
            public void onFail(String error) {

                if (getLoginInterface != null)
                    getLoginInterface.onFail(error);
                // A failed login clears the stored session as well as the published user.
                loginOut();
            }

            @Override
            public void onSuccess(boolean success) {
                if (getLoginInterface != null)
                    getLoginInterface.onSuccess(success);
                refreshTokeAtTime();
            }
        }, username, pwd);
    }

    public void loginFailed() {
        // Unlike loginOut, this leaves the stored preferences untouched, so the saved user loads
        // again on the next init.
        mUserInfo.onNext(UserInfo.EMPTY);
        TLog.i(TAG,"login failed");
    }

    public void loginOut(){
        TLog.d(TAG, "loginOut");
        mUserInfo.onNext(UserInfo.EMPTY);
        userInfoFactory.logout();
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo.onNext(userInfo);
        //保存用户信息
        userInfoFactory.saveLoginedUserInfo(userInfo);
    }

    public void refreshTokeAtTime() {
        TLog.i( "refreshTokeAtTime");
        // A cancelled Timer cannot accept new tasks, so a fresh one replaces it, and only one
        // schedule stays alive. The first run comes 13 days from now. When a user is stored, that
        // run's init leads back here and replaces the timer again.
        mRefreshTokenTimer.cancel();
        mRefreshTokenTimer = new Timer();
        mRefreshTokenTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                init(PpSdkConfig.application);
            }
        },REFRESH_TOKEN_PERIOD,REFRESH_TOKEN_PERIOD);

        TLog.i("refreshTokeAtTime");
    }



}
