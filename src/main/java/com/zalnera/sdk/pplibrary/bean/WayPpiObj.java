/*
 * Carries a user identifier result: an error id string, the ppi value and two int codes. All four
 * are set together through the single constructor and read back through getters, and
 * isErrorIdSuccess turns the error id into a yes or no.
 */
package com.zalnera.sdk.pplibrary.bean;

import java.io.Serializable;

/**
 * 唯一用户标识Obj
 */
public class WayPpiObj implements Serializable {

    public static final long serialVersionUID = 1L;

    public static final String NO_ERROR   = "0-NoError";
    public static final String AUTH_ERROR = "403-PassportTokenInvalid";

    public String errorId = null;
    public String ppi = null;
    public int localcode = 2; // 区域信息
    /** 用户类型 */
    public int usertype = 1;

    /**
     * Field initializers run first and each of the four arguments then replaces them, so the
     * defaults 2 and 1 do not survive this constructor.
     */
    public WayPpiObj(String errorId, String ppi, int localcode, int usertype) {
        super();
        this.errorId = errorId;
        this.ppi = ppi;
        this.localcode = localcode;
        this.usertype = usertype;
    }

    public String getErrorId() {
        return errorId;
    }

    public int getLocalcode() {
        return localcode;
    }

    public String getPpi() {
        return ppi;
    }

    public int getUsertype() {
        return usertype;
    }

    /**
     * Strips spaces first, then accepts either the NO_ERROR text or AUTH_ERROR. For example "0 -
     * NoError" becomes "0-NoError" and returns true, and a null errorId returns false.
     */
    public boolean isErrorIdSuccess() {
        if (errorId != null)
        {
            String tmp = errorId.replace(" ", "");
            if(tmp.equals("0-NoError") || tmp.equals(AUTH_ERROR))
            {
                return true;
            }
        }
        return false;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setLocalcode(int localcode) {
        this.localcode = localcode;
    }

    public void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    @Override
    public String toString() {
        return "WayPpiObj [errorId=" + errorId + ", ppi=" + ppi + ", localcode=" + localcode + ", usertype="
                + usertype + "]";
    }
}
