/*
 * A mutable parameter holder for ad statistics reports, extending the heartbeat parameters with ad
 * request, response, material and error fields, each exposed through a plain getter and setter.
 * The integer constants give the values for statsAdType. resetData clears the superclass state
 * first and then returns every field here to 0 or an empty string, so a single instance can be
 * reused between reports.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

/**
 * 类功能:<br>
 * <p/>
 * 参数实体
 */
public class StatsAdParams extends StatsHeartBeatParams {

    // 上报类型
    /**
     * 监测
     */
    public static final int MONITOR_STATS = 1;
    /**
     * 错误不播
     */
    public static final int ERROR_STATS = 2;
    /**
     * 防锁屏
     */
    public static final int PREBG_STATS = 3;


    /**
     * Expected to hold MONITOR_STATS, ERROR_STATS or PREBG_STATS; after resetData it is 0, which
     * matches none of them.
     */
    public int statsAdType; // 1、监测 2、错误不播

    public String aci;                   // 是否为预拉单命中，0为没预拉命中走拉单流程，并填报拉单原因字段 URL，1为预拉单命中
    public String vv;                    // 视频ID（vendorId）
    public String plf;                   // 播出站点 PlatForm
    public String posId;                 // 广告位id
    public String aid;                   // 广告id
    public String url_tp;                // 广告数据地址  0：URL 拉单， 1：广告数据
    public String url;                   // 广告数据地址
    public String net_tp;                // 拉单网络环境  WIFI    2G、3G、4G    MOBILE
    /**
     * The integer counters and timings default to 0, and resetData sets them back to 0, so 0
     * cannot be told apart from a value that was never set.
     */
    public int cnt;                      // 拉单次数
    public int et;                       // 拉单耗时 milliSecond
    public String rqul;                  // 本次请求地址
    public int rqcd;                     // 响应code
    public String mul;                   // 广告资源url
    public String mtp;                   // 广告资源类型，0：图片，1：视频
    public int lc;                       // 素材下载次数
    public String rsn;
    public String errmsg;                // error_msg
    public String sequence;              // 广告内容序列参数，仅打景广告用

    public String getAci() {
        return aci;
    }

    public void setAci(String aci) {
        this.aci = aci;
    }

    public int getStatsAdType() {
        return statsAdType;
    }

    public void setStatsAdType(int statsAdType) {
        this.statsAdType = statsAdType;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getPlf() {
        return plf;
    }

    public void setPlf(String plf) {
        this.plf = plf;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUrl_tp() {
        return url_tp;
    }

    public void setUrl_tp(String url_tp) {
        this.url_tp = url_tp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNet_tp() {
        return net_tp;
    }

    public void setNet_tp(String net_tp) {
        this.net_tp = net_tp;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getEt() {
        return et;
    }

    public void setEt(int et) {
        this.et = et;
    }

    public String getRqul() {
        return rqul;
    }

    public void setRqul(String rqul) {
        this.rqul = rqul;
    }

    public int getRqcd() {
        return rqcd;
    }

    public void setRqcd(int rqcd) {
        this.rqcd = rqcd;
    }

    public String getMul() {
        return mul;
    }

    public void setMul(String mul) {
        this.mul = mul;
    }

    public String getMtp() {
        return mtp;
    }

    public void setMtp(String mtp) {
        this.mtp = mtp;
    }

    public int getLc() {
        return lc;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public String getRsn() {
        return rsn;
    }

    public void setRsn(String rsn) {
        this.rsn = rsn;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Strings are reset to "" rather than null, so code that concatenates or reports them after a
     * reset sees empty values and never hits a null; a field added to this class needs a matching
     * line here or its old value carries over into the next report.
     */
    @Override
    public void resetData() {
        // Called first so the inherited heartbeat fields are cleared together with the ad fields.
        super.resetData();
        statsAdType = 0;
        aci = "";
        vv = "";
        plf = "";
        posId = "";
        aid = "";
        url_tp = "";
        url = "";
        net_tp = "";
        cnt = 0;
        et = 0;
        rqul = "";
        rqcd = 0;
        mul = "";
        mtp = "";
        lc = 0;
        rsn = "";
        errmsg = "";
        sequence = "";
    }

}
