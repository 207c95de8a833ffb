/*
 * Moves a query string out of plain sight in a URL by replacing it with one RSA-encrypted,
 * Base64-encoded parameter. The key is parsed from Base64 X.509 bytes on every call.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Hides a query string from the URL: the query is RSA-encrypted (PKCS#1 v1.5, in blocks the key
 * allows) with the given Base64 X.509 public key, Base64-encoded and sent as the one parameter
 * "data".
 */
public final class UrlEncryptor {

    public static final String PARAM = "data";

    private UrlEncryptor() {
    }

    /**
     * Returns url with "data=<cipher>" appended ("&" when url already has a query). With urlEncode
     * the Base64 text is URL-encoded. An empty query leaves url unchanged.
     */
    public static String encrypt(String url, String query, String rsaPublicKey, boolean urlEncode) {
        // Null or empty query returns url as is, so no bare "data=" parameter is ever appended.
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        try {
            // NO_WRAP keeps the Base64 on one line; line breaks would corrupt the URL.
            String cipher = Base64.encodeToString(rsaEncrypt(query.getBytes(Charset.forName("UTF-8")), rsaPublicKey),
                    Base64.NO_WRAP);
            if (urlEncode) {
                // Base64 can contain + / and =, which have meaning in a query. Without encoding, a
                // server may read + as a space.
                cipher = URLEncoder.encode(cipher, "UTF-8");
            }
            // For example, url "a/b" gives "a/b?data=..."; url "a/b?x=1" gives "a/b?x=1&data=...".
            return url + (url.indexOf('?') >= 0 ? "&" : "?") + PARAM + "=" + cipher;
        } catch (Exception e) {
            // The key is a constant of the caller; a key that cannot be used is a programming error.
            throw new IllegalStateException("query encryption failed", e);
        }
    }

    public static byte[] rsaEncrypt(byte[] data, String rsaPublicKey) throws GeneralSecurityException {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 takes at most (modulus bytes - 11) per block.
        int block = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 500-byte query with that key splits into blocks of 245, 245 and 10 bytes. Each block
        // yields 256 bytes of ciphertext, 768 in total. An empty array yields no output.
        for (int offset = 0; offset < data.length; offset += block) {
            // doFinal resets the cipher after each block, so the same Cipher can encrypt the next
            // slice.
            byte[] part = cipher.doFinal(data, offset, Math.min(block, data.length - offset));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
