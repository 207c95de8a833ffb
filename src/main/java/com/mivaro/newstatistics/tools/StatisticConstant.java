/*
 * Holds the string constants of the statistics code: top-level field names and fixed strings,
 * preference key names in PrefrenceKey, short field names for each kind of record in the *Key
 * classes, and the DataType enum. The nested classes are inner rather than static, but every field
 * is a compile-time constant, so it is read as StatisticConstant.PageInfoKey.PAGENAME without an
 * instance. Many values are shared across classes, as noted below, so changing one value makes it
 * differ from its matches elsewhere.
 */
package com.mivaro.newstatistics.tools;

public class StatisticConstant {
    public static final String PAGENUMBER = "sec";
    /*模块区分*/
    public static final String SDK_NAME = "sdknm";
    public static final String VIEWTP = "viewtp";
    /**
     * A javascript: URL; loading it in a web view runs the statement, which sets navigator.sakey
     * to 2001 on the page.
     */
    public static final String SA_H5_KEY = "javascript:navigator.sakey = 2001;";
    //用于分割多条数据
    public static final String SYMBOL_TYPE = "\\$@\\$";

    /**
     * All values here are distinct, so no two keys collide. Several mix cases, such as
     * sa2_playOnline beside sa2_page_new, so they must be copied exactly.
     */
    public class PrefrenceKey {
        public static final String SA2_ORDER = "sa2_order";
        public static final String SA2_CLICK = "sa2_click";
        public static final String SA2_PAGENEW = "sa2_page_new";
        public static final String SA2_SEARCH = "sa2_search";
        public static final String SA2_CUSTOMEVENT = "sa2_customevent";
        public static final String SA2_PLAY = "sa2_play";
        public static final String SA2_PLAYONLINE = "sa2_playOnline";
        public static final String SA2_REGISTER = "sa2_register";
        public static final String SA2_HEARTBEAT = "sa2_heartbeat";
        public static final String SA2_EXPOSURE = "sa2_exposure";
        public static final String SA2_USEINFO = "sa2_useinfo";
        public static final String SA2_CACHESYSDATA = "sa2_cacheSysData";
        //上报地址相关
        public static final String SA2_URL_SIT = "sa2_sitUrl";
        public static final String SA2_URL_PRD = "sa2_prdUrl";
        public static final String SA2_URL_PRE = "sa2_preUrl";
        /**
         * The log.url.* names form a second set beside the sa2_*Url keys above, using dots and no
         * sa2_ prefix.
         */
        public static final String URL_SIT = "log.url.sit";
        public static final String URL_PRD = "log.url.prd";
        public static final String URL_PRE = "log.url.pre";
        public static final String SA2_SENDQUEUE = "sa2_sendQueue";
        public static final String SA2_INITIMEI = "sa2_initimei";
        public static final String SA2_INITMAC = "sa2_initmac";
        public static final String SA2_INITCONFIGFLAG = "sa2_initconfigflag";
        public static final String SA2_PAGE = "sa2_page";
        //进入和退出时间
        public static final String SA2_APPSTARTTIME = "sa2_appStartTime";
        public static final String SA2_APPENDTIME = "sa2_appEndTime";
        /**
         * Example: appending "7" gives the key sa2_send_id_7.
         */
        public static final String SA2_SEND_ID = "sa2_send_id_"; //拼接id

    }


    /**
     * Module：系统信息
     * <p/>
     * description：保存系统信息
     */
    public class SystemInfoKey {
        /**
         * ANDROIDID is the only value in this class with a capital letter, Android_id, so lookups
         * must match its case. EXT is the same "ext" that every record class uses for its extra
         * data.
         */
        public static final String OS = "os";
        public static final String DEVICETYPE = "ter";
        public static final String USERUUID = "vid";
        public static final String ACCESSTYPE = "nt";
        public static final String SCREENWH = "sr";
        public static final String LOGINID = "login_id";
        public static final String IMSI = "imid";
        public static final String ICCID = "icid";
        public static final String IMEIID = "imei_id";
        public static final String MAC = "mac";
        public static final String SESSIONID = "sid";
        public static final String APPLICATIONID = "appid";
        public static final String APPVERSION = "apv";
        public static final String SDKVERSION = "v";
        public static final String LOGIN_MODE = "login_mode";
        public static final String APPCHANNEL = "apcn";
        public static final String APPKEY = "i";
        public static final String SOURCECHANNEL = "srcn";
        public static final String PHONENUM = "phn";
        public static final String DEVICEINFO = "di";
        public static final String LOGINTYPE = "logintp"; //登录类型
        public static final String EXT = "ext";
        public static final String CONTENT_FLAG = "content";
        public static final String ANDROIDID = "Android_id";
        public static final String LOC = "loc";
        public static final String PROVIDER = "carrier"; //运营商
        public static final String BRAND = "brand"; //品牌
        public static final String PPUID = "ppuid";
        public static final String PPID = "ppid";
        public static final String SNID="snid";
        public static final String CPU_ARCH = "cpuarch";
        public static final String CPU_MODEL = "cpumodel";
        public static final String RAM = "ram";
        public static final String VIP = "utp";

    }

