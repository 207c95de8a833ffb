/*
 * Contract shared by the ad controls: lifecycle calls from start through destroy, pause state and
 * click dispatch, plus the AdListener callbacks and a no-op SimpleAdListener.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

public interface IAdControl {

    boolean isAdPaused();

    public boolean isAvailable();

    public boolean isAdFinish();//广告是否播放结束

    public void start(final AdParam adParam, final AdListener adListener);

    public void resume();

    public void resume(AdListener adListener);

    public void pause();

    public void stop(int errCode);

    public void skipAd();

    public void performClickAd();

    public void destroy(int state);

    public boolean needDispatchNextClickEvent(boolean isAdPause, int touchState);

    AdSsaInfo getAdSsaInfo();

    interface AdListener {
        void onAdStart();

        void onAdEnd();

        void onLastAdWillEnd();

        void onAdApiPreLoadComplete();
    }

    /**
     * Gives every callback an empty body, so callers override only the ones they need.
     */
    public static class SimpleAdListener implements AdListener {

        @Override
        public void onAdStart() {

        }

        @Override
        public void onAdEnd() {

        }

        @Override
        public void onLastAdWillEnd() {

        }

        @Override
        public void onAdApiPreLoadComplete() {

        }
    }
}
