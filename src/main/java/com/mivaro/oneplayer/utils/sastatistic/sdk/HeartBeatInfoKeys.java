/*
 * Holds the key names of a heartbeat statistics record as non-final instance String fields, each
 * set to its own name. The string, not the field name, is the key, so the mixed spellings must
 * stay exactly as written, such as error_type beside errorcode. Renaming only a field changes
 * nothing that is sent. A caller needs an instance to read the keys, and a reassignment affects
 * that instance only.
 */
package com.mivaro.oneplayer.utils.sastatistic.sdk;

/**
 * Field names of the heartbeat statistics records, one per reported value; each holds the name it is sent under.
 */
public class HeartBeatInfoKeys {
    public String action_event = "action_event";
    public String algorithm = "algorithm";
    public String aotunavi = "aotunavi";
    public String apimode = "apimode";
    public String baikeid = "baikeid";
    public String bitratio = "bitratio";
    public String bwt = "bwt";
    public String bwtp = "bwtp";
    public String bwtype = "bwtype";
    public String carrier_type = "carrier_type";
    public String cdnip = "cdnip";
    public String channelchinesename = "channelchinesename";
    public String channeltype = "channeltype";
    public String charges = "charges";
    public String decodemode = "decodemode";
    public String drseq = "drseq";
    public String error_type = "error_type";
    public String errorcode = "errorcode";
    public String ft = "ft";
    public String heartbeat = "heartbeat";
    public String huatiid = "huatiid";
    public String is_play_success = "is_play_success";
    public String last_vvid = "last_vvid";
    public String lianbo = "lianbo";
    public String mp4filename = "mp4filename";
    public String old_and_new_play = "old_and_new_play";
    public String opcj = "opcj";
    public String operrorcode = "operrorcode";
    public String opunion = "opunion";
    public String opver = "opver";
    public String play_speed = "play_speed";
    public String play_time = "play_time";
    public String play_type = "play_type";
    public String playertype = "playertype";
    public String playerversion = "playerversion";
    public String playform = "playform";
    public String playid = "playid";
    public String playmode = "playmode";
    /**
     * playmode2 is a key of its own beside playmode, and the trailing digit is part of the sent
     * name.
     */
    public String playmode2 = "playmode2";
    public String playprotocol = "playprotocol";
    public String playseqid = "playseqid";
    public String program_nature = "program_nature";
    public String pvid = "pvid";
    /**
     * The three keys sharing the sdk_ prefix and the _error_code suffix are separate entries, and
     * each holds its own value in a record.
     */
    public String sdk_peer_error_code = "sdk_peer_error_code";
    public String sdk_ppbox_error_code = "sdk_ppbox_error_code";
    public String sdk_streaming_error_code = "sdk_streaming_error_code";
    public String sdkruning = "sdkruning";
    public String sdkversion = "sdkversion";
    public String sectionid = "sectionid";
    public String seriesid = "seriesid";
    public String setid = "setid";
    public String setname = "setname";
    public String source = "source";
    public String stabid = "stabid";
    public String thirdsource = "thirdsource";
    public String vdnm = "vdnm";
    public String video_id = "video_id";
    public String videosecond = "videosecond";
    /**
     * vvidtype1 keeps its trailing digit in the sent name, as playmode2 does.
     */
    public String vvidtype1 = "vvidtype1";
}
