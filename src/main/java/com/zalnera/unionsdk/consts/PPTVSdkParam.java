/*
 * String keys for the SDK's configuration and play parameters, grouped by name prefix: Config_ for
 * setup entries and Player_ for per-play entries. Each constant is only the literal key text, so
 * two constants with the same text address the same entry wherever keys are compared by text.
 * Player_True and Player_False hold "1" and "0" rather than key names.
 */
package com.zalnera.unionsdk.consts;

public class PPTVSdkParam
{
    // 配置参数类型
    public static final String Config_Version       = "version";
    /**
     * Key text mixes styles ("configPath", "k_ver", "gslbversion"), so copy it exactly rather than
     * normalizing case or separators.
     */
    public static final String Config_ConfigPath    = "configPath";
    public static final String Config_Osv           = "osv";
    public static final String Config_Appid         = "appid";
    public static final String Config_Appver        = "appver";
    public static final String Config_Mac           = "mac";
    public static final String Config_Imei          = "imei";
    public static final String Config_Auth          = "auth";
    public static final String Config_Platform      = "platform";
    public static final String Config_DiskPath      = "diskPath";
    public static final String Config_DiskLimit     = "diskLimit";
    public static final String Config_Gslbversion   = "gslbversion";
    public static final String Config_Appplt        = "appplt";
    public static final String Config_Kver          = "k_ver";
    public static final String Config_UploadType    = "uploadType";
    public static final String Config_Tunnel        = "tunnel";
    /**
     * Key text is "logcat", not the constant's longer name.
     */
    public static final String Config_LogcatSwitch  = "logcat";
    public static final String Config_VersionType   = "versiontype";
    public static final String Config_TerminalCategory   = "terminalCategory";
    /**
     * Key text is all lower case, "issupportvirtual", unlike the camelCase constant name.
     */
    public static final String Config_Issupportvirtual = "issupportvirtual";

    // 播放参数类型
    public static final String Player_Source        = "source";
    public static final String Player_Preview       = "preview";
    public static final String Player_Token         = "token";
    public static final String Player_Pid           = "pid";
    public static final String Player_Streamnum     = "streamnum";
    public static final String Player_IsLopping     = "islooping";
    public static final String Player_Encodeurl     = "encodeurl";

    /**
     * Carries the Config_ prefix although it sits among the Player_ keys; group by prefix, not
     * position.
     */
    public static final String Config_P2PSavedataMode    = "p2pSavedataMode";

    /**
     * Separate location keys; nothing here ties latitude, longitude and accuracy together.
     */
    public static final String Player_Latitude      = "latitude";
    public static final String Player_Longitude     = "longitude";
    public static final String Player_Keywords      = "keywords";
    public static final String Player_Accuracy      = "accuracy";
    /**
     * Key text keeps camelCase: "playBackupIP".
     */
    public static final String Player_PlayBackupIP   = "playBackupIP";

    // 拆分后参数
    public static final String Player_Type          = "type";
    /**
     * Same text "pkg" as Player_lt_Pkg below, so both constants name one entry.
     */
    public static final String Player_Pkg           = "pkg";
    
    public static final String Player_Ft            = "ft";
    public static final String Player_Freeft        = "freeft";
    /**
     * ft, freeft and allowft are three distinct keys; matching on the "ft" ending alone would
     * catch all three.
     */
    public static final String Player_Allowft       = "allowft";
    
    public static final String Player_IF5X          = "if5x";
    
    public static final String Player_Http_Proxy    = "http_proxy";
    
    /**
     * The Player_lt_ group covers package, package type, credentials and proxy address and port;
     * its key text has no group prefix, so "password" and "user_name" are the bare strings.
     */
    public static final String Player_lt_Pkg        = "pkg";
    public static final String Player_lt_PkgType    = "pkg_type";
    public static final String Player_lt_Username   = "user_name";
    public static final String Player_lt_Password   = "password";
    public static final String Player_lt_Proxyaddr  = "proxy_addr";
    public static final String Player_lt_Proxyport  = "proxy_port";

