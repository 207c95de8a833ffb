package com.zalnera.sdk.pplibrary.bean;

/**
 * SVIP background image data (RootBeanSVIPImg.data); no field of it is read in the SDK.
 */
public class SVIPImg {
}
