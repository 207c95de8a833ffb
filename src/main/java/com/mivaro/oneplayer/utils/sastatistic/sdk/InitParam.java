/*
 * A plain holder for the statistics SDK's start-up settings: the context, a debug flag, the app
 * name, prdorsit, lifecycle callbacks, an H5 PV flag and an HTTP code. Every field is public, so
 * the accessors and direct field access read and write the same state. Each setter assigns its
 * argument unchanged, with no checks.
 */
package com.mivaro.oneplayer.utils.sastatistic.sdk;

import android.app.Application;
import android.content.Context;

public class InitParam {

    public Context  context;                           // 上下文
    public boolean  isDebug;                           // debug模式
    public String   appName;                           // 统计应用名称
    public int      prdorsit;
    /**
     * Stored and returned as given; nothing in this class registers it.
     */
    public Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    public boolean hasH5PV;

    public Application.ActivityLifecycleCallbacks getmLifecycleCallbacks() {
        return mLifecycleCallbacks;
    }

    public void setmLifecycleCallbacks(Application.ActivityLifecycleCallbacks mLifecycleCallbacks) {
        this.mLifecycleCallbacks = mLifecycleCallbacks;
    }

    /**
     * Declared between methods but treated like the other fields. It defaults to 0 until
     * setHttpCode is called.
     */
    public int      httpCode;


    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @param context the context to set
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return the debug
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * @param debug the debug to set
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * @return the httpCode
     */
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * @param httpCode the httpCode to set
     */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPrdorsit() {
        return prdorsit;
    }

    public void setPrdorsit(int prdorsit) {
        this.prdorsit = prdorsit;
    }

    public boolean isHasH5PV() {
        return hasH5PV;
    }

    public void setHasH5PV(boolean hasH5PV) {
        this.hasH5PV = hasH5PV;
    }

}
