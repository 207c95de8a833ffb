/*
 * Declares the remote calls the SDK can make as methods of an annotated interface, with no bodies
 * of its own. Each method's @HttpSenderCommand names one of the base-URL constants below, a path
 * in url_br, optionally an HTTP method such as POST, and the bean class declared for the response.
 * Each argument's @HttpProtcolParam gives the request field name for that value. Every method
 * returns void and takes an HttpSenderCallback, so a result can reach the caller only through that
 * callback. The callback comes first in some signatures and last in others, so calls must follow
 * each declaration's order.
 */
package com.zalnera.sdk.pplibrary.sender;

import com.zalnera.sdk.pplibrary.bean.Channel;
import com.zalnera.sdk.pplibrary.bean.GoodsListResponse;
import com.zalnera.sdk.pplibrary.bean.IsPlay;
import com.zalnera.sdk.pplibrary.bean.QRCodeResponse;
import com.zalnera.sdk.pplibrary.bean.QrStatusResponse;
import com.zalnera.sdk.pplibrary.bean.RefreshTokenBean;
import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.bean.VipInfoBean;
import com.zalnera.sdk.pplibrary.bean.WayPpiObj;
import com.zalnera.sdk.pplibrary.bean.order.MonthlyResponse;
import com.zalnera.sdk.pplibrary.bean.order.SignInfoResponse;
import com.zalnera.sdk.pplibrary.bean.rootbean.RootBeanSVIPImg;
import com.zalnera.sdk.pplibrary.sender.anno.HttpProtcolParam;
import com.zalnera.sdk.pplibrary.sender.anno.HttpSenderCommand;

/**
 * All interface requests are declared here.
 **/

public interface TvSportsSender {

    /**
     * Base for userLogin and getChannel. Like every constant here it ends in a slash, so the
     * url_br paths are written without a leading one. Interface fields are implicitly public
     * static final, so these values are compile-time constants usable inside annotations.
     */
    String USER_LOGIN = "https://user-api.example/";
    /**
     * Pre-release counterpart of USER_LOGIN on its own host. No annotation in this interface
     * refers to it directly.
     */
    String USER_LOGIN_TEST = "http://user-api-pre.example/";
    /**
     * Shared base for the order-service calls getQRCodeNumber, queryMonthly, querySignInfo and
     * queryQRStatus. Changing it moves all four at once.
     */
    String GETQRCODENUMBER = "https://order.example/";
    /**
     * Pre-release counterpart of GETQRCODENUMBER on a separate host.
     */
    String GETQRCODENUMBER_TEST = "http://order-pre.example/";
    /**
     * Base for getSVIPImg, the only call that takes no fields besides the callback.
     */
    String GETSVIPIMG = "http://ott-api.example/";
    /**
     * Pre-release counterpart of GETSVIPIMG.
     */
    String GETSVIPIMG_TEST = "http://ott-api-pre.example/";
    /**
     * Base for getGoodsList. Its path already carries fixed query parameters (appid and appplt),
     * so only goodsGroupIds and channelCode come from arguments.
     */
    String GETGOODSLIST = "https://goods.example/";
    /**
     * Pre-release counterpart of GETGOODSLIST.
     */
    String GETGOODSLIST_TEST = "http://goods-pre.example/";
    /**
     * Base for the ads host. It is the non-test member of the ADS pair.
     */
    String ADS = "http://ads.example/";
    /**
     * Carries an explicit port, 8088. The annotation on requestPosId names this constant, with
     * path ikandelivery/vast/3.0draft, and declares String rather than a bean as its response
     * type.
     */
    String ADS_TEST = "http://ads-test.example:8088/";
    /**
     * Base for refreshToken.
     */
    String REFRESHTOKEN = "https://passport.example/";
    /**
     * Holds exactly the same value as REFRESHTOKEN, so choosing either one reaches the same host.
     */
    String REFRESHTOKEN_TEST = "https://passport.example/";
    /**
     * Unlike the other bases, this one already ends in an account/ segment. getVipInfo's path
     * queryVipInfos therefore follows that segment, while VIP_TEST is a bare host root.
     */
    String VIP = "https://passport.example/account/";
    /**
     * Test counterpart of VIP. Because it lacks the account/ segment, a path written for VIP would
     * not line up with it unchanged.
     */
    String VIP_TEST = "https://vip-api.example/";
    /**
     * Base for getPpi, whose path is public/ppi.
     */
    String PPI = "http://ppi.example/";
    /**
     * Base for sendGetValid. It has no test counterpart in this interface.
     */
    String PLAY_USE = "https://play-api.example/";



