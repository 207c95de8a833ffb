/*
 * Login reply parsed from JSON. The user fields sit under data, which is null when the server sent
 * no user, so callers test getData() before reading it, as PpSdk and SampleIAppInfoProvider do.
 */
package com.zalnera.sdk.pplibrary.bean;

/**
 * Logged-in user (userLogin reply, kept by UserInfoFactory). EMPTY marks "no user".
 */
public class UserInfo {
    /**
     * A single shared instance, so "no user" is recognised by comparing references; its data is
     * null.
     */
    public static final UserInfo EMPTY = new UserInfo();

    /** Server message, read when a login reply carries no user. */
    public String message;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String serverTime;
        public String userName;
        public String dateVIP;
        public boolean isVip;
        /**
         * PpSdk.login treats the login as successful only when this is non-empty.
         */
        public String token;
        public String refreshToken;

        public String getUserName() {
            return userName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public boolean isVip() {
            return isVip;
        }
    }
}
