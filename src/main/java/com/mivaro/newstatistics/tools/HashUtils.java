/*
 * Static helpers: an exact-match check of an id against a fixed list, and MD5 hashing to lowercase
 * hex. createId uses the hash to turn the current time, a random number and an optional key into a
 * 32-character id.
 */
package com.mivaro.newstatistics.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

public final class HashUtils {

    /**
     * 判断是否处于排除列表中
     *
     * @param id
     * @return
     */
    public static boolean isExcluded(String id) {
        String[] ex = {"6481cf27", "6e822356", "599147e8", "66f4d7fc", "513f087c", "18c24c27",
                "6b06227e"};
        boolean isExcluded = false;
        // Null or empty ids are never excluded. Matching is exact and case-sensitive.
        if (!TextUtils.isEmpty(id)) {
            isExcluded = Arrays.asList(ex).contains(id);
        }
        return isExcluded;
    }

    /**
     * 由时间、随机数和key生成md5形式的id
     *
     * @return
     */
    public static String createId(String key) {
        String uid = null;
        String secondKey = TextUtils.isEmpty(key) ? "" : key;
        // nextInt(899999) yields 0 to 899998, so adding 100000 always gives six digits, 100000 to
        // 999998. For example, a time of 42 and the number 123456 join to "42123456" before the
        // key is appended and hashed.
        String randomNum = String.valueOf(new Random().nextInt(899999) + 100000);
        String millisecond = String.valueOf(System.currentTimeMillis());
        uid = millisecond + randomNum;
        uid = md5(uid + secondKey);
        return uid;
    }

    /**
     * create md5 cipher
     *
     * @param text key
     * @return string
     */
    public static String md5(String text) {

        byte[] secretBytes = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            secretBytes = md.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Returns null instead of throwing when MD5 or UTF-8 is unavailable.
            return null;
        }

        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte secretByte : secretBytes) {
            int hashKey = 255;
            // Masking with 255 turns the signed byte into 0 to 255, and values under 16 get a
            // leading zero so every byte gives two hex digits. For example, byte -1 gives "ff" and
            // byte 10 gives "0a", so the 16 digest bytes always give 32 characters.
            int tmp = hashKey & secretByte;
            if (tmp < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(tmp));
        }

        return md5code.toString();
    }
}
