/*
 * Holds the shared pieces for building log requests from a DataLogSource: query-string assembly
 * with selective URL encoding, and in-memory gzip. Subclasses supply getLogUrl and getPostResult
 * and call these helpers.
 */
package com.zalnera.dac.logclient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class LogUrlGenerator {
    public final DataLogSource _logSource;

    /**
     * Only '%', '&' and '=' trigger encoding, because they would break the key=value&key=value
     * layout; a value like "a b" passes raw, while "x=1" becomes "x%3D1".
     */
    public static boolean needUrlEncode(String param) {
        return param.indexOf('%') >= 0 || param.indexOf('&') >= 0 || param.indexOf('=') >= 0;
    }

    public void appendUrlParam(StringBuilder toAppend, String key, String value) {
        if (needUrlEncode(value)) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        // Keys are never encoded, and every pair ends with '&', which callers trim from the end.
        toAppend.append(key);
        toAppend.append('=').append(value).append('&');
    }

    public void appendUrlParam(StringBuilder toAppend, Map.Entry<String, String>[] params) {
        for (Map.Entry<String, String> entry : params) {
            appendUrlParam(toAppend, entry.getKey(), entry.getValue());
        }
    }

    public DataLogSource getLogSource() {
        return this._logSource;
    }

    public LogUrlGenerator(DataLogSource dataLogSource) {
        this._logSource = dataLogSource;
    }

    public abstract String getLogUrl(Map.Entry<String, String>[] params, Map.Entry<String, String>[] specialParams, Object... urlFormatArgs);

    public abstract PostResult getPostResult(Map.Entry<String, String>[] params, Map.Entry<String, String>[] specialParams, boolean compress, Object... urlFormatArgs);

    public byte[] gzip(byte[] content) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(content);
        byte[] buf = new byte[8192];
        // Copies the input in 8192-byte chunks; finish must run before toByteArray so that the
        // gzip trailer is part of the result.
        while (true) {
            int readCount = bais.read(buf, 0, 8192);
            if (readCount != -1) {
                gos.write(buf, 0, readCount);
            } else {
                gos.finish();
                byte[] result = baos.toByteArray();
                baos.close();
                gos.close();
                bais.close();
                return result;
            }
        }
    }
}
