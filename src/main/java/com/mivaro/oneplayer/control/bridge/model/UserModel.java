/*
 * Plain holder of the host's user fields, with public mutable fields and no checks.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * The signed-in user as the host app describes it (for play links and ads).
 */
public class UserModel {
    public int port;
    public String userName;
    public String token;
    public String ppi;
    public boolean vip;
    public String jumpType;
    public String adPlatform;

    /**
     * Prints every field except token, so a logged UserModel leaves the token out.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "port=" + port +
                ", userName='" + userName + '\'' +
                ", ppi='" + ppi + '\'' +
                ", vip=" + vip +
                ", jumpType='" + jumpType + '\'' +
                ", adPlatform='" + adPlatform + '\'' +
                '}';
    }
}
