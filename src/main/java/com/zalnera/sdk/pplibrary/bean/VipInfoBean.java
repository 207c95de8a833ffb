/*
 * Holds a VIP status result: a response code, a message and a server time string, plus an optional
 * VipInfo that carries one list of privilege entries and one list of VIP entries. Every field is
 * public and also has a plain getter and setter, and none of them validate, copy or default
 * anything. isSuccess reads only errorCode. The toString methods of the outer and nested types
 * chain together, so one call on the outer object prints the code, message, time and both lists.
 */
package com.zalnera.sdk.pplibrary.bean;

import java.util.List;

/**
 * 用户VIP状态数据
 */
public class VipInfoBean {
    /**
     * isSuccess compares this against the exact text "0", so a null value or a padded one such as
     * " 0" counts as failure.
     */
    public String errorCode;
    public String message;
    public String servertime;
    /**
     * May be null, and toString checks for that and prints null for both lists instead of
     * throwing.
     */
    public VipInfo vipInfo;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getServertime() {
        return servertime;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    /**
     * Calling equals on the constant keeps a null errorCode from throwing; "0" gives true, while
     * "00" or null give false.
     */
    public boolean isSuccess() {
        return "0".equals(errorCode);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Static nested type, so it can be created without an outer VipInfoBean instance.
     */
    public static class VipInfo
    {
        public java.util.List<PrivilegesBean> privilegeInfoList;
        public List<VipsBean> vipinfoList;

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show up in
         * this object; it is null until set.
         */
        public List<PrivilegesBean> getPrivilegeInfoList() {
            return privilegeInfoList;
        }

        public List<VipsBean> getVipinfoList() {
            return vipinfoList;
        }

        public void setPrivilegeInfoList(List<PrivilegesBean> privilegeInfoList) {
            this.privilegeInfoList = privilegeInfoList;
        }

        public void setVipinfoList(List<VipsBean> vipinfoList) {
            this.vipinfoList = vipinfoList;
        }
    }

    public static class VipsBean {
        public String category;
        /**
         * Plain ints that default to 0 when never set.
         */
        public int isvalid;
        public int isyearvip;
        public String type;
        public String validdate;

        public String getCategory() {
            return category;
        }

        public int getIsvalid() {
            return isvalid;
        }

        public int getIsyearvip() {
            return isyearvip;
        }

        public String getType() {
            return type;
        }

        public String getValiddate() {
            return validdate;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setIsvalid(int isvalid) {
            this.isvalid = isvalid;
        }

        public void setIsyearvip(int isyearvip) {
            this.isyearvip = isyearvip;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValiddate(String validdate) {
            this.validdate = validdate;
        }

        /**
         * Builds JSON-like text by concatenation with no escaping. A null String field prints as
         * the word null inside quotes, e.g. "type":"null", while the int fields print bare.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"category\":\"" + category + '\"' +
                    ",\"isvalid\":" + isvalid +
                    ",\"isyearvip\":" + isyearvip +
                    ",\"type\":\"" + type + '\"' +
                    ",\"validdate\":\"" + validdate + '\"' +
                    '}';
        }
    }

    public static class PrivilegesBean {
        public int isvalid;
        public String privilegeid;
        public String privilegename;
        public String validdate;

        public int getIsvalid() {
            return isvalid;
        }

        public String getPrivilegeid() {
            return privilegeid;
        }

        public String getPrivilegename() {
            return privilegename;
        }

        public String getValiddate() {
            return validdate;
        }

        public void setIsvalid(int isvalid) {
            this.isvalid = isvalid;
        }

        public void setPrivilegeid(String privilegeid) {
            this.privilegeid = privilegeid;
        }

        public void setPrivilegename(String privilegename) {
            this.privilegename = privilegename;
        }

        public void setValiddate(String validdate) {
            this.validdate = validdate;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"isvalid\":" + isvalid +
                    ",\"privilegeid\":\"" + privilegeid + '\"' +
                    ",\"privilegename\":\"" + privilegename + '\"' +
                    ",\"validdate\":\"" + validdate + '\"' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The lists print through List.toString, which calls each element's own toString, giving
        // e.g. privileges=[{"isvalid":1,...}]. The value labelled code is errorCode.
        return "VipInfoObj{" +
                "code='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", servertime='" + servertime + '\'' +
                ", privileges=" + (vipInfo == null ? null : vipInfo.getPrivilegeInfoList()) +
                ", vips=" + (vipInfo == null ? null : vipInfo.getVipinfoList()) +
                '}';
    }
}
