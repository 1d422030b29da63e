/*
 * Decrypts Base64 payloads with AES in CBC mode, building key and IV from string bytes. Every
 * failure is logged and turned into an empty result.
 */
package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decryption of the game's server data.
 */
public class AesDecryptor {
    /**
     * Decrypts the Base64 body with AES/CBC/PKCS5Padding, the key and IV being the UTF-8 bytes
     * of key and iv. Answers the UTF-8 text, or "" when anything fails (bad Base64, key or
     * padding).
     */
    public static String decrypt(String body, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV, so strings of
            // other UTF-8 lengths fail here and give "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(body, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogHelper.e("AesDecryptor", "decode failed: " + e);
            return "";
        }
    }
}
