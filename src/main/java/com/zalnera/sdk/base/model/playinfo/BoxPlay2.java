/*
 * Holds one parsed playback response: a Channel with its stream, file and point lists, format
 * lists (dtList, dragList), a live Stream, a Vod2 and legacy resolution lists, plus error code and
 * display settings. Fields are public and set directly; the methods only read them, apart from
 * setRawXML. Lookup methods pick a ChannelItem by matching a requested resolution string against
 * each item's getResolution(). getItem chooses the channel's file or stream list from channel.vt,
 * while getMt checks isWebChannel first, then the live Stream, then vod2. getStartTime and
 * getEndTime read split points from channel.point.
 */
package com.zalnera.sdk.base.model.playinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Boxplay2 点播的词条解析对象
 *
 */
public class BoxPlay2 implements Serializable {

    public static final long serialVersionUID = 3932606927980147718L;
    /**
     * 模拟云
     */
    public static final String TYPE_CLOUD = ".cloudplay";
    /**
     * vip类型
     */
    public static final String TYPE_VIP = ".vip";
    /**
     * DLNA
     */
    public static final String TYPE_DLNA = "dlnapptv";

    /**
     * tv
     */
    public static final String TYPE_DEVICE_TV = "tv.android";
    /**
     * pad
     */
    public static final String TYPE_DEVICE_PAD = "pad.android";
    /**
     * phone
     */
    public static final String TYPE_DEVICE_PHONE = "phone.android";

    /**
     * 缺少参数
     */
    public static final String ERROR_LACK = "100";
    /**
     * 未知Host
     */
    public static final String ERROR_UNKNOWN_HOST = "101";
    /**
     * 连接错误
     */
    public static final String ERROR_CONNECT = "102";
    /**
     * 模拟云连接错误
     */
    public static final String ERROR_CONNECT_VIRTUAL = "103";
    /**
     * 未知错误
     */
    public static final String ERROR_OTHER = "105";
    /**
     * 解析错误
     */
    public static final String ERROR_PARSE = "106";
    /**
     * 媒体信息为空
     */
    public static final String ERROR_PLAYLINK = "107";
    /**
     * 请到详情页验证支付
     */
    public static final String ERROR_DETAIL = "108";
    
    /**
     * 路由
     */
    public String uh;

    /**
     * 播放视频时间
     */
    public long boxplayRequestTime;

    public String sv;

    /**
     * 频道信息
     *
     */
    public static class Channel implements Serializable {
        /**
         * ZALNERA2 点播
         */
        public static final String VT_PPVOD = "3";
        /**
         * ZALNERA2 直播
         */
        public static final String VT_ZALNERA2 = "4";
        /**
         * ZALNERA2 直播回看
         */
        public static final String VT_ZALNERA2VOD = "5";
        /**
         * 服务器时间
         */
        public long serverTime = 0;
        /**
         * 频道ID
         */
        public String id;
        /**
         * 频道名称
         */
        public String nm;
        /**
         * 总时长
         */
        public int dur;
        public int fdn;
        /**
         * 媒体类型:3 PPVOD 4 ZALNERA2 5 ZALNERA2 回看
         */
        public String vt;
        public int fd;
        public int pt;
        /**
         * 媒体版本号
         */
        public String mv;
        /**
         * 分享的title
         */
        public String share_slogan;

        public String pno;
        /**
         * 清晰度列表
         */
        public Stream stream;
        /**
         * 剧集列表
         */
        public Point point;
        /**
         * 多格式多码流
         */
        public File file;
        

        /**
         * 清晰度列表
         *
         */
        public static class Stream implements Serializable {

            public static final long serialVersionUID = 4529624840585079521L;
            /**
             * 多码率列表
             */
            public List<ChannelItem> itemList = new ArrayList<ChannelItem>();

            public String jump;

            public String delay;
            
            public String interval;
            /**
             * 默认播放码流的rid下标
             */
            public int cft;
        }


        
        /**
         * 多码率
         *
         */
        public static class File implements Serializable {
            public static final long serialVersionUID = -2772810467001303072L;
            /**
             * 节目列表
             */
            public List<ChannelItem> itemList = new ArrayList<ChannelItem>();

            public int cur;
        }

        /**
         * 节目列表
         *
         */
        public static class Point implements Serializable {
            public static final long serialVersionUID = -3250391857943511876L;
            /**
             * 剧集列表
             */

