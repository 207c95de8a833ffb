/*
 * Adapts IJNIPaintInfoBar to the provider registered as "/main/IPaintInfoBarProviderImpl". The
 * constructor looks the provider up once and keeps it in mProvider, and both methods forward their
 * arguments to it. When that lookup gave null, drawing and parameter setting do nothing.
 */
package com.torbedor.app;

import android.graphics.Canvas;

import com.torbedor.app.api.IPaintInfoBarProvider;
import com.torbedor.iReader.JNI.graphics.IJNIPaintInfoBar;
import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;
import com.torbedor.router.api.Router;

public class JNIPaintInfoBar implements IJNIPaintInfoBar {

    public IPaintInfoBarProvider mProvider;

    public JNIPaintInfoBar() {
        mProvider = (IPaintInfoBarProvider) Router.getInstance().getProvider("/main/IPaintInfoBarProviderImpl");
    }

    @Override
    public void drawToCanvas(JNIInformation jNIInformation, Canvas canvas, JNIInformationbarArea jNIInformationbarArea, boolean flag) {
        if (mProvider != null) {
            mProvider.drawToCanvas(jNIInformation, canvas, jNIInformationbarArea, flag);
        }
    }

    @Override
    public void setPaintParam(int i, float f) {
        if (mProvider != null) {
            mProvider.setPaintParam(i, f);
        }
    }

}