    /**
     * Time keys; SvrTime and Delay_Time have neither the Config_ nor the Player_ prefix.
     */
    public static final String SvrTime              = "svrtime";
    public static final String Delay_Time           = "delaytime";

    public static final String Player_RID           = "rid";
    /**
     * Player_RID and Player_Port hold "rid" and "port"; VideoStatus keeps a rid field of its own.
     */
    public static final String Player_Port          = "port";

    public static final String  Player_IsMute         = "ismute";

    /**
     * camelCase key text with a lower-case first letter: "playMode", "playType".
     */
    public static final String  Player_PlayMode       = "playMode";
    public static final String  Player_PlayType       = "playType";

    /**
     * isRetry, beginTime and endTime keep camelCase key text.
     */
    public static final String  Player_isRetry     = "isRetry";
    public static final String  Player_BeginTime   = "beginTime";
    public static final String  Player_EndTime     = "endTime";
    public static final String  Player_TelephoneNumber     = "telephoneNumber";

    public static final String  Player_SID         = "sid";
    /**
     * Player_VID ("vid") and Player_VVID ("vvid") differ by one letter.
     */
    public static final String  Player_VID         = "vid";
    public static final String  Player_VVID        = "vvid";
    public static final String  Player_TraceId      = "traceid";
    public static final String  Player_ChannelWebId     = "channelWebId";
    public static final String  Player_CataId           = "cataId";
    public static final String  Player_CataName         = "cataName";
    public static final String  Player_Nddp             = "nddp";
    /**
     * Those two values are held as Consts.AccessType_Wifi and Consts.AccessType_3G.
     */
    public static final String  Player_AccessType       = "accessType";//wifi 或者 3g

    public static final String  Player_Enkey            = "enkey";
    public static final String  Player_RomVer           = "romver";
    public static final String  Player_ApkName          = "apkname";
    public static final String  Player_RomChannel       = "romchannel";
    /**
     * Same text "userid" as Player_UserId further down, so either constant names the same entry.
     */
    public static final String  Player_Userid           = "userid";
    public static final String  Player_UserName         = "username";
    public static final String  Player_Mt               = "mt";
    public static final String  Player_Curp2pnetmode    = "curp2pnetmode";
    public static final String  Player_Isaudio          = "isaudio";
    public static final String  Player_Isstartedp2psdk  = "isstartedp2psdk";
    public static final String  Player_sndrm            = "sndrm";
    public static final String  Player_CP               = "cp";
    /**
     * The two values are held as Consts.RTSP and Consts.HTTP.
     */
    public static final String  Player_RequestProtocol   = "requestProtocol";//"rtsp" or "http"
    /**
     * Consts.Play_Protocol holds "m3u8|mp4", a pipe-separated list of protocol names.
     */
    public static final String  Player_PlayProtocol     = "playProtocol";

    public static final String  Player_SwitchForce      = "switch_force";

    public static final String  Player_CarrisTrafficPlan      = "CarrisTrafficPlan";

    /**
     * startpause, isliveback and islowdelay are all-lower-case keys.
     */
    public static final String  Player_StartPause      = "startpause";

    public static final String  Player_IsLiveBack      = "isliveback";

    public static final String Player_IsLowDelay = "islowdelay";

    public static final String  Player_M3u8Softfts     = "m3u8Softfts";
    
    public static final String  Player_PortalId      = "portalid";
    public static final String  Player_cdnBakHost    = "cdnBakHost";
    public static final String  Player_sndrmtype     = "sndrmtype";
    public static final String  Player_Storage       = "storage";
    
    /**
     * Most keys in this group start with a capital letter ("ControlMode", "NeedPay",
     * "SourceChannel"), except "userType" and "advtime".
     */
    public static final String  Player_ControlMode   = "ControlMode";
    public static final String  Player_UserType      = "userType";
    public static final String  Player_ProgramNature = "ProgramNature"; 
    public static final String  Player_NeedPay       = "NeedPay";
    public static final String  Player_PhoneCode     = "PhoneCode";
    public static final String  Player_SourceChannel = "SourceChannel";
    public static final String  Player_advtime       = "advtime";

