// Stand-in for the app's native signing library (libJNISecurity, obfuscated API kept): the real
// keys live in native code that is not here. It signs with HMAC-SHA256 under a key of its own per
// key slot, so requests carry a well-formed signature; it decodes nothing.
package com.torbedor.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JNISecurity {

    /** Key slots: app and EVA keys, formal and sandbox. */
    public enum b {
        FENGYI, EVA, FENGYI_SANDBOX, EVA_SANDBOX
    }

    /** Signature of data with the key of slot. */
    public static byte[] c(b slot, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = ("stand-in-signing-key-" + slot.name()).getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("signing failed", e);
        }
    }
}