            public ArrayList<Item> itemList = new ArrayList<Item>();

            /**
             * 节目名称
             *
             */
            public static class Item implements Serializable {
                /**
                 * 节目开始类型
                 */
                public static final String START_TYPE = "1";
                /**
                 * 节目结束类型
                 */
                public static final String END_TYPE = "2";
                public static final long serialVersionUID = -2331832431070549217L;
                /**
                 * 媒体名称:片头，片尾不向客户端显示
                 */
                public String title;
                /**
                 * 分割时间点
                 */
                public int time;
                /**
                 * 时间点类型,见 START_TYPE / END_TYPE
                 */
                public String type;
            }
        }

        public String sectionId;

    }

    /**
     * 节目
     *
     */
    public static class Programs implements Serializable{

        public static final long serialVersionUID = 9095706344068432633L;
        public String sectionId;

        public String liveEndTime;
    }

    public List<Programs> programList = new ArrayList<Programs>();

    /**
     * Format codes held in Dt.ft. getDt matches them by their decimal string, so FT_HD is found by
     * passing "2", while "02" matches nothing and falls back to the first entry.
     */
    public static final int FT_LOW = 0;

    public static final int FT_DVD = 1;

    public static final int FT_HD = 2;

    public static final int FT_BD = 3;
    
    public static final int FT_BASELINE = 5;

    public static final int FT_UNKNOWN = -1;
    /**
     * 节目格式
     *
     */
    public static class Dt implements Serializable{
        public static final long serialVersionUID = -4786090718311781014L;
        /**
         * 格式兼容信息
         */
        public List<ChannelItem> itemList = new ArrayList<ChannelItem>();
        /**
         * 格式
         */
        public int ft;
        /**
         * 码流校验
         */
        public String st;
        public String k;
        public String sh;
        public String bwt;
        public String port;

        public String bh;

    }

    /**
     * Searched by getDt in list order; the first entry doubles as the fallback for an unknown or
     * null format, so its position matters.
     */
    public List<Dt> dtList = new ArrayList<Dt>();
    /**
     * 通过格式查找对应的码流集合,找不到时返回第一个
     *
     * @param ft
     * @return
     */
    public Dt getDt(String ft) {
        // An empty list yields null, and this is the only null result, since any miss below
        // returns the first entry.
        if (!dtList.isEmpty()) {
            for (Dt dt : dtList) {
                // A null ft never matches, so getDt(null) on a non-empty list returns the first
                // entry.
                if (ft != null && ft.equals(String.valueOf(dt.ft))) {
                    return dt;
                }
            }
            return dtList.get(0);
        }
        return null;
    }

    /**
     * 码率列表
     */
    public Resolution resolutions = new Resolution();

    /**
     * 老方案使用的播放器
     */
    public List<ChannelItem> oldResolutions = new ArrayList<ChannelItem>();

    /**
     * When true, getMt searches only oldResolutions and ignores stream and vod2, even if they hold
     * entries.
     */
    public boolean isWebChannel = false;


    /**
     * 集合或者图片
     *
     */
    public static class Drag implements Serializable {
        public static final long serialVersionUID = -538628760893825656L;
        /**
         * 格式
         */
        public int ft;
        /**
         * 进度列表
         */
        public List<Sgm> sgmList = new ArrayList<Sgm>();

        public static class Sgm implements Serializable {
            public static final long serialVersionUID = -6622951968111042800L;
            /**
             * 时长
             */
            public String dur;
            public String hl;
            /**
             * 文件大小
             */
            public String fs;
            /**
             * 索引
             */
            public String no;
        }
    }

    public List<Drag> dragList = new ArrayList<Drag>();

    /**
     * 媒体信息
     */
    public Channel channel;

    /**
     * Live source; getMt uses it before vod2 when its streams map is non-empty, and
     * getPPYUNLiveItem reads its "rtmp" or "live2" list.
     */
    public com.zalnera.sdk.base.model.playinfo.Stream stream;

    /**
     * On-demand source whose mts list getPPYUNVodItem searches; getMt only reaches it when stream
     * is null or has no streams.
     */
    public Vod2 vod2;
    /**
     * 停播的起始时间
     */
    public String startTime;
    /**
     * 停播的结束时间
     */
    public String endTime;

