/*
 * Implements ITypefaceManager by forwarding each font query to the ITypeFaceManagerProvider
 * fetched from Router under "/main/ITypeFaceManagerProviderImpl". getInstance returns one eagerly
 * created instance, so the lookup runs during class initialization and is not repeated for it.
 * Without a provider, each query returns a fixed fallback: an empty path, a null typeface, or
 * false.
 */
package com.torbedor.app;

import android.graphics.Typeface;

import com.torbedor.app.api.ITypeFaceManagerProvider;
import com.torbedor.iReader.JNI.graphics.ITypefaceManager;
import com.torbedor.router.api.Router;

public class TypeFaceManager implements ITypefaceManager {

    public static TypeFaceManager getInstance() {
        return mInstance;
    }
    /**
     * Built when TypeFaceManager is initialized, so a provider registered only after that is not
     * seen by this instance.
     */
    public static final TypeFaceManager mInstance = new TypeFaceManager();

    public ITypeFaceManagerProvider mProvider;

    public TypeFaceManager() {
        mProvider = (ITypeFaceManagerProvider) Router.getInstance().getProvider("/main/ITypeFaceManagerProviderImpl");
    }

    @Override
    public String getHyFontPath(String str) {
        if (mProvider != null) {
            return mProvider.getHyFontPath(str);
        }
        return "";
    }

    @Override
    public Typeface getTypeFace(String str, int i) {
        if (mProvider != null) {
            return mProvider.getTypeFace(str, i);
        }
        return null;
    }

    @Override
    public boolean isHyFontSupport(String str) {
        if (mProvider != null) {
            return mProvider.isHyFontSupport(str);
        }
        return false;
    }

    @Override
    public boolean isSystemFontSupport(String str) {
        if (mProvider != null) {
            return mProvider.isSystemFontSupport(str);
        }
        return false;
    }

}
