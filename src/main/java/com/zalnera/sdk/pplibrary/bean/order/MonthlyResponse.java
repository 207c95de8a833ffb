/*
 * Holds a monthly subscription order lookup: a code, a message and a list of DataBean records
 * whose fields are all kept as strings. The classes only store and return values. Unlike
 * OrderResponse there is no success check here, so callers compare code themselves. The outer
 * toString nests the DataBean output, so one call prints the whole response as JSON-like text.
 */
package com.zalnera.sdk.pplibrary.bean.order;

import java.util.List;

/**
 * 连续包月用户订单信息
 */
public class MonthlyResponse {
    /**
     * toString prints this in quotes, so a null code shows as "null".
     */
    public String code;
    public String msg;
    /**
     * Null until set; getData returns this same list reference, not a copy.
     */
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the given list as is, and null is accepted.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Every field is a String, so times such as orderTime and renewTime, and the status, are not
     * parsed or checked here.
     */
    public static class DataBean {
        public String agreementNo;
        public String cancelTime;
        public String goodsNo;
        public String mobile;
        public String monthlyType;
        public String orderTime;
        public String payChannel;
        public String renewTime;
        public String status;
        public String updateTime;
        public String userName;

        public String getAgreementNo() {
            return agreementNo;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMonthlyType() {
            return monthlyType;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getRenewTime() {
            return renewTime;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setAgreementNo(String agreementNo) {
            this.agreementNo = agreementNo;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMonthlyType(String monthlyType) {
            this.monthlyType = monthlyType;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public void setRenewTime(String renewTime) {
            this.renewTime = renewTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Concatenates every field with no escaping, including mobile and userName, so anything
         * that logs this object receives those values verbatim.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"agreementNo\":\"" + agreementNo + '\"' +
                    ",\"cancelTime\":\"" + cancelTime + '\"' +
                    ",\"goodsNo\":\"" + goodsNo + '\"' +
                    ",\"mobile\":\"" + mobile + '\"' +
                    ",\"monthlyType\":\"" + monthlyType + '\"' +
                    ",\"orderTime\":\"" + orderTime + '\"' +
                    ",\"payChannel\":\"" + payChannel + '\"' +
                    ",\"renewTime\":\"" + renewTime + '\"' +
                    ",\"status\":\"" + status + '\"' +
                    ",\"updateTime\":\"" + updateTime + '\"' +
                    ",\"userName\":\"" + userName + '\"' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // data goes through List.toString. One record gives "data":[{"agreementNo":"...",...}], an
        // empty list gives "data":[] and an unset list gives "data":null.
        return "{" +
                "\"code\":\"" + code + '\"' +
                ",\"msg\":\"" + msg + '\"' +
                ",\"data\":" + data +
                '}';
    }
}
