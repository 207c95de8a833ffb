/*
 * Turns key/value log parameters into either a GET URL or a POST URL plus body for one
 * DataLogSource. Both paths join the pairs into a query string, drop its last '&', and pass it
 * through encodeUrlParams. That method optionally gzips the UTF-8 bytes, adds the source's key
 * bytes to them cyclically and Base64-encodes the result. A GET URL is the base URL with that text
 * appended; a POST body carries it as the data field.
 */
package com.zalnera.dac.logclient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import util.Base64Encoder;

public class Base64LogUrlGenerator extends LogUrlGenerator {
    public Charset _charsetUtf8;

    public Base64LogUrlGenerator(DataLogSource dataLogSource) {
        super(dataLogSource);
        try {
            this._charsetUtf8 = Charset.forName("UTF-8");
        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * If UTF-8 is unavailable the platform default charset is used instead; if gzip throws, the
     * bytes are kept uncompressed.
     */
    public String encodeUrlParams(String text, boolean compressDate) {
        byte[] content;
        try {
            content = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            content = text.getBytes();
        }
        if (compressDate) {
            try {
                content = gzip(content);
            } catch (IOException e) {
            }
        }
        // Shift each byte by the source key before encoding
        byte[] key = getLogSource().getKeyBytes();
        int keyLength = key.length;
        // Byte i gets key[i % keyLength] added, wrapping in 8 bits: with a 3-byte key, index 4
        // uses key[1], and 0xFE plus 0x05 becomes 0x03.
        for (int ix = 0; ix < content.length; ix++) {
            content[ix] = (byte) (content[ix] + key[ix % keyLength]);
        }
        return Base64Encoder.encode(content);
    }

    @Override
    public String getLogUrl(Map.Entry<String, String>[] params, Map.Entry<String, String>[] specialParams, Object... urlFormatArgs) {
        StringBuilder sbLogUrl = new StringBuilder();
        if (params != null) {
            appendUrlParam(sbLogUrl, params);
        }
        if (specialParams != null) {
            appendUrlParam(sbLogUrl, specialParams);
        }
        // appendUrlParam leaves a '&' after every pair, so the final one is removed here; an empty
        // builder is left as it is.
        if (sbLogUrl.length() > 0 && sbLogUrl.charAt(sbLogUrl.length() - 1) == '&') {
            sbLogUrl.deleteCharAt(sbLogUrl.length() - 1);
        }
        String baseUrl = getLogSource().getBaseUrl();
        // Without format args the base URL is used verbatim, so any %s in it stays literal; with
        // args it goes through String.format first. The query is never gzipped on this path.
        if (urlFormatArgs == null || urlFormatArgs.length <= 0) {
            return baseUrl + encodeUrlParams(sbLogUrl.toString(), false);
        }
        return String.format(baseUrl, urlFormatArgs) + encodeUrlParams(sbLogUrl.toString(), false);
    }

    @Override
    public PostResult getPostResult(Map.Entry<String, String>[] params, Map.Entry<String, String>[] specialParams, boolean compress, Object... urlFormatArgs) {
        StringBuilder dataSource = new StringBuilder();
        if (params != null) {
            appendUrlParam(dataSource, params);
        }
        if (specialParams != null) {
            appendUrlParam(dataSource, specialParams);
        }
        if (dataSource.length() > 0 && dataSource.charAt(dataSource.length() - 1) == '&') {
            dataSource.deleteCharAt(dataSource.length() - 1);
        }
        String baseUrl = getLogSource().getBaseUrl();
        StringBuilder sbData = new StringBuilder();
        // The body names the source by its enum constant name, for example key=AndroidApp, and
        // flags compressed data with c=gzip.
        sbData.append("key=" + getLogSource().name());
        if (compress) {
            sbData.append("&c=gzip");
            sbData.append("&data=" + encodeUrlParams(dataSource.toString(), true));
        } else {
            sbData.append("&data=" + encodeUrlParams(dataSource.toString(), false));
        }
        // Base URLs end with '?' for GET use; since the parameters travel in the body here, that
        // '?' is dropped.
        if (baseUrl.length() > 0 && baseUrl.charAt(baseUrl.length() - 1) == '?') {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        if (urlFormatArgs == null || urlFormatArgs.length <= 0) {
            return new PostResult(baseUrl, sbData.toString());
        }
        return new PostResult(String.format(baseUrl, urlFormatArgs), sbData.toString());
    }
}
