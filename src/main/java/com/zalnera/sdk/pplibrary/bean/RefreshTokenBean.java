/*
 * Bean for the token-refresh reply; token stays null when the reply lacks it.
 */
package com.zalnera.sdk.pplibrary.bean;

/**
 * Reply of refreshToken: the new access token.
 */
public class RefreshTokenBean {
    public String token;

    public String getToken() {
        return token;
    }
}