    /**
     * sdk错误码
     */
    public String error;

    public String boxPlayType;


    /**
     * 默认播放的清晰度
     */
    public String default_display;

    public String type;

	public static class Image implements Serializable {
        public static final long serialVersionUID = 932802237016356966L;

        /**
         * String.format template whose arguments go as one string followed by four integers, in
         * that order.
         */
        public static final String IMAGE_URL = "http://panoimage.media.example/0/%s_%d_%dx%d_0_%d.jpg";

        public int column;

        public int row;

        public int height;

        public int index;

    }
	
    public Image image;
	
    public static class Logo implements Serializable {
        public static final long serialVersionUID = -1388270783031925232L;
        public static final String ALIGN_LEFTTOP = "lefttop";
        public static final String ALIGN_RIGHTTOP = "righttop";
        /**
         * Spelled with an underscore, unlike the other align values, so compare align against this
         * constant rather than a pattern built from the others.
         */
        public static final String ALIGN_LEFTBOTTOM = "left_bottom";
        public static final String ALIGN_RIGHTBOTTOM = "rightbottom";
        public String logoUrl;
        public String align;
        public double ax;
        public double ay;
        public double width;

        public static final String URL_EXT_PNG = "png";

        public Map<String, String> urlMap = new HashMap<String, String>();
    }
    
    public Logo logo;


    /**
     * Kept as received; reachable both directly and through getRawXML and setRawXML.
     */
    public String rawXML;

