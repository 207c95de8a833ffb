/*
 * Turns a server VIP response into a yes/no membership flag and copies that flag and the formatted
 * expiry date into the user record held by UserInfoManager. Both methods stop at the first list
 * entry whose type is "vip". getVipInfo rewrites the cached user only when its flag differs,
 * whereas getVipInfoNoCheck overwrites the user passed in and stores it.
 */
package com.zalnera.sdk.pplibrary.utils;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;
import com.zalnera.sdk.pplibrary.bean.UserInfo;
import com.zalnera.sdk.pplibrary.bean.VipInfoBean;
import com.zalnera.sdk.pplibrary.common.PpSdkConfig;

import java.util.List;

public class Utils {
    /**
     * Returns false without touching the cached user when the bean, its vip info or its list is
     * null, or when no entry has type "vip".
     */
    public static boolean getVipInfo(VipInfoBean mVipInfoBean) {
        boolean isVip = false;
        if (mVipInfoBean == null || mVipInfoBean.getVipInfo() == null) {
            return isVip;
        }
        List<VipInfoBean.VipsBean> vipinfoList = mVipInfoBean.getVipInfo().getVipinfoList();
        if (vipinfoList == null) {
            return isVip;
        }
        for (VipInfoBean.VipsBean vipsBean : vipinfoList) {
            // 返回类型
            String type = vipsBean.getType();
            // 是否是会员(0: 不是, 1: 是)
            int isvalid = vipsBean.getIsvalid();
            // 返回到期时间
            String validdate = vipsBean.getValiddate();
            if ("vip".equals(type)) {
                // Any isvalid other than 1 counts as not a member, so an entry with isvalid 0
                // yields false and can clear a cached true.
                if (isvalid == 1) {
                    isVip = true;
                }
                // The cached user is rewritten only on a change, so a repeated identical response
                // leaves dateVIP as it was.
                if (UserInfoManager.getInstance().getUserInfo() != null && UserInfoManager.getInstance().getUserInfo().getData() != null) {
                    if (UserInfoManager.getInstance().getUserInfo().getData().isVip != isVip) {
                        if (UserInfoManager.getInstance().getUserInfo() != null) {
                            UserInfoManager.getInstance().getUserInfo().getData().isVip = isVip;
                            UserInfoManager.getInstance().getUserInfo().getData().dateVIP = UserInfoTransformUtil.getValidDateResult(PpSdkConfig.application, validdate);
                            UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
                        }
                    }
                }
                return isVip;
            }

        }
        return isVip;
    }

    /**
     * Only the bean is null-checked; its getVipInfo result, userInfo and userInfo.getData() must
     * be non-null. A null or empty list stores userInfo unchanged. A non-empty list with no "vip"
     * entry returns false without storing anything.
     */
    public static boolean getVipInfoNoCheck(VipInfoBean mVipInfoBean, UserInfo userInfo) {
        boolean isVip = false;
        if (mVipInfoBean == null) {
            return isVip;
        }
        List<VipInfoBean.VipsBean> vipinfoList = mVipInfoBean.getVipInfo().getVipinfoList();
        if (null != vipinfoList && vipinfoList.size() > 0) {

            for (VipInfoBean.VipsBean vipsBean : vipinfoList) {
                // 返回类型
                String type = vipsBean.getType();
                // 是否是会员(0: 不是, 1: 是)
                int isvalid = vipsBean.getIsvalid();
                // 返回到期时间
                String validdate = vipsBean.getValiddate();
                if ("vip".equals(type)) {
                    if (isvalid == 1) {
                        isVip = true;
                    }
                    userInfo.getData().isVip = isVip;
                    userInfo.getData().dateVIP = UserInfoTransformUtil.getValidDateResult(PpSdkConfig.application, validdate);

                    UserInfoManager.getInstance().setUserInfo(userInfo);
                    return isVip;
                }
            }
        } else {
            UserInfoManager.getInstance().setUserInfo(userInfo);
            return isVip;
        }
        return isVip;
    }
}
