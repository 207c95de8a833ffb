/*
 * Ad position ids matched against AdParam.adId; AdUtils keys watch times on preroll and pause.
 */
package com.mivaro.oneplayer.ad.common;

public class AdPosition {

    public final static String VAST_PREROLL_AD = "300001";
    public final static String VAST_PAUSE_AD = "300003";
    public final static String VAST_MIDROLL_AD = "300008";
    public final static String VAST_ENDROLL_AD = "300002";
}
