/*
 * Holds one parsed play response: a result code and message, a nested data tree describing one
 * program and its streams, and server and user info. The instance methods walk the chain data,
 * program, media, then resourceInfo or resourceBean. They check each link for null and return a
 * fallback such as 0, -1, null or an empty string, so callers can query a partly filled response
 * without checks of their own. DataBean.respType picks the stream source: 3 yields nothing, 2
 * reads pull URLs, 1 reads vodItemList, and anything else reads resourceInfo items. filterRtmp
 * edits the item list in place, so queries made after it see the shorter list.
 */
package com.mivaro.oneplayer.commonutils.control.model;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fields are public and also have getters. The methods below read them either directly or through
 * the getters, and both paths reach the same objects, so a field set by either route is seen by
 * every method.
 */
public class BoxPlayInfo {
    /**
     * Suffixes that getType appends to a base type string. The download suffix is always placed
     * before the vip suffix.
     */
    public static final String TYPE_VIP = ".vip";

    public static final String TYPE_DOWNLOAD = ".download";

    public static final String TYPE_DEVICE_PHONE = "phone.android";

    /**
     * Response error codes, 301 to 306 plus the catch-all 399. None of the methods in this class
     * compare code against them.
     */
    public static final int ERROR_USER_NUM_NULL = 301;
    public static final int ERROR_USER_NOT_BUY = 302;
    public static final int ERROR_USER_OUT_OF_TIME = 303;
    public static final int ERROR_VIP_EXCEPTION = 304;
    public static final int ERROR_TOKEN_ERROR = 305;
    public static final int ERROR_LIVE_ERROR = 306;
    public static final int ERROR_VIP_ERROR = 399;//vip通用错误

    /**
     * Holds the seven error codes above, in declaration order. The field is static but not final,
     * so both the array reference and its elements can be replaced at runtime.
     */
    public static int[] payErrorCode = new int[]{ERROR_USER_NUM_NULL, ERROR_USER_NOT_BUY, ERROR_USER_OUT_OF_TIME,
            ERROR_VIP_EXCEPTION, ERROR_TOKEN_ERROR, ERROR_LIVE_ERROR, ERROR_VIP_ERROR};
    public static final int START_TYPE = 1;
    public static final int END_TYPE = 2;

    /**
     * Raw response status. code and message are stored as received, and none of the derived
     * getters below read them.
     */
    public int code;

    public String message;

    public DataBean data;

    public ServiceInfoBean serviceInfo;

    public UserInfoBean userInfo;

    public String rawPlayString;

    public String playUrl;

    public String resourceJsonStr;

