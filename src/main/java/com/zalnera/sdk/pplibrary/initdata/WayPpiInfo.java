/*
 * Holds a process-wide ppi string. init first loads the value cached by WayPreference, so
 * getCachePpi has an answer at once. It then asks the sender for a fresh value. It passes the
 * login token when a user is logged in, otherwise an empty string, along with the device id. A
 * successful response replaces both the static field and the stored preference. A failure only
 * logs and keeps the cached value.
 */
package com.zalnera.sdk.pplibrary.initdata;

import android.content.Context;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;
import com.zalnera.sdk.pplibrary.bean.WayPpiObj;
import com.zalnera.sdk.pplibrary.sender.ErrorResponseModel;
import com.zalnera.sdk.pplibrary.sender.HttpSenderCallback;
import com.zalnera.sdk.pplibrary.sender.SenderManager;
import com.zalnera.sdk.pplibrary.utils.DeviceUtils;
import com.zalnera.sdk.pplibrary.utils.TLog;

public class WayPpiInfo {

    /**
     * Null until init runs, and still null after init if nothing was ever cached, since
     * WayPreference.getPpi defaults to null.
     */
    public static String mPpi;

    /**
     * 读取缓存的ppi，并向服务端请求新的ppi
     *
     * @param mContext 上下文
     */
    public static void init(final Context mContext) {
        // The cached value is read before the request so getCachePpi works while the request is in
        // flight.
        mPpi = WayPreference.getPpi(mContext);
        String token = "";
        if (UserInfoManager.getInstance(mContext).isLogined()) {
            token = UserInfoManager.getInstance(mContext).getToken();
        }
        SenderManager.getTvSportsSender().getPpi(new HttpSenderCallback<WayPpiObj>() {
            @Override
            public void onFail(ErrorResponseModel errorObj) {
                TLog.e("getLocalCode error : " + errorObj.getMessage().toString());
            }

            @Override
            public boolean onSuccess(WayPpiObj result) {
                TLog.d("getLocalCode : " + result);

                // Only a non-null result whose error id reports success overwrites the cache. Any
                // other response leaves the old ppi in place.
                if (result != null && result.isErrorIdSuccess()) {
                    mPpi = result.getPpi();
                    WayPreference.put(mContext, result);
                }
                return false;
            }
        }, "aph", "pptv.atv.cibnphone", "1.0.3.202309131620", token, DeviceUtils.getDeviceId(true));
    }

    public static String getCachePpi() {
        return mPpi;
    }
}
