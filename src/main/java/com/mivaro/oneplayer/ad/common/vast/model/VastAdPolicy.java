/*
 * Plain data holder filled by the policy parser: the policy query string plus a registration time
 * limit, a cached-ad probability and an optional overlay schedule with start point, interval and
 * maximum count.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

/**
 * Result of VastAdPolicyParser: the chosen policy string (e.g. "maxl=60&maxc=2") that is appended
 * to the VAST request, plus the extra values read from the policy XML.
 */
public class VastAdPolicy {
    public String policystr;
    // NoAdConditions/RegistTimeLength/LessThanOrEqualTo
    public long registTimeLength;
    // Extends/CachedVideoAdsPosibility
    public float CachedVideoAdsPosibility;
    // Defaults/InteractiveOverlap, null when the policy has none
    public OverlayAdPolicy overlayAdPolicy;

    public static class OverlayAdPolicy {
        public int startPoint;
        public int interval;
        public int maxTimes;
    }
}
