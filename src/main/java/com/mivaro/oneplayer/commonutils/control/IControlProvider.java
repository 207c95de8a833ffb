/*
 * Supplies three pieces of play context that reach IPlayerControlCallBack.play: pre-roll ad
 * statistics, a statistics bean and the host's extra fields, where the two documented getters may
 * answer null.
 */
package com.mivaro.oneplayer.commonutils.control;

import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;

import java.util.Map;

/**
 * What the control core lends to the play statistics when a play starts.
 */
public interface IControlProvider {

    /** Pre-roll ad statistics, or null without a pre-roll. */
    AdSsaInfo getAdSsaInfo();

    SNStatsInfoBean getSnStatsInfoBean();

    /** Extra statistics fields from the host app, or null. */
    Map<String, String> getStatMap();
}
