/*
 * Plain data holder with public, unvalidated fields and no logic, so every writer and reader must
 * agree on formats such as the string-typed ids and ft.
 */
package com.zalnera.unionsdk;

import com.zalnera.sdk.base.enums.PlayType;
import com.zalnera.sdk.base.model.playinfo.BoxPlay2;
import com.zalnera.sdk.base.model.playinfo.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One play request of PlaybackManager: the stream handle and local serial number, the request and
 * its answer, and what was read from them.
 */
public class PlaybackSession {
    public long handle;
    /**
     * A long here, as is ChangeFtInfo.serialNum, while SwitchStreamCallback hands it back as a
     * String, so convert before comparing.
     */
    public long serialnum;
    /** "pptv://player/?..." as sent to the streaming SDK. */
    public String requestParam;
    public String url;
    public String playinfo;
    public BoxPlay2 boxplay;
    public ChannelItem channelItem;
    /**
     * Starts as an empty list rather than null, so it can be iterated before any resolution is
     * stored.
     */
    public List<ChannelItem> resolutions = new ArrayList<>();
    /**
     * Stays VOD until a writer sets another PlayType.
     */
    public PlayType playType = PlayType.VOD;

    public String cid;
    public String sid;
    public String vt;
    public String mt;
    public String ft;
    public int cp;
    public int isNewPPYUN;
    public boolean isWebChannel;
    public int isLiveStart;
    public String protocol;
    public String ppType;
    public int playMode;
    /**
     * Starts as the string "0" rather than null.
     */
    public String curp2pnetmode = "0";
    public String Isstartedp2psdk;
    public int source;
    public int limitDuration;

    public String m3u8Softfts;
    public String ppi;
    public String vvid;
    public String bwtype;
    public String token;
    public String sectionId;
    public String cdnip;
    public String bitrate;
    public int switchForce;
}
