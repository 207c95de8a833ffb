/*
 * Every field is a non-final String set to exactly its own name. They are instance fields, so a
 * caller needs an AdInfoKeys object to read them, and a reassignment changes that one object only.
 */
package com.mivaro.oneplayer.utils.sastatistic.sdk;

/**
 * Field names of the ad statistics records, one per reported value; each holds the name it is sent under.
 */
public class AdInfoKeys {
    public String aci = "aci";
    public String aid = "aid";
    public String cnt = "cnt";
    public String errmsg = "errmsg";
    public String et = "et";
    public String lc = "lc";
    public String mtp = "mtp";
    public String mul = "mul";
    public String net_tp = "net_tp";
    public String plf = "plf";
    public String posid = "posid";
    public String rqcd = "rqcd";
    public String rqul = "rqul";
    public String rsn = "rsn";
    public String sequence = "sequence";
    public String url = "url";
    public String url_tp = "url_tp";
    public String vv = "vv";
}