    /**
     * Builds the type by appending suffixes, download first and then vip. For example,
     * getType("phone.android", true, true) gives "phone.android.download.vip", and
     * getType("phone.android", false, true) gives "phone.android.vip". A null type with a flag set
     * produces a string that starts with "null", because Java string concatenation renders null
     * that way.
     */
    public static String getType(String type, boolean download, boolean vip) {
        if (download) {
            type = type + TYPE_DOWNLOAD;
        }
        if (vip) {
            type = type + TYPE_VIP;
        }
        return type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ServiceInfoBean getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    //根据vt字段判断是点播还是直播
    public boolean isLive() {
        // Returns true only when program.vt equals 4. A missing data or program gives false rather
        // than an exception, so an incomplete response is treated as not live.
        if (data != null && data.program != null) {
            return data.program.vt == 4;
        }

        return false;
    }

    //根据vip字段判断是否能看高清
    public boolean getCanPlayVipQuality() {
        // Every link down to the resourceInfo item list must be present, otherwise the result is
        // false. The same five-step null chain guards most of the stream lookups below.
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean : getData().getProgram().getMedia().getResourceInfo().getItem()) {
                // Null entries are skipped. The first item with vip == 1 and watch == 1 ends the
                // scan with true, so a single such item is enough and the other items are never
                // looked at.
                if (itemBean != null && itemBean.vip == 1 && itemBean.watch == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取直播时间
    public long getProgramStart() {
        // Returns -1 when data or program is missing, which callers can tell apart from a stored
        // start of 0.
        if (data != null && data.program != null) {
            return data.program.getStart();
        }
        return -1;
    }

    /**
     * Same -1 fallback as getProgramStart, applied to the program's end value.
     */
    public long getProgramEnd() {
        if (data != null && data.program != null) {
            return data.program.getEnd();
        }
        return -1;
    }

    /**
     * Returns the program's nm field, or null when data or program is absent.
     */
    public String getProgramName() {
        if (data != null && data.program != null) {
            return data.program.nm;
        }
        return null;
    }

    /**
     * Returns the media's own point list, not a copy, so changes made through the result change
     * this object. Returns null when any link is missing.
     */
    public List<DataBean.ProgramBean.MediaBean.PointBean> getPointList() {
        if (data != null && data.program != null && data.program.media != null) {
            return data.program.media.getPoint();
        }
        return null;
    }

    /**
     * Returns 0 when data or program is absent. The vt value read here is the same one isLive
     * compares with 4.
     */
    public int getVideoType() {
        if (data != null && data.program != null) {
            return data.program.vt;
        }
        return 0;
    }

    /**
     * Compares getTopID, which is program.tbcId, with 38. A response without a program gives 0
     * here and therefore false.
     */
    public boolean isSportsPlay() {
        return getTopID() == 38;
    }

    public int getDuration() {

        // Duration is read from the media node and is an int. The fallback is 0 when program or
        // media is missing.
        if (data != null && data.program != null && data.program.media != null) {
            return data.program.media.duration;
        }

        return 0;
    }

    /**
     * Returns program.id, the same id that getSectionID compares with media.id. The fallback is 0.
     */
    public long getChannelID() {

        if (data != null && data.program != null) {
            return data.program.id;
        }
        return 0;
    }

    /**
     * Returns program.hjId, or 0 when data or program is absent.
     */
    public long getCollectionID() {

        if (data != null && data.program != null) {
            return data.program.hjId;
        }
        return 0;
    }

    /**
     * Returns program.tbcId, or 0 when data or program is absent. isSportsPlay is built on this
     * value.
     */
    public long getTopID() {

        if (data != null && data.program != null) {
            return data.program.tbcId;
        }
        return 0;
    }

    /**
     * Uses the getters instead of direct field access, but reaches the same program object.
     * Returns 0 when data or program is absent.
     */
    public long getCataId() {
        if (getData() != null && getData().getProgram() != null) {
            return getData().getProgram().getCataId();
        }
        return 0;
    }

    /**
     * 获取剧集id，如果是单视频，返回null.
     */
    public String getSectionID() {

        // Returns program.id as a string only when media exists and media.id differs from it. For
        // example, program id 100 with media id 200 gives "100". Equal ids, or no media at all,
        // give null.
        if (data != null && data.program != null) {
            long id = data.program.id;
            if (data.program.media != null && data.program.media.id != id) {//判断是否是剧集
                return String.valueOf(id);
            }
        }

        return null;
    }

    public int getPt() {

        // Returns the pay node's pt value unchanged, or 0 when the pay node is missing.
        if (data != null && data.program != null && data.program.getPay() != null) {
            return data.program.getPay().getPt();
        }
        return 0;
    }

    public boolean isNeedToPay() {

        if (data != null && data.program != null && data.program.getPay() != null) {
            // Only pt == 1 counts as needing payment. A pt of 0, any other value, or a missing pay
            // node all give false.
            switch (data.program.getPay().getPt()) {

                case 0:
                    return false;
                case 1:
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    // 移除所有 rtmp 协议的码流
    public void filterRtmp() {
        // Changes the resourceInfo item list itself. getFts, getBitStreamList and the ft lookups
        // called afterwards no longer see rtmp items.
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> list = getData().getProgram().getMedia().getResourceInfo().getItem();
            // An empty list is left untouched and no iterator is created for it.
            if (list.size() > 0) {
                Iterator<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // The protocol match ignores case, so "RTMP" is removed too. Removing through
                    // the iterator, rather than through list.remove, keeps the loop from failing
                    // with a ConcurrentModificationException. The list must support removal for
                    // this step to work.
                    if ("rtmp".equalsIgnoreCase(iterator.next().getProtocol())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns the first item whose ft equals the argument. The item's drm field is not consulted.
     * Returns null when there is no list, the list is empty, or nothing matches.
     */
    public DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean getDrmItem(int ft) {
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> list = getData().getProgram().getMedia().getResourceInfo().getItem();
            if (list.size() > 0) {
                for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean : list) {
                    if (itemBean.getFt() == ft) {
                        return itemBean;
                    }
                }
            }
        }
        return null;
    }

    public String getPullUrlByOrder(int order) {
        // Works on the pull URL list. Each candidate is returned as "pullUrl$$order", so the
        // caller must split on "$$" to recover both parts. Returns null when any link down to the
        // list is missing.
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceBean() != null && getData().getProgram().getMedia().getResourceBean().getData() != null && getData().getProgram().getMedia().getResourceBean().getData().getPullUrlsBeanList() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceBean.Data.PullUrlsBean> list = getData().getProgram().getMedia().getResourceBean().getData().getPullUrlsBeanList();
            // With exactly one entry, that entry is returned whatever order was requested.
            if (list.size() == 1) {
                return list.get(0).getPullUrl()+ "$$" + list.get(0).getOrder();
            }

            // Three candidates are collected in one pass. The match is the last entry whose order
            // equals the argument, the second is the entry at index 1, and the last available is
            // the last entry with a non-empty pullUrl. An empty list leaves all three empty, so
            // the result is an empty string.
            String lastAvailPullUrl = "";
            String secondPullUrl = "";
            String orderMatchPullUrl = "";
            for (int i = 0; i < list.size(); i++) {

               // Set once, from index 1 only. The concatenation with "$$" makes this string
               // non-empty even when the entry's pullUrl is null.
               if(i == 1){
                   secondPullUrl = list.get(i).getPullUrl()+ "$$" + list.get(i).getOrder();
               }
                // A later entry with the same order overwrites an earlier one, so with duplicate
                // orders the last one wins.
                if (list.get(i).getOrder() == order) {
                    orderMatchPullUrl =  list.get(i).getPullUrl()+ "$$" + list.get(i).getOrder();
                }
                if (!TextUtils.isEmpty(list.get(i).getPullUrl())){
                    lastAvailPullUrl = list.get(i).getPullUrl()+ "$$" + list.get(i).getOrder();
                }
            }

            // Preference is an exact order match, then the entry at index 1, then the last
            // non-empty URL. For orders [5, 8, 10] and a request of 8, the result is "url8$$8". A
            // request of 99 falls back to the index-1 entry, "url8$$8" again.
            if (!TextUtils.isEmpty(orderMatchPullUrl)){
                return orderMatchPullUrl;
            }else if (!TextUtils.isEmpty(secondPullUrl)){
                return secondPullUrl;
            }else {
                return lastAvailPullUrl;
            }
        }
        return null;
    }

    /**
     * Scans playUrlListBeanList and each nested MtListBean list in order, and returns the first
     * non-empty playUrl. Null beans, null or empty inner lists, and empty URLs are skipped.
     * respType is not checked, and null is returned when nothing qualifies.
     */
    public String getPlayUrlFromPlayUrlList() {
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceBean() != null && getData().getProgram().getMedia().getResourceBean().getData() != null && getData().getProgram().getMedia().getResourceBean().getData().getPlayUrlListBeanList() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceBean.Data.PlayUrlListBean> list = getData().getProgram().getMedia().getResourceBean().getData().getPlayUrlListBeanList();
            if (list.size() > 0) {
                for (DataBean.ProgramBean.MediaBean.ResourceBean.Data.PlayUrlListBean playUrlListBean : list) {
                    if (playUrlListBean != null && playUrlListBean.getMtListBeanList() != null && playUrlListBean.getMtListBeanList().size() > 0) {
                        for (DataBean.ProgramBean.MediaBean.ResourceBean.Data.PlayUrlListBean.MtListBean mtListBean : playUrlListBean.getMtListBeanList()) {
                            if (mtListBean != null && !TextUtils.isEmpty(mtListBean.getPlayUrl())) {
                                return mtListBean.getPlayUrl();
                            }
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * Finds the first item whose mt, parsed by ParseUtil.parseInt, equals the argument, and
     * returns that item's ft. Returns -1 when there is no list or no match.
     */
    public int getFtbyMt(int mt) {
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> list = getData().getProgram().getMedia().getResourceInfo().getItem();
            if (list.size() > 0) {
                for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean : list) {
                    if (ParseUtil.parseInt(itemBean.getMt()) == mt) {
                        return itemBean.getFt();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The reverse lookup of getFtbyMt. Returns the raw mt string of the first item with a matching
     * ft, or an empty string rather than null when nothing matches.
     */
    public String getMtbyFt(int ft) {
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> list = getData().getProgram().getMedia().getResourceInfo().getItem();
            if (list.size() > 0) {
                for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean : list) {
                    if (itemBean.getFt() == ft) {
                        return itemBean.getMt();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the protocol of the first item with a matching ft. Returns null when the list is
     * missing or no item matches.
     */
    public String getProtocol(int ft) {
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> list = getData().getProgram().getMedia().getResourceInfo().getItem();
            if (list.size() > 0) {
                for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean : list) {
                    if (itemBean.getFt() == ft) {
                        return itemBean.getProtocol();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Lists the available ft values, using the same source order as getBitStreamList: respType 3,
     * then 2, then 1, then resourceInfo items.
     */
    public int[] getFts() {

        // A play-URL-list response yields null, even when resourceInfo items are also present.
        if (isPlayUrlList()) {
            return null;
        }
        // For respType 2, each pull entry's order value is used as its ft. A respType of 2 whose
        // pull URL chain is incomplete does not return here; it falls through to the later
        // branches.
        if (isPullUrl() && getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceBean() != null && getData().getProgram().getMedia().getResourceBean().getData() != null && getData().getProgram().getMedia().getResourceBean().getData().getPullUrlsBeanList() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceBean.Data.PullUrlsBean> list = getData().getProgram().getMedia().getResourceBean().getData().getPullUrlsBeanList();
            int[] fts = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // A null pull entry still takes a slot, with the value 0, so the array length
                // always matches the list size.
                fts[i] = list.get(i) != null ? list.get(i).getOrder() : 0;
            }
            return fts;
        }
        // isChannelWebId() has already checked getData() for null, and the vod item list itself is
        // checked here before it is read.
        if (isChannelWebId() && getData().getVodItemList() != null) {
            List<DataBean.VodItem> list = getData().getVodItemList();
            int[] fts = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                fts[i] = list.get(i) != null ? list.get(i).getFt() : 0;
            }
            return fts;
        }
        // Used for respType 0, for any value other than 1 to 3, and for respType 1 or 2 when that
        // branch's list is missing. Returns null when the item chain is incomplete.
        int[] fts = null;
        if (getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceInfo() != null && getData().getProgram().getMedia().getResourceInfo().getItem() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean> list = getData().getProgram().getMedia().getResourceInfo().getItem();
            fts = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                fts[i] = list.get(i).getFt();
            }
        }
        return fts;
    }

    /**
     * Same first-match-by-ft lookup as getDrmItem, but reads the fields directly instead of
     * through the getters. Returns null when no item matches.
     */
    public DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean getResourceItem(int ft) {

        if (data != null && data.program != null && data.program.media != null && data.program.media.resourceInfo != null && data.program.media.resourceInfo.item != null) {
            for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean : data.program.media.resourceInfo.item) {
                if (ft == itemBean.ft) {
                    return itemBean;
                }
            }
        }

        return null;
    }

    // 返回 ft 完全匹配的地址，否则返回 ft 最接近的地址
    public String getWebIdPlayUrl(int ft) {
        // Returns the playUrl of the vod item with an equal ft. Otherwise it returns the item with
        // the smallest absolute ft difference. For a request of 3 with items at ft 1, 5 and 2, the
        // differences are 2, 2 and 1, so the item at ft 2 wins. Returns null when the list is
        // missing or empty.
        String closestPlayUrl = null;
        if (getData() != null && getData().getVodItemList() != null && getData().getVodItemList().size() > 0) {
            // -1 marks that no candidate has been taken yet, so the first item is always accepted.
            int minDiff = -1;
            for (DataBean.VodItem vodItem : getData().getVodItemList()) {
                if (vodItem.ft == ft) {
                    return vodItem.playUrl;
                }
                int diff = Math.abs(ft - vodItem.ft);
                // Only a strictly larger difference is skipped. On a tie, the later item replaces
                // the earlier one.
                if (minDiff != -1 && diff > minDiff) {
                    continue;
                }
                closestPlayUrl = vodItem.playUrl;
                minDiff = diff;
            }
        }
        return closestPlayUrl;
    }

    /**
     * respType 1 marks a response whose streams are in vodItemList.
     */
    public boolean isChannelWebId() {
        return getData() != null && getData().getRespType() == 1;
    }

    /**
     * respType 2 marks a response whose streams are in the pull URL list.
     */
    public boolean isPullUrl() {
        return getData() != null && getData().getRespType() == 2;
    }

    /**
     * respType 3 marks a response whose URLs are in the play URL list. getFts and getBitStreamList
     * return null for it.
     */
    public boolean isPlayUrlList() {
        return getData() != null && getData().getRespType() == 3;
    }

    /**
     * Builds one BitStream per stream, choosing the source by respType in the same order as
     * getFts. Each branch creates a new list on every call, so callers may change the result
     * without affecting this object.
     */
    public ArrayList<BitStream> getBitStreamList() {
        if (isPlayUrlList()) {
            return null;
        }
        if (isPullUrl() && getData() != null && getData().getProgram() != null && getData().getProgram().getMedia() != null && getData().getProgram().getMedia().getResourceBean() != null && getData().getProgram().getMedia().getResourceBean().getData() != null && getData().getProgram().getMedia().getResourceBean().getData().getPullUrlsBeanList() != null) {
            List<DataBean.ProgramBean.MediaBean.ResourceBean.Data.PullUrlsBean> list = getData().getProgram().getMedia().getResourceBean().getData().getPullUrlsBeanList();
            ArrayList<BitStream> result = new ArrayList<>();
            for (DataBean.ProgramBean.MediaBean.ResourceBean.Data.PullUrlsBean pullUrlsBean : list) {
                BitStream bitStream = new BitStream();
                // Null pull entries are left out here, while getFts writes 0 for them. With null
                // entries present, the two results can therefore differ in length. Pull entries
                // supply ft from their order value, plus name, bitrate and format.
                if (pullUrlsBean != null) {
                    bitStream.ft = pullUrlsBean.getOrder();
                    bitStream.ftName = pullUrlsBean.getName();
                    bitStream.bitrate = pullUrlsBean.getBitrate();
                    bitStream.format = pullUrlsBean.getFormat();
                    result.add(bitStream);
                }
            }

            return result;
        }

        // Vod items fill only ft and fileSize. The other BitStream fields keep their defaults.
        if (isChannelWebId() && getData().getVodItemList() != null) {
            List<DataBean.VodItem> list = getData().getVodItemList();
            ArrayList<BitStream> result = new ArrayList<>();
            for (DataBean.VodItem vodItem : list) {
                BitStream bitStream = new BitStream();
                bitStream.ft = vodItem.ft;
                // The vod file size arrives as a string and is converted with ParseUtil.parseLong.
                bitStream.fileSize = ParseUtil.parseLong(vodItem.fileSize);
                result.add(bitStream);
            }
            return result;
        }

        // The fallback branch copies the most fields. Returns null when the item chain is
        // incomplete.
        if (null != data && null != data.program && null != data.program.media && null != data.program.media.resourceInfo && null != data.program.media.resourceInfo.item) {

            ArrayList<BitStream> result = new ArrayList<>();
            for (DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean item : data.program.media.resourceInfo.item) {
                BitStream stream = new BitStream();
                stream.ft = item.ft;
                stream.ftName = item.ftn;
                stream.fileSize = item.fileSize;
                stream.bitrate = item.bitrate;
                stream.rid = item.rid;
                stream.vip = item.vip;
                // The int watch flag becomes a boolean, and only the value 1 counts as watchable.
                stream.watchable = item.watch == 1;
                stream.format = item.format;
                stream.protocol = item.protocol;
                stream.width = item.width;
                stream.height = item.height;
                result.add(stream);
            }

            return result;
        }

        return null;
    }

    /**
     * Returns the program's logo node, or null when data, program or logo is missing.
     */
    public DataBean.ProgramBean.LogoBean getLogo() {
        if (data != null && data.program != null && data.program.logo != null) {
            return data.program.logo;
        }
        return null;
    }

    /**
     * Uses only the first logo item's URL. Returns null when there is no logo, the item list is
     * null, or the list is empty.
     */
    public String getLogoUrl() {
        DataBean.ProgramBean.LogoBean logo = getLogo();
        if (logo != null && logo.getItem() != null && !logo.getItem().isEmpty()) {
            return logo.getItem().get(0).getUrl();
        }
        return null;
    }

    /**
     * The body of the response. respType decides which of vodItemList or the program's media
     * resources the stream methods read.
     */
    public static class DataBean {

        /**
         * 1 selects vodItemList, 2 selects pull URLs, 3 selects play URL lists, and any other
         * value selects resourceInfo items.
         */
        public int respType;
        public List<VodItem> vodItemList;
        public ProgramBean program;

        public ProgramBean getProgram() {
            return program;
        }

        public void setProgram(ProgramBean program) {
            this.program = program;
        }

        public int getRespType() {
            return respType;
        }

        public void setRespType(int respType) {
            this.respType = respType;
        }

        public List<VodItem> getVodItemList() {
            return vodItemList;
        }

        public void setVodItemList(List<VodItem> vodItemList) {
            this.vodItemList = vodItemList;
        }

        /**
         * Describes one program: its identifiers, timing, pay rules, logo and media. The outer
         * class reaches almost every value through this node.
         */
        public static class ProgramBean {
            public String coverPic;

            public String nm;

            public String pn;

            public long start;

            public long end;

            public int hasDrm; //0:无 1:有

            /**
             * isLive compares this value with 4, and getVideoType returns it unchanged.
             */
            public int vt;

            /**
             * getChannelID returns this id, and getSectionID compares it with media.id.
             */
            public long id;

            public long hjId; // 所属合集 ID

            public long tbcId; // 所属专辑 ID

            /**
             * Read by getPt, isNeedToPay and getTrialWatchDuration. A null pay node is treated as
             * free, with no trial duration.
             */
            public PayBean pay;

            public long cataId;

            public MediaBean media;

            public LogoBean logo;

            public String getCoverPic() {
                return coverPic;
            }

            public void setCoverPic(String coverPic) {
                this.coverPic = coverPic;
            }

            public long getCataId() {
                return cataId;
            }

            public void setCataId(long cataId) {
                this.cataId = cataId;
            }

            public long getEnd() {
                return end;
            }

            public void setEnd(long end) {
                this.end = end;
            }

            public long getHjId() {
                return hjId;
            }

            public void setHjId(long hjId) {
                this.hjId = hjId;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public MediaBean getMedia() {
                return media;
            }

            public void setMedia(MediaBean media) {
                this.media = media;
            }

            public String getNm() {
                return nm;
            }

            public void setNm(String nm) {
                this.nm = nm;
            }

            public PayBean getPay() {
                return pay;
            }

            public void setPay(PayBean pay) {
                this.pay = pay;
            }

            public String getPn() {
                return pn;
            }

            public void setPn(String pn) {
                this.pn = pn;
            }

            public long getStart() {
                return start;
            }

            public void setStart(long start) {
                this.start = start;
            }

            public long getTbcId() {
                return tbcId;
            }

            public void setTbcId(long tbcId) {
                this.tbcId = tbcId;
            }

            public int getVt() {
                return vt;
            }

            public void setVt(int vt) {
                this.vt = vt;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public void setLogo(LogoBean logo) {
                this.logo = logo;
            }

            public int getHasDrm() {
                return hasDrm;
            }

            public void setHasDrm(int hasDrm) {
                this.hasDrm = hasDrm;
            }

            public static class MediaBean {

                /**
                 * When this differs from the program id, getSectionID reports a section id.
                 */
                public long id;
                public int mediaType;
                /**
                 * resourceBean holds pull URLs and play URL lists, used for respType 2 and 3.
                 * resourceInfo holds the item list used for the fallback source.
                 */
                public ResourceBean resourceBean;
                public ResourceInfoBean resourceInfo;
                public InnerLogoBean innerLogo;
                /**
                 * Returned as-is by the outer getPointList.
                 */
                public List<PointBean> point;

                public int duration;
                public List<DtBean> dtList;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public ResourceInfoBean getResourceInfo() {
                    return resourceInfo;
                }

                public void setResourceInfo(ResourceInfoBean resourceInfo) {
                    this.resourceInfo = resourceInfo;
                }

                public ResourceBean getResourceBean() {
                    return resourceBean;
                }

                public void setResourceBean(ResourceBean resourceBean) {
                    this.resourceBean = resourceBean;
                }

                public int getMediaType() {
                    return mediaType;
                }

                public void setMediaType(int mediaType) {
                    this.mediaType = mediaType;
                }

                public InnerLogoBean getInnerLogo() {
                    return innerLogo;
                }

                public void setInnerLogo(InnerLogoBean innerLogo) {
                    this.innerLogo = innerLogo;
                }

                public List<PointBean> getPoint() {
                    return point;
                }

                public void setPoint(List<PointBean> point) {
                    this.point = point;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public List<DtBean> getDtList() {
                    return dtList;
                }

                public void setDtList(List<DtBean> dtList) {
                    this.dtList = dtList;
                }

                /**
                 * Wraps a Data node. The pull URL and play URL methods require both this node and
                 * its data to be present.
                 */
                public static class ResourceBean {
                    public Data data;

                    public Data getData() {
                        return data;
                    }

                    public void setData(Data data) {
                        this.data = data;
                    }
                    public static class Data {
                        public int isPayRoom;
                        public String streamId;
                        public int roomId;
                        public String channelId;
                        public String videoId;
                        /**
                         * Read for respType 2 by getPullUrlByOrder, getFts and getBitStreamList.
                         * Entries may be null.
                         */
                        public List<PullUrlsBean> pullUrlsBeanList;
                        /**
                         * Read by getPlayUrlFromPlayUrlList.
                         */
                        public List<PlayUrlListBean> playUrlListBeanList;

                        public String getChannelId() {
                            return channelId;
                        }

                        public void setChannelId(String channelId) {
                            this.channelId = channelId;
                        }

                        public int getIsPayRoom() {
                            return isPayRoom;
                        }

                        public void setIsPayRoom(int isPayRoom) {
                            this.isPayRoom = isPayRoom;
                        }

                        public String getStreamId() {
                            return streamId;
                        }

                        public void setStreamId(String streamId) {
                            this.streamId = streamId;
                        }

                        public int getRoomId() {
                            return roomId;
                        }

                        public void setRoomId(int roomId) {
                            this.roomId = roomId;
                        }

                        public String getVideoId() {
                            return videoId;
                        }

                        public void setVideoId(String videoId) {
                            this.videoId = videoId;
                        }

                        public List<PullUrlsBean> getPullUrlsBeanList() {
                            return pullUrlsBeanList;
                        }

                        public void setPullUrlsBeanList(List<PullUrlsBean> pullUrlsBeanList) {
                            this.pullUrlsBeanList = pullUrlsBeanList;
                        }

                        public List<PlayUrlListBean> getPlayUrlListBeanList() {
                            return playUrlListBeanList;
                        }

                        public void setPlayUrlListBeanList(List<PlayUrlListBean> playUrlListBeanList) {
                            this.playUrlListBeanList = playUrlListBeanList;
                        }

                        /**
                         * One pull stream. Its order field stands in for ft in getFts and
                         * getBitStreamList, and it is the key used by getPullUrlByOrder.
                         */
                        public static class PullUrlsBean {

                            public String name;

                            /**
                             * Matched against the requested order, and appended after "$$" in the
                             * string that getPullUrlByOrder returns.
                             */
                            public int order;

                            public int bitrate;

                            public String format;

                            public String pullUrl;

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public int getOrder() {
                                return order;
                            }

                            public void setOrder(int order) {
                                this.order = order;
                            }

                            public int getBitrate() {
                                return bitrate;
                            }

                            public void setBitrate(int bitrate) {
                                this.bitrate = bitrate;
                            }

                            public String getFormat() {
                                return format;
                            }

                            public void setFormat(String format) {
                                this.format = format;
                            }

                            public String getPullUrl() {
                                return pullUrl;
                            }

                            public void setPullUrl(String pullUrl) {
                                this.pullUrl = pullUrl;
                            }
                        }

                        /**
                         * Groups play URLs under one channel id. Only the nested playUrl values
                         * are read by the outer class.
                         */
                        public static class PlayUrlListBean {
                            public String channelId;
                            public List<MtListBean> mtListBeanList;

                            public String getChannelId() {
                                return channelId;
                            }

                            public void setChannelId(String channelId) {
                                this.channelId = channelId;
                            }

                            public List<MtListBean> getMtListBeanList() {
                                return mtListBeanList;
                            }

                            public void setMtListBeanList(List<MtListBean> mtListBeanList) {
                                this.mtListBeanList = mtListBeanList;
                            }

                            /**
                             * getPlayUrlFromPlayUrlList returns the first non-empty playUrl among
                             * these.
                             */
                            public static class MtListBean {
                                public String playUrl;

                                public String getPlayUrl() {
                                    return playUrl;
                                }

                                public void setPlayUrl(String playUrl) {
                                    this.playUrl = playUrl;
                                }
                            }
                        }

                    }
                }

                /**
                 * A point within the media, made of a time, a title and a type. getPointList
                 * returns the list of these unchanged.
                 */
                public static class PointBean {

                    public long time;

                    public String title;

                    public int type;

                    public long getTime() {
                        return time;
                    }

                    public void setTime(long time) {
                        this.time = time;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }

                public static class DtBean {
                    public int bwt;

                    public String mt;

                    public String protocol;

                    public String sh;

                    public int getBwt() {
                        return bwt;
                    }

                    public void setBwt(int bwt) {
                        this.bwt = bwt;
                    }

                    public String getMt() {
                        return mt;
                    }

                    public void setMt(String mt) {
                        this.mt = mt;
                    }

                    public String getProtocol() {
                        return protocol;
                    }

                    public void setProtocol(String protocol) {
                        this.protocol = protocol;
                    }

                    public String getSh() {
                        return sh;
                    }

                    public void setSh(String sh) {
                        this.sh = sh;
                    }
                }

                /**
                 * Holds the item list that filterRtmp edits in place and that the ft lookups scan.
                 */
                public static class ResourceInfoBean {
                    public List<ItemBean> item;

                    public List<ItemBean> getItem() {
                        return item;
                    }

                    public void setItem(List<ItemBean> item) {
                        this.item = item;
                    }

                    /**
                     * One stream variant. ft is the key used by every ft lookup, and
                     * getBitStreamList copies most of the other fields into a BitStream.
                     */
                    public static class ItemBean {
                        public int drm;
                        /**
                         * Lookups return the first item with a given ft, so a later item with a
                         * duplicate ft is never returned by them.
                         */
                        public int ft;
                        public String ftn;
                        public String rid;
                        /**
                         * Kept as a string. getFtbyMt parses it to an int before comparing, while
                         * getMtbyFt returns it unparsed.
                         */
                        public String mt;
                        public int width;
                        public int height;
                        /**
                         * An int here, whereas VodItem carries its file size as a string that is
                         * parsed separately.
                         */
                        public int fileSize;
                        public int bitrate;
                        public String format;
                        public String protocol;
                        public int watch;//1 可以播
                        /**
                         * Compared with 1 by getCanPlayVipQuality, together with watch.
                         * getBitStreamList copies it as is.
                         */
                        public int vip;
                        public String token;

                        public int getDrm() {
                            return drm;
                        }

                        public void setDrm(int drm) {
                            this.drm = drm;
                        }

                        public int getFt() {
                            return ft;
                        }

                        public void setFt(int ft) {
                            this.ft = ft;
                        }

                        public String getFtn() {
                            return ftn;
                        }

                        public void setFtn(String ftn) {
                            this.ftn = ftn;
                        }

                        public String getRid() {
                            return rid;
                        }

                        public void setRid(String rid) {
                            this.rid = rid;
                        }

                        public String getMt() {
                            return mt;
                        }

                        public void setMt(String mt) {
                            this.mt = mt;
                        }

                        public int getWidth() {
                            return width;
                        }

                        public void setWidth(int width) {
                            this.width = width;
                        }

                        public int getHeight() {
                            return height;
                        }

                        public void setHeight(int height) {
                            this.height = height;
                        }

                        public int getFileSize() {
                            return fileSize;
                        }

                        public void setFileSize(int fileSize) {
                            this.fileSize = fileSize;
                        }

                        public int getBitrate() {
                            return bitrate;
                        }

                        public void setBitrate(int bitrate) {
                            this.bitrate = bitrate;
                        }

                        public String getFormat() {
                            return format;
                        }

                        public void setFormat(String format) {
                            this.format = format;
                        }

                        public String getProtocol() {
                            return protocol;
                        }

                        public void setProtocol(String protocol) {
                            this.protocol = protocol;
                        }

                        public int getWatch() {
                            return watch;
                        }

                        public void setWatch(int watch) {
                            this.watch = watch;
                        }

                        public int getVip() {
                            return vip;
                        }

                        public void setVip(int vip) {
                            this.vip = vip;
                        }

                        public String getToken() {
                            return token;
                        }

                        public void setToken(String token) {
                            this.token = token;
                        }
                    }
                }

                public static class InnerLogoBean {
                    public String ax;

                    public String ay;

                    public String width;

                    public String height;

                    public String align;

                    public String getAx() {
                        return ax;
                    }

                    public void setAx(String ax) {
                        this.ax = ax;
                    }

                    public String getAy() {
                        return ay;
                    }

                    public void setAy(String ay) {
                        this.ay = ay;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getAlign() {
                        return align;
                    }

                    public void setAlign(String align) {
                        this.align = align;
                    }
                }
            }

            /**
             * Pay rules for the program. A missing node reads as pt 0 and fd 0 through the outer
             * getters.
             */
            public static class PayBean {

                public int fd;//看多少时长才停

                /**
                 * isNeedToPay returns true only for the value 1.
                 */
                public int pt; //0:免费  1:收费

                public int getFd() {
                    return fd;
                }

                public void setFd(int fd) {
                    this.fd = fd;
                }

                public int getPt() {
                    return pt;
                }

                public void setPt(int pt) {
                    this.pt = pt;
                }
            }

            /**
             * Logo placement and images. getLogoUrl reads only the first entry of item.
             */
            public static class LogoBean {

                public final static String ALIGN_RIGHTTOP = "righttop";

                public final static String ALIGN_LEFTTOP = "lefttop";

                public final static String ALIGN_RIGHTBOTTOM = "rightbottom";

                public final static String ALIGN_LEFTBOTTOM = "left_bottom";

                public String ax;

                public String ay;

                public String width;

                public String align;

                /**
                 * getLogoUrl returns null when this list is null or empty.
                 */
                public List<ItemBean> item;

                public String getAx() {
                    return ax;
                }

                public void setAx(String ax) {
                    this.ax = ax;
                }

                public String getAy() {
                    return ay;
                }

                public void setAy(String ay) {
                    this.ay = ay;
                }

                public String getWidth() {
                    return width;
                }

                public void setWidth(String width) {
                    this.width = width;
                }

                public String getAlign() {
                    return align;
                }

                public void setAlign(String align) {
                    this.align = align;
                }

                public List<ItemBean> getItem() {
                    return item;
                }

                public void setItem(List<ItemBean> item) {
                    this.item = item;
                }

                /**
                 * One logo image. Only url is read by the outer class.
                 */
                public static class ItemBean {
                    public String ext;
                    public String url;

                    public String getExt() {
                        return ext;
                    }

                    public void setExt(String ext) {
                        this.ext = ext;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }

        /**
         * One stream in a respType 1 response. getWebIdPlayUrl picks from these by ft, and getFts
         * and getBitStreamList list them.
         */
        public static class VodItem {

            /**
             * A string here, converted with ParseUtil.parseLong when getBitStreamList builds a
             * BitStream.
             */
            public String fileSize;

            /**
             * Matched exactly, or by smallest difference, in getWebIdPlayUrl. Copied into getFts
             * and getBitStreamList.
             */
            public int ft;

            public String mt;

            public String playUrl;
            public String wh;

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public String getWh() {
                return wh;
            }

            public void setWh(String wh) {
                this.wh = wh;
            }

            public String getFileSize() {
                return fileSize;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }

            public int getFt() {
                return ft;
            }

            public void setFt(int ft) {
                this.ft = ft;
            }

            public String getMt() {
                return mt;
            }

            public void setMt(String mt) {
                this.mt = mt;
            }
        }
    }


    //目前只用来存放ip地址
    public static class UserInfoBean {
        public String ip;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

    public static class ServiceInfoBean {
        public long ts;

        public long getTs() {
            return ts;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }
    }

    /**
     * Returns the stored raw string unchanged. No method in this class assigns it.
     */
    public String getRawPlayString() {
        return rawPlayString;
    }

    /**
     * True only when program.hasDrm equals 1. A missing data or program gives false.
     */
    public boolean hasDrm() {
        return getData() != null && getData().getProgram() != null && getData().getProgram().getHasDrm() == 1;
    }

    /**
     * Returns pay.fd, or 0 when data, program or pay is missing, so the absence of a pay node
     * reads as no trial duration.
     */
    public int getTrialWatchDuration() {
        if (data != null && data.program != null && data.program.getPay() != null) {
            return data.program.getPay().getFd();
        }
        return 0;
    }
}
