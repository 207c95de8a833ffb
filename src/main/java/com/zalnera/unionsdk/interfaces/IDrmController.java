/*
 * Contract the reflectively loaded DRM module implements; callers get it from
 * UnionModuleLoader.loadDrmController and must handle null.
 */
package com.zalnera.unionsdk.interfaces;

import android.content.Context;

/**
 * DRM module: turns a protected play URL into one the player can open.
 */
public interface IDrmController {
    String getRealPlayUrl(Context context, String token, String contentId, String ft, String url, boolean isVod,
                          UnionSdkListenter listener, boolean isRetry);

    String getLastErrorCode();

    void stopDrmProxy();
}