    /**
     * 按清晰度在频道的码流列表中查找
     */
    private ChannelItem getStreamItem(String rid) {
        // Stays null when channel or channel.stream is null, rid is null, or nothing matches; if
        // names repeat, the first match wins.
        ChannelItem item = null;

        if (channel != null && channel.stream!= null) {
            List<ChannelItem> itemList = channel.stream.itemList;
            for (ChannelItem i : itemList) {
                // Matches the item's resolution name, not its rid field.
                if (rid != null && rid.equals(i.getResolution())) {
                    item = i;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * 网页频道时按清晰度在旧码流列表中查找
     */
    private ChannelItem getOldResolutionItem(String rid) {
        // Outside a web channel this returns null whatever oldResolutions holds.
        if (isWebChannel) {
            for (ChannelItem i : oldResolutions) {
                // An item whose resolution is null is skipped; a null rid can't match because the
                // resolution must be non-null to reach the comparison.
                if (i.getResolution() != null && (i.getResolution() == rid || i.getResolution().equals(rid))) {
                    return i;
                }
            }
        }
        return null;
    }
    
    /**
     * Searches channel.file, the list getItem uses for vt "3"; null when channel or file is
     * absent, rid is null, or no resolution name equals rid.
     */
    public ChannelItem getFileItem(String rid) {
        ChannelItem item = null;

        if (channel != null && channel.file != null) {
            List<ChannelItem> itemList = channel.file.itemList;
            for (ChannelItem i : itemList) {
                if (rid != null && rid.equals(i.getResolution())) {
                    item = i;
                    break;
                }
            }
        }
        return item;
    }
    
    /**
     * Routes by channel.vt: "3" searches channel.file via getFileItem, "4" and "5" search
     * channel.stream via getStreamItem, and any other value, null included, gives null. Example:
     * vt "5" with rid "HD" returns the first stream item whose resolution is "HD".
     */
    public ChannelItem getItem(String rid) {
        if (channel == null) return null;
        if (Channel.VT_PPVOD.equals(channel.vt)) {
            return getFileItem(rid);
        } else if (Channel.VT_ZALNERA2.equals(channel.vt) || Channel.VT_ZALNERA2VOD.equals(channel.vt)) {
            return getStreamItem(rid);
        } 
        return null;
    }


    /**
     * Sources are tried in a fixed order: web channel first, then the live stream map if
     * non-empty, then vod2.mts if non-empty. A web channel never falls through to the others, even
     * when its lookup misses.
     */
    public ChannelItem getMt(String rid, String protocol) {
        if (isWebChannel) {
            ChannelItem item = null;

            if (isWebChannel) {
                List<ChannelItem> itemList = oldResolutions;
                for (ChannelItem i : itemList) {
                    if (i.getResolution() != null && (i.getResolution() == rid || i.getResolution().equals(rid))) {
                        item = i;
                        break;
                    }
                }
            }
            return item;
        }
        
        // The size checks keep an empty live map from hiding a populated vod2 list.
        if (stream != null && stream.streams.size() > 0) {
            return getPPYUNLiveItem(rid, protocol, null);
        } else if (vod2 != null && vod2.mts.size() > 0) {
            return getPPYUNVodItem(rid, protocol);
        }
        
        return null;
    }

    /**
     * Linear search of vod2.mts by resolution name; null when vod2 or its list is null, rid is
     * null, or nothing matches.
     */
    public ChannelItem getPPYUNVodItem(String rid, String protocol) {
        ChannelItem item = null;
        if (vod2 != null) {
            List<ChannelItem> vodList = vod2.mts;
            if (vodList != null) {
                for (int i = 0; i < vodList.size(); ++i) {
                    ChannelItem vodItem = vodList.get(i);
                    if (rid != null && rid.equals(vodItem.getResolution())) {
                        item = vodItem;
                        break;
                    }
                }
            }
        }

        return item;
    }

    /**
     * Picks the "rtmp" list only when protocol is exactly "rtmp"; any other protocol, null
     * included, uses the "live2" list. A missing key gives a null list and so a null result.
     */
    public ChannelItem getPPYUNLiveItem(String rid, String protocol, String uuid) {
        ChannelItem item = null;
        if (stream != null) {
            List<ChannelItem> liveList = "rtmp".equals(protocol) ? stream.streams
                    .get("rtmp") : stream.streams.get("live2");
            if ((liveList != null)) {
                for (int i = 0; i < liveList.size(); ++i) {
                    ChannelItem streamItem = liveList.get(i);
                    if (rid != null && rid.equals(streamItem.getResolution())) {
                        item = streamItem;
                        break;
                    }
                }
            }
        }

        return item;
    }

    /**
     * Joins the resolution names of oldResolutions with no separator, so items "A" and "B" give
     * "AB"; an empty list gives an empty string, and a null name adds the text "null".
     */
    public String getMtListString() {
        String ret = "";
        List<ChannelItem> list = oldResolutions;
        for (int i = 0; i < list.size(); ++i) {
            ChannelItem resolution = list.get(i);
            ret += resolution.getResolution();
        }
        return ret;
    }


    /**
     * True only when a channel exists and its vt is "3".
     */
    public boolean isPPVod() {
        return channel != null && Channel.VT_PPVOD.equals(channel.vt);
    }

    /**
     * True only for vt "4"; a channel with vt "5" (VT_ZALNERA2VOD) gives false.
     */
    public boolean isZalneRa2() {
        return channel != null && Channel.VT_ZALNERA2.equals(channel.vt);
    }

    /**
     * Depends only on resourceType, not on channel.vt, so it can disagree with isZalneRa2.
     */
    public boolean isLive() {
        return resourceType == 4;
    }

    /**
     * Returns the time of the first point whose type is START_TYPE, or 0 when there is no channel,
     * no point list or no such entry, so a missing start can't be told apart from a real start at
     * 0.
     */
    public int getStartTime(){
        int r = 0;
        if(channel != null && channel.point != null){
            List<Channel.Point.Item> items = channel.point.itemList;
            for(Channel.Point.Item item : items){
                if(Channel.Point.Item.START_TYPE.equals(item.type)){
                    r = item.time;
                    break;
                }
            }
        }
        return r;
    }

    /**
     * Same scan as getStartTime but for END_TYPE; any later END_TYPE entries are ignored.
     */
    public int getEndTime(){
        int r = 0;
        if(channel != null && channel.point != null){
            List<Channel.Point.Item> items = channel.point.itemList;
            for(Channel.Point.Item item : items){
                if(Channel.Point.Item.END_TYPE.equals(item.type)){
                    r = item.time;
                    break;
                }
            }
        }
        return r;
    }

    /**
     * Read by isLive, which treats only 4 as live; the default 0 is not live.
     */
    public int resourceType = 0;

    public static class LangItem implements Serializable{

		public static final long serialVersionUID = 6242079179040480464L;
		public String langcid;
        public String langtitle;
    }
    public List<LangItem> langList = new ArrayList<LangItem>();
    public String vvid;

    public String getRawXML() {
        return rawXML;
    }

    public void setRawXML(String rawXML) {
        this.rawXML = rawXML;
    }

    public String pay;
}
