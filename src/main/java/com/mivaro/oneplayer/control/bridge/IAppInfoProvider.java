/*
 * The questions the player asks the host: which ad rolls are on, whether the video may play, title
 * and trailer skipping, carrier checks, the user, a stats map and the pause-ad parent view.
 */
package com.mivaro.oneplayer.control.bridge;

import android.view.ViewGroup;

import com.mivaro.oneplayer.control.bridge.model.UserModel;

import java.util.Map;

/**
 * What the host app tells the player about itself while it plays.
 */
public interface IAppInfoProvider {
    boolean preAdEnable();

    boolean midAdEnable();

    boolean pauseAdEnable();

    /** False stops a play request before it starts. */
    boolean videoCanPlay();

    /**
     * PlayerManager.handleSkip asks this on every tick; false turns both title and trailer
     * skipping off.
     */
    boolean skipTitlesAndTrailers();

    boolean disableCarrierCheck();

    UserModel getUserModel();

    Map<String, String> getSnsStatisticsMap();

    ViewGroup getPauseAdParent();
}