    /**
     * 获取是否能观看
     * @param callback
     * @param channelid
     * @param username
     * @param token
     * @param v
     * @param channelCode
     */
    @HttpSenderCommand(url = PLAY_USE, url_br = "buyed/isvalid", responseBean = IsPlay.class)
    void sendGetValid(HttpSenderCallback callback,
                      @HttpProtcolParam(fieldName = "channelid") String channelid,
                      @HttpProtcolParam(fieldName = "username") String username,
                      @HttpProtcolParam(fieldName = "token") String token,
                      @HttpProtcolParam(fieldName = "v") String v,
                      @HttpProtcolParam(fieldName = "channelCode") String channelCode);
    /**
     * 用户融合接口
     * @param callback
     * @param appKey
     * @param code
     */
    @HttpSenderCommand(url = USER_LOGIN, url_br = "coapi-web/api/getUserToken/{appKey}/{code}.htm", responseBean = UserInfo.class)
    void userLogin(HttpSenderCallback callback,
                   @HttpProtcolParam(fieldName = "appKey") String appKey,
                   @HttpProtcolParam(fieldName = "code") String code);

    /**
     * 获取动态二维码信息
     * @param callback
     * @param userName
     * @param token
     * @param goodsNo
     * @param tvId
     * @param appver
     * @param marketing_channel
     */
    @HttpSenderCommand(url = GETQRCODENUMBER, url_br = "ddpos-web/qrcode/create.htm?appid=YOUR_APP_ID&userType=0&appplt=atv&goodsNum=1", responseBean = QRCodeResponse.class)
    void getQRCodeNumber(@HttpProtcolParam(fieldName = "userName") String userName,
                         @HttpProtcolParam(fieldName = "token") String token,
                         @HttpProtcolParam(fieldName = "goodsNo") String goodsNo,
                         @HttpProtcolParam(fieldName = "appver") String appver,
                         @HttpProtcolParam(fieldName = "channelCode") String tvId,
                         @HttpProtcolParam(fieldName = "marketingChannel") String marketing_channel,
                         HttpSenderCallback callback);

    /**
     * 获取SVIP背景图
     * @param callback
     */
    @HttpSenderCommand(url = GETSVIPIMG, url_br = "personal/buyVipBg", responseBean = RootBeanSVIPImg.class)
    void getSVIPImg(HttpSenderCallback callback);

    /**
     * 查询包月信息
     * @param userName
     * @param token
     * @param goodsNo
     * @param callback
     */
    @HttpSenderCommand(url = GETQRCODENUMBER, url_br = "ddpos-web/renew/search.htm?userType=0", responseBean = MonthlyResponse.class)
    void queryMonthly(@HttpProtcolParam(fieldName = "userName") String userName,
                      @HttpProtcolParam(fieldName = "token") String token,
                      @HttpProtcolParam(fieldName = "goodsNo") String goodsNo,
                      HttpSenderCallback callback);


    /**
     * 查询签约信息
     * @param userName
     * @param token
     * @param goodsNo
     * @param callback
     */
    @HttpSenderCommand(url = GETQRCODENUMBER, url_br = "ddpos-web/agreement/list.htm?userType=0", responseBean = SignInfoResponse.class)
    void querySignInfo(@HttpProtcolParam(fieldName = "userName") String userName,
                       @HttpProtcolParam(fieldName = "token") String token,
                       @HttpProtcolParam(fieldName = "goodsNo") String goodsNo,
                       HttpSenderCallback callback);

    /**
     * 查询二维码状态
     * @param userName
     * @param qrCodeNo
     * @param callback
     */
    @HttpSenderCommand(url = GETQRCODENUMBER, url_br = "ddpos-web/qrcode/info.htm?userType=0&format=json", responseBean = QrStatusResponse.class)
    void queryQRStatus(@HttpProtcolParam(fieldName = "userName") String userName,
             @HttpProtcolParam(fieldName = "qrCodeNo") String qrCodeNo, HttpSenderCallback callback);