    /**
     * Module：应用进入时间
     * <p/>
     * description：应用进入时间
     */
    public class AppTimeKey {
        /**
         * USERMODE is um, the same value used by SearchInfoKey and PlayInfoKey.
         */
        public static final String USERMODE = "um";
        public static final String ENDTIME = "apet";
        public static final String CONTROLMODE = "cm";
        public static final String STARTTIME = "apst";
        public static final String STARTTYPE = "apstp";
        public static final String EXT = "ext";
        public static final String EXT_STARTMODE = "startmode";
    }

    /**
     * Module：页面进入时间
     * <p/>
     * description：页面进入时间
     */
    public class PageInfoKey {
        public static final String EXTRADATA = "ext";
        /**
         * curl is also PAGENAME in SearchInfoKey, ClickInfoKey, ExposureInfoKey and
         * CustomeEventInfoKey. FROMPAGE differs from it only in the first letter, and STARTTIME
         * and ENDTIME, it and ot, are separate from AppTimeKey's apst and apet.
         */
        public static final String PAGENAME = "curl";
        public static final String FROMPAGE = "furl";
        public static final String STARTTIME = "it";
        public static final String ENDTIME = "ot";
    }

    /**
     * Module：应用注册信息
     * <p/>
     * description：应用注册信息
     */
    public class RegisterInfoKey {
        /**
         * All four values begin with reg, and none of them appears in any other class here.
         */
        public static final String REGISTERID = "reg";
        public static final String REGISTERCHANNEL = "regchan";
        public static final String REGISTERMODE = "regmode";
        public static final String REGISTERSTATUS = "regstatus";
    }

    /**
     * Module：搜索数据信息
     * <p/>
     * description：搜索数据信息上报
     */
    public class SearchInfoKey {

        public static final String PAGENAME = "curl";
        /**
         * SEARCHTOTALSIZE and SEARCHPAGESIZE, sct and scp, differ by a single letter.
         */
        public static final String SEARCHSOURCE = "ssr";
        public static final String SEARCHWORD = "swd";
        public static final String SEARCHTOTALSIZE = "sct";
        public static final String USERMODE = "um";
        public static final String SEARCHPAGESIZE = "scp";
        public static final String SEARCHSORT = "sort";
        public static final String EXTRADATA = "ext";
    }

    /**
     * Module：点击数据信息
     * <p/>
     * description：点击数据信息上报
     */
    public class ClickInfoKey {

        //视频ID
        public static final String VIDEOID = "vdid";
        //推荐信息
        public static final String RECOMMENTMSG = "upi";
        //模块
        public static final String MODEL = "mdl";
        /**
         * Together with MODEL and VIDEOID above: mdl is also ExposureInfoKey.ExpModel, and vdid is
         * also ExposureInfoKey.VIDEOID and the CHANNELID of both play classes.
         */
        public static final String PAGENAME = "curl";
        public static final String EXTRADATA = "ext";
    }

    /**
     * Module：曝光数据信息
     * <p/>
     * description：用户曝光数据信息
     */
    public class ExposureInfoKey {
        public static final String PAGENAME = "curl";
        public static final String EXPOSUREMODEL = "etp";
        /**
         * RECOMMENTMSG is exp here but upi in ClickInfoKey, so the same constant name maps to
         * different fields in the two records.
         */
        public static final String RECOMMENTMSG = "exp";
        public static final String VIDEOID = "vdid";
        public static final String RECOMMENTSIZE = "sz";
        public static final String DELEYTIME = "tm";
        public static final String HOSTINFO = "host";
        public static final String EXTRADATA = "ext";
        /**
         * ExpModel and EXPOSUREMODEL are different fields, mdl and etp, so choose between them by
         * value rather than by name.
         */
        public static final String ExpModel = "mdl";
    }

