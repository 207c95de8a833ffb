/*
 * Packs the ids in an IkanIDBean into short strings and reads them back. encode writes ChannelID,
 * SetID, CataID and Source into 11 little-endian bytes, chains each byte to the one before it by
 * XOR, adds a key byte, then Base64-encodes the bytes and strips symbols. decode undoes these
 * steps in reverse order. encodeShowPage applies the same chaining to a 5-byte form and outputs
 * hex, and getShowPage builds a page name from encode.
 */
package com.mivaro.oneplayer.commonutils;

import com.zalnera.sdk.base.utils.Base64;

/**
 * URL解析工具
 */
public class UrlHelper {
    /**
     * Key bytes added in encode and subtracted in decode, picked by index modulo the array length;
     * both sides must use the same array or ids will not round-trip.
     */
    public static byte[] bkey = "".getBytes();

    /**
     * base 62 to Base 64
     *
     * @param base62
     * @return Base64
     */
    public static String base62to64(String base62) {
        String base64 = base62.replace("", "/");
        base64 = base64.replace("", "+");
        base64 = base64.replace("", "");
        // Pads with '=' to a multiple of 4 as Base64 needs: a 14-character string gives j = 2 and
        // gets two '='.
        int j = base64.length() % 4;
        if (j > 0) {
            int k = 4 - j;
            for (int n = 0; n < k; n++)
                base64 += "=";
        }
        return base64;
    }

    /**
     * base 64 to base 62
     *
     * @param base64
     * @return base62
     */
    public static String base64_62(String base64) {
        String base62 = base64.replace("", "");
        base62 = base62.replace("+", "");
        base62 = base62.replace("/", "");
        base62 = base62.replace("=", "");
        return base62;
    }

    /**
     * 解密结果转换成IkanIDBean
     *
     * @param str
     * @return
     */
    public static IkanIDBean decode(String str) {
        String base64str = base62to64(str);
        byte[] src = Base64.decode(base64str.getBytes());
        int i;
        // Walks from the last byte down to index 1 so src[i - 1] is still in encoded form when
        // XORed, mirroring encode's forward chain; byte 0 is never changed.
        for (i = src.length - 1; i > 0; i--) {
            src[i] = (byte) (src[i] - bkey[i % bkey.length]);
            src[i] ^= src[i - 1];
        }

        IkanIDBean bean = new IkanIDBean();
        // Reads little-endian fields, so the input must decode to at least 11 bytes; bytes 01 02
        // 00 00 give a ChannelID of 0x0201 = 513.
        bean.setChannelID((src[0] & 0xff) | ((src[1] & 0xff) << 8) | ((src[2] & 0xff) << 16) | ((src[3] & 0xff) << 24));
        bean.setSetID((src[4] & 0xff) | ((src[5] & 0xff) << 8) | ((src[6] & 0xff) << 16) | ((src[7] & 0xff) << 24));
        bean.setCataID((src[8] & 0xff) | ((src[9] & 0xff) << 8));
        bean.setSource(0xff & src[10]);
        return bean;
    }

    /**
     * 跟据IkanIDBean对像生成ID
     *
     * @param bean
     * @return
     */
    public static String encode(IkanIDBean bean) {
        byte[] data = new byte[11];
        data[0] = (byte) (bean.getChannelID() & 0xff);
        data[1] = (byte) ((bean.getChannelID() & 0xff00) >> 8);
        data[2] = (byte) ((bean.getChannelID() & 0xff0000) >> 16);
        data[3] = (byte) ((bean.getChannelID() & 0xff000000) >> 24);
        data[4] = (byte) (bean.getSetID() & 0xff);
        data[5] = (byte) ((bean.getSetID() & 0xff00) >> 8);
        data[6] = (byte) ((bean.getSetID() & 0xff0000) >> 16);
        data[7] = (byte) ((bean.getSetID() & 0xff000000) >> 24);
        data[8] = (byte) (bean.getCataID() & 0xff);
        data[9] = (byte) ((bean.getCataID() & 0xff00) >> 8);
        data[10] = (byte) (bean.getSource() & 0xff);

        // Each byte is XORed with the already-encoded byte before it and then offset by the key,
        // so changing one id byte alters every later byte of the output.
        for (int i = 1; i < 11; i++) {
            data[i] ^= data[i - 1];
            data[i] = (byte) (data[i] + bkey[i % bkey.length]);
        }
        return base64_62(new String(Base64.encode(data)));
    }

    /**
     *
     * 【功能描述】 加密函数跟据IkanIDBean对像生成一个ID
     *
     * @param bean
     * @return  String
     */
    public static String encodeShowPage(IkanIDBean bean) {
        byte[] data = new byte[5];
        data[0] = (byte) (bean.getChannelID() & 0xff);
        data[1] = (byte) ((bean.getChannelID() & 0xff00) >> 8);
        data[2] = (byte) ((bean.getChannelID() & 0xff0000) >> 16);
        data[3] = (byte) ((bean.getChannelID() & 0xff000000) >> 24);
        data[4] = (byte) (bean.getSource() & 0xff);

        for (int i = 1; i < 5; i++) {
            data[i] ^= data[i - 1];
            data[i] = (byte) (data[i] + bkey[i % bkey.length]);
        }

        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Masks each byte to 0..255 and left-pads one-digit values, so each byte becomes
            // exactly two hex digits and the result is always 10 characters; 0x0a becomes "0a".
            String tmp = Integer.toHexString(data[i] & 0xff);
            if(tmp.length()<2)
                strBuilder.append("0");
            strBuilder.append(tmp);
        }

        return strBuilder.toString();
    }

    public static String getShowPage(int channel) {
        IkanIDBean bean = new IkanIDBean();
        bean.setChannelID(channel);
        StringBuilder url = new StringBuilder();
        // Uses the 11-byte encode form, not encodeShowPage, with only ChannelID set on the bean.
        url.append("").append(encode(bean)).append(".html");
        return url.toString();
    }
}
