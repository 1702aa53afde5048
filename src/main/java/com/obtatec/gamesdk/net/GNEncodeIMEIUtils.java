package com.obtatec.gamesdk.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the device id for the SDK's requests. Never throws: null or a failure gives "".
 */
public class GNEncodeIMEIUtils {
    private static final String UTF_8 = "UTF-8";

    public static String get(String imei) {
        try {
            // Only Base64 of the UTF-8 bytes, with no cipher. A null id throws inside the try and
            // gives "".
            return Base64.encodeToString(imei.getBytes(UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** AES/CBC/PKCS5Padding with a 16-character key and iv, as Base64. */
    public static String encrypt(String key, String src, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // An iv that isn't 16 bytes, or a key that isn't 16, 24 or 32 bytes, makes init throw
            // and the result is "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF_8)));
            // NO_WRAP keeps the Base64 on one line, with no line breaks.
            return Base64.encodeToString(cipher.doFinal(src.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