    /**
     * Module：自定义事件信息
     * <p/>
     * description：自定义事件信息上报
     */
    public class CustomeEventInfoKey {
        /**
         * eid and evi appear only in this class; PAGENAME and EXTRADATA reuse curl and ext.
         */
        public static final String EVENTID = "eid";
        public static final String EVENTDETAILS = "evi";
        public static final String PAGENAME = "curl";
        public static final String EXTRADATA = "ext";
    }

    /**
     * Module：播放数据信息
     * <p/>
     * description：播放数据信息上报
     */
    public class PlayInfoKey {
        /**
         * Fourteen values in this class reappear in PlayOnLineInfoKey, some under other constant
         * names.
         */
        public static final String EXTRADATA = "ext";
        //播放场景
        public static final String USERMODE = "um";
        public static final String AVGDOWNLOADSPEED = "adls";
        public static final String PLAYSTATUS = "psts";
        public static final String PLAYVEDEOID = "plid";
        public static final String VIDEOROADID = "cate";
        public static final String TOKENID = "tknid";
        /**
         * CHANNELID is vdid, the value the VIDEOID keys of ClickInfoKey and ExposureInfoKey use,
         * while PLAYVEDEOID is plid.
         */
        public static final String CHANNELID = "vdid";
        public static final String WATCHTIME = "pt";
        public static final String PLAYINGDELAY = "pdl";
        public static final String PLAYINGBUFFERCOUNT = "pbc";
        public static final String PLAYINGBUFFERTIME = "pbt";
        public static final String WHETHERCHANRGES = "chge";
        /**
         * DRAGGINGCOUNT is dgc, unlike PlayOnLineInfoKey.DRAGBUFFERNUM's dgbc, while
         * DRAGGINGBUFFERTIME matches that class's dgbt.
         */
        public static final String DRAGGINGCOUNT = "dgc";
        public static final String DRAGGINGBUFFERTIME = "dgbt";
        public static final String EFFECTIVEWATCHTIME = "pte";
        public static final String ISCANPLAY = "isps";
        public static final String PROGRAMNAT_TURE = "pgnt";
        //码率
        public static final String BITRATIO = "br";
        /**
         * ISLIVE is ptp, the value PlayOnLineInfoKey calls PLAYTYPE.
         */
        public static final String ISLIVE = "ptp";
        /**
         * 字段描述：终端类型
         */
        public static final String PLAYING_DEVICES_TYPE = "udi";
        /**
         * 字段描述：运营商
         */
        public static final String CARRIS_TRAFFIC_PLAN = "ctp";
        public static final String SOURCE = "psr";
        public static final String PUSHID = "puid";
    }

    /**
     * Module：点播播放数据信息
     * <p/>
     * description：点播流数据信息上报
     */
    public class PlayOnLineInfoKey {
        public static final String VIDEOROADID = "cate";
        public static final String PLAYVEDEOID = "plid";
        public static final String CHANNELID = "vdid";
        public static final String PLAYSTATUS = "psts";
        /**
         * DRAGBUFFERNUM, BWTYPE and CDNIP are the only values in this class that PlayInfoKey
         * lacks.
         */
        public static final String DRAGBUFFERNUM = "dgbc";
        public static final String BITRATIO = "br";
        public static final String BWTYPE = "bwtp";
        public static final String CDNIP = "cdnip";
        public static final String DRAGBUFFERTIME = "dgbt";
        public static final String BUFFERINGCOUNT = "pbc";
        public static final String BUFFERINGTIME = "pbt";
        public static final String PLAYTYPE = "ptp";
        /**
         * OPENTOPLAY is pdl, the field PlayInfoKey calls PLAYINGDELAY. BUFFERINGCOUNT and
         * BUFFERINGTIME likewise match its PLAYINGBUFFERCOUNT and PLAYINGBUFFERTIME.
         */
        public static final String OPENTOPLAY = "pdl";
        public static final String EXTRADATA = "ext";
        public static final String CHARGES = "chge";
        //运营商
        public static final String CARRIS_TRAFFIC_PLAN = "ctp";
        //节目性质
        public static final String PROGRAM_NATURE = "pgnt";

    }


    /**
     * The 23 constants get ordinals in declaration order, so inserting or reordering entries
     * shifts the ordinal of every later constant and of any value stored by ordinal.
     */
    public enum DataType {
        ONRESUME, ONPAUSE, CLICK, SERACH, REGISTER, HOTPICTURE, COOKIE, GOODS, STOCK, EXPOSURE, SHOPPINGCART, ORDER, PAY, CUSTOMEEVENT, PLAY, PLAYONLINE, APPSTART, APPSTARTTIME, APPENDTIME, PAGEIN, LOGIN, PUSH, HEARTBEAT
    }

}
