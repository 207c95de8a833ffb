package com.mivaro.oneplayer.commonutils;

/**
 * Defaults of the SDK configuration.
 */
public class DefaultConstants {

    /** Server environment: "sit", "xz", "xg" or "prd" (see GlobalConfig). */
    public static final String DEF_ENVIRONMENT = "prd";
}
