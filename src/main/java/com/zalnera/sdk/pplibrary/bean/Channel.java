/*
 * Gson-style bean tree for the channel reply. The result sits two levels down, so a reader walks
 * getResponse().getBody().getData(). Any JSON object missing from the reply leaves its field null,
 * so each level needs a null check before the next is read.
 */
package com.zalnera.sdk.pplibrary.bean;

/**
 * Reply of getChannel: response.body carries code ("100" = ok), msg and the channel data.
 */
public class Channel {
    public ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        public BodyBean body;

        public BodyBean getBody() {
            return body;
        }
    }

    public static class BodyBean {
        /**
         * A string, so a reader compares it to "100" with equals rather than numerically.
         */
        public String code;
        public String msg;
        public DataBean data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        public String channelId;
        /** 1 = the channel may use the SDK. */
        public int status;
        /**
         * A missing value stays 0. It is copied into UrlValue.SHOWLOGURL, where any non-zero value
         * turns the m-url on.
         */
        public int isShowMurl;

        public String getChannelId() {
            return channelId;
        }

        public int getStatus() {
            return status;
        }

        public int getIsShowMurl() {
            return isShowMurl;
        }
    }
}
