/*
 * Static facade for the user token, session key, channel id, data saving and signature checks.
 * Each call is delegated to the ICoreContextProvider that Router returns for
 * "/main/ICoreContextProviderImpl".
 */
package com.torbedor.app;

import android.content.Context;

import com.torbedor.app.api.ICoreContextProvider;
import com.torbedor.router.api.Router;

public class CoreContext {

    public static Context mAppContext;

    public static String getUserToken() {
        return getProvider().getUserToken();
    }

    public static void saveData(String key, byte[] data) {
        getProvider().saveData(key, data);
    }

    public static boolean checkSignature(String signature, byte[] key) {
        return getProvider().checkSignature(signature, key);
    }

    public static String getChannelId() {
        return getProvider().getChannelId();
    }

    public static String getSessionKey() {
        return getProvider().getSessionKey();
    }

    public static ICoreContextProvider getProvider() {
        // Looked up on every call and never stored, so each facade method depends on the
        // registration existing at that moment.
        ICoreContextProvider provider = (ICoreContextProvider) Router.getInstance().getProvider("/main/ICoreContextProviderImpl");
        return provider;
    }

}