    public static final String  Player_CommonExt       = "CommonExt";

    public static final String  Player_PPType       = "ppType";
    
    /**
     * These two hold values, not key names: "1" for true and "0" for false.
     */
    public static final String  Player_True         = "1";
    public static final String  Player_False        = "0";

	/**
	 * Config_ and Player_ keys are mixed from here on; the prefix, not the position, tells which
	 * group a key belongs to.
	 */
	public static final String  Config_friendlyName = "friendlyName";
	public static final String  Config_dmrCaps      = "dmrCaps";
	public static final String  Config_DeviceType   = "deviceType";
	public static final String  Config_SdkType      = "sdktype";
	public static final String  Player_Serial      = "serial";

	public static final String  Player_LimitDuration    = "limitDuration";

	/**
	 * Key text "allow4gDownload" uses a lower-case g.
	 */
	public static final String  Config_Allow4GDownload  = "allow4gDownload";

	/**
	 * The four SA keys keep upper-case text with underscores, e.g. "SA_AppKey".
	 */
	public static final String  Config_SA_EnableDebug    = "SA_EnableDebug";//SA log开关
	public static final String  Config_SA_HTTP_HTTPS    = "SA_HTTP_HTTPS";//SA http/https开关
	public static final String  Config_SA_SIT_PRD    = "SA_SIT_PRD";//SA sit/prd开关
	public static final String  Config_SA_AppKey    = "SA_AppKey";//SA AppKey
	public static final String  Player_PlayLink = "playlink";
	public static final String  Player_UserIp = "userip";
	public static final String  Player_SeekTime     = "seekTime";
	public static final String  Player_Spid     = "spid";
	/**
	 * userkey and swtype are lower case, while P2pType starts with a capital letter.
	 */
	public static final String Player_UserKey = "userkey";
	public static final String  Player_SwType = "swtype";
	public static final String  Player_P2pType = "P2pType";
	
	/**
	 * Key text "m3u8seekback" differs from the constant name Player_Seekback.
	 */
	public static final String  Player_Seekback = "m3u8seekback";
	public static final String  Player_PushId = "pushid";
	public static final String  Player_TokenId = "tokenid";
	/**
	 * Key text is "extended_params", with an underscore unlike most Player_ keys.
	 */
	public static final String  Player_Extended = "extended_params";
	public static final String  Player_errorMessage = "errormessage";
	public static final String Player_IsUnicomChannel="isUnicomChannel";
	public static final String   Player_UserKind= "userkind";
	public static final String   Player_isNeedPlayAd="isNeedPlayAd";
	public static final String   Player_UserId= "userid";
	public static final String   Player_CdncataIds=    "cdncataIds";

	public static final String   Player_UserMode=    "usermode";

	/**
	 * Player_serialNum ("serialnum") and Player_Serial ("serial") are different keys.
	 */
	public static final String Player_serialNum = "serialnum";
	public static final String Player_Isipv6 = "isipv6";

	public static final String Player_PlayerType = "playerType";

	public static final String Player_drmid = "drmid";
	/**
	 * Same text "drmid" as Player_drmid, so both constants name one entry.
	 */
	public static final String Player_sndrmid = "drmid";

	/**
	 * The remaining keys are lower-case text except "playStr".
	 */
	public static final String Player_CDNurl = "cdnurl";
	public static final String Player_DeviceId = "deviceid";
	public static final String Player_IsLiveStart = "islivestart";
	public static final String Player_PPI = "ppi";
	public static final String Player_PlayList = "playlist";
	public static final String Player_PlayStr = "playStr";
	public static final String Player_SdkMode = "sdkmode";
	public static final String Player_Svctp = "svctp";
}
