/*
 * Shared player constants: content-provider ids, URI prefixes, type strings, access and protocol
 * names, version-type codes and URL-type ids. Some are built from others, such as the close URL
 * from HOST and the URL-type ids from URLType.
 */
package com.zalnera.unionsdk.consts;

public class Consts {
    public static final int          PLAY_CP_EPG            = 1;
    public static final int          PLAY_CP_Cloud          = 2;
    public static final int          PLAY_CP_PPYun          = 3;

    /**
     * Both prefixes end in "?", so key=value pairs can be appended directly as a query.
     */
    public static final String       Play_Prefix            = "pptv://player/?";
    public static final String       Config_Prefix          = "pptv://config/?";

    public static final String    Play_EPG_Type     = "phone.android";

    /**
     * Equals Play_EPG_Type plus ".cloudplay"; the .vip and .download suffixes below also start
     * with a dot, e.g. Play_EPG_Type + Play_VIP_Type is "phone.android.vip".
     */
    public static final String        Play_PPYUN_Type        = "phone.android.cloudplay";

    public static final String       RTSP                   = "rtsp";
    public static final String HTTP = "http";
    public static final String AccessType_Wifi = "wifi";
    public static final String AccessType_3G = "3g";
    public static final String HTTP_M3U8_CLOSE_URL = "http://" + Consts.HOST + ":%s/close";
    public static final String Play_VIP_Type = ".vip";
    public static final String Play_DOWNLOAD_Type = ".download";

    /**
     * Copies of URLType values 1 to 4, so both names compare equal.
     */
    public static final int ENCRYPTED_URL = URLType.ENCRYPTED_URL;
    public static final int SDK_URL = URLType.SDK_URL;
    public static final int HTTP_URL = URLType.HTTP_URL;
    public static final int MULTIPLEHTTP_URL = URLType.MULTIPLEHTTP_URL;


    /**
     * 直播类型
     */
    public static final String     TYPE_Live            = "zalnera3";
    /**
     * 联通直播类型
     */
    public static final String     TYPE_LiveUnicom      = "ppliveunicom";
    /**
     * 点播类型
     */
    public static final String     TYPE_Vod            = "ppvod2";
    /**
     * 联通点播类型
     */
    public static final String     TYPE_VodUnicom      = "ppvodunicom";

    /**
     * Codes are strings; VERSIONTYPE_HISENSE_PAD and VERSIONTYPE_SPORT below share "5", so a check
     * against one also accepts the other.
     */
    public static final String VERSIONTYPE_PUBLIC = "0"; //公版type：0
    public static final String VERSIONTYPE_CHILD  = "1"; //儿童版type：1
    public static final String VERSIONTYPE_UNICOM = "2"; //联通版type：2
    public static final String VERSIONTYPE_HTC    = "3"; //HTC版type：3
    /*单一版版type：4*/
    public static final String VERSIONTYPE_SINGLE = "4";
    /**
     * 海信版type：5
     */
    public static final String VERSIONTYPE_HISENSE_PAD = "5";
    /**
     * 体育版type：5
     */
    public static final String VERSIONTYPE_SPORT  = "5";
    /**
     * 播放类型
     */
    public static final String       Play_Protocol          = "m3u8|mp4";

    public static final String HOST = "127.0.0.1";
}
