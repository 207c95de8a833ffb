/*
 * Plain mutable holder with public fields and no logic. Any field the caller leaves unset keeps
 * Java's default of false, 0 or null, and sourceType comes from the carrier SDK's own type.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.zalnera.sdk.carrieroperator.SourceType;

/**
 * What a host passes to play a video; the subclasses say what is played (vid, live section, URL or
 * local play list). The bridge copies these fields into a PlayInfo.
 */
public class BaseRequest {
    public boolean isAudio;
    public int ft;
    /**
     * seekTo is a long, while beginTime and endTime below are ints.
     */
    public long seekTo;
    public int lastSelectFt;
    public String viewFrom;
    public String tokenId;
    public String cataId;
    public String needPay;
    public String programNature;
    public int beginTime;
    public int endTime;
    public String source;
    public boolean keepLastFrame;
    public boolean fromCarrier;
    public SourceType sourceType;
    public boolean prebuffering;
    public int terminalCategory;
    public boolean isLowDelay;
    public int isstartedp2psdk;
    public String playProtocol;
    public String downloadPath;
    public int downloadFt;
    public int streamMode;
}
