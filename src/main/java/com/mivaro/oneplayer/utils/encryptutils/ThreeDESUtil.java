package com.mivaro.oneplayer.utils.encryptutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede/ECB/PKCS5Padding, Base64 text) for the ad data the SDK keeps on disk.
 * The key is picked by index; each key text is a placeholder that is stretched to the 24 bytes DESede needs.
 */
public class ThreeDESUtil {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    private static final String[] KEYS = {
            "YOUR_3DES_KEY_0", "YOUR_3DES_KEY_1", "YOUR_3DES_KEY_2", "YOUR_3DES_KEY_3",
            "YOUR_3DES_KEY_4", "YOUR_3DES_KEY_5", "YOUR_3DES_KEY_6", "YOUR_3DES_KEY_7"
    };

    /** Encrypts text with key number keyIndex; null on failure. */
    public static String Encode(String text, int keyIndex) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(keyIndex));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses {@link #Encode(String, int)}; null on failure. */
    public static String Decode(String text, int keyIndex) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(keyIndex));
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(int keyIndex) throws Exception {
        String text = KEYS[Math.abs(keyIndex) % KEYS.length];
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        byte[] keyBytes = new byte[24];
        System.arraycopy(digest, 0, keyBytes, 0, 24);
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }
}
