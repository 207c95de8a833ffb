/*
 * Holds a reason code, a handle and a string map, and getParam renders the map as key=value pairs
 * joined by '&'. Because put drops null or empty keys and values, every stored pair has text on
 * both sides.
 */
package com.zalnera.unionsdk.streaming;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestNextStreamParam {

    public int reasonType = 0;
    public Map<String, String> param;
    public long handle=0l;

    public RequestNextStreamParam(int reasonType, long handle)
    {
        this.reasonType = reasonType;
        this.handle = handle;
        param = new HashMap<>();
    }

    public boolean containKey(String key)
    {
        return param.containsKey(key);
    }

    public String getParam() {
        synchronized (param)
        {
            StringBuffer stringBuffer=new StringBuffer();
            // HashMap order is unspecified, so {a=1, b=2} may render as a=1&b=2 or b=2&a=1. Keys
            // and values are not URL-encoded.
            for(String key:param.keySet())
            {
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(param.get(key));
                stringBuffer.append("&");
            }

            // An empty map appends nothing, so this returns "" instead of reaching substring(0,
            // -1), which would throw.
            if(stringBuffer.length()==0)
            {
                return "";
            }
            // drop the trailing '&'
            return stringBuffer.substring(0,stringBuffer.length()-1);
        }

    }

    public void put(final String key,final String value)
    {
        // TextUtils.isEmpty treats null and "" alike, so either kind of pair is ignored without
        // error.
        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value))
        {
            return;
        }
        param.put(key,value);
    }

    public void remove(final String key)
    {
        if(TextUtils.isEmpty(key))
        {
            return;
        }

        if(param.containsKey(key))
        {
            param.remove(key);
        }
    }
}
