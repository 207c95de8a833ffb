/*
 * Turns query-string style messages from an H5 page into statistics calls. dispatch splits the
 * string on & and =, URL-decodes each value, and routes on the t value to one of the report
 * methods. Each report method copies a fixed list of keys into fresh maps and hands them to
 * StatisticsTools. Exposure messages carry a JSON array that ExposureEntry parses, and each
 * element is reported on its own. The class keeps no state between calls.
 */
package com.mivaro.newstatistics.h5parse;

import android.text.TextUtils;

import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.newstatistics.tools.Logger;
import com.mivaro.newstatistics.tools.StatisticsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsDecoder {

    public static void dispatch(String url) {
        try {
            // Null or empty input, or input with no t= anywhere, is dropped before any splitting.
            if (TextUtils.isEmpty(url) || !url.contains("t=")) {
                return;
            }

            if (url.length() <= 3) {
                return;
            }

            String[] split = url.split("&");

            Map<String, String> map = new HashMap<>();
            for (String s : split) {
                if (s == null) {
                    continue;
                }
                // A pair with no value, or with = inside its value, splits into other than two
                // parts and is dropped. For example, "t=2&pn=a%2Fb&x=" gives {t=2, pn=a/b}. A
                // later duplicate key overwrites an earlier one, and a malformed % escape throws
                // IllegalArgumentException into the outer catch.
                String[] split1 = s.split("=");
                if (split1.length == 2) {
                    //urlDecode
                    String value = urlDecode(split1[1]);
                    map.put(split1[0], value);
                }
            }
            Logger.info("JSDecoder", "url decode :" + map);
            if (map.isEmpty()) {
                return;
            }

            // If no t pair survived, t is null and the switch throws NullPointerException, which
            // the outer catch logs. Unknown t values match no case and send nothing.
            String t = map.get("t");
            switch (t) {
                case "1":
                    StatisticsTools.setH5Page(map);
                    break;
                case "2":
                    reportClick(map);
                    break;
                case "13":
                    // Custom events forward only pn, eid and evi, with pn renamed to curl.
                    Map<String, String> param = new HashMap<>();
                    String pn = map.get("pn");
                    if (pn != null) {
                        param.put("curl", pn);
                    }

                    String eid = map.get("eid");
                    if (eid != null) {
                        param.put("eid", eid);
                    }

                    String evi = map.get("evi");
                    if (evi != null) {
                        param.put("evi", evi);
                    }
                    StatisticsTools.setH5CustomeEvent(param);
                    break;
                case "14":
                    //播放开始打点
                    reportPlay(map);
                    break;
                case "15":
                    //播放中打点
                    reportPlayOnline(map);
                    break;
                case "22":
                    //播放心跳
                    reportPlayHeartBeat(map);
                    break;
                case "100":
                    //曝光打点
                    reportExposure(map);
                    break;
            }
        } catch (Throwable e) {
            Logger.error("JSDecoder", e.toString(), e);
        }
    }

    /**
     * Copies only the listed keys that are present; absent keys are left out rather than sent as
     * null.
     */
    public static void reportPlay(Map<String, String> map) {
        String[] params = new String[]{
                "vdid", "pdl", "dgbt", "plid", "pbt", "pbc", "ptp",
                "br", "chge", "pgnt", "ctp", "pt", "pte", "psr",
                "dgc", "adls", "isps", "cate"
        };
        Map<String, String> param = new HashMap<>();
        for (String key : params) {
            String value = map.get(key);
            if (value != null) {
                param.put(key, value);
            }
        }
        StatisticsTools.setH5Play(param);

    }

    /**
     * Splits the data in two: listed keys plus pn (renamed curl) go to param, while the entries
     * parsed from the ext JSON string and cate go to jsbus.
     */
    public static void reportPlayHeartBeat(Map<String, String> map) {
        Map<String, String> param = new HashMap<>();
        String[] params = new String[]{
                "psr", "vdid", "pgnt",
                "ptp", "chge", "isps",
                "plid", "pt", "br",
                "heartbeat", "actionevent",
                "playspeed", "lastvvid"
        };
        for (String key : params) {
            String value = map.get(key);

            if (value != null) {
                param.put(key, value);
            }
        }
        Map<String, String> jsbus = new HashMap<>();
        String ext = map.get("ext");
        if (ext != null) {
            jsbus.putAll(StatisticsUtils.parseJsonToMap(ext));
        }
        // cate is put after the ext entries, so it replaces any cate key that ext held.
        String cate = map.get("cate");
        if (cate != null) {
            jsbus.put("cate", cate);
        }
        String pn = map.get("pn");
        if (pn != null) {
            param.put("curl", pn);
        }

        StatisticsTools.setH5PlayHeartBeat(param, jsbus);
    }

    /**
     * Sends one exposure report per parsed entry; an absent or unparsable evdlArr yields an empty
     * list and no report.
     */
    public static void reportExposure(Map<String, String> map) {
        String evdlArr = map.get("evdlArr");
        List<ExposureEntry> list = ExposureEntry.parseList(evdlArr);
        for (ExposureEntry entry : list) {
            Map<String, String> par = new HashMap<>();
            Map<String, String> evi = new HashMap<>();
            String pageUrl = entry.pageUrl;
            if (pageUrl != null) {
                par.put("curl", pageUrl);
            }
            String name = entry.name;
            if (name != null) {
                evi.put("name", name);
            }
            String id = entry.id;
            if (id != null) {
                evi.put("id", id);
            }
            String targetUrl = entry.targetUrl;
            if (targetUrl != null) {
                evi.put("targeturl", targetUrl);
            }
            String safp = entry.safp;
            if (safp != null) {
                evi.put("safp", safp);
                //5/c63134.13.8.8683_qw_image
                safp = entry.safp.endsWith(".") ? entry.safp + " " : entry.safp;
                String[] spl = safp.split("\\.");
                if (spl != null && 4 == spl.length) {
                    par.put("pageid", spl[1]);
                    par.put("mdl", spl[2]);
                    par.put("exp", spl[3].trim());
                }
            }
            // getExtMap returns null when ext is missing, invalid or an empty object, so those
            // cases add nothing to evi.
            Map parse = entry.getExtMap();
            if (parse != null) {
                evi.putAll(parse);
            }
            StatisticsTools.setH5Exposure(par, evi);
        }
    }

    /**
     * Listed keys and the entries parsed from ext go to jsbus, while the safp pieces and pn
     * (renamed curl) go to par. Here the fourth safp piece is stored as upi, where reportExposure
     * uses exp.
     */
    public static void reportClick(Map<String, String> map) {
        String[] strings = new String[]{"env", "mdl", "text", "tid", "title", "tname", "tpath"};
        Map<String, String> jsbus = new HashMap<>();
        for (String key : strings) {
            String value = map.get(key);
            if (value != null) {
                jsbus.put(key, value);
            }
        }
        String ext = map.get("ext");
        if (ext != null) {
            jsbus.putAll(StatisticsUtils.parseJsonToMap(ext));
        }


        Map<String, String> par = new HashMap<>();
        String safp = map.get("safp");

        if (safp != null) {
            //5/c63134.13.8.8683_qw_image
            String[] spl;
            if (safp.endsWith(".")) {
                spl = (safp + " ").split("\\.");
            } else {
                spl = safp.split("\\.");
            }
            if (spl != null && 4 == spl.length) {
                par.put("pageid", spl[1]);
                par.put("mdl", spl[2]);
                par.put("upi", spl[3].trim());
            }
            // The full safp goes to jsbus even when it does not split into four pieces.
            jsbus.put("safp", safp);
        }
        String pn = map.get("pn");
        if (pn != null) {
            par.put("curl", pn);
        }
        StatisticsTools.setH5Click(par, jsbus);
    }

    public static String decodeUrl(String str) {
        return urlDecode(str);
    }

    /**
     * Decodes as UTF-8 and returns an empty string only if that charset is reported unsupported.
     * Malformed % escapes throw IllegalArgumentException to the caller.
     */
    public static String urlDecode(String str) {
        String decode = "";

        try {
            decode = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error("JSDecoder", e.toString(), e);
        }

        return decode;
    }

    public static String getStringField(JSONObject jsonObject, String filed) {
        return optStringField(jsonObject, filed);
    }

    /**
     * Returns null instead of throwing when the key is missing, the object is null or the lookup
     * fails in any other way.
     */
    public static String optStringField(JSONObject jsonObject, String filed) {
        try {
            return jsonObject.getString(filed);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Follows the same copy rule as reportPlay, with its own key list.
     */
    public static void reportPlayOnline(Map<String, String> map) {
        String[] params = new String[]{
                "vdid", "pdl", "dgbt", "plid", "pbt", "pbc", "ptp",
                "br", "chge", "pgnt", "ctp", "psts",
                "cdnip", "bwtp", "dgbc", "cate"
        };
        Map<String, String> param = new HashMap<>();
        for (String key : params) {
            String value = map.get(key);
            if (value != null) {
                param.put(key, value);
            }
        }

        StatisticsTools.setH5PlayOnline(param);
    }


    /**
     * 页面元素上报
     */
    public static final class ExposureEntry {

        public String pageUrl;

        public String safp;

        public String targetUrl;

        public String id;

        public String name;

        public String ext;

        /**
         * Fields whose keys are absent stay null. Only ext is URL-decoded, because getExtMap later
         * parses it as JSON.
         */
        public ExposureEntry(JSONObject jsonObject) {
            pageUrl = getStringField(jsonObject, "pn");
            safp = getStringField(jsonObject, "safp");
            name = getStringField(jsonObject, "name");
            id = getStringField(jsonObject, "id");
            targetUrl = getStringField(jsonObject, "targeturl");
            // A missing ext field leaves ext null instead of being decoded.
            String rawExt = getStringField(jsonObject, "ext");
            ext = rawExt != null ? decodeUrl(rawExt) : null;
        }

        /**
         * Elements that are not objects are skipped. On any exception the error is logged and the
         * entries added so far are returned, so the result is never null.
         */
        public static List<ExposureEntry> parseList(String evdList) {
            List<ExposureEntry> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(evdList);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // A non-object element is skipped.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    list.add(new ExposureEntry(jsonObject));
                }

            } catch (Exception e) {
                Logger.error("JSDecoder", e.toString(), e);
            }

            return list;
        }

        /**
         * Copies each top-level key of ext as a string. The map is created only when the first key
         * is found, so an empty object yields null. A null or invalid ext throws inside the try
         * and also yields null, and a failure part-way returns the keys copied before it.
         */
        public final Map getExtMap() {
            Map<String, String> map = null;
            try {
                JSONObject jsonObject = new JSONObject(ext);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put(next, jsonObject.getString(next));
                }
            } catch (Exception ignored) {
            }

            return map;
        }
    }
}