    /**
     * 获取会员信息
     * @param callback
     */
    @HttpSenderCommand(url = VIP, url_br = "queryVipInfos", responseBean = VipInfoBean.class)
    void getVipInfo(HttpSenderCallback callback,
                    @HttpProtcolParam(fieldName = "username") String userName,
                    @HttpProtcolParam(fieldName = "token") String token,
                    @HttpProtcolParam(fieldName = "appid") String appid,
                    @HttpProtcolParam(fieldName = "sign") String sign);

    /**
     * 获取频道列表
     */
    @HttpSenderCommand(url_br = "coapi-web/api/http/sopRequest", method = "POST", responseBean = Channel.class, url = USER_LOGIN)
    void getChannel(HttpSenderCallback callback);


    /**
     * 获取商品列表
     * @param goodsGroupIds
     * @param tvId
     * @param Callback
     */
    @HttpSenderCommand(url = GETGOODSLIST, url_br = "ddpgs-web/goods/getGoodsGroupMultiPrice.htm?appid=YOUR_APP_ID&appplt=atv", responseBean = GoodsListResponse.class)
    void getGoodsList(@HttpProtcolParam(fieldName = "goodsGroupIds") String goodsGroupIds,
                      @HttpProtcolParam(fieldName = "channelCode") String tvId,
                      HttpSenderCallback Callback);

    /**
     * 获取广告posID
     * @param callback
     */
    @HttpSenderCommand(url = ADS_TEST, url_br = "ikandelivery/vast/3.0draft", responseBean = String.class)
    void requestPosId(HttpSenderCallback callback,
                      @HttpProtcolParam(fieldName = "pos") String pos,
                      @HttpProtcolParam(fieldName = "live") String live,
                      @HttpProtcolParam(fieldName = "platform") String platform,
                      @HttpProtcolParam(fieldName = "bra") String bra,
                      @HttpProtcolParam(fieldName = "mod") String mod,
                      @HttpProtcolParam(fieldName = "ver") String ver,
                      @HttpProtcolParam(fieldName = "o") String o,
                      @HttpProtcolParam(fieldName = "make") String make,
                      @HttpProtcolParam(fieldName = "language") String language,
                      @HttpProtcolParam(fieldName = "dpid") String dpid,
                      @HttpProtcolParam(fieldName = "model") String model,
                      @HttpProtcolParam(fieldName = "osver") String osver,
                      @HttpProtcolParam(fieldName = "did") String did,
                      @HttpProtcolParam(fieldName = "userUnique") String userUnique,
                      @HttpProtcolParam(fieldName = "os") String os,
                      @HttpProtcolParam(fieldName = "osv") String osv,
                      @HttpProtcolParam(fieldName = "carrier") String carrier,
                      @HttpProtcolParam(fieldName = "connectiontype") String connectiontype,
                      @HttpProtcolParam(fieldName = "mac") String mac,
                      @HttpProtcolParam(fieldName = "devicetype") String devicetype,
                      @HttpProtcolParam(fieldName = "js") String js,
                      @HttpProtcolParam(fieldName = "resolution") String resolution);


    /**
     * Sends a single field named refreshToken to the REFRESHTOKEN base under the path
     * refreshToken, and declares RefreshTokenBean as the response type. As in sendGetValid, the
     * callback is the first parameter here.
     */
    @HttpSenderCommand(url = REFRESHTOKEN, url_br = "refreshToken", responseBean = RefreshTokenBean.class)
    void refreshToken(HttpSenderCallback callback,
                      @HttpProtcolParam(fieldName = "refreshToken") String refreshToken);

    /**
     * Sends five fields (appplt, appid, appver, tk, deviceid) to the PPI base with path
     * public/ppi, and declares WayPpiObj as the response type. The argument order must match these
     * field names, because every parameter is a String and the compiler cannot catch a swap.
     */
    @HttpSenderCommand(url = PPI, url_br = "public/ppi", responseBean = WayPpiObj.class)
    void getPpi(HttpSenderCallback callback,
                @HttpProtcolParam(fieldName = "appplt") String appplt,
                @HttpProtcolParam(fieldName = "appid") String appid,
                @HttpProtcolParam(fieldName = "appver") String appver,
                @HttpProtcolParam(fieldName = "tk") String tk,
                @HttpProtcolParam(fieldName = "deviceid") String deviceid);

}
