package com.mivaro.oneplayer.ad.common.clickrule;

/**
 * Click rule of an ad view; VastAdView only keeps a reference to it.
 */
public class AdClickParser {
}
